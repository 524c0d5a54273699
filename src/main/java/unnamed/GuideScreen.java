/*
 * Shows a full-screen guide in one of two modes chosen by the constructor argument: mode 1 pages
 * through three fixed text arrays, and mode 2 steps through four preloaded screenshot images. The
 * constructor loads the images and picks the title and line arrays. draw paints a frame only while
 * the inherited painted flag is false. handleKey moves the page or screenshot index with
 * wraparound and clears painted so the next draw repaints. Key -7 hands control back to a new
 * MainMenuScreen through MainCanvas.setScreen, which calls releaseImages on this screen.
 */
package unnamed;

import bravadex.GameConfig;
import bravadex.UiText;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 引导卷轴
public final class GuideScreen extends Screen {
    /**
     * Fixed for the life of the screen: 1 draws paged text and 2 draws a screenshot. Any other
     * value leaves title and the line arrays null, so draw paints only the backgrounds and quit
     * icon, and the arrow keys change nothing.
     */
    private int mode;
    
    /**
     * Text origin and row spacing are set in the constructor. Row i of a page is drawn at y =
     * textY + lineHeight * i, so with 40 and 17 the about page's eleventh row (i = 10) lands at
     * 210, above the page counter at the 240-pixel bottom edge.
     */
    private int textX;
    private int textY;
    private int lineHeight;
    
    private String title;
    /**
     * The pages shown in mode 1, drawn as page 1, 2 and 3. The constructor assigns references to
     * the arrays below.
     */
    private String[] lines1, lines2, lines3;
    
    private Image background;
    private Image blackBackground;
    private Image quitIcon;
    
    /**
     * Screenshot number for mode 2, kept in 1..4 by handleKey and read as
     * screenshots[screenshotIndex - 1]. Being static, it is shared by every instance, and each
     * constructor resets it to 1.
     */
    private static int screenshotIndex;
    /**
     * Current mode 1 page, kept in 1..3 by handleKey. It selects which of lines1, lines2 or lines3
     * draw paints.
     */
    private int pageNumber;
    
    private Image toolIcon1;
    private Image toolIcon2;
    private Image toolIcon3;
    private Image arrowIcon;
    private Image playerIcon;
    
    /**
     * Page 1 in mode 1. draw paints its row 0 in yellow and the rest in white.
     */
    private String[] aboutLines = {"Audition-Gi\u00e2\u0301c M\u01a1 \u00c2m Nha\u0323c 3D", "", "Phi\u00ean b\u1ea3n v1.0.1",
            "", "Di\u00ea\u0309n \u0111a\u0300n gia\u0309i tri\u0301 \u0111a ph\u01b0\u01a1ng ti\u00ea\u0323n",
            "m.forum.example", "", "(c) 2009 Example Studio", "", "Web site c\u1ee7a Forum", "www.m.forum.example"};
    /**
     * Page 2 in mode 1. Its final entry is empty, so it only adds a blank row.
     */
    private String[] gameIntroLines = {"Ba\u0309n quy\u00ea\u0300n thu\u00f4\u0323c v\u00ea\u0300 m.forum.example",
            "Di\u00ea\u0303n \u0111a\u0300n Game, \u01af\u0301ng du\u0323ng, \u00c2m nha\u0323c,..vv",
            "Th\u01b0\u01a1ng hi\u00ea\u0323u Audition",
            "Di\u00ea\u0303n \u0111a\u0300n s\u00f4\u0301 1 Vi\u00ea\u0323t Nam",
            "Th\u00ea\u0301 gi\u01a1\u0301i trong t\u00e2\u0300m tay", "N\u01a1i ca\u0309m xu\u0301c th\u0103ng hoa",
            ""};
    private String[] contactLines = {"www.m.forum.example", "\u0110i\u1ec7n tho\u1ea1i:", "    010-55500000",
            "contact@mail.example"};
    
