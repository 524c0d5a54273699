/*
 * Runs the startup sequence, with every delay timed from the moment load() finishes. draw shows a
 * logo on white, then loads a second logo after one second and a third after four. The one-second
 * step also fills GameConfig's beat timing arrays and the girl and boy model path tables. After
 * six seconds draw shows a music on/off prompt, and handleKey records the player's choice in
 * GameConfig.muteMusic. After that, any key opens MainMenuScreen; releaseImages frees the music
 * player and images.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import bravadex.GameConfig;

public final class SplashScreen extends Screen {
    // Resources: intro logo images and theme music
    private Image logoImage;
    private Image ddaImage;
    private Player splashPlayer;
    /**
     * Set at the end of load(); the 1, 4 and 6 second thresholds in draw and handleKey are all
     * measured from it.
     */
    private long startTime;
    /**
     * Counts 1..10 and then wraps to 0, so the hint text is visible for frames 0..5, which is 6 of
     * every 11.
     */
    private int frame;
    /**
     * Becomes true once a sound choice is made; from then on the timed logo loads stop and the
     * next key press leaves the screen.
     */
    private boolean ready;

    public final void load() {
        // Load splash logos and create the theme music player if sound is enabled
        try {
            logoImage = Image.createImage("/logo/logo.png");
            ddaImage = Image.createImage("/DDA-Logo.jpg");
            if (!GameConfig.muteMusic) {
                splashPlayer = Manager.createPlayer(getClass().getResourceAsStream("/Main_Theme.mid"), "audio/midi");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Taken after the resources load, so loading time does not eat into the timed delays.
        startTime = System.currentTimeMillis();
    }

    public final void draw(Painter g) {
        // Clear screen
        g.setColor(16777215);
        g.fillRect(0, 0, 400, 400);

        // Draw initial logo at center
        g.drawImage(logoImage, 160, 240 - logoImage.getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);

        // After 1 second, hide default logo and load more resources
        if (!ready && System.currentTimeMillis() - startTime > 1000L && logoImage != null) {
            logoImage = null;
            // Default beat timings
            GameConfig.beatData.startTimes = new int[] {
                100, 2500, 5000, 7500, 10000, 12500, 16000, 22500, 29500, 35500, 42000, 48000, 55000, 63000, 70500, 77000, 82500
            };
            GameConfig.beatData.endTimes = new int[] {
                1900, 4500, 7000, 9500, 12000, 15500, 22000, 29000, 35200, 41600, 47500, 54500, 62500, 70000, 76500, 82000, 87500
            };
            GameConfig.beatData.clipOrder = new int[] {
                0, 1, 2, 3, 4, 5, 6, 7, 8,  9, 10, 11,
                12, 13, 14, 15, 16
            };
            // Set available model variants (file paths) for girl character customization
            GameConfig.girlModelPaths[0] = new String[] {
                "/girlface01.m3g", "/girlface02.m3g", "/girlface03.m3g"
            };

            // Slot 1 lists hair files in the order 01, 04, 03, 02, so a variant's index is not its
            // file number.
            GameConfig.girlModelPaths[1] = new String[] {
                "/girlhair01.m3g", "/girlhair04.m3g", "/girlhair03.m3g", "/girlhair02.m3g"
            };

            GameConfig.girlModelPaths[2] = new String[] {
                "/girlupper01.m3g", "/girlupper02.m3g"
            };

            GameConfig.girlModelPaths[3] = new String[] {
                "/girllower01.m3g", "/girllower02.m3g"
            };

            GameConfig.girlModelPaths[4] = new String[] {
                "/girlshoe01.m3g", "/girlshoe02.m3g", "/girlshoe03.m3g"
            };

            GameConfig.girlModelPaths[5] = new String[] {
                "/girlsuit01.m3g", "/girlsuit02.m3g"
            };

            // Set available model variants (file paths) for boy character customization
            GameConfig.boyModelPaths[0] = new String[] {
                "/boyface01.m3g", "/boyface02.m3g", "/boyface03.m3g"
            };

            GameConfig.boyModelPaths[1] = new String[] {
                "/boyhair01.m3g", "/boyhair02.m3g", "/boyhair03.m3g"
            };

            GameConfig.boyModelPaths[2] = new String[] {
                "/boyupper01.m3g", "/boyupper03.m3g", "/boyupper02.m3g"
            };

            GameConfig.boyModelPaths[3] = new String[] {
                "/boylower01.m3g", "/boylower02.m3g", "/boylower03.m3g"
            };

            GameConfig.boyModelPaths[4] = new String[] {
                "/boyshoe01.m3g", "/boyshoe02.m3g", "/boyshoe03.m3g", "/boyshoe04.m3g"
            };

            // Slot 5 of the boy table holds a single variant, unlike the girl table's two.
            GameConfig.boyModelPaths[5] = new String[] {
                "/boysuit01.m3g"
            };

            // logoImage was set to null above, so the old image can be reclaimed before the next
            // one is decoded.
            System.gc();
            try {
                logoImage = Image.createImage("/logo/logo1.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // After 4 seconds, switch to next logo image
        if (!ready && System.currentTimeMillis() - startTime > 4000L && logoImage != null) {
            logoImage = null;
            System.gc();
            try {
                logoImage = Image.createImage("/IG.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // After 6 seconds, show sound confirmation dialog
        if (System.currentTimeMillis() - startTime > 6000L) {
            // This black prompt covers the 320x240 area, drawn over whatever logo was painted
            // earlier in the same frame.
            g.setColor(0);
            g.fillRect(0, 0, 320, 240);
            g.setColor(16777215);
            g.drawString("Mở âm nhạc?", 160, 120, Graphics.TOP | Graphics.HCENTER);
            // The left label pairs with key -6, which turns music on, and the right label with -7,
            // which mutes it, as handled in handleKey.
            g.drawString("M\u01a1\u0309", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Đóng", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
            if (ready) {
                // Once a choice is made, this image is drawn at the top-left over the prompt,
                // under the blinking hint.
                g.drawImage(ddaImage, 0, 0, 0);
            }
        }

        // Blink the hint text once a sound choice has been made
        if (ready) {
            frame++;
            if (frame > 10) {
                frame = 0;
            }
            if (frame <= 5) {
                g.setFont(GameConfig.hintFont);
                g.setColor(0);
                g.drawString("(Nhấn phím bất kỳ để tiếp tục)", 160, 186, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    public final void handleKeyReleased(int keyCode) {
    }

    public final void handleKey(int keyCode) {
        // Handle input once sound choice dialog is active (after 6 seconds)
        if (System.currentTimeMillis() - startTime > 6000L) {
            if (ready) {
                MainCanvas.setScreen(new MainMenuScreen());
            }
            if (!ready) {
                switch (keyCode) {
                // Disable sound
                case -7:
                    // The MainMenuScreen constructor reads this flag to decide whether to create
                    // its looping music player.
                    GameConfig.muteMusic = true;
                    ready = true;
                    break;
                // Enable sound
                case -6:
                    GameConfig.muteMusic = false;
                    ready = true;
                    return;
                default:
                    break;
                }
            }
        }
    }

    public final void releaseImages() {
        // Release audio resources
        if (splashPlayer != null) {
            try {
                splashPlayer.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            // The player is stopped, then deallocated, then closed, and its field is cleared so a
            // second call skips this block.
            splashPlayer.deallocate();
            splashPlayer.close();
            splashPlayer = null;
        }
        // Release image resources to free memory
        ddaImage = null;
        logoImage = null;
    }
}
