/*
 * Drives the main menu and its display-only screens through Host, against the running MIDlet. Each
 * test but the ranking one starts from a fresh run with toMenu and ends back on the main menu.
 * Opening a screen is checked by waiting for its class; leaving is always the right soft key.
 * Ranking checks call ResultScreen's private recordScore by reflection and read the result back
 * through RankData.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.GameConfig;
import org.junit.Test;

/**
 * The main menu, and the screens that only show things: Top, Info and Help.
 */
public class MenuTest {
    /**
     * Indexed by menu item 0-8; items 5 and 6 both open a GuideScreen, which the paging test tells
     * apart by its fields.
     */
    private static final Class[] OPENS = {StyleScreen.class, StageSelectScreen.class, MusicSelectScreen.class,
        ClothingShop.class, RankScreen.class, GuideScreen.class, GuideScreen.class, SettingsMenu.class,
        ExitScreen.class};

    @Test
    public void nineOptionsScrollFourAtATimeAndFreeDanceWaitsUntilWon() throws Exception {
        toMenu();
        // Static fields outlive each run in this JVM, so the flag is set after toMenu and put back
        // to false at the end of the test.
        GameConfig.freeDanceUnlocked = false;
        for (int i = 0; i < 8; i++) {
            press(UP);
        }
        assertEquals(3, field(screen(), "topIndex"));
        // Ten presses from the first item stop at item 8 rather than wrapping, and the window
        // scrolls so item 8 is at its top.
        for (int i = 0; i < 10; i++) {
            press(DOWN);
        }
        assertEquals(8, field(screen(), "selectedIndex"));
        assertEquals(8, field(screen(), "topIndex"));
        // menu(2) presses UP eight times, DOWN twice, then FIRE; while Free Dance is locked, the
        // press leaves the menu with the window back at top index 3.
        menu(2);
        assertTrue("Free Dance is inert", screen() instanceof MainMenuScreen);
        assertEquals(2, field(screen(), "selectedIndex"));
        assertEquals(3, field(screen(), "topIndex"));

        GameConfig.freeDanceUnlocked = true;
        for (int item = 0; item < OPENS.length; item++) {
            menu(item);
            waitFor(OPENS[item]);
            press(RIGHT_SOFT);
            waitFor(MainMenuScreen.class);
        }
        GameConfig.freeDanceUnlocked = false;
    }

    @Test
    public void topShowsSixEmptyRowsOfZeroes() {
        toMenu();
        menu(4);
        waitFor(RankScreen.class);
        assertTrue(RankData.load());
        for (int i = 0; i < 6; i++) {
            assertEquals(0, RankData.getScore(i));
            assertArrayEquals(new int[3], RankData.getName(i));
        }
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void rankingKeepsTheSevenBestFirst() throws Exception {
        // No toMenu here, only a wait until some screen takes keys; recordScore is static, hence
        // the null receiver.
        waitFor(Screen.class); // the game runs
        java.lang.reflect.Method record = ResultScreen.class.getDeclaredMethod("recordScore", int[].class, int.class);
        record.setAccessible(true);
        int[] scores = {500, 900, 700, 100, 300, 800, 600, 200, 400};
        for (int i = 0; i < scores.length; i++) {
            assertEquals(Boolean.TRUE, record.invoke(null, new int[] {i, i, i}, scores[i]));
        }
        RankData.load();
        // Name {i,i,i} goes with scores[i]: 900 is entry 1 and 300 is entry 4, so the names are
        // {1,1,1} first and {4,4,4} seventh.
        int[] best = {900, 800, 700, 600, 500, 400, 300};
        for (int i = 0; i < best.length; i++) {
            assertEquals(best[i], RankData.getScore(i));
        }
        assertArrayEquals(new int[] {1, 1, 1}, RankData.getName(0));
        assertArrayEquals(new int[] {4, 4, 4}, RankData.getName(6));
        // A tie with the seventh score, 300, does not push it out.
        record.invoke(null, new int[] {9, 9, 9}, 300); // no better than the last: not kept
        RankData.load();
        assertArrayEquals(new int[] {4, 4, 4}, RankData.getName(6));
        // The record stores survive restarts, so the ranking is cleared for the tests that expect
        // empty rows.
        RankData.open();
        RankData.clear();
        RankData.close();
    }

    @Test
    public void infoHasThreePagesAndHelpFourScreenshotsBothWrapping() {
        toMenu();
        menu(5);
        GuideScreen info = waitFor(GuideScreen.class);
        // Pages count from 1 and RIGHT wraps from 3 to 1; the LEFT press that follows wraps from 1
        // back to 3.
        int[] pages = {2, 3, 1};
        for (int i = 0; i < pages.length; i++) {
            press(RIGHT);
            assertEquals(pages[i], field(info, "pageNumber"));
        }
        press(LEFT);
        assertEquals(3, field(info, "pageNumber"));
        press(RIGHT_SOFT);

        waitFor(MainMenuScreen.class);
        menu(6);
        GuideScreen help = waitFor(GuideScreen.class);
        for (Object shot : (Object[]) field(help, "screenshots")) {
            assertNotNull(shot);
        }
        // LEFT from the first shot wraps to 4; two RIGHT presses then go 4 to 1 to 2.
        press(LEFT);
        assertEquals(4, field(help, "screenshotIndex"));
        press(RIGHT);
        press(RIGHT);
        assertEquals(2, field(help, "screenshotIndex"));
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
    }
}