    private String[] controlLines = {"Ch\u00ednh ho\u1ea1t \u0111\u1ed9ng:",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0M\u0169i t\u00ean tr\u00e1i:",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00c2\u0301n ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng ho\u0103\u0323c phi\u0301m s\u1ed1 4;",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0M\u0169i t\u00ean ph\u1ea3i:",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00c2\u0301n ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng ho\u1eb7c phi\u0301m s\u1ed1 6;",
            "           Mu\u0303i t\u00ean l\u00ean:",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u1ea4n ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng ho\u1eb7c phi\u0301m s\u1ed1 2;",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0M\u0169i t\u00ean xu\u1ed1ng:",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00c2\u0301n ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng ho\u1eb7c phi\u0301m s\u1ed1 8;",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00c2\u0301n 5 theo s\u1ef1 ch\u1ec9 \u0111\u1ea1o t\u1ea1i c\u00e1c \u0111i\u1ec3m Hit",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0B\u1ea5m ph\u00edm OK ho\u1eb7c ph\u00edm s\u1ed1 5."};
    private String[] guideLines = {"Nghe h\u01b0\u1edbng d\u1eabn:",
            "Sau khi tham gia v\u00e0o c\u00e1c tr\u00f2 ch\u01a1i qua, ph\u00f9 h\u1ee3p v\u1edbi s\u1ef1 ch\u1ec9 \u0111\u1ea1o c\u1ee7a m\u0169i t\u00ean m\u00e0n h\u00ecnh",
            "S\u1eed d\u1ee5ng d\u00e3y ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng \u0111\u1ec3 co\u0301 c\u00e1c h\u01b0\u1edbng t\u01b0\u01a1ng \u1ee9ng, v\u00e0 sau \u0111\u00f3 \u0111\u00e2\u0323p b\u00f3ng",
            "B\u00ean trong v\u00f2ng tr\u00f2n ho\u1eb7c hai l\u1ea7n \u0111\u00e1nh qu\u1ea3 b\u00f3ng \u0111\u1ec3 \u0111\u1ea1t \u0111\u01b0\u1ee3c \u0111i\u1ec3m Hit, b\u1ea5m \u0111i\u1ec1u h\u01b0\u1edbng",
            "ok n\u00fat s\u1ed1 \u0111i\u1ec3m, \u0111\u1ec3 ti\u1ebfp t\u1ee5c theo m\u1ed9t \u0111i\u1ec7u nh\u1ea3y ho\u00e0n ch\u1ec9nh c\u00f3 ngh\u0129a l\u00e0",
            "Kai ch\u1ebf \u0111\u1ed9 mi\u1ec5n ph\u00ed nh\u1ea3y m\u00faa mi\u1ec5n ph\u00ed c\u00f3 th\u1ec3 ch\u1ecdn c\u00e1c b\u00e0i h\u00e1t,",
            "Scene, b\u1ea1n c\u0169ng c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng b\u1ed9 nh\u1edb c\u1ee7a \u0111i\u1ec7n tho\u1ea1i th\u1ebb E: \\ MP3, Midi",
            "\u00c2m nh\u1ea1c l\u00e0 b\u00e0i h\u00e1t c\u1ee7a tr\u00f2 ch\u01a1i. Red m\u0169i t\u00ean \u0111\u1ea1i di\u1ec7n cho h\u01b0\u1edbng ng\u01b0\u1ee3c l\u1ea1i"};
    private String[] menuLines = {"Th\u1ef1c \u0111\u01a1n ch\u00ednh c\u1ee7a tr\u00f2 ch\u01a1i:",
            "\u00a0\u00a0\u00a0H\u00ecnh d\u1ea1ng: v\u1edbi vai tro\u0300 thay \u0111\u1ed5i hi\u0300nh da\u0323ng.",
            "\u00a0\u00a0\u00a0Tr\u1ea1m ki\u1ec3m so\u00e1t c\u00e2u chuy\u1ec7n.",
            "\u00a0\u00a0\u00a0Dance: nh\u1ea1c t\u1eeb \u0111i\u1ec7n tho\u1ea1i.",
            "\u00a0\u00a0\u00a0Va\u0300o c\u1eeda h\u00e0ng \u0111\u1ec3 ti\u00ea\u0301p nh\u1eadn c\u00e1c gi\u1ea3i th\u01b0\u1edfng v\u00e0 mua \u0111\u1ea1o c\u1ee5.",
            "\u00a0\u00a0\u00a0Top: Xem k\u1ebft qu\u1ea3 \u0111\u00e3 gi\u00e0nh gi\u1ea3i th\u01b0\u1edfng.",
            "\u00a0\u00a0\u00a0C\u00e0i \u0111\u1eb7t: thay \u0111\u1ed5i c\u00e1c thi\u1ebft l\u1eadp."};
    private String[] tipLines = {"B\u00e0i M\u00f4 t\u1ea3:", "",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0Bomb: cho n\u1ed5 tung c\u00e1c m\u0169i t\u00ean ch\u1ec9 h\u01b0\u1edbng tr\u00ean m\u00e0n h\u00ecnh",
            "Tr\u1ef1c ti\u1ebfp s\u1ed1 \u0111i\u1ec3m . B\u1ea5m b\u00e0n ph\u00edm \" * \" ch\u00eca kh\u00f3a , b\u1ea1n c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng c\u00e1c qu\u1ea3 bom .",
            "",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0Ti\u1ebfn \u0111\u1ed9 ho\u00e0n h\u1ea3o: m\u1ed7i 10 nha\u0309y/1 ph\u1ea7n, l\u00ean b\u00e1o",
            "B\u00e2\u0301m phi\u0301m \"0\" \u0111\u00ea\u0309 s\u01b0\u0309 du\u0323ng Perfect",
            "United \u0111\u00e3 \u0111\u00e1nh b\u1ea1i.",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0B\u1eefa \u0103n: m\u1ed7i 10 ba\u0309n nha\u0323c thi\u0300 du\u0300ng 1 l\u00e2\u0300n",
            "B\u00e2y gi\u1edd v\u1ec1 s\u1ef1 ch\u1ec9 \u0111\u1ea1o c\u1ee7a m\u0169i t\u00ean. Ph\u00edm \"# \" , b\u1ea1n c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng c\u00e1c b\u1eefa \u0103n."};
    
    /**
     * Created only in mode 2 and null otherwise, which is why releaseImages tests it before
     * clearing slots.
     */
    private Image[] screenshots;
    
    public GuideScreen(int mode) {
        this.mode = mode;
        // All these loads share one try block. A failure on any icon skips the remaining icons and
        // both backgrounds, leaving them null, and construction continues after printing the
        // error.
        try {
            if (toolIcon1 == null) {
                toolIcon1 = Image.createImage("/toolsmall01.png");
            }
            if (toolIcon2 == null) {
                toolIcon2 = Image.createImage("/toolsmall02.png");
            }
            if (toolIcon3 == null) {
                toolIcon3 = Image.createImage("/toolsmall03.png");
            }
            if (arrowIcon == null) {
                arrowIcon = Image.createImage("/arrow.png");
            }
            if (playerIcon == null) {
                playerIcon = Image.createImage("/player.png");
            }
            
            background = Image.createImage("/conback.jpg");
            blackBackground = Image.createImage("/black.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        switch (mode) {
            case 1: { // about
                title = UiText.topLabel;
                lines1 = aboutLines;
                lines2 = gameIntroLines;
                lines3 = contactLines;
                break;
            }
            
            case 2: { // help
                // Four slots match the 1..4 range of screenshotIndex and the four fixed
                // assignments in releaseImages.
                screenshots = new Image[4];
                
                try {
                    // Builds the names /Screenshot0000.jpg to /Screenshot0003.jpg from i. An
                    // IOException ends the loop, so the failing slot and every later slot stay
                    // null.
                    for (int i = 0; i < screenshots.length; i++) {
                        screenshots[i] = Image.createImage("/Screenshot000" + i + ".jpg");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                title = UiText.helpLabel;
                lines1 = controlLines;
                lines2 = guideLines;
                lines3 = menuLines;
                break;
            }
        }
        
        // Reset after the mode switch so either mode opens on its first page or screenshot.
        // Because screenshotIndex is static, this also resets it for any other instance.
        textX = 80;
        textY = 40;
        lineHeight = 17;
        screenshotIndex = 1;
        pageNumber = 1;
    }
    
    /* mã phát hành tài nguyên */
    
    public final void releaseImages() {
        // Drops the references so the images can be reclaimed. MainCanvas.setScreen calls this
        // before System.gc and before loading the next screen.
        toolIcon1 = null;
        toolIcon2 = null;
        toolIcon3 = null;
        arrowIcon = null;
        playerIcon = null;
        
        background = null;
        blackBackground = null;
        
        // Only mode 2 has the array. The four fixed indexes depend on the length of 4 chosen in
        // the constructor.
        if (screenshots != null) {
            screenshots[0] = null;
            screenshots[1] = null;
            screenshots[2] = null;
            screenshots[3] = null;
            screenshots = null;
        }
    }
    
    /* 图片绘制引导面板 */
    
    public final void draw(Painter painter) {
        try {
            // Returns at once while the last frame still stands. handleKey, hideNotify and
            // showNotify clear painted to request one more full redraw, so an unchanged screen is
            // drawn once rather than every loop pass.
            if (painted) { return; }
            
            // The order sets layering: the background first, then blackBackground tiled over it by
            // GraphicsUtil.tileImage, then the quit icon and text on top.
            painter.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            GraphicsUtil.tileImage(painter.getGraphics(), blackBackground);
            
            // Loaded on the first draw rather than in the constructor.
            if (quitIcon == null) {
                quitIcon = GraphicsUtil.loadImage("/quit.png");
            }
            // Anchored by its bottom-right corner at (320, 240), the lower-right corner of the 320
            // by 240 layout used throughout.
            painter.drawImage(quitIcon, 320, 240, Graphics.RIGHT | Graphics.BOTTOM);
            
            painter.setColor(0xFFFFFF);
            painter.setFont(GameConfig.font);
            
            if (mode == 1) {
                // The title sits between angle markers, centred at x 160, half the 320-pixel
                // width.
                painter.drawString("<   " + title + "   >", 160, 15,
                        Graphics.TOP | Graphics.HCENTER);

                switch (pageNumber) {
                    case 1: {
                        for (int i = 0; i < lines1.length; i++) {
                            // Only row 0 of page 1 is yellow. White is restored right after, so
                            // later rows and pages stay white.
                            if (i == 0) {
                                painter.setColor(0xFFFF00);
                                painter.drawString(lines1[i],
                                        textX, textY + lineHeight * i,
                                        Graphics.TOP | Graphics.LEFT);
                                painter.setColor(0xFFFFFF);
                            } else {
                                painter.drawString(lines1[i],
                                        textX, textY + lineHeight * i,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        break;
                    }
                    
                    case 2: {
                        for (int i = 0; i < lines2.length; i++) {
                            painter.drawString(lines2[i],
                                    textX, textY + lineHeight * i,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    }
                    
                    case 3: {
                        for (int i = 0; i < lines3.length; i++) {
                            painter.drawString(lines3[i],
                                    textX, textY + lineHeight * i,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    }
                }
                
                // Page counter: the number is centred at 154 and the fixed "/ 3" at 166, both
                // yellow and bottom-anchored, so page 2 reads 2 / 3.
                painter.setColor(0xFFFF00);
                painter.drawString(pageNumber + "", 154, 240,
                        Graphics.BOTTOM | Graphics.HCENTER);
                painter.drawString("/ 3", 166, 240,
                        Graphics.BOTTOM | Graphics.HCENTER);
            } else if (mode == 2) {
                // Mode 2 draws only the chosen screenshot at the top-left; for example,
                // screenshotIndex 3 draws screenshots[2]. MIDP treats an anchor of 0 as TOP |
                // LEFT.
                painter.drawImage(screenshots[screenshotIndex - 1], 0, 0, 0);
            }
            
            // Set only after every step succeeds. An exception skips this line, so the next loop
            // pass tries the whole frame again.
            painted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Key -7 replaces this screen. -4 or KEY_NUM6 steps forward and -3 or KEY_NUM4 steps back,
     * moving through screenshots in mode 2 and pages in mode 1. Other keys leave painted
     * unchanged.
     */
    public final void handleKey(int keyCode) {
        try {
            switch (keyCode) {
                // quay lại màn hình chính
                case -7: {
                    // setScreen releases this screen's images and loads the new screen under
                    // MainCanvas's lock. From then on, paint draws the new screen instead.
                    MainCanvas.setScreen(new MainMenuScreen());
                    break;
                }
                
                case -4: //bên phải phím mũi tên
                case Canvas.KEY_NUM6: { //qua tay phai
                    if (mode == 2) {
                        screenshotIndex++;
                        
                        // Wraps 4 to 1, so stepping forward from the last screenshot shows the
                        // first again.
                        if (screenshotIndex > 4) {
                        	screenshotIndex = 1;
                        }
                    } else if (mode == 1) {
						pageNumber++;

						if (pageNumber > 3) {
							pageNumber = 1;
						}
                    }
                    
                    // Makes the next draw call repaint with the new index.
                    painted = false;
                    break;
                }
                
                case -3:
                case Canvas.KEY_NUM4: {
                    if (mode == 2) {
                        screenshotIndex--;
                        
                        // Wraps 1 to 4 when stepping back from the first screenshot. Pages below
                        // wrap 1 to 3 in the same way.
                        if (screenshotIndex < 1) {
                            screenshotIndex = 4;
                        }
                    } else if (mode == 1) {
                        pageNumber--;
                        
                        if (pageNumber < 1) {
                            pageNumber = 3;
                        }
                    }
                    
                    painted = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void handleKeyReleased(int keyCode) {
    }
}
