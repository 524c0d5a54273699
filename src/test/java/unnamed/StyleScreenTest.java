package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.DancerModel;
import bravadex.GameConfig;
import java.lang.reflect.Field;
import org.junit.Test;

/**
 * The changing room through the real MIDlet: choosing and keeping an outfit, then the open-entries rule. Rows:
 * 0 the dancer, 1-6 the parts face, hair, upper, lower, shoes, suit.
 */
public class StyleScreenTest {
    /**
     * Row numbers; the part a row sets in progress is the row minus one, e.g. SUIT row 6 sets
     * progress[5].
     */
    private static final int DANCER = 0, FACE = 1, HAIR = 2, SHOES = 5, SUIT = 6;

    @Test
    public void boyAndBackKeptAcrossRestartF2LeavesWithoutKeeping() throws Exception {
        enterRoom();
        row(DANCER);
        press(RIGHT);
        assertTrue(GameConfig.altMode);
        assertSame(GameConfig.boyModelPaths, GameConfig.activeSuits);
        press(LEFT);
        assertFalse(GameConfig.altMode);
        assertSame(GameConfig.girlModelPaths, GameConfig.activeSuits);
        press(RIGHT); // the boy, in the default outfit
        GameConfig.highScores = new int[10];
        GameConfig.highScores[9] = 1; // the boy's suit, won in level 4
        row(FACE);
        press(RIGHT);
        row(SUIT);
        press(RIGHT);
        // Face 1 and the boy's won suit 1; the other parts keep their defaults.
        int[] kept = {1, 0, 0, 0, 0, 1};
        assertArrayEquals(kept, GameConfig.progress);
        // LEFT_SOFT leaves and keeps the choice in the store.
        press(LEFT_SOFT);
        waitFor(MainMenuScreen.class);

        // a new run: only the store holds the choice, and the dancer is bare until the menu
        GameConfig.altMode = false;
        GameConfig.activeSuits = GameConfig.girlModelPaths;
        GameConfig.progress = new int[6];
        GameConfig.dancer = new DancerModel();
        // Clearing the menu's static initialized flag makes toMenu load the stored choice as a new
        // run would.
        Field initialized = MainMenuScreen.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, Boolean.FALSE);
        toMenu();
        assertTrue(GameConfig.altMode);
        assertSame(GameConfig.boyModelPaths, GameConfig.activeSuits);
        assertArrayEquals(kept, GameConfig.progress);
        assertNotNull("dressed before the first dance", GameConfig.dancer.models[0]);
        assertNotNull("the kept suit is on", GameConfig.dancer.models[5]);

        enterRoom();
        row(DANCER);
        press(RIGHT); // the girl
        // F2 leaves without keeping, so the girl chosen above is dropped and the boy stays.
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
        assertTrue(GameConfig.altMode);
        assertSame(GameConfig.boyModelPaths, GameConfig.activeSuits);
        assertArrayEquals(kept, GameConfig.progress);
    }

    @Test
    public void opensFacesDefaultsAndOnlyThisDancersWonOrBoughtItems() throws Exception {
        enterRoom();
        row(DANCER);
        press(RIGHT);
        // The dancer row toggles, so the start depends on the earlier test; this lands on the girl
        // either way.
        if (GameConfig.altMode) {
            press(RIGHT); // the girl, in the default outfit
        }
        assertFalse(GameConfig.altMode);
        assertArrayEquals(new int[6], GameConfig.progress);
        GameConfig.highScores = new int[10];
        GameConfig.purchasedItems = new int[5];

        // nothing wins a face: all three open, wrapping
        step(FACE, RIGHT, 0, 1);
        step(FACE, RIGHT, 0, 2);
        step(FACE, RIGHT, 0, 0);
        step(FACE, LEFT, 0, 2);

        // nothing won or bought: only the first hair and no suit
        step(HAIR, RIGHT, 1, 0);
        step(SUIT, RIGHT, 5, 0);
        step(SUIT, LEFT, 5, 0);
        // the boy's prizes and goods stay shut for the girl
        for (int i = 5; i < 10; i++) {
            GameConfig.highScores[i] = 1;
        }
        GameConfig.purchasedItems[2] = GameConfig.purchasedItems[3] = GameConfig.purchasedItems[4] = 1;
        step(HAIR, RIGHT, 1, 0);
        step(SHOES, RIGHT, 4, 0);
        step(SUIT, RIGHT, 5, 0);

        // hair won in level 0 is entry 1, the bought one entry 2; entry 3 stays shut
        GameConfig.highScores[0] = 1;
        step(HAIR, RIGHT, 1, 1);
        step(HAIR, RIGHT, 1, 0);
        GameConfig.purchasedItems[0] = 1;
        step(HAIR, RIGHT, 1, 1);
        step(HAIR, RIGHT, 1, 2);
        step(HAIR, RIGHT, 1, 0);
        step(HAIR, LEFT, 1, 2);

        // the bought suit is suit 2 and steps over the suit 1 not won; suit 0 takes it off
        GameConfig.purchasedItems[1] = 1;
        step(SUIT, RIGHT, 5, 2);
        assertNotNull(GameConfig.dancer.models[5]);
        step(SUIT, RIGHT, 5, 0);
        assertNull(GameConfig.dancer.models[5]);
        step(SUIT, LEFT, 5, 2);

        // the boy: his bought shoes are entry 2, won ones entry 1
        row(DANCER);
        press(RIGHT);
        GameConfig.highScores = new int[10];
        // Items 0 and 1 are the girl's hair and suit, so for the boy only item 4, his shoes,
        // opens.
        GameConfig.purchasedItems = new int[] {1, 1, 0, 0, 1};
        step(SHOES, RIGHT, 4, 2);
        step(SHOES, RIGHT, 4, 0);
        step(HAIR, RIGHT, 1, 0);
        step(SUIT, RIGHT, 5, 0);
        GameConfig.highScores[8] = 1;
        step(SHOES, RIGHT, 4, 1);
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);
        // Cleared so the next test starts with nothing won or bought.
        GameConfig.highScores = new int[10];
        GameConfig.purchasedItems = new int[5];
    }

    // A failed test leaves the room, which gives the shared dancer back to the next one.
    // One key on a row, then the part's value.
    private static void step(int row, int key, int part, int expected) {
        row(row);
        press(key);
        assertEquals(expected, GameConfig.progress[part]);
    }

    /**
     * Six UPs reach row 0 from any of the seven rows only if UP stops at the top; then DOWN counts
     * the row.
     */
    private static void row(int row) {
        for (int i = 0; i < 6; i++) {
            press(UP);
        }
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
    }

    private static void enterRoom() throws Exception {
        if (!(screen() instanceof MainMenuScreen)) {
            toMenu();
        }
        for (int i = 0; i < 8; i++) {
            press(UP);
        }
        press(FIRE);
        waitFor(StyleScreen.class);
    }
}
