package unnamed;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import bravadex.DancerModel;
import bravadex.GameConfig;

/**
 * Main menu with a scrolling list of nine options, four rows visible at a time; it also starts and
 * releases the looping menu music.
 */
public final class MainMenuScreen extends Screen {
    // Background music resource
    public static Player musicPlayer;
    /**
     * Set after the first paint starts the music, so start() is called once per screen instance.
     */
    private boolean musicStarted;
    // Main menu background and option assets
    private Image backgroundImage;
    private int rowHeight;
    private Image optionFrame;
    private Image optionHighlight;
    // Menu option labels
    private String[] menuLabels = {
        "Phong cách", "B\u0103\u0301t \u0111\u00e2\u0300u", "Dance Free", "C\u01b0\u0309a h\u00e0ng", "Top",
        "Thông tin", "Trợ giúp", "Cài đặt", "Thoát"
    };
    // Menu selection state
    private static int selectedIndex;
    /**
     * Index of the bottom visible row; rows topIndex-3 to topIndex are drawn, so it stays within
     * 3..8 for nine labels.
     */
    private static int topIndex = 3;
    private int listY = 95;
    private int listX = 150;
    private Image arrowImage;
    /**
     * Counts 0..10 in paint; starting at 5 puts a fresh screen partway through the icon animation.
     */
    private int animFrame = 5;
    // Per-option highlight icons
    private Image[] optionIcons;
    private boolean iconFinished;
    private int frameCounter;
    /**
     * Static, so the animation scene is loaded only once for the whole run, even when the menu is
     * rebuilt.
     */
    private static boolean initialized;
    // Number of dancers in the next round
    private static int playerCount;
    /**
     * Indexed by GameConfig.matchLevel, so difficulty must stay within 0..4.
     */
    private static int[] opponentOutfits = {-1, 0, 1, 0, 1};

