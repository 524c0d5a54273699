/*
 * Drives a first launch up to the splash screen, checks that the settings store opens holding its
 * defaults, writes one value through each setter, closes the store and restarts, then reads the
 * same values back from GameConfig. The store is closed before the restart, so the next run loads
 * the written values.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.GameConfig;
import org.junit.Test;

/**
 * The settings kept across restarts: the first run writes the defaults, later runs read them back.
 */
public class SettingsKeptTest {

    @Test
    public void firstRunWritesTheDefaultsAndLaterRunsReadThemBack() {
        waitFor(SplashScreen.class); // the first run
        assertTrue(GameConfig.configLoaded);
        assertTrue(SettingsStore.open());
        assertTrue(SettingsStore.isInitialized());
        // The defaults are five boy level records of -1, six zero outfit entries and no gold.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1}, SettingsStore.getBoyLevelRecords());
        assertArrayEquals(new int[6], SettingsStore.getOutfit());
        assertEquals(0, SettingsStore.getGold());
        // Dancer 1 comes back as altMode, with the boy's model paths as the active suits.
        SettingsStore.setDancer(1);
        SettingsStore.setFreeDanceUnlocked(1);
        SettingsStore.setGirlPassedLevel(2);
        SettingsStore.setBoyPassedLevel(3);
        SettingsStore.setGold(1234);
        SettingsStore.setGirlLevelRecords(new int[] {2, -1, -1, -1, -1});
        // The tenth flag, 1, is read back as highScores[9].
        SettingsStore.setOutfitFlags(new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 1});
        SettingsStore.setOutfit(new int[] {1, 2, 0, 0, 0, 1});
        SettingsStore.setToolCounts(new int[] {7, 8, 9});
        SettingsStore.close();

        restart();
        assertTrue(GameConfig.altMode);
        assertSame(GameConfig.boyModelPaths, GameConfig.activeSuits);
        assertTrue(GameConfig.freeDanceUnlocked);
        assertEquals(2, GameConfig.girlPassedLevel);
        assertEquals(3, GameConfig.boyPassedLevel);
        assertEquals(1234, GameConfig.gold);
        assertEquals(2, GameConfig.girlLevelRecords[0]);
        assertEquals(1, GameConfig.highScores[9]);
        assertArrayEquals(new int[] {1, 2, 0, 0, 0, 1}, GameConfig.progress);
        assertArrayEquals(new int[] {7, 8, 9}, GameConfig.itemCounts);
        // BUILT_IN is the seven-song list kept in SettingsTest.
        assertArrayEquals("the first-run song list is written once", SettingsTest.BUILT_IN, new bravadex.SongList().getSongNames());
    }
}
