/*
 * Runs one shopping trip by key presses. It sets gold, tool counts and purchases, buys one item,
 * and tries one item that costs too much and one tool that would pass the cap. It then checks that
 * the tools tab sells nothing, zeroes GameConfig and restarts to see the purchases come back. The
 * prices follow from the gold: 400 to 101 is 299, and 101 to 92 is 9.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Host.*;

import bravadex.GameConfig;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/**
 * The shop's three tabs, buying with gold, tools capped at 99, and what was bought kept
 * across a restart.
 */
public class ShopTest {

    @Test
    public void buysWithGoldUpToTheCapAndKeepsItAcrossRestart() {
        toMenu();
        GameConfig.gold = 400;
        GameConfig.itemCounts = new int[] {0, 95, 0};
        GameConfig.purchasedItems = new int[5];
        menu(3);
        ClothingShop shop = waitFor(ClothingShop.class);
        press('9');
        assertEquals(1, field(shop, "tabIndex"));
        for (int i = 0; i < 3; i++) {
            press(RIGHT);
        }
        press(DOWN);
        // Three RIGHT moves reach index 3 and DOWN adds four, giving 7; UP takes the four off
        // again.
        assertEquals(7, field(shop, "selectedIndex"));
        press(UP);
        assertEquals(3, field(shop, "selectedIndex")); // the girl's hair, 299 gold
        press('5');
        assertEquals(Boolean.TRUE, field(shop, "dialogOpen"));
        // RIGHT_SOFT closes the dialog without buying.
        press(RIGHT_SOFT);
        assertEquals(400, GameConfig.gold);
        press('5');
        press(LEFT_SOFT);
        assertEquals(101, GameConfig.gold);
        assertEquals(1, GameConfig.purchasedItems[0]);
        // the window's clip ends with the items, and the gold counter is its own text
        assertEquals(240, drawOn(Image.createImage(320, 240), shop).getClipHeight());
        assertEquals(" X 101", field(shop, "textBuffer").toString());
        press('5');
        assertEquals("bought goods are not sold again", Boolean.FALSE, field(shop, "dialogOpen"));

        press(RIGHT); // 999 gold: too dear, nothing changes
        press('5');
        press(LEFT_SOFT);
        assertEquals(101, GameConfig.gold);
        assertEquals(0, GameConfig.purchasedItems[1]);
        // Four LEFT moves from index 4 go back to index 0.
        for (int i = 0; i < 4; i++) {
            press(LEFT);
        }
        press('5'); // five bombs for 9 gold
        press(LEFT_SOFT);
        assertEquals(5, GameConfig.itemCounts[0]);
        assertEquals(92, GameConfig.gold);
        press(RIGHT);
        press('5'); // 95 perfects + 5 would pass 99
        press(LEFT_SOFT);
        assertEquals(95, GameConfig.itemCounts[1]);
        assertEquals(92, GameConfig.gold);

        press('9');
        assertEquals(2, field(shop, "tabIndex"));
        press('5');
        assertEquals("the tools tab sells nothing", Boolean.FALSE, field(shop, "dialogOpen"));
        press(RIGHT_SOFT);
        waitFor(MainMenuScreen.class);

        // With these zeroed first, the checks after restart cannot pass on the values set during
        // the trip.
        GameConfig.gold = 0;
        GameConfig.itemCounts = new int[3];
        GameConfig.purchasedItems = new int[5];
        restart();
        assertEquals(92, GameConfig.gold);
        assertArrayEquals(new int[] {5, 95, 0}, GameConfig.itemCounts);
        assertArrayEquals(new int[] {1, 0, 0, 0, 0}, GameConfig.purchasedItems);
    }
}
