/*
 * Saves settings and game progress in one RMS record store of 23 fixed records, one value per
 * record id. open() opens the store, building it with placeholders and current defaults the first
 * time; callers then use the getters and setters and finish with close(). All methods share one
 * static store handle, so one store is open at a time. Failures are caught inside each accessor:
 * getters return 0, null or true, and setters print the error or return false.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import bravadex.GameConfig;

public final class SettingsStore {

    /**
     * Set by open() and reused by every accessor; close() does not clear it.
     */
    private static RecordStore store;

    /**
     * Opens without creating; only a missing store leads to createStore(), and any other failure
     * returns false.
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

            // Each placeholder is a single zero byte, so record 4 reads as not initialized until
            // markInitialized() writes 1.
            byte[] empty = new byte[1];
            for (int i = 0; i < 23; i++) {
                store.addRecord(empty, 0, empty.length);
            }

            // Record map: 1-3 text, 4 init flag, 5 profile, 6 outfit, 7 girl's passed levels, 10
            // and 12 snapshots, 13 dancer, 14 boy's passed levels, 15 gold as text, 16 boy's level
            // records, 17 girl's, 18 outfit flags, 19 saved outfit flags, 20 purchased items, 21
            // tool counts, 22 Free Dance unlocked, 23 language.
            setDancer(0);
            System.out.println("*********bình thường 1");
            setFreeDanceUnlocked(0);
            System.out.println("******8**bình thường 2");
            writeText(1, "");
            writeText(2, "");
            writeText(3, "127.0.0.1");
            // Writes record 5 with three zero bytes and an empty string.
            writeProfile(0, 0, 0, "");

            // These defaults come from the current GameConfig values rather than fixed constants.
            setOutfit(GameConfig.progress);
            setGold(GameConfig.gold);
            setToolCounts(GameConfig.itemCounts);
            setGirlPassedLevel(GameConfig.girlPassedLevel);
            setBoyPassedLevel(GameConfig.boyPassedLevel);
            setGirlLevelRecords(GameConfig.girlLevelRecords);
            setBoyLevelRecords(GameConfig.boyLevelRecords);
            // The high score array is stored in the outfit flags record 18.
            setOutfitFlags(GameConfig.highScores);
            setSavedOutfitFlags(GameConfig.savedOutfitFlags);
            setPurchasedItems(GameConfig.purchasedItems);
            byte[] zeros = new byte[6];
            // Record 10 gets six zero bytes and record 12 a fixed four-byte array.
            writeSnapshotA(zeros);
            writeSnapshotB(new byte[]{1, 0, 0, 0});
            return true;
        } catch (Exception ex) {
            // The store is closed first because RMS refuses to delete a store that is still open.
            close();
            try {
                RecordStore.deleteRecordStore("gamesettingTem021");
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Errors are ignored, including a call when no store was ever opened.
     */
    public static void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Stores UTF-8 bytes; an empty string leaves a zero-length record.
     */
    private static boolean writeText(int id, String text) {
        try {
            byte[] bytes = text.getBytes("utf-8");
            store.setRecord(id, bytes, 0, bytes.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Keeps only the low byte, and the getter returns it sign-extended, so 200 reads back as -56;
     * the dancer, passed level and language records behave the same way.
     */
    public static void setFreeDanceUnlocked(int unlocked) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) unlocked;
            store.setRecord(22, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getFreeDanceUnlocked() {
        try {
            byte[] buf = store.getRecord(22);
            // A missing or zero-length record makes this throw, which returns 0.
            return buf[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setDancer(int boy) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) boy;
            store.setRecord(13, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getDancer() {
        try {
            return store.getRecord(13)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setGirlPassedLevel(int level) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) level;
            store.setRecord(7, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getGirlPassedLevel() {
        try {
            return store.getRecord(7)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void setBoyPassedLevel(int level) {
        try {
            byte[] buf = new byte[1];
            buf[0] = (byte) level;
            store.setRecord(14, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getBoyPassedLevel() {
        try {
            return store.getRecord(14)[0];
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Only flags is stored: three zero bytes, then writeUTF's two-byte length and the string, so
     * an empty string gives five bytes; the three int arguments are not written.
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

    /**
     * The argument is ignored; record 4 is always set to 1.
     */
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
     * Returns false only when record 4 holds a zero first byte; a read failure returns true.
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
     * One record byte per element, so the array length equals the record length, with each value
     * sign-extended.
     */
    public static int[] getOutfit() {
        try {
            byte[] raw = store.getRecord(6);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            // Null on any failure, so callers must check before indexing.
            return null;
        }
    }

    /**
     * Each int is cut to its low 8 bits, so 300 is stored as 44, and the record's length follows
     * the array's.
     */
    public static boolean setOutfit(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(6, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getToolCounts() {
        try {
            byte[] raw = store.getRecord(21);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setToolCounts(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(21, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getPurchasedItems() {
        try {
            byte[] raw = store.getRecord(20);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setPurchasedItems(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(20, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getSavedOutfitFlags() {
        try {
            byte[] raw = store.getRecord(19);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setSavedOutfitFlags(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(19, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getOutfitFlags() {
        try {
            byte[] raw = store.getRecord(18);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setOutfitFlags(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(18, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getGirlLevelRecords() {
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
     * The default entries of -1 (no record) round-trip exactly through the byte cast.
     */
    public static boolean setGirlLevelRecords(int[] values) {
        try {
            byte[] raw = new byte[values.length];
            for (int i = 0; i < values.length; i++) raw[i] = (byte) values[i];
            store.setRecord(17, raw, 0, raw.length);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static int[] getBoyLevelRecords() {
        try {
            byte[] raw = store.getRecord(16);
            int[] out = new int[raw.length];
            for (int i = 0; i < out.length; i++) out[i] = raw[i];
            return out;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean setBoyLevelRecords(int[] values) {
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
     * Stored as decimal text, so any int fits: 1250 becomes the four bytes of "1250".
     */
    public static void setGold(int gold) {
        try {
            byte[] buf = String.valueOf(gold).getBytes();
            store.setRecord(15, buf, 0, buf.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getGold() {
        try {
            byte[] raw = store.getRecord(15);
            // Text that does not parse as a number reads as 0.
            return Integer.parseInt(new String(raw));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Record 23 holds the language as one byte.
     */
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

    /**
     * Writes raw bytes to record 10; only createStore() calls this and writeSnapshotB(), which
     * writes record 12.
     */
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
