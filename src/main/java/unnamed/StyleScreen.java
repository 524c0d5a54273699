package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.World;

import bravadex.GameConfig;

/**
 * Changing room: one row for the dancer (girl or boy) and one per outfit part in the model paths'
 * order (face, hair, upper, lower, shoes, suit). The left soft key keeps the choice, the right one
 * leaves without keeping it.
 */
public final class StyleScreen extends Screen2 {
    /**
     * What each outfit won in a story level (rows 0-9 = highScores 0-9) and each good bought in the
     * shop (rows 10-14 = purchasedItems 0-4) opens: {1 boy / 0 girl, part, value}. The value is
     * the entry in SplashScreen's model path list, or for the suit (part 5) the 1-based suit
     * number. Matched by the set number in the item's picture (FSH02-upper is girlupper02,
     * MLC02-shoes boyshoe02, FKU03-hair girlhair03, ...); a set's other parts follow it (MSC02 is
     * boyupper03 and boylower03, as MLC02 takes the 02 entries), and FSC01-hair, whose 01 is the
     * default, takes the next entry in the list (girlhair04).
     */
    private static int[][] unlocks = {
        // won, girl: FSC01 hair, FSH02 upper, lower and shoes, FKU01 suit
        {0, 1, 1}, {0, 2, 1}, {0, 3, 1}, {0, 4, 1}, {0, 5, 1},
        // won, boy: MSH03 hair, MSC02 upper, MLC02 lower and shoes, MSH03 suit
        {1, 1, 2}, {1, 2, 1}, {1, 3, 1}, {1, 4, 1}, {1, 5, 1},
        // bought: FKU03 girl hair and suit, MLC02 boy upper, MSC02 boy lower, MSH03 boy shoes
        {0, 1, 2}, {0, 5, 2}, {1, 2, 2}, {1, 3, 2}, {1, 4, 2}
    };
    private String[] labels = {
        "Nh\u00e2n v\u1eadt", "Khu\u00f4n m\u1eb7t", "Ki\u1ec3u t\u00f3c", "\u00c1o", "Qu\u1ea7n",
        "Gi\u00e0y", "B\u1ed9 \u0111\u1ed3"
    };
    private World world;
    private Image background;
    private Image blackImage;
    private Image continueImage;
    private Image cancelImage;
    // Selected row: 0 the dancer, 1-6 the parts 0-5
    private int row;
    // What F2 puts back
    private boolean entryAltMode;
    private String[][] entrySuits;
    private int[] entryProgress;

    public final void load() {
        entryAltMode = GameConfig.altMode;
        // The suits array is kept by reference, but progress is copied, because change writes into
        // progress in place.
        entrySuits = GameConfig.activeSuits;
        entryProgress = new int[GameConfig.progress.length];
        System.arraycopy(GameConfig.progress, 0, entryProgress, 0, entryProgress.length);
        background = GraphicsUtil.loadImage("/conback.jpg");
        blackImage = GraphicsUtil.loadImage("/black.png");
        continueImage = GraphicsUtil.loadImage("/continue01.png");
        cancelImage = GraphicsUtil.loadImage("/cancel01.png");
        // The dancer stands on the right, over the 2D background (colour clearing off)
        Background worldBackground = new Background();
        world = Loader.loadWorld("/sce0.m3g");
        world.setBackground(worldBackground);
        // With colour clearing off, the 2D background drawn before renderWorld shows behind the
        // dancer.
        worldBackground.setColorClearEnable(false);
        world.addChild(GameConfig.dancer.node);
        // translate adds to the current position. releaseImages puts the node back at the origin,
        // so each entry starts from there.
        GameConfig.dancer.node.translate(1.0F, -0.3F, -0.8F);
        GameConfig.dancer.setAutoMode(false);
        // Stopped, so updateBeat keeps the dancer in its idle clip
        GameConfig.dancer.resetTime();
        startAnimation();
    }

    public final int animate() {
        int time = getSceneTime();
        GameConfig.dancer.updateBeat(1, time);
        return world.animate(time);
    }

    public final void draw(Painter painter) {
        painter.drawBackground(background);
        GraphicsUtil.tileImage(painter.getGraphics(), blackImage);
        painter.beginRender();
        painter.renderWorld(world);
        painter.endRender();
        painter.setFont(GameConfig.textFont);
        // 16777215 is 0xFFFFFF, white; 16776960 below is 0xFFFF00, yellow.
        painter.setColor(16777215);
        painter.drawString("Phong c\u00e1ch", 160, 8, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < labels.length; i++) {
            // Rows are 24 px apart from y 36, so the seventh row starts at 180, above the soft key
            // images on the 240-high screen.
            int y = 36 + i * 24;
            // The selected row is yellow, with arrows around its value
            painter.setColor(i == row ? 16776960 : 16777215);
            painter.drawString(labels[i], 20, y, Graphics.TOP | Graphics.LEFT);
            String value = valueText(i);
            if (i == row) {
                value = "< " + value + " >";
            }
            painter.drawString(value, 190, y, Graphics.TOP | Graphics.HCENTER);
        }
        painter.drawImage(continueImage, 0, 240 - continueImage.getHeight(), 0);
        // The right soft key image sits 2 px in from the right edge of the 320-wide screen.
        painter.drawImage(cancelImage, 320 - cancelImage.getWidth() - 2, 240 - cancelImage.getHeight(), 0);
    }

