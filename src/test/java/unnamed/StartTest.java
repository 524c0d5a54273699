package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.GameConfig;
import javax.microedition.media.Player;
import org.junit.Test;

/**
 * The splash logos, then "Mở âm nhạc?": F1 turns music on, F2 off; any key then opens the
 * main menu, with its music unless music is off.
 */
public class StartTest {

    @Test
    public void musicPromptThenMainMenuWithOrWithoutMusic() {
        waitFor(SplashScreen.class);
        press(RIGHT_SOFT); // the prompt takes no key before 6 s
        press(FIRE);
        assertTrue(screen() instanceof SplashScreen);
        // 6.3 s passes the 6 s in which the prompt ignores keys.
        sleep(6300);
        press(RIGHT_SOFT);
        assertTrue(GameConfig.muteMusic);
        assertTrue("the choosing key does not leave", screen() instanceof SplashScreen);
        press(FIRE);
        waitFor(MainMenuScreen.class);
        assertNull(MainMenuScreen.musicPlayer);

        restart();
        waitFor(SplashScreen.class);
        sleep(6300);
        // LEFT_SOFT is F1: music on.
        press(LEFT_SOFT);
        assertFalse(GameConfig.muteMusic);
        press('7');
        waitFor(MainMenuScreen.class);
        // One frame lets the menu start its music player.
        frame();
        assertEquals(Player.STARTED, MainMenuScreen.musicPlayer.getState());
    }
}
