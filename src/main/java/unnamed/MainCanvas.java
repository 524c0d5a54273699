/*
 * Hosts the game's screens on one MIDP canvas. A thread started by start repaints in a loop, and
 * each paint hands the current screen a shared Painter and then sleeps for that screen's frame
 * delay. setScreen swaps screens under the same lock paint uses, releasing the old screen's images
 * before loading the new one. Key input reaches the current screen only after it has been drawn.
 * While running is false, paint instead draws a four-item menu with help and music overlays, which
 * handleKey navigates, and hideNotify and showNotify pause and resume the current screen or the
 * main menu's music.
 */
package unnamed;

import bravadex.AngelMIDlet_G_N73;
import bravadex.GameConfig;
import bravadex.UiText;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MainCanvas extends Canvas implements Runnable {
    /**
     * Static, so the static setScreen can swap it. It is set by the constructor and afterwards
     * replaced only through setScreen.
     */
    private static Screen currentScreen;
// Menu
    private int anchor = Graphics.TOP | Graphics.HCENTER;
    /**
     * At most one overlay is open at a time: handleKey opens one only from the plain menu and only
     * -7 closes it. paint checks helpVisible before soundVisible.
     */
    private boolean helpVisible = false; // hiển thị bảng hiển thị hướng dẫn
    private boolean soundVisible = false; // hiện bảng âm nhạc

    // Giới hạn mã khóa
    private static boolean inputEnabled;
    
    private String[] menuItems = { // 菜单项目
        "Ti\u1ebfp t\u1ee5c", "Ch\u01a1i l\u00f4 t\u00f4", "C\u00e0i \u0111\u1eb7t", "Menu chi\u0301nh"
    };
    /**
     * Row under the arrow, kept in 0..3 by handleKey to match the four menuItems.
     */
    private int selectedItem = 0;
    private int itemHeight = 25;
    private int arrowX = 105;
    /**
     * Top y that centres the rows: (240 - 25 * 3) / 2 = 82 with integer division, which puts the
     * rows at 82, 107, 132 and 157.
     */
    private int menuTop = (240 - itemHeight * (menuItems.length - 1)) / 2;
// Vòng chính
    private static boolean running;
    
    // Thời gian nghỉ giữa các khung hình
    private static int frameDelay = 0;
    
    // Tạm thời ảnh
    private static Painter buffer = new Painter();
    
    // Khóa đối tượng
    private static byte[] lock = new byte[0];
    
    // Hình ảnh mở
    private static boolean logoShown;
    
    private String introText =
            "C\u00e1c tr\u00f2 ch\u01a1i \u0111\u1ea7u ti\u00ean c\u00f3 th\u1ec3 c\u00e2u chuy\u1ec7n theo m\u1ed9t tr\u1edf ng\u1ea1i ra kh\u1ecfi nh\u1eefng th\u00e1ch th\u1ee9c \u0111\u1ec3 th\u1ef1c hi\u1ec7n gi\u1ea5c m\u01a1 tr\u1edf th\u00e0nh m\u1ed9t ng\u00f4i sao khi\u00eau v\u0169.";
    
    private String howToText =
            "L\u00ean, xu\u00f4\u0301ng, tr\u00e1i, ph\u1ea3i t\u01b0\u01a1ng \u1ee9ng v\u1edbi c\u00e1c ph\u00edm 2,8,4,6, c\u00e1c m\u0169i t\u00ean m\u00e0u \u0111\u1ecf \u0111\u1ea1i di\u1ec7n cho h\u01b0\u1edbng ng\u01b0\u1ee3c l\u1ea1i. Qu\u1ea3 b\u00f3ng di chuy\u1ec3n 1 v\u00f2ng tr\u00f2n ho\u1eb7c 2 v\u00f2ng c\u1ee7a c\u00e1c nh\u1ea5p nh\u00e1y th\u1eddi gian cho vi\u00ea\u0323c b\u1ea5m \u0111i\u1ec1u h\u01b0\u1edbng, ok ho\u0103\u0323c 5 \u0111\u00ea\u0309 ti\u00ea\u0301n ha\u0300nh nha\u0309y. Ca\u0301c ph\u00edm \" *\", \" 0\", \"# \" du\u0300ng \u0111\u1ec3 s\u1eed d\u1ee5ng \u0111\u1ea1o c\u1ee5.";
    
    private String rulesText =
            "Ph\u00f9 h\u1ee3p v\u1edbi h\u01b0\u1edbng c\u1ee7a m\u0169i t\u00ean tr\u00ean m\u00e0n h\u00ecnh ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng theo th\u1ee9 t\u1ef1 \u0111\u1ec3 \u0111\u1ea9y c\u00e1c h\u01b0\u1edbng t\u01b0\u01a1ng \u1ee9ng v\u00e0 sau \u0111\u00f3 \u0111\u00e1nh b\u00f3ng \u0111\u1ec3 \u0111\u1ea1t \u0111\u01b0\u1ee3c \u0111i\u1ec3m Hit nh\u1ea5n n\u00fat \u0111i\u1ec1u h\u01b0\u1edbng ok b\u1ea1n c\u00f3 th\u1ec3 \u0111i\u1ec3m s\u1ed1.";
    
    /**
     * Filled by paint from helpPage just before it is wrapped and drawn.
     */
    private String currentText;
    
    /**
     * Help overlay page, kept in 1..3 by handleKey. It picks the heading and text paint draws.
     */
    private int helpPage = 1;

    /**
     * The first screen is loaded directly rather than through setScreen, so no previous screen is
     * released.
     */
    public MainCanvas(Screen backScreen) {
        currentScreen = backScreen;
        backScreen.load();
    }
    
    /**
     * Repaints, then sleeps frameDelay milliseconds, a value paint updates each frame from the
     * current screen. An interrupt is ignored, so the loop continues until stop clears running.
     */
    public final void run() {
        while (running) {
            repaint();
            
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {}
        }
        
        // A final repaint after the loop ends. Since running is now false, paint draws the menu
        // instead of a screen.
        repaint();
    }
    
    public final void start() {
        // Set before the thread starts so its first loop check passes. Each call starts a new
        // thread.
        running = true;
        new Thread(this).start();
    }
    
    public static void stop() {
        // Only clears the flag. The loop ends after its current sleep and then makes its final
        // repaint.
        running = false;
    }
    
    // 切换卷轴
    public static void setScreen(Screen screen) {
        // Holding lock keeps paint, which synchronizes on the same object, from drawing while
        // currentScreen is null or only half loaded.
        synchronized (lock) {
            // Records whether the outgoing screen is the splash screen. It only decides whether to
            // wait 100 ms after the collection below.
            if (currentScreen instanceof SplashScreen) {
                logoShown = true;
            } else {
                logoShown = false;
            }
            System.out.println("logo_world = " + logoShown);
            
            // Blocks key input until paint has drawn the new screen, so no key reaches a screen
            // that has not yet been loaded and drawn.
            inputEnabled = false;
            // The old screen drops its images and System.gc runs before the new screen loads, so
            // the old images can be reclaimed before the new ones are created.
            currentScreen.releaseImages();
            currentScreen = null;
            System.gc();
            
            if (!logoShown) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            // load runs while the lock is still held, so the first paint of the new screen finds
            // it fully loaded.
            currentScreen = screen;
            screen.load();
        }
    }
    
    /* Ấn phím */
    protected final void keyPressed(int keyCode) {
        // Keys are dropped while inputEnabled is false, from the start of setScreen until the next
        // paint that draws a screen.
        if (inputEnabled) {
            currentScreen.handleKey(keyCode);
        }
    }
    
    protected final void keyReleased(int keyCode) {
        if (inputEnabled) {
            currentScreen.handleKeyReleased(keyCode);
        }
    }
    
    /* 画面渲染 */
    
    protected final void paint(Graphics g) {
        // While running, paint draws the current screen. Otherwise it draws the menu and any open
        // overlay below.
        if (running) {
            synchronized (lock) {
                // The shared Painter is pointed at this call's Graphics, so a screen's draw can
                // use it only during this paint.
                buffer.setGraphics(g); //tạm thời hình ảnh
                
                // Dán hình trên màn hình
                if (currentScreen != null) {
                    // The delay is read from the screen before drawing. With no screen, the loop
                    // falls back to 30 ms.
                    frameDelay = currentScreen.getFrameDelay();
                    currentScreen.draw(buffer);
                    // Input is enabled only here, after a draw, which lifts the block that
                    // setScreen set.
                    inputEnabled = true;
                } else {
                    frameDelay = 30;
                }
            }
        } else {
            // Màn hình nền đen
            g.setColor(0x000000);
            // Clears the whole 320 by 240 area before the menu labels go on.
            g.fillRect(0, 0, 320, 240);
            g.setColor(0xFFFFFF);

            // Dán các mục menu
            try {
                // Uses the same y formula as menuTop, so each label lines up with the arrow drawn
                // at menuTop + selectedItem * itemHeight.
                for (int i = 0; i < menuItems.length; i ++) {
                    g.drawString(menuItems[i], 160, 
                            (240 - itemHeight * (menuItems.length - 1)) / 2 + i * itemHeight,
                            anchor);
                }
                
                // dán mũi tên
                g.drawString("->", arrowX, menuTop + selectedItem * itemHeight, anchor);
                g.drawString(UiText.okLabel, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
            } catch (Exception e) {
                e.printStackTrace();
            }
// Dán nội dung trợ giúp
            if (helpVisible) {
                // The help overlay first blacks out the menu just drawn, so only the help page
                // shows.
                try {
                    // màn hình nền đen
                    g.setColor(0x000000);
                    g.fillRect(0, 0, 320, 240);
                    g.setColor(0xFFFFFF);

                    switch (helpPage) {
                        case 1: {
                            currentText = introText;
                            g.drawString("<  Gi\u1edbi thi\u1ec7u  >",
                                    160, 5, anchor);
                            break;
                        }
                        
                        case 2: {
                            currentText = howToText;
                            g.drawString("<  Ca\u0301ch th\u1ee9c  >",
                                    160, 5, anchor);
                            break;
                        }
                        
                        case 3: {
                            currentText = rulesText;
                            g.drawString("<  Quy t\u1eafc  >",
                                    160, 5, anchor);
                            break;
                        }
                    }
                    
                    // Dán nội dung văn bản
                    GraphicsUtil.drawWrappedText(g, currentText, 15, 40, 210, GameConfig.font);
                    
                    // Dán chỉ số trang
                    g.drawString(helpPage + "",
                            152, 240, Graphics.BOTTOM | Graphics.HCENTER);
                    // Here the page number stays white and only "/3" is yellow. White is then
                    // restored for the back label.
                    g.setColor(0xFFFF00);
                    g.drawString("/3",
                            164, 240, Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(0xFFFFFF);
                    
                    g.drawString(UiText.backLabel, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
// Dán nội dung điều khiển âm thanh
            } else if (soundVisible) {
                g.setColor(0x000000);
                g.fillRect(0, 0, 320, 240);
                g.setColor(0xFFFFFF);
                
                // The label follows GameConfig.muteMusic, which handleKey flips. This overlay only
                // shows the flag.
                if (GameConfig.muteMusic) {
                    g.drawString("\u00c2m nh\u1ea1c \u0110\u00f3ng", 160, 100,
                    Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString("\u00c2m nh\u1ea1c M\u1edf", 160, 100,
                    Graphics.TOP | Graphics.HCENTER);
                }
                
                // The game font is set only after the status line, so it applies to the back
                // label.
                g.setFont(GameConfig.font);
                g.drawString(UiText.backLabel, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }
    
    /* Hàm gốc gọi lại khi điện thoại bị ngắt */
    
    public final void hideNotify() {
        // Incremented each time the canvas is hidden.
        AngelMIDlet_G_N73.counter++;
        
        // Clearing painted makes the screen draw a full frame again on the next paint.
        currentScreen.painted = false;      
        if (currentScreen instanceof MenuScreen) {
            if (running) {
                // A MenuScreen receives key -6 as if it were pressed, but only while the loop
                // runs.
                currentScreen.handleKey(-6);
            }
        }

        // A music selection screen is paused here and resumed in showNotify.
        if (currentScreen instanceof MusicSelectScreen) {
            currentScreen.pause();
        }
        // Nhảy múa âm nhạc tạm dừng
        if ((currentScreen instanceof MainMenuScreen) && !GameConfig.muteMusic
                && (MainMenuScreen.musicPlayer != null)
                && (MainMenuScreen.musicPlayer.getState() == Player.STARTED)) {
            // The main menu's player is stopped only when music is not muted and the player is
            // currently STARTED.
            try {
                MainMenuScreen.musicPlayer.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }
    
    public final void showNotify() {
        currentScreen.painted = false;
        
        if (currentScreen instanceof MusicSelectScreen) {
            currentScreen.resume();
        }
        
        // Restarts the main menu player unless music is muted or the player is CLOSED, so a player
        // in any other state is started.
        if ((currentScreen instanceof MainMenuScreen) && !GameConfig.muteMusic
                && (MainMenuScreen.musicPlayer != null)
                && (MainMenuScreen.musicPlayer.getState() != Player.CLOSED)) {
            try {
                MainMenuScreen.musicPlayer.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the menu drawn when running is false. An open overlay takes every key first;
     * otherwise -5, KEY_NUM5 or -6 act on selectedItem, and KEY_NUM2/-1 or KEY_NUM8/-2 move it
     * with wraparound. Each branch ends with repaint so paint shows the change.
     */
    public final void handleKey(int keyCode) {
if (helpVisible) {
    switch (keyCode) {
        case Canvas.KEY_NUM4:
        case -3:
            // Chuyển sang trang trợ giúp trước
            helpPage--;
            // Wraps 1 to 3 going back and 3 to 1 going forward.
            if (helpPage < 1) {
                helpPage = 3;
            }
            break;
        case Canvas.KEY_NUM6:
        case -4:
            // Nhảy sang trang tiếp theo
            helpPage++;
            if (helpPage > 3) {
                helpPage = 1;
            }
            break;
        case -7:
            // quay lại cửa sổ trước đó
            helpVisible = false;
            break;
    }
    repaint();
} else if (soundVisible) {
    switch (keyCode) {
        case -5:
        case Canvas.KEY_NUM5:
            // Bật/tắt âm nhạc
            GameConfig.muteMusic = !GameConfig.muteMusic;
            break;
        case -7:
            // quay lại cửa sổ trước đó
            soundVisible = false;
            break;
    }
    repaint();
} else {
    switch (keyCode) {
        case -5:
        case Canvas.KEY_NUM5:
        case -6:
            switch (selectedItem) {
                case 0:
                    // Row 0 passes control to the current screen through continueGame.
                    currentScreen.continueGame();
                    break;
                case 1:
                    helpVisible = true;
                    break;
                case 2:
                    soundVisible = true;
                    break;
                case 3:
                    // Quay lại menu chính
                    start();
                    MainCanvas.setScreen(new MainMenuScreen());
                    break;
            }
            break;
        case Canvas.KEY_NUM2:
        case -1:
            selectedItem--;
            // Wraps 0 to 3 and 3 to 0, so moving up from the first row selects the last.
            if (selectedItem < 0) {
                selectedItem = 3;
            }
            break;
        case Canvas.KEY_NUM8:
        case -2:
            selectedItem++;
            if (selectedItem > 3) {
                selectedItem = 0;
            }
            break;
    }
    
    repaint();
}
    }
}
