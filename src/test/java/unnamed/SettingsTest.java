/*
 * Drives Settings and Dance Free by key presses on the running game and reads screen state by
 * reflection through field. The scan helper opens Settings, reads the count the song scan shows
 * and goes back, so each call ends at the main menu. The tests share the card directory and the
 * GameConfig statics, and those that add files remove them.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.GameConfig;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

/**
 * Settings: the memory-card song scan, the music item and the reset.
 */
public class SettingsTest {
    /**
     * The seven built-in song names, with Fly Up first; SettingsKeptTest compares the saved list
     * against it too.
     */
    static final String[] BUILT_IN = {"Fly Up", "Canon Rock", "C\u00f3 nhu c\u1ea7u v\u1ec1 sao",
        "B\u01b0\u1edbm", "tuy\u1ebft R\u01a1i cu\u1ed9c phi\u00eau l\u01b0u", "Para Para", "Y\u00eau b\u1ea5t t\u1eadn"};

    @Test
    public void songScanCountsMediaFilesThatDanceFreeThenLists() throws Exception {
        toMenu();
        for (String name : new String[] {"a.mp3", "B.MID", "x.wma", "c.txt", "mp3"}) {
            new File(card, name).createNewFile();
        }
        // Three of the five files are counted: a.mp3, B.MID and x.wma, so case does not matter.
        // Neither c.txt nor the bare name mp3 counts.
        assertEquals(3, scan());
        GameConfig.freeDanceUnlocked = true;
        menu(2);
        MusicSelectScreen songs = waitFor(MusicSelectScreen.class);
        String[] names = (String[]) field(songs, "songNames");
        // Seven built-ins plus three card songs give ten names. The card songs fill indices 7 to 9
        // in no fixed order, so they are compared as a set.
        assertEquals(BUILT_IN.length + 3, names.length);
        assertEquals("Fly Up", names[0]);
        assertEquals(new HashSet<String>(Arrays.asList("a.mp3", "B.MID", "x.wma")),
                new HashSet<String>(Arrays.asList(names).subList(7, 10)));
        press(LEFT_SOFT);
        press(FIRE); // the first song's tempo overlay
        assertEquals(122, field(songs, "tempo"));
        press(RIGHT_SOFT);
        // Seven DOWN presses from index 0 land on index 7, the first card song.
        for (int i = 0; i < 7; i++) {
            press(DOWN);
        }
        press(FIRE); // a memory-card song gives no tempo here
        assertEquals(0, field(songs, "tempo"));
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);

        for (File f : card.listFiles()) {
            f.delete();
        }
        assertEquals("an empty card", 0, scan());
        // With the directory gone the scan still returns 0; the directory is made again for the
        // tests that follow.
        card.delete();
        assertEquals("no card", 0, scan());
        card.mkdir();
    }

    @Test
    public void musicItemSwitchesItsLabelAndTheMenuMusicFollows() {
        toMenu();
        assertTrue(GameConfig.muteMusic);
        menu(7);
        waitFor(SettingsMenu.class);
        // DOWN selects the second item, the music switch, and FIRE flips muteMusic.
        press(DOWN);
        press(FIRE);
        assertFalse(GameConfig.muteMusic);
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
        assertNotNull(MainMenuScreen.musicPlayer);
        menu(7);
        waitFor(SettingsMenu.class);
        press(DOWN);
        press(FIRE);
        assertTrue(GameConfig.muteMusic);
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
        assertNull(MainMenuScreen.musicPlayer);
    }

    @Test
    public void resetAsksFirstThenPutsEverythingBack() throws Exception {
        toMenu();
        GameConfig.gold = 500;
        GameConfig.itemCounts = new int[] {10, 10, 10};
        GameConfig.girlPassedLevel = 3;
        GameConfig.boyPassedLevel = 2;
        GameConfig.highScores[0] = 1;
        GameConfig.purchasedItems[0] = 1;
        GameConfig.freeDanceUnlocked = true;
        // RankData is loaded before setEntry and saved after it, so the reset has to clear the
        // saved rank, which is checked by loading again.
        RankData.load();
        RankData.setEntry(0, new int[] {1, 2, 3}, 900);
        RankData.save();
        new File(card, "song.mp3").createNewFile();
        menu(7);
        SettingsMenu settings = waitFor(SettingsMenu.class);
        // FIRE runs the scan, which finds seven built-ins plus song.mp3, and the next FIRE closes
        // its result.
        press(FIRE); // the scan: eight songs
        press(FIRE);
        press(UP);
        press(FIRE);
        assertEquals(Boolean.TRUE, field(settings, "confirming"));
        // RIGHT_SOFT answers no: confirming clears and gold stays 500.
        press(RIGHT_SOFT);
        assertEquals(Boolean.FALSE, field(settings, "confirming"));
        assertEquals(500, GameConfig.gold);
        press(FIRE);
        press(LEFT_SOFT);
        press(RIGHT_SOFT); // cancelled while it waits: the next reset asks again
        press(FIRE);
        for (int i = 0; i < 20; i++) {
            frame();
        }
        assertEquals(Boolean.FALSE, field(settings, "resetDone"));
        assertEquals(500, GameConfig.gold);
        press(LEFT_SOFT);
        // Up to 100 frames run until the reset clears confirming, so the checks below see its
        // result.
        for (int i = 0; i < 100 && Boolean.TRUE.equals(field(settings, "confirming")); i++) {
            frame();
        }
        assertEquals(0, GameConfig.gold);
        assertArrayEquals(new int[3], GameConfig.itemCounts);
        assertEquals(0, GameConfig.girlPassedLevel + GameConfig.boyPassedLevel);
        assertArrayEquals(new int[10], GameConfig.highScores);
        assertArrayEquals(new int[5], GameConfig.purchasedItems);
        assertFalse(GameConfig.freeDanceUnlocked);
        RankData.load();
        assertEquals(0, RankData.getScore(0));
        String[] songs = new bravadex.SongList().getSongNames();
        // The reset brings the list back to the built-ins alone, although song.mp3 is still on the
        // card.
        assertEquals("Dance Free lists the built-in songs", BUILT_IN.length, songs.length);
        assertEquals("Fly Up", songs[0]);
        new File(card, "song.mp3").delete();
    }

    // Runs the song scan from Settings and returns the count it shows.
    private static int scan() {
        menu(7);
        SettingsMenu settings = waitFor(SettingsMenu.class);
        press(FIRE);
        // searching must be true before songCount is read; the second FIRE closes the result and
        // RIGHT_SOFT leaves.
        assertEquals(Boolean.TRUE, field(settings, "searching"));
        int count = (Integer) field(settings, "songCount");
        press(FIRE);
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
        return count;
    }
}