    public MainMenuScreen() {
        Group animationRoot;
        // On first launch, load the animation scene from /Animation.m3g and set up the skeleton
        if (!initialized) {
            // Done before initialized is set, so it also runs only on the first construction.
            GameConfig.dancer.setSequence(GameConfig.beatData);
            GameConfig.dancer.applyOutfit(GameConfig.progress);
            Node animNode;
            if ((animationRoot = Loader.loadGroup("/Animation.m3g")) != null) {
                animNode = null;
                // Detach the first group or mesh child from the loaded scene
                for (int i = 0; i < animationRoot.getChildCount(); i++) {
                    Node child = animationRoot.getChild(i);
                    if (child instanceof Group || child instanceof Mesh || child instanceof SkinnedMesh) {
                        // Detached so the node can be used on its own, outside the loaded scene.
                        animationRoot.removeChild(child);
                        animNode = child;
                        break;
                    }
                }
            } else {
                animNode = null;
            }
            // For a skinned mesh the skeleton group is stored, not the mesh. If nothing matched,
            // the cast passes null through.
            if (animNode instanceof SkinnedMesh) {
                GameConfig.beatData.skeleton = ((SkinnedMesh)animNode).getSkeleton();
            } else {
                GameConfig.beatData.skeleton = (Group) animNode;
            }
            initialized = true;
        }
        // Prepare looping background music (Main_Theme.mid) if sound is enabled
        try {
            if (!GameConfig.muteMusic) {
                InputStream stream = getClass().getResourceAsStream("/Main_Theme.mid");
                // A new player replaces the static one each time the menu is built, so release()
                // must run before the next menu is built.
                musicPlayer = Manager.createPlayer(stream, "audio/midi");
                musicPlayer.realize();
                musicPlayer.prefetch();
                // -1 loops the music until it is stopped.
                musicPlayer.setLoopCount(-1);
                VolumeControl volCtrl = (VolumeControl) musicPlayer.getControl("VolumeControl");
                volCtrl.setLevel(50);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Load main menu UI graphics assets
        try {
            backgroundImage = Image.createImage("/back.jpg");
            optionFrame = Image.createImage("/option_01.png");
            optionHighlight = Image.createImage("/option_02.png");
            arrowImage = Image.createImage("/optionArrow.png");
            String[] iconFiles;
            if (GameConfig.freeDanceUnlocked) {
                // Ten icon paths for the nine labels; the demo build uses a different file for
                // option 2.
                iconFiles = new String[] {
                    "/option0.png", "/option1.png", "/option2.png", "/option3.png",
                    "/option4.png", "/option5.png", "/option6.png", "/option7.png",
                    "/option8.png", "/option9.png"
                };
            } else {
                iconFiles = new String[] {
                    "/option0.png", "/option1.png", "/option_2.png", "/option3.png",
                    "/option4.png", "/option5.png", "/option6.png", "/option7.png",
                    "/option8.png", "/option9.png"
                };
            }
            // Sized to ten to match both path lists. If one image fails, the rest of the loop is
            // skipped and later icons stay null.
            optionIcons = new Image[10];
            for (int i = 0; i < iconFiles.length; i++) {
                optionIcons[i] = GraphicsUtil.loadImage(iconFiles[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Two pixels of spacing between rows. This throws if the frame image failed to load above.
        rowHeight = optionFrame.getHeight() + 2;
    }

    public final void draw(Painter g) {
        // Start background music loop if not already started
        if (!musicStarted && musicPlayer != null) {
            try {
                musicPlayer.start();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            musicStarted = true;
        }
        // Black drawing color
        g.setColor(0);
        // Select the menu font
        g.setFont(GameConfig.hudFont);
        // Draw background image
        g.drawImage(backgroundImage, 0, 0, 20);
        // First visible row; with topIndex 5 the rows are 2..5.
        int visibleTop = topIndex - 3;
        // If more items above: draw up arrow
        if (topIndex > 3) {
            g.drawImage(arrowImage, listX, listY - arrowImage.getHeight() - 5, 17);
        }
        // If more items below: draw down arrow
        if (topIndex < 8) {
            // Transform 1 mirrors the arrow vertically so it points down, placed just below the
            // fourth row.
            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 1, listX, listY + rowHeight * 4, 17);
        }
        // Increment animation frame counter; reset after 10 frames
        animFrame++;
        if (animFrame > 10) {
            animFrame = 0;
        }
        // Draw menu options (visible range from visibleTop to topIndex)
        for (int i = visibleTop; i <= topIndex; i++) {
            if (i == selectedIndex) {
                // Draw highlight background for selected option
                g.drawImage(optionHighlight, listX, listY + rowHeight * (i - visibleTop), 17);
                // Play highlight animation once, then show static frame
                if (!iconFinished && animFrame < 10) {
                    // Shop (3) and Exit (8) icons have three animation frames
                    if (selectedIndex == 3 || selectedIndex == 8) {
                        // Frames at x 0, 30 and 60 split the cycle at counts 2 and 5; other icons
                        // switch at count 4.
                        if (animFrame < 2) {
                            g.drawRegion(optionIcons[selectedIndex], 0, 0, 30, 30, 0, listX - 81, listY - 2 + rowHeight * (i - visibleTop), 17);
                        } else if (animFrame < 5) {
                            g.drawRegion(optionIcons[selectedIndex], 30, 0, 30, 30, 0, listX - 81, listY - 2 + rowHeight * (i - visibleTop), 17);
                        } else {
                            g.drawRegion(optionIcons[selectedIndex], 60, 0, 30, 30, 0, listX - 81, listY - 2 + rowHeight * (i - visibleTop), 17);
                        }
                    } else if (animFrame < 4) {
                        g.drawRegion(optionIcons[selectedIndex], 0, 0, 30, 30, 0, listX - 81, listY - 2 + rowHeight * (i - visibleTop), 17);
                    } else {
                        g.drawRegion(optionIcons[selectedIndex], 30, 0, 30, 30, 0, listX - 81, listY - 2 + rowHeight * (i - visibleTop), 17);
                    }
                } else {
                    // The last frame is taken from the right edge, so it works for both two-frame
                    // and three-frame strips.
                    g.drawRegion(optionIcons[selectedIndex], optionIcons[selectedIndex].getWidth() - 30, 0, 30, 30, 0,
                        listX - 81, listY - 2 + rowHeight * (i - visibleTop), 17);
                    frameCounter++;
                    if (frameCounter > 3) {
                        iconFinished = true;
                    }
                }
            } else {
                // Draw regular frame for non-selected options
                g.drawImage(optionFrame, listX, listY + rowHeight * (i - visibleTop), 17);
            }
            // Gray out Free Dance option in demo version
            if (i == 2 && !GameConfig.freeDanceUnlocked) {
                // 10066329 is 0x999999, a mid grey.
                g.setColor(10066329);
                g.drawString(menuLabels[i], listX, listY + 1 + rowHeight * (i - visibleTop), 17);
                g.setColor(0);
            } else {
                g.drawString(menuLabels[i], listX, listY + 1 + rowHeight * (i - visibleTop), 17);
            }
        }
    }

    public final void handleKey(int keyCode) {
        // Handle menu navigation and selection
        switch (keyCode) {
        // Up arrow
        case -1:
        // 50 and 56 are the '2' and '8' keys.
        case 50:
            // Move selection up
            selectedIndex--;
            // Each move restarts the icon animation from its first frame.
            animFrame = 0; // reset animation
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // Scrolls the window one row when the selection leaves its top.
            if (selectedIndex < topIndex - 3) {
                topIndex--;
            }
            frameCounter = 0;
            iconFinished = false;
            break;
        // Down arrow
        case -2:
        case 56:
            // Move selection down
            selectedIndex++;
            animFrame = 0; // reset animation
            if (selectedIndex > 8) {
                selectedIndex = 8;
            }
            // Scrolls one row down when the selection passes the bottom row, which keeps topIndex
            // at or below 8.
            if (selectedIndex > topIndex) {
                topIndex++;
            }
            frameCounter = 0;
            iconFinished = false;
            break;
        // Select (FIRE) / '5'
        case -5:
        // 53 is the '5' key.
        case 53:
            switch (selectedIndex) {
            // Phong cách (Style browse)
            case 0:
                MainCanvas.setScreen(new StyleScreen());
                break;
            // Bắt đầu (Start game - open stage select)
            case 1:
                GameConfig.freeDanceMode = false;
                MainCanvas.setScreen(new StageSelectScreen());
                break;
            // Dance Free (music select)
            case 2:
                // In the demo build this option does nothing, matching the grey label.
                if (GameConfig.freeDanceUnlocked) {
                    MainCanvas.setScreen(new MusicSelectScreen());
                }
                break;
            // Cửa hàng (Shop)
            case 3:
                MainCanvas.setScreen(new ClothingShop());
                break;
            // Top (Leaderboard)
            case 4:
                MainCanvas.setScreen(new RankScreen());
                break;
            // Thông tin (About/Info)
            case 5:
                MainCanvas.setScreen(new GuideScreen(1));
                break;
            // Trợ giúp (Help)
            case 6:
                MainCanvas.setScreen(new GuideScreen(2));
                break;
            // Settings
            case 7:
                MainCanvas.setScreen(new SettingsMenu());
                break;
            // Exit
            case 8:
                MainCanvas.setScreen(new ExitScreen());
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    // Sets up the player's dancer plus an opponent (chosen by difficulty or at random) and shows the next screen.
    public static void startDanceSequence() {
        if (GameConfig.matchLevel == 0) {
            playerCount = 1;
        } else {
            playerCount = 2;
        }
        if (GameConfig.freeDanceMode) {
            playerCount = 2;
        }
        DancerModel[] dancers = new DancerModel[playerCount];
        dancers[0] = GameConfig.dancer;
        Random rnd = new Random();
        for (int i = 1; i < dancers.length; i++) {
            dancers[i] = new DancerModel();
            if (!GameConfig.freeDanceMode) {
                // Difficulty picks the opponent's outfit through the opponentOutfits table.
                if (opponentOutfits[GameConfig.matchLevel] == 0) {
                    dancers[i].chooseRandomOutfit(true);
                } else {
                    dancers[i].chooseRandomOutfit(false);
                }
                continue;
            }
            // A coin flip picks the outfit kind; the break is harmless because there is at most
            // one opponent.
            if (rnd.nextInt(2) == 0) {
                dancers[i].chooseRandomOutfit(true);
            } else {
                dancers[i].chooseRandomOutfit(false);
            }
            break;
        }
        MainCanvas.setScreen(new MenuScreen(dancers));
    }

    public final void releaseImages() {
        // Release audio resources
        if (musicPlayer != null) {
            try {
                musicPlayer.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            musicPlayer.deallocate();
            musicPlayer.close();
            // Cleared so a later release() or paint() sees no player.
            musicPlayer = null;
        }
        // Release image resources to free memory
        backgroundImage = null;
        optionFrame = null;
        optionHighlight = null;
        optionIcons = null;
        arrowImage = null;
        System.gc();
    }
}
