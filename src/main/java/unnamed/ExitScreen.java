package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import bravadex.AngelMIDlet_G_N73;
import bravadex.GameConfig;

/**
 * Asks whether to leave the game: the left soft key saves the settings and ends the MIDlet, the
 * right one returns to the main menu.
 */
public final class ExitScreen extends Screen {
    private Image background;
    private Image blackImage;
    private Image frameImage;
    private Image yesImage;
    private Image noImage;

    public final void load() {
        background = GraphicsUtil.loadImage("/back.jpg");
        blackImage = GraphicsUtil.loadImage("/black.png");
        frameImage = GraphicsUtil.loadImage("/frame.png");
        yesImage = GraphicsUtil.loadImage("/yn01.png");
        noImage = GraphicsUtil.loadImage("/yn02.png");
    }

    public final void draw(Painter painter) {
        // The picture never changes, so it is drawn once and later frames leave it as it is.
        if (painted) {
            return;
        }
        painter.drawBackground(background);
        GraphicsUtil.tileImage(painter.getGraphics(), blackImage);
        painter.drawImage(frameImage, 160, 100, Graphics.TOP | Graphics.HCENTER);
        painter.setFont(GameConfig.textFont);
        painter.setColor(0);
        painter.drawString("Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?", 160, 130, Graphics.TOP | Graphics.HCENTER);
        // Anchor 36 is BOTTOM|LEFT and 40 BOTTOM|RIGHT: yes and no sit on the soft keys.
        painter.drawImage(yesImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
        painter.drawImage(noImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        painted = true;
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            // -6 is the left soft key, under the yes image; -7 is the right one, under no.
            case -6:
                AngelMIDlet_G_N73.saveAndDestroy();
                break;
            case -7:
                MainCanvas.setScreen(new MainMenuScreen());
                break;
        }
    }

    /**
     * Dropping the references lets the images be collected once the screen is left.
     */
    public final void releaseImages() {
        background = null;
        blackImage = null;
        frameImage = null;
        yesImage = null;
        noImage = null;
    }
}
