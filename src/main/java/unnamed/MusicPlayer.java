package unnamed;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Despite its name, the record store of the song titles that Dance Free lists: the built-in songs
 * first, then the memory-card files that Settings' scan found. Callers open() it, then close().
 */
public final class MusicPlayer {
    private static RecordStore store;

    /**
     * Creates the store when it does not exist yet.
     */
    public static boolean open() {
        try {
            // true creates the store when it is missing.
            store = RecordStore.openRecordStore("musiclist", true);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void close() {
        try {
            // Errors are ignored, including a close without an open.
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static void addSong(String title) {
        try {
            // UTF-8 both ways, so accented titles come back as they were stored.
            byte[] bytes = title.getBytes("utf-8");
            store.addRecord(bytes, 0, bytes.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The titles in the order they were added. An empty store (after a reset) throws, so that
     * SongList falls back to its built-in titles.
     */
    public static String[] getTrackNames() throws Exception {
        Vector titles = new Vector();
        // Record ids start at 1 and are never reused, so ascending ids keep the add order; deleted
        // ids are skipped.
        for (int id = 1; id < store.getNextRecordID(); id++) {
            try {
                titles.addElement(new String(store.getRecord(id), "utf-8"));
            } catch (InvalidRecordIDException deleted) {
            }
        }
        if (titles.isEmpty()) {
            throw new RecordStoreException("no song titles");
        }
        String[] names = new String[titles.size()];
        titles.copyInto(names);
        return names;
    }

    /**
     * Removes every title; works whether or not the store is open.
     */
    public static void clear() {
        // RMS counts each open, so the close below leaves any earlier open in effect.
        if (open()) {
            try {
                for (int id = 1; id < store.getNextRecordID(); id++) {
                    try {
                        // Deleting does not change getNextRecordID, so the loop bound holds.
                        store.deleteRecord(id);
                    } catch (InvalidRecordIDException deleted) {
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            close();
        }
    }
}
