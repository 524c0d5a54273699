package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;
import static unnamed.MenuScreen.*;

import bravadex.DancerModel;
import bravadex.GameConfig;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/**
 * The dance through the real MIDlet: story, Free Dance and pause, then its rules. A
 * dance's scene clock is set by the test (sceneStart) to reach a lap or the end quickly.
 */
public class DanceTest {
    /**
     * A direction's low two bits pick the key: 0 up, 1 down, 2 left, 3 right.
     */
    private static final int[] KEYS = {UP, DOWN, LEFT, RIGHT};

    @Test
    public void storyLevel0ClearedGoesOnAndIsKeptFailedGoesBack() {
        toMenu();
        // 99 of each tool, so every one of the 25 hits can use the bomb and the perfect tool.
        GameConfig.itemCounts = new int[] {99, 99, 99};
        MenuScreen dance = storyDance(1);
        for (int lap = 0; lap < 25; lap++) {
            hit(dance, lap);
        }
        // The 25 hit laps and 10 missed ones make the 35 laps the beat sequence holds.
        at(dance, 35 * LAP_MS); // the other ten laps are missed
        waitFor(ResultScreen.class);
        assertEquals(25, GameConfig.judgeCounts[PERFECT]);
        assertEquals(10, GameConfig.judgeCounts[MISS]);
        assertEquals(3000, GameConfig.score);
        // 3000 is level 0's top threshold, so rank 2 follows.
        assertEquals(2, GameConfig.resultRank); // the top prize
        assertTrue(GameConfig.stageCleared);
        assertNull(GameConfig.levelScores);
        // the prize, then the rewards one by one, then the shop for them
        for (int i = 0; i < 8 && screen() instanceof ResultScreen; i++) {
            press(LEFT_SOFT);
        }
        waitFor(ClothingShop.class);
        assertTrue(GameConfig.freeDanceUnlocked);

        toMenu(); // after a restart the stage list offers level 1, and the tools are kept
        // 99 less the 25 used in the hits; the count survives a restart.
        assertEquals(74, GameConfig.itemCounts[0]);
        dance = storyDance(2);
        // Stage list row 2 is level 1, since row 1 is level 0.
        assertEquals(1, GameConfig.matchLevel);
        at(dance, 35 * LAP_MS); // nothing hit: failed
        waitFor(ResultScreen.class);
        assertFalse(GameConfig.stageCleared);
        assertEquals(-1, GameConfig.resultRank);
        press(LEFT_SOFT);
        waitFor(StageSelectScreen.class);
    }

    @Test
    public void freeDanceWithPartnerEndsInNameEntryAndTop() {
        toMenu();
        GameConfig.freeDanceUnlocked = true;
        GameConfig.itemCounts = new int[] {99, 99, 99};
        menu(2);
        waitFor(MusicSelectScreen.class);
        press(LEFT_SOFT);
        press(FIRE); // the song and its tempo overlay
        press(FIRE);
        waitFor(StageSelectScreen.class);
        press(FIRE);
        MenuScreen dance = waitFor(MenuScreen.class);
        assertEquals(2, ((DancerModel[]) field(dance, "dancers")).length);
        for (int lap = 0; lap < 18; lap++) { // the fewest hits that beat the misses
            hit(dance, lap);
        }
        at(dance, 35 * LAP_MS);
        waitFor(ResultScreen.class);
        assertTrue(GameConfig.stageCleared);
        // Free Dance gives no prize rank.
        assertEquals(-1, GameConfig.resultRank);
        press(LEFT_SOFT); // beats the ranking: three letters
        assertEquals("the reels leave the clip", 240,
                drawOn(Image.createImage(320, 240), screen()).getClipHeight());
        press(LEFT_SOFT);
        waitFor(RankScreen.class);
        assertTrue(RankData.load());
        assertEquals(18 * POINTS[PERFECT], RankData.getScore(0));
    }

