package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.AngelMIDlet_G_N73;
import bravadex.GameConfig;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit asks first; no returns to the menu, yes saves the settings and ends the MIDlet.
 */
public class ExitTest {

    @Test
    public void exitAsksFirstThenSavesAndEnds() {
        toMenu();
        menu(8);
        waitFor(ExitScreen.class);
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);

        GameConfig.altMode = true;
        GameConfig.girlPassedLevel = 3;
        menu(8);
        // the key goes straight to the screen: once the game has ended, no frame follows a press
        waitFor(ExitScreen.class).handleKey(LEFT_SOFT);
        assertFalse("the game has ended", MIDletBridge.getCurrentMIDlet() instanceof AngelMIDlet_G_N73);

        // Cleared in the static fields, so the checks after restart pass only if the values were
        // read back from what exit saved.
        GameConfig.altMode = false;
        GameConfig.girlPassedLevel = 0;
        restart();
        assertTrue(GameConfig.altMode);
        // The boy's model paths follow from altMode read back at start.
        assertSame(GameConfig.boyModelPaths, GameConfig.activeSuits);
        assertEquals(3, GameConfig.girlPassedLevel);
    }
}
