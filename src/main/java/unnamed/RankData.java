/*
 * Holds the ranking in static arrays and keeps them as record 1 of the record store. load opens
 * the store, reads the record into the arrays and closes it. save opens the store, writes the
 * arrays and closes it. clear and setEntry change only the arrays, and clear also writes, so it
 * needs the store already open.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The Free Dance ranking: seven entries, best first, each three letter indices (0-25 for A-Z) and
 * a score, kept as one record. A new ranking holds zeroes.
 */
public final class RankData {
    /**
     * Fixes the array sizes and the record layout: each entry is 3 bytes plus a 4-byte int, so 7 ×
     * 7 = 49 bytes.
     */
    private static final int COUNT = 7;
    private static RecordStore store;
    private static int[][] names = new int[COUNT][3];
    private static int[] scores = new int[COUNT];

    /**
     * Creates the store, holding the ranking in memory, when it does not exist yet.
     */
    public static boolean open() {
        try {
            store = RecordStore.openRecordStore("rankdata", true);
            // A new store's first record gets id 1, so this empty record becomes the slot that
            // write fills with the zeroed arrays.
            if (store.getNumRecords() == 0) {
                store.addRecord(null, 0, 0);
                write();
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the stored ranking into memory.
     */
    public static boolean load() {
        if (!open()) {
            return false;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            for (int i = 0; i < COUNT; i++) {
                for (int j = 0; j < 3; j++) {
                    // readByte sign-extends, so the letter indices 0-25 read back unchanged.
                    names[i][j] = in.readByte();
                }
                scores[i] = in.readInt();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Closes the store on both a successful read and a failed one, since open was called
            // here.
            close();
        }
    }

    public static void save() {
        if (open()) {
            write();
            close();
        }
    }

    /**
     * Empties the ranking of an open store.
     */
    public static void clear() {
        // Fresh arrays leave any array handed out earlier by getName unchanged.
        names = new int[COUNT][3];
        scores = new int[COUNT];
        write();
    }

    private static void write() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            for (int i = 0; i < COUNT; i++) {
                for (int j = 0; j < 3; j++) {
                    // Only the low 8 bits are kept, which is enough for indices 0-25.
                    out.writeByte(names[i][j]);
                }
                out.writeInt(scores[i]);
            }
            byte[] raw = buffer.toByteArray();
            // Overwrites record 1 whole. Without an open store the exception is caught and
            // printed, and nothing is saved.
            store.setRecord(1, raw, 0, raw.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getCount() {
        return COUNT;
    }

    public static int getScore(int index) {
        return scores[index];
    }

    /**
     * Returns the stored array itself, so a caller's changes to it alter the ranking.
     */
    public static int[] getName(int index) {
        return names[index];
    }

    public static void setEntry(int index, int[] name, int score) {
        // Keeps the caller's array itself; save must follow for the change to reach the store.
        names[index] = name;
        scores[index] = score;
    }
}