    @Test
    public void pauseHoldsTheDanceTogglesMusicAndLeaves() {
        toMenu();
        MenuScreen dance = storyDance(1);
        boolean mute = GameConfig.muteMusic;
        int before = dance.getSceneTime();
        press(LEFT_SOFT);
        // The dance stays paused for 1500 ms, yet less than 1000 ms of scene time may pass.
        sleep(1500);
        press(DOWN);
        press(DOWN);
        press(FIRE); // the music item
        press(FIRE);
        press(RIGHT_SOFT);
        assertEquals(!mute, GameConfig.muteMusic);
        press(UP);
        press(UP);
        press(FIRE); // Continue
        assertTrue(dance.getSceneTime() - before < 1000);
        // 100 ms past the end of lap 2, so laps 0-2 are over.
        at(dance, 3 * LAP_MS + 100); // the loop runs again: three laps end unplayed
        sleep(500);
        assertEquals(3, GameConfig.judgeCounts[MISS]);
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE); // Main menu
        waitFor(MainMenuScreen.class);
        assertNull(GameConfig.dancer.node.getParent());
    }

    @Test
    public void judgementsPointsAndRanks() {
        // Pairs of distance from HIT_MS and judgement: up to 80 PERFECT, 180 GOOD, 300 COOL, 400
        // BAD, and nothing beyond. Early and late are judged alike.
        int[][] byDistance = {{0, PERFECT}, {80, PERFECT}, {81, GOOD}, {180, GOOD}, {181, COOL},
                {300, COOL}, {301, BAD}, {400, BAD}, {401, -1}};
        for (int[] d : byDistance) {
            assertEquals(d[1], judge(HIT_MS + d[0]));
            assertEquals(d[1], judge(HIT_MS - d[0]));
        }
        toMenu(); // the beat sequence is filled at the start
        int laps = lapsOf(GameConfig.beatData);
        assertEquals(35, laps);
        // well played (every lap GOOD or better) reaches 3000; half missed and COOL stays under 1200
        assertTrue(laps * POINTS[GOOD] >= 3000);
        // For 35 laps, laps - laps / 2 is 18.
        assertTrue((laps - laps / 2) * POINTS[COOL] < 1200);
        for (int j = MISS; j < PERFECT; j++) {
            assertTrue(POINTS[j] < POINTS[j + 1]);
        }
        int[] level0 = {3000, 2000, 1200};
        // Thresholds are inclusive: exactly 3000 gets rank 2.
        assertEquals(2, rank(3000, level0));
        assertEquals(1, rank(2999, level0));
        assertEquals(0, rank(1200, level0));
        assertEquals(-1, rank(1199, level0));
    }

    @Test
    public void rowFireAndToolsInTheDance() {
        toMenu();
        // No meal (index 2); the other two tools are used once each below.
        GameConfig.itemCounts = new int[] {1, 1, 0};
        MenuScreen dance = storyDance(1);
        int[] row = (int[]) field(dance, "directions");
        at(dance, HIT_MS);
        press(FIRE); // row not keyed in: nothing
        at(dance, 500);
        press(KEYS[row[0] & 3]);
        assertEquals(1, field(dance, "matchCount"));
        // Adding 1 before masking always gives a key other than row[1]'s.
        press(KEYS[(row[1] + 1) & 3]); // a wrong key starts the row again
        assertEquals(0, field(dance, "matchCount"));
        for (int v : row) {
            press(KEYS[v & 3]);
        }
        at(dance, HIT_MS - ZONE_MS - 200);
        press(FIRE); // before the HIT zone: nothing
        assertEquals(0, GameConfig.score);
        // 230 ms late falls in COOL (181-300).
        at(dance, HIT_MS + 230);
        press(FIRE);
        press(FIRE); // once a lap
        assertEquals(1, GameConfig.judgeCounts[COOL]);
        assertEquals(POINTS[COOL], GameConfig.score);

        at(dance, LAP_MS + 1000); // judged, so lap 0 is no MISS
        frame();
        press('#'); // meal at zero: nothing
        assertEquals(0, GameConfig.itemCounts[2]);
        press('*'); // the bomb keys the row in
        assertEquals(row.length, field(dance, "matchCount"));
        press('0');
        assertArrayEquals(new int[] {0, 0, 0}, GameConfig.itemCounts);
        // 330 ms late falls in BAD (301-400).
        at(dance, LAP_MS + HIT_MS + 330); // BAD, made PERFECT by the tool
        press(FIRE);
        assertEquals(1, GameConfig.judgeCounts[PERFECT]);
        assertEquals(POINTS[COOL] + POINTS[PERFECT], GameConfig.score);

        at(dance, 3 * LAP_MS + 100); // lap 2 not played
        frame();
        assertEquals(1, GameConfig.judgeCounts[MISS]);
        assertEquals(POINTS[COOL] + POINTS[PERFECT], GameConfig.score);
        press('*'); // the bomb at zero: nothing
        assertEquals(0, field(dance, "matchCount"));
    }

    // Start, the stage list's row (1 is level 0), its story page with the prize scores, the dance.
    private static MenuScreen storyDance(int row) {
        menu(1);
        waitFor(StageSelectScreen.class);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitFor(DanceLevelScreen.class);
        press(FIRE);
        press(FIRE);
        return waitFor(MenuScreen.class);
    }

    // A PERFECT in the given lap, with the bomb and the perfect tool.
    private static void hit(MenuScreen dance, int lap) {
        at(dance, lap * LAP_MS + HIT_MS);
        frame();
        press('*');
        press('0');
        press(FIRE);
    }

    // Sets the dance's scene clock to time.
    private static void at(MenuScreen dance, int time) {
        // The start is moved back by time, so getSceneTime reads time at once.
        dance.sceneStart = System.currentTimeMillis() - time;
    }
}