    private String valueText(int i) {
        if (i == 0) {
            return GameConfig.altMode ? "Nam" : "N\u1eef";
        }
        // Row i shows progress[i - 1], so row 1 is part 0.
        int value = GameConfig.progress[i - 1];
        // Suit 0 is none; part entries are shown counting from 1
        if (i == 6) {
            return value == 0 ? "Kh\u00f4ng" : String.valueOf(value);
        }
        return String.valueOf(value + 1);
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
        // -1 to -4 are the arrow codes the emulator sends, with the number pad as a second set of
        // keys.
        case -1:
        case Canvas.KEY_NUM2:
            if (row > 0) {
                row--;
            }
            break;
        case -2:
        case Canvas.KEY_NUM8:
            // labels.length - 1 is 6, the suit row.
            if (row < labels.length - 1) {
                row++;
            }
            break;
        case -3:
        case Canvas.KEY_NUM4:
            change(-1);
            break;
        case -4:
        case Canvas.KEY_NUM6:
            change(1);
            break;
        // Keep: the outfit (record 6) and the dancer (record 13, 1 boy)
        case -6:
            if (SettingsStore.open()) {
                SettingsStore.setOutfit(GameConfig.progress);
                SettingsStore.setDancer(GameConfig.altMode ? 1 : 0);
                SettingsStore.close();
            }
            MainCanvas.setScreen(new MainMenuScreen());
            break;
        // Leave without keeping: everything goes back as it was on entry
        case -7:
            GameConfig.altMode = entryAltMode;
            GameConfig.activeSuits = entrySuits;
            GameConfig.progress = entryProgress;
            // This puts the entry outfit back on the shared dancer before the menu shows.
            dress();
            MainCanvas.setScreen(new MainMenuScreen());
            break;
        default:
            break;
        }
    }

    private void change(int step) {
        if (row == 0) {
            // The boy wears the boy's model paths, the girl the girl's, each in the default outfit
            GameConfig.altMode = !GameConfig.altMode;
            GameConfig.activeSuits = GameConfig.altMode ? GameConfig.boyModelPaths : GameConfig.girlModelPaths;
            // All zeros is the default outfit with no suit.
            GameConfig.progress = new int[6];
            dress();
            return;
        }
        int part = row - 1;
        // The suit has one more value than entries: 0 for none
        int count = GameConfig.activeSuits[part].length + (part == 5 ? 1 : 0);
        int value = GameConfig.progress[part];
        // Next open value in the step's direction, wrapping; back at the start when none is open
        for (int i = 0; i < count; i++) {
            // Adding count keeps a step of -1 non-negative: value 0 with count 4 gives (0 - 1 + 4)
            // % 4 = 3.
            value = (value + step + count) % count;
            if (isOpen(part, value)) {
                break;
            }
        }
        // The dancer is redressed only when the value moved.
        if (value != GameConfig.progress[part]) {
            GameConfig.progress[part] = value;
            dress();
        }
    }

    /**
     * Open: the first value of every part (for the suit, none), every face, and what the current
     * dancer has won or bought.
     */
    private static boolean isOpen(int part, int value) {
        if (value == 0 || part == 0) {
            return true;
        }
        int boy = GameConfig.altMode ? 1 : 0;
        for (int i = 0; i < unlocks.length; i++) {
            // Rows 0-9 read highScores and rows 10-14 read purchasedItems; any count above 0 opens
            // the row.
            int owned = i < 10 ? GameConfig.highScores[i] : GameConfig.purchasedItems[i - 10];
            // The dancer must match too, so a girl's unlock never opens the boy's entry of the
            // same number.
            if (owned > 0 && unlocks[i][0] == boy && unlocks[i][1] == part && unlocks[i][2] == value) {
                return true;
            }
        }
        return false;
    }

    // applyOutfit leaves the suit on when progress[5] is 0, so it is taken off first.
    private static void dress() {
        GameConfig.dancer.models[5] = null;
        GameConfig.dancer.applyOutfit(GameConfig.progress);
    }

    public final void releaseImages() {
        // The dancer is shared: reset, moved back and detached before the world is dropped
        GameConfig.dancer.reset();
        GameConfig.dancer.node.setTranslation(0.0F, 0.0F, 0.0F);
        GameConfig.dancer.node.setOrientation(0.0F, 0.0F, 0.0F, 0.0F);
        // An M3G node has one parent, so the dancer must be detached before the next screen's
        // world can take it.
        world.removeChild(GameConfig.dancer.node);
        world = null;
        background = null;
        blackImage = null;
        continueImage = null;
        cancelImage = null;
        System.gc();
    }
}
