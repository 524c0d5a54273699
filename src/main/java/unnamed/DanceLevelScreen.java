/*
 * Shows the intro and score screen for the current dance level, chosen by GameConfig.matchLevel.
 * The constructor picks description texts and image paths for the active mode and loads every
 * image up front. draw paints the static layer once, then adds overlays as the key state advances:
 * the first confirm key shows a score table with animated prize icons, and the second shows a wait
 * message. After that second key, the next time tick reaches 50 the dancer choice is stored and
 * the dance sequence starts. getFrameDelay drives tick, so the hand-off depends on draw and
 * getFrameDelay both being called every frame.
 */
package unnamed;

import bravadex.GameConfig;
import bravadex.UiText;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DanceLevelScreen extends Screen {

    /**
     * Shared by all instances; it is 0 until the dancer choice has been handled once, then 1.
     */
    private static int dancerSaved = 0;
    private Image[] prizeImages;
    private Image backgroundImage;
    private Image storyImage;
    private Image blackImage;
    private Image continueImage;
    private Image cancelImage;
    /**
     * Indexed by matchLevel; draw only reads it outside freeDanceMode.
     */
    private String[] descriptions;
    /**
     * In the two story modes, entries 0 to 4 are level backgrounds and entries 5 to 9 are the
     * matching story pictures, so level n uses entries n and 5 + n.
     */
    private String[] backgroundPaths;
    /**
     * Advanced only by getFrameDelay and wrapped from 51 back to 0, so it equals 50 once every 51
     * frames.
     */
    private int tick;
    /**
     * Set by the second confirm key; once true, handleKey ignores every key and draw waits for
     * tick to reach 50.
     */
    private boolean showScore;
    /**
     * Set by the first confirm key; while true, draw adds the score table and prize icons.
     */
    private boolean started;

    public DanceLevelScreen() {
        // Descriptions stay empty in this mode because draw skips the story picture and text when
        // freeDanceMode is set.
        if (GameConfig.freeDanceMode) {
            this.descriptions = new String[]{"", "", "", "", "", "", ""};
            this.backgroundPaths = new String[]{
                "/levelbg01.jpg",
                "/levelbg04.jpg",
                "/levelbg02.jpg",
                "/levelbg03.jpg",
                "/levelbg05.jpg",
                "/levelbg06.jpg",
                "/levelbg07.jpg",
                "/levelstory04.png",
                "/levelstory02.png",
                "/levelstory03.png",
                "/levelstory01.png",
                "/levelstory05.png",
                "/levelstory06.png",
                "/levelstory06.png"
            };
        } else if (GameConfig.altMode) {
            this.descriptions = new String[]{
                "T\u00f4i mu\u1ed1n tr\u1edf th\u00e0nh v\u0169 c\u00f4ng \u0111\u1eb3ng c\u1ea5p th\u1ebf gi\u1edbi, \u0111\u1ec3 th\u1ef1c hi\u1ec7n \u01b0\u1edbc m\u01a1, t\u00f4i kh\u00f4ng s\u1ee3 b\u1ea5t c\u1ee9 th\u00e1ch th\u1ee9c n\u00e0o, \u0111\u00e2y l\u00e0 giai \u0111o\u1ea1n \u0111\u1ea7u ti\u00ean c\u1ee7a t\u00f4i.",
                "Tr\u00f2 ch\u01a1i n\u00e0y l\u00e0 c\u01a1 h\u1ed9i c\u1ee7a t\u00f4i \u0111\u1ec3 tr\u1edf th\u00e0nh n\u1ed5i ti\u1ebfng, gi\u1ed1ng nh\u01b0 s\u1ed1 l\u01b0\u1ee3ng ba\u0323n be\u0300, gia \u0111i\u0300nh t\u00f4i, t\u00f4i ghi \u0111\u01b0\u1ee3c 100 \u0111i\u1ec3m!",
                "Cu\u1ed1i c\u00f9ng tr\u1edf th\u00e0nh m\u1ed9t v\u0169 c\u00f4ng chuy\u00ean nghi\u1ec7p t\u00f4i mu\u1ed1n n\u1eafm b\u1eaft \u1edf m\u00e0n di\u1ec5n \u0111\u1ec3 chinh ph\u1ee5c kh\u00e1n gi\u1ea3 v\u1edbi \u0111i\u1ec7u nh\u1ea3y c\u1ee7a t\u00f4i",
                "B\u1eadn r\u1ed9n nha\u0309y \u01a1\u0309 t\u1ea5t c\u1ea3 c\u00e1c n\u01a1i tr\u00ean th\u1ebf gi\u1edbi, trong h\u1ed9i \u0111\u1ed3ng qu\u1ea3n tr\u1ecb m\u1ed9t s\u00e2n kh\u1ea5u \u0111\u1eb3ng c\u1ea5p th\u1ebf gi\u1edbi, nh\u01b0ng m\u1ed7i l\u1ea7n tr\u00ean s\u00e2n kh\u1ea5u, t\u1ea1i sao lu\u00f4n lu\u00f4n nh\u1edb c\u00f4 \u00e2\u0301y?",
                "T\u00f4i \u0111\u00e3 \u0111\u1ea1t \u0111\u01b0\u1ee3c gi\u1ea5c m\u01a1 c\u1ee7a t\u00f4i, tr\u1edf th\u00e0nh m\u1ed9t v\u0169 c\u00f4ng \u0111\u1eb3ng c\u1ea5p th\u1ebf gi\u1edbi, m\u1ed9t gi\u1ea5c m\u01a1 kh\u00e1c \u0111\u1ec3 \u0111\u1ea1t \u0111\u01b0\u1ee3c, \u0111o\u0301 la\u0300 khi\u00eau v\u0169 v\u1edbi c\u00f4 g\u00e1i!"
            };
            this.backgroundPaths = new String[]{
                "/levelbg04.jpg",
                "/levelbg02.jpg",
                "/levelbg03.jpg",
                "/levelbg05.jpg",
                "/levelbg06.jpg",
                "/levelstory04.png",
                "/levelstory02.png",
                "/levelstory03.png",
                "/levelstory05.png",
                "/levelstory06.png"
            };
        } else {
            this.descriptions = new String[]{
                "T\u00f4i th\u1ef1c s\u1ef1 mu\u1ed1n tr\u1edf th\u00e0nh m\u1ed9t ng\u00f4i sao nh\u1ea1c pop gi\u1ed1ng nh\u01b0 c\u00e1c ng\u00f4i sao tr\u00ean b\u1ea7u tr\u1eddi, l\u00e2\u0301p la\u0301nh \u00e1nh s\u00e1ng!",
                "R\u1ea5t nhi\u1ec1u ng\u01b0\u1eddi tham gia trong cu\u1ed9c thi n\u00e0y, t\u00f4i l\u00e0 S\u1ed1 99, do \u0111\u00f3, t\u00f4i pha\u0309i th\u0103\u0301ng!",
                "Tuy\u1ebft, l\u1ea7n \u0111\u1ea7u ti\u00ean th\u1ef1c hi\u1ec7n trong tuy\u1ebft, t\u00f4i nghe n\u00f3i r\u1eb1ng s\u1ebd co\u0301 m\u1ed9t ng\u01b0\u1eddi khi\u00eau v\u0169 v\u1edbi t\u00f4i, t\u00f4i kh\u00f4ng bi\u1ebft ng\u01b0\u1eddi \u00e2\u0301y.",
                "Tr\u01b0\u1eddng h\u1ee3p bi\u1ec3u di\u1ec5n, c\u00f3 nh\u1eefng nh\u00f3m h\u1ed7 tr\u1ee3 c\u1ee7a ng\u01b0\u1eddi h\u00e2m m\u1ed9, t\u00f4i ngh\u0129 r\u1eb1ng \u0111\u00e2y l\u00e0 c\u1ea3m gi\u00e1c c\u1ee7a s\u1ef1 n\u1ed5i ti\u1ebfng. Ng\u01b0\u1eddi h\u00e2m m\u1ed9, t\u00f4i y\u00eau b\u1ea1n!",
                "Wow ~ th\u1ef1c s\u1ef1 sao-studded bi\u1ec3u di\u1ec5n bu\u1ed5i t\u1ed1i nh\u1edb l\u1ea1i. V\u1edbi hi\u1ec7u su\u1ea5t \u0111\u1ed1i t\u00e1c c\u1ee7a m\u00ecnh, c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c t\u0103ng l\u00ean m\u1ed9t tia l\u1eeda m\u1edbi. ^_^"
            };
            this.backgroundPaths = new String[]{
                "/levelbg01.jpg",
                "/levelbg02.jpg",
                "/levelbg03.jpg",
                "/levelbg05.jpg",
                "/levelbg06.jpg",
                "/levelstory01.png",
                "/levelstory02.png",
                "/levelstory03.png",
                "/levelstory05.png",
                "/levelstory06.png"
            };
        }

        // Three sprite sheets, one per score row drawn in the table.
        String[] prizePaths = new String[]{"/prise01.png", "/prise02.png", "/prise03.png"};
        this.prizeImages = new Image[prizePaths.length];

        // Any failed load is printed and swallowed, leaving that field and all later ones in the
        // block null. The lines after the block read prizeImages[0] and frameTop, so they rely on
        // these loads succeeding.
        try {
            this.backgroundImage = Image.createImage(this.backgroundPaths[GameConfig.matchLevel]);
            // Story pictures sit five entries after the backgrounds in backgroundPaths.
            this.storyImage = GraphicsUtil.loadImage(this.backgroundPaths[5 + GameConfig.matchLevel]);
            this.blackImage = GraphicsUtil.loadImage("/black.png");
            this.continueImage = GraphicsUtil.loadImage("/continue01.png");
            this.cancelImage = GraphicsUtil.loadImage("/cancel01.png");

            for (int i = 0; i < this.prizeImages.length; ++i) {
                this.prizeImages[i] = GraphicsUtil.loadImage(prizePaths[i]);
            }

            this.frameTop = GraphicsUtil.loadImage("/frameaddup.png");
            this.frameMiddle = GraphicsUtil.loadImage("/frameaddmid.png");
            this.frameBottom = GraphicsUtil.loadImage("/frameadddown.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // each prize image holds three animation frames side by side
        this.prizeWidth = this.prizeImages[0].getWidth() / 3;
        this.prizeHeight = this.prizeImages[0].getHeight();
        // Fixed layout coordinates for a 320 by 240 drawing area, the size draw also assumes.
        this.prizeX = 65;
        this.prizeY = 89;
        
        // Used to centre the frame as (320 - frameWidth) >> 1, since minus binds tighter than
        // shift; a 280 pixel frame gives x = 20.
        this.frameWidth = this.frameTop.getWidth();
        this.frameSegmentHeight = this.frameMiddle.getHeight();
        this.frameY = 10;
    }

    /**
     * Nothing to prepare here, since the constructor already loads everything draw needs.
     */
    public final void onEnter() {
        
    }

    /**
     * Counts 0 to 5 across draw calls; each pair of values selects one of the three frames in a
     * prize sheet.
     */
    private int animFrame;
    private Image frameTop;
    private Image frameMiddle;
    private Image frameBottom;
    private int prizeHeight;
    private int prizeWidth;
    private int prizeX;
    private int prizeY;

    private int frameWidth;
    private int frameSegmentHeight;
    private int frameY;


    public final void draw(Painter painter) {
        // The background layer is drawn only while painted is false and then marked done, so later
        // calls repaint only the overlays.
        if (!painted) {
            painter.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Drawn after the background and before the story picture and text, so it lies between
            // them.
            GraphicsUtil.tileImage(painter.getGraphics(), this.blackImage);
            if (!GameConfig.freeDanceMode) {
                painter.drawImage(this.storyImage, 160, 15, Graphics.TOP | Graphics.HCENTER);
                GraphicsUtil.drawWrappedText(painter.getGraphics(), this.descriptions[GameConfig.matchLevel], 30, 80, 260, GameConfig.textFont);
            }

            painter.drawImage(this.continueImage, 0, 240 - this.continueImage.getHeight(), 0);
            // The y value uses the continue image's height for both buttons, so they share one top
            // edge at the bottom of the screen.
            painter.drawImage(this.cancelImage, 320 - this.cancelImage.getWidth(), 240 - this.continueImage.getHeight(), 0);
            painted = true;
        }
        if (showScore) {
            painter.setColor(0xFFFF00);
            painter.setFont(GameConfig.labelFont);
            painter.drawString(UiText.waitMessage, 85, 225, Graphics.TOP | Graphics.LEFT);

            // tick is not reset when showScore is set, so this fires 0 to 50 frames later; if tick
            // is already 50 at that moment, it fires on the next draw.
            if (this.tick == 50) {
                // dancerSaved is static, so the dancer choice (record 13) is saved at most once per
                // run of the program, however many times this screen is built.
                if (dancerSaved == 0) {
                    // dancerSaved becomes 1 even when open fails, so a failed save is not retried.
                    if (SettingsStore.open()) {
                        // Stores 1 in altMode and 0 otherwise.
                        SettingsStore.setDancer(GameConfig.altMode ? 1 : 0);
                        SettingsStore.close();
                    }
                    dancerSaved = 1;
                }
                GameConfig.dancing = false;
                MainMenuScreen.startDanceSequence();
            }
        }

        if (started) {
            if (this.prizeImages != null) {
                // Filled only while null, copying this level's three scores; for level 2 that is
                // indexes 6, 7 and 8, giving 3000... no, 3600, 2400 and 1200. An existing array is
                // left as it is.
                if (GameConfig.levelScores == null) {
                    GameConfig.levelScores = new int[3];
                    for (int i = 0; i < 3; ++i) {
                        GameConfig.levelScores[i] = this.scores[GameConfig.matchLevel * 3 + i];
                    }
                }

                // Top piece at frameY, five middle pieces starting 57 pixels lower, then the
                // bottom piece. With frameY 10 and segment height h, the middles sit at 67, 67 + h
                // and so on, and the bottom at 67 + 5h.
                painter.drawImage(this.frameTop, 320 - this.frameWidth >> 1, this.frameY, 0);
                for (int i = 0; i < 5; ++i) {
                    painter.drawImage(this.frameMiddle, 320 - this.frameWidth >> 1, this.frameY + 57 + i * this.frameSegmentHeight, 0);
                }
                painter.drawImage(this.frameBottom, 320 - this.frameWidth >> 1, this.frameY + 57 + this.frameSegmentHeight * 5, 0);
                painter.setFont(GameConfig.titleFont);
                painter.setColor(0);
                // One buffer is created lazily and cleared for each row instead of building a new
                // string per frame.
                if (this.scoreBuffer == null) {
                    this.scoreBuffer = new StringBuffer(8);
                }

                painter.drawString("\u0110i\u1ec3m", 160, 15, Graphics.TOP | Graphics.HCENTER);
                for (int i = 0; i < 3; ++i) {
                    this.scoreBuffer.delete(0, this.scoreBuffer.length());
                    // The label x is prizeX + 20 + prizeWidth + 15, which is 100 + prizeWidth. The
                    // row y is 89 + 22 - 40 + i * (sheet height + 9), so row 0 is at 71.
                    painter.drawString(this.scoreBuffer.append(this.scores[GameConfig.matchLevel * 3 + i]).append("\u0110i\u1ec3m").toString(), this.prizeX + 20 + this.prizeWidth + 15, this.prizeY + 22 + i * (this.prizeImages[0].getHeight() + 9) - 40, 0);
                }

                // Advances once per draw and wraps at 6: values 0 and 1 show frame 0, 2 and 3
                // frame 1, and 4 and 5 frame 2.
                this.animFrame++;
                if (this.animFrame >= 6) {
                    this.animFrame = 0;
                }

                if (this.animFrame < 2) {
                    for (int i = 0; i < 3; ++i) {
                        // Icons sit at y = 44 + i * 58, which is 44, 102 and 160. Later frames
                        // take their source x from prizeWidth or prizeWidth << 1 (twice the frame
                        // width).
                        painter.drawRegion(this.prizeImages[i], 0, 0, this.prizeWidth, this.prizeHeight, Sprite.TRANS_NONE, this.prizeX, 84 + i * 58 - 40, 0);
                    }
                } else if (this.animFrame < 4) {
                    for (int i = 0; i < 3; ++i) {
                        painter.drawRegion(this.prizeImages[i], this.prizeWidth, 0, this.prizeWidth, this.prizeHeight, Sprite.TRANS_NONE, this.prizeX, 84 + i * 58 - 40, 0);
                    }
                } else if (this.animFrame < 6) {
                    for (int i = 0; i < 3; ++i) {
                        painter.drawRegion(this.prizeImages[i], this.prizeWidth << 1, 0, this.prizeWidth, this.prizeHeight, Sprite.TRANS_NONE, this.prizeX, 84 + i * 58 - 40, 0);
                    }
                }
            }
        }
    }

    /**
     * Twenty-one values, three per level for seven levels; level n reads indexes n * 3 to n * 3 +
     * 2.
     */
    private int[] scores = {3000, 2000, 1200, 3200, 2400, 1600, 3600, 2400, 1200, 2400, 1600, 1200, 2400, 1600, 800, 1200, 800, 600, 3000, 2400, 1600};
    private StringBuffer scoreBuffer;

    /**
     * Key -7 returns to stage selection. Keys -6 and -5 first set started and then set showScore.
     * All keys are ignored once showScore is true.
     */
    public final void handleKey(int key) {
        if (!showScore) {
            switch (key) {
                case -7:
                    started = false;
                    MainCanvas.setScreen(new StageSelectScreen());
                    break;
                case -6:
                case -5:
                    if (!started) {
                        started = true;
                    } else {
                        showScore = true;
                    }
                    break;
            }
        }
    }

    /**
     * Also serves as the frame counter: each call advances tick, so the tick == 50 check in draw
     * depends on this being called once per frame. The returned delay is always 30.
     */
    public final int getFrameDelay() {
        this.tick++;
        if (this.tick > 50) {
            this.tick = 0;
        }
        return 30;
    }

    /**
     * Clears only some image fields; storyImage, blackImage and the frame pieces stay loaded. With
     * prizeImages null, draw skips the whole score table even if started is true. System.gc is
     * only a hint to the VM.
     */
    public final void releaseImages() {
        this.backgroundImage = null;
        this.continueImage = null;
        this.cancelImage = null;
        this.prizeImages = null;
        System.gc();
    }
}
