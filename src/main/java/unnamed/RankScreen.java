/*
 * Draws a six-row ranking table from RankData over a background, each row showing a rank digit, a
 * three-letter name and a score, and returns to the main menu on key code -7. load must run before
 * draw, since draw cuts glyphs out of the digit and letter strips using the widths load computes.
 * draw reads RankData again on every call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RankScreen
extends Screen2 {
    private Image rankBg;
    private Image numberImage;
    private int digitWidth;
    private int digitHeight;
    private Image lettersImage;
    private Image quitImage;
    private int letterWidth;
    private int letterHeight;
    private int[] letterIndices = new int[3];
    private int rowScore = 0;
    private int[] scoreDigits;

    public final void load() {
        try {
            this.rankBg = Image.createImage("/rankbg.jpg");
            this.numberImage = Image.createImage("/number02.png");
            this.lettersImage = Image.createImage("/ABC.png");
            this.quitImage = Image.createImage("/quit.png");
            // The digit strip holds ten equal glyphs and the letter strip 26, so the glyph at
            // index k starts at k times the glyph width.
            this.digitWidth = this.numberImage.getWidth() / 10;
            this.digitHeight = this.numberImage.getHeight();
            this.letterWidth = this.lettersImage.getWidth() / 26;
            this.letterHeight = this.lettersImage.getHeight();
            return;
        }
        catch (IOException exception) {
            System.out.println("LOAD IMAGE ERROR:  /rankbg.jpg");
            exception.printStackTrace();
            return;
        }
    }

    public final void draw(Painter painter) {
        int n;
        painter.drawBackground(this.rankBg);
        painter.drawImage(this.quitImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        if (RankData.load()) {
            for (n = 0; n < 6; ++n) {
                // Row n sits at y = 70 + 26n and is labelled with digit n + 1, so the rows read 1
                // to 6.
                painter.drawRegion(this.numberImage, this.digitWidth * (n + 1), 0, this.digitWidth, this.digitHeight, Sprite.TRANS_NONE, 28, 103 + n * 26 - 20 - 10 - 3, 0);
                this.rowScore = RankData.getScore(n);
                // A score of 0 marks an empty row, drawn as three copies of the first letter glyph
                // and a single 0 digit.
                if (this.rowScore != 0) {
                    this.letterIndices = RankData.getName(n);
                    int n2 = this.rowScore;
                    // Splits the score into decimal digits by the length of its text, so 1234 has
                    // length 4 and gives {1, 2, 3, 4}. A score of six or more digits matches no
                    // case and leaves every digit 0.
                    int[] arrn = new int[new StringBuffer().append(n2).toString().length()];
                    switch (arrn.length) {
                        case 1: {
                            arrn[0] = n2;
                            break;
                        }
                        case 2: {
                            arrn[0] = n2 / 10;
                            arrn[1] = n2 % 10;
                            break;
                        }
                        case 3: {
                            arrn[0] = n2 / 100;
                            arrn[1] = n2 / 10 % 10;
                            arrn[2] = n2 % 10;
                            break;
                        }
                        case 4: {
                            arrn[0] = n2 / 1000;
                            arrn[1] = n2 / 100 % 10;
                            arrn[2] = n2 / 10 % 10;
                            arrn[3] = n2 % 10;
                            break;
                        }
                        case 5: {
                            arrn[0] = n2 / 10000;
                            arrn[1] = n2 / 1000 % 10;
                            arrn[2] = n2 / 100 % 10;
                            arrn[3] = n2 / 10 % 10;
                            arrn[4] = n2 % 10;
                        }
                    }
                    this.scoreDigits = arrn;
                    for (int i = 0; i < 3; ++i) {
                        // Names start at x = 100 and scores at x = 231, with glyphs one pixel
                        // apart; getName must supply at least three indices from 0 to 25.
                        painter.drawRegion(this.lettersImage, this.letterWidth * this.letterIndices[i], 0, this.letterWidth, this.letterHeight, Sprite.TRANS_NONE, 70 + i * (this.letterWidth + 1) + 20 + 10, 103 + n * 26 - 20 - 10 - 3, 0);
                    }
                    for (int i = 0; i < this.scoreDigits.length; ++i) {
                        painter.drawRegion(this.numberImage, this.digitWidth * this.scoreDigits[i], 0, this.digitWidth, this.digitHeight, Sprite.TRANS_NONE, 156 + i * (this.digitWidth + 1) + 70 + 5, 103 + n * 26 - 20 - 10 - 3, 0);
                    }
                    continue;
                }
                for (int i = 0; i < 3; ++i) {
                    painter.drawRegion(this.lettersImage, 0, 0, this.letterWidth, this.letterHeight, Sprite.TRANS_NONE, 70 + i * (this.letterWidth + 1) + 20 + 10, 103 + n * 26 - 20 - 10 - 3, 0);
                }
                for (int i = 0; i < 1; ++i) {
                    painter.drawRegion(this.numberImage, 0, 0, this.digitWidth, this.digitHeight, Sprite.TRANS_NONE, 156 + i * (this.digitWidth + 1) + 70 + 5, 103 + n * 26 - 20 - 10 - 3, 0);
                }
            }
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            // Only key code -7 acts, replacing this screen with a new MainMenuScreen; other codes
            // are ignored.
            case -7: {
                MainCanvas.setScreen(new MainMenuScreen());
            }
        }
    }

    public final void handleKeyReleased(int keyCode) {
    }

    /**
     * Drops the background and both glyph strips, leaving quitImage loaded, then asks the runtime
     * to collect garbage.
     */
    public final void releaseImages() {
        this.rankBg = null;
        this.numberImage = null;
        this.lettersImage = null;
        System.gc();
    }
}
