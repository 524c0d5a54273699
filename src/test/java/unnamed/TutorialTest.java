package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.DancerModel;
import bravadex.GameConfig;
import org.junit.Test;

/**
 * The tutorial's instruction pages and practice rounds run to the closing page and back to
 * the stage list; F2 leaves a practice round.
 */
public class TutorialTest {
    /**
     * Indexed by arrow value: 0 UP, 1 DOWN, 2 LEFT, 3 RIGHT.
     */
    private static final int[] KEYS = {UP, DOWN, LEFT, RIGHT};

    @Test
    public void pagesAndPracticeRoundsRunToTheEndAndBack() {
        toMenu();
        menu(1);
        waitFor(StageSelectScreen.class);
        press(FIRE);
        TutorialScreen tutorial = waitFor(TutorialScreen.class);
        press(FIRE);
        waitForStage(tutorial, 2); // the ball crosses the bar three times
        press(FIRE);
        playRow(tutorial); // blue arrows
        assertEquals(4, field(tutorial, "stage"));
        press(FIRE);
        int[] red = (int[]) field(tutorial, "directions");
        for (int i = 0; i < red.length; i++) {
            assertTrue("stage 5 shows red arrows", red[i] >= 4);
        }
        // (red[0] + 1) % 4 never equals red[0] % 4, the right key, e.g. 5 needs DOWN and gets
        // LEFT.
        press(KEYS[(red[0] + 1) % 4]); // a wrong key starts the row again
        assertEquals(0, field(tutorial, "matchCount"));
        playRow(tutorial);
        assertEquals(6, field(tutorial, "stage"));
        press(FIRE);
        // Stage 7 plays three rounds; the wait below ends early if the stage moves on.
        for (int round = 0; round < 3; round++) {
            playRow(tutorial);
            press(FIRE);
            assertEquals(Boolean.TRUE, field(tutorial, "roundDone"));
            // the next row comes when the ball reaches the bar's end
            for (int i = 0; i < 200 && (Integer) field(tutorial, "matchCount") > 0
                    && (Integer) field(tutorial, "stage") == 7; i++) {
                frame();
            }
        }
        waitForStage(tutorial, 8);
        press(FIRE);
        waitFor(StageSelectScreen.class);

        press(FIRE);
        tutorial = waitFor(TutorialScreen.class);
        press(FIRE);
        // RIGHT_SOFT (F2) leaves mid-tutorial for the stage list.
        press(RIGHT_SOFT);
        waitFor(StageSelectScreen.class);
    }

    @Test
    public void theDancerStartsAgainFromItsFirstClip() {
        toMenu();
        DancerModel dancer = new DancerModel();
        dancer.setSequence(GameConfig.beatData);
        int[] cue = (int[]) field(dancer, "cueTimes");
        // Cue times are offsets from the start time: at 100 + cue[0] clip 1 begins.
        dancer.startAnimation(100);
        assertEquals(1, dancer.updateBeat(1, 100 + cue[0]));
        assertEquals(2, dancer.updateBeat(1, 100 + cue[1]));
        dancer.stopAnimation(5000);
        dancer.startAnimation(6000);
        assertEquals("clip 1 follows clip 0 again", 1, dancer.updateBeat(1, 6000 + cue[0]));
    }

    // Keys in the row: red values 4-7 take the key of value minus 4.
    private static void playRow(TutorialScreen tutorial) {
        int[] row = (int[]) field(tutorial, "directions");
        for (int i = 0; i < row.length; i++) {
            press(KEYS[row[i] % 4]);
        }
    }

    private static void waitForStage(TutorialScreen tutorial, int stage) {
        // At most 600 frames; the assert below reports a stage never reached.
        for (int i = 0; i < 600 && (Integer) field(tutorial, "stage") < stage; i++) {
            frame();
        }
        assertEquals(stage, field(tutorial, "stage"));
    }
}
