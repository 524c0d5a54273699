package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import bravadex.GameConfig;

/**
 * Static wrapper over one RMS record store that holds settings at fixed record ids. Callers must
 * call open() before any get or set, and close() afterwards.
 */
public final class SettingsStore {

    private static RecordStore store;

    /**
     * Opening without create fails on first launch, which falls through to createStore to build
     * and seed the store.
     */
    public static boolean open() {
        try {
            store = RecordStore.openRecordStore("gamesettingTem021", false);
            return true;
        } catch (RecordStoreNotFoundException nf) {
            return createStore();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Adds 23 one-byte placeholder records. RMS ids start at 1, so ids 1 to 23 exist before any
     * setRecord call below. If any step throws, the partly filled store is deleted, so the next
     * open builds it again, and false is returned.
     */
    private static boolean createStore() {
        try {
            store = RecordStore.openRecordStore("gamesettingTem021", true);

            byte[] empty = new byte[1];
            for (int i = 0; i < 23; i++) {
                store.addRecord(empty, 0, empty.length);
            }

            // Record map: 1-3 text, 4 init flag, 5 profile, 6 progress, 7 music, 10 and 12
            // snapshots, 13 volume, 14 sound, 15 page index as text, 16 layout, 17 keymap, 18 high
            // scores, 19 favorites, 20 unlocks, 21 scores, 22 mode, 23 language.
            setVolume(0);
            System.out.println("*********bình thường 1");
            setMode(0);
            System.out.println("******8**bình thường 2");
            writeText(1, "");
            writeText(2, "");
            writeText(3, "127.0.0.1");
            writeProfile(0, 0, 0, "");

            setProgress(GameConfig.progress);
            setPageIndex(GameConfig.gold);
            setScores(GameConfig.itemCounts);
            setMusic(GameConfig.girlPassedLevel);
            setSound(GameConfig.boyPassedLevel);
            setKeyMap(GameConfig.girlLevelRecords);
            setLayout(GameConfig.boyLevelRecords);
            setHighScores(GameConfig.highScores);
            setFavorites(GameConfig.savedOutfitFlags);
            setUnlocks(GameConfig.purchasedItems);
            byte[] zeros = new byte[6];
            writeSnapshotA(zeros);
            writeSnapshotB(new byte[]{1, 0, 0, 0});
            return true;
        } catch (Exception ex) {
            close();
            try {
                RecordStore.deleteRecordStore("gamesettingTem021");
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Errors are swallowed, so calling this on an already closed store is harmless.
     */
    public static void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private static boolean writeText(int id, String text) {
        try {
            byte[] bytes = text.getBytes("utf-8");
            store.setRecord(id, bytes, 0, bytes.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void setMode(int mode) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) mode;
            store.setRecord(22, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getMode() {
        try {
            byte[] buf = store.getRecord(22);
            return buf[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setVolume(int volume) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) volume;
            store.setRecord(13, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getVolume() {
        try {
            return store.getRecord(13)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setMusic(int music) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) music;
            store.setRecord(7, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getMusic() {
        try {
            return store.getRecord(7)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setSound(int sound) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) sound;
            store.setRecord(14, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getSound() {
        try {
            return store.getRecord(14)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * The arguments are ignored. The record is always three zero bytes followed by flags in
     * writeUTF form, which carries a 2-byte length prefix. With "" the record is 5 bytes long.
     */
    private static boolean writeProfile(int rand, int winOrLoc, int level, String flags) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(20);
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeUTF(flags);
            byte[] raw = buffer.toByteArray();
            store.setRecord(5, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean markInitialized(boolean _ignored) {
        byte[] buf = new byte[1];
        buf[0] = 1;
        try {
            store.setRecord(4, buf, 0, 1);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A read failure reports true, not false.
     */
    public static boolean isInitialized() {
        try {
            byte[] buf = store.getRecord(4);
            return buf[0] != 0;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Returns null if the read fails. Each byte is sign-extended, so a stored 0xFF reads back as
     * -1.
     */
    public static int[] getProgress() {
        try {
            byte[] raw = store.getRecord(6);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each value is narrowed to one byte. For example, 200 is stored and read back as -56. The
     * record length follows the array length.
     */
    public static boolean setProgress(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(6, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getScores() {
        try {
            byte[] raw = store.getRecord(21);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setScores(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(21, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getUnlocks() {
        try {
            byte[] raw = store.getRecord(20);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setUnlocks(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(20, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getFavorites() {
        try {
            byte[] raw = store.getRecord(19);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setFavorites(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(19, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getHighScores() {
        try {
            byte[] raw = store.getRecord(18);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setHighScores(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(18, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getKeyMap() {
        try {
            byte[] raw = store.getRecord(17);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The default keymap entries of -1 round-trip exactly through the byte cast.
     */
    public static boolean setKeyMap(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(17, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getLayout() {
        try {
            byte[] raw = store.getRecord(16);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setLayout(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(16, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Stored as decimal text rather than a byte, so values above 127 survive. For example, 12
     * becomes the two bytes "12".
     */
    public static void setPageIndex(int page) {
        try {
            String temp = new StringBuffer(String.valueOf(page)).toString();
            byte[] buf = temp.getBytes();
            store.setRecord(15, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unparseable or missing data reads as 0.
     */
    public static int getPageIndex() {
        try {
            byte[] raw = store.getRecord(15);
            return Integer.parseInt(new String(raw));
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setLanguage(int lang) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) lang;
            store.setRecord(23, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getLanguage() {
        try {
            return store.getRecord(23)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    private static boolean writeSnapshotA(byte[] data) {
        try {
            store.setRecord(10, data, 0, data.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean writeSnapshotB(byte[] data) {
        try {
            store.setRecord(12, data, 0, data.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
