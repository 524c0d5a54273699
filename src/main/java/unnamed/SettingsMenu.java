/*
 * A three-item settings screen: scan storage for music files, toggle music, and reset all saved
 * progress. load() sets the images and layout that draw() uses, so it runs first. draw() paints
 * the list every frame, then an overlay chosen by the searching and confirming flags, which
 * handleKey() sets and clears. The reset itself runs inside draw() once the waiting message has
 * shown for a few frames, restoring GameConfig defaults and rewriting the SettingsStore, RankData
 * and MusicPlayer records. releaseImages() drops the screen's images.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import bravadex.FileList;
import bravadex.GameConfig;

public final class SettingsMenu extends Screen2 {

    private Image backgroundImage;
    private Image titleImage;
    private Image[] optionImages;
    private Image frameImage;

    private Image noImage;
    private Image yesImage;
    private Image blackImage;
    private Image quitImage;

    /**
     * Labels in display order; draw() swaps the label at index 1 for a muted one while
     * GameConfig.muteMusic is set.
     */
    private String[] menuItems = {"Nhạc trong bô\u0323 nhơ\u0301", "Âm nhạc Mở", "Reset Game"};
    /**
     * Vertical step between items, the option image height plus 20, set in load().
     */
    private int itemSpacing;
    private int topMargin;
    private int itemBaseY;
    /**
     * Stays within 0 to 2; handleKey() wraps it at both ends.
     */
    private int selectedIndex;

    /**
     * Created lazily in draw() while the search overlay shows and cleared each frame before reuse.
     */
    private StringBuffer textBuffer;
    /**
     * Frames drawn since the reset was accepted; the reset runs when it passes 10.
     */
    private int resetTimer;
    /**
     * Set after a music scan to show its result; any next key press clears it.
     */
    private boolean searching;
    /**
     * Keeps the reset dialog open until it is cancelled or the reset has run.
     */
    private boolean confirming;

    /**
     * Number of scanned files added to the song list, not counting the built-in titles.
     */
    private int songCount;
    /**
     * Set when the scan hits a SecurityException, so the overlay shows the access message instead
     * of a count.
     */
    private boolean scanFailed;
    /**
     * Set by the left soft key in the dialog; switches it to the waiting message and starts
     * resetTimer.
     */
    private boolean resetDone;

    public final void load() {
        try {
            titleImage = Image.createImage("/gameset.png");
            backgroundImage = Image.createImage("/conback.jpg");
            optionImages = new Image[2];
            optionImages[0] = Image.createImage("/option01.png");
            optionImages[1] = Image.createImage("/option02.png");
            // If any image before this line fails to load, this and the layout values after it
            // keep their previous values.
            itemSpacing = optionImages[0].getHeight() + 20;
            quitImage = Image.createImage("/quit.png");
            topMargin = 20;
            itemBaseY = 70;
            selectedIndex = 0;
        } catch (IOException ioEx) {
            System.out.println("LOAD IMAGE ERROR:  /gameset.jpg");
            ioEx.printStackTrace();
        }
    }

    /**
     * Laid out on a 320x240 screen.
     */
    public final void draw(Painter painter) {
        painter.setFont(GameConfig.menuFont);
        painter.drawBackground(backgroundImage);
        painter.drawImage(titleImage, 160, 20, Graphics.TOP | Graphics.HCENTER);
        painter.drawImage(quitImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        int spacing = itemSpacing;
        int margin = topMargin;
        int baseY = itemBaseY;
        Image[] options = optionImages;
        String[] items = menuItems;
        try {
            int index;
            for (index = 0; index < items.length; ++index) {
                // The selected item gets the second option image as its highlight; all others get
                // the first.
                if (index == selectedIndex) {
                    if (index == items.length - 1) {
                        // For the last item (index 2) the doubled (index - 1) step gives the same
                        // offset as index * spacing; with 40-pixel option images spacing is 60, so
                        // items sit at y 90, 150 and 210.
                        painter.drawImage(options[1], 160, baseY + ((selectedIndex - 1) * spacing << 1) + margin, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        painter.drawImage(options[1], 160, baseY + selectedIndex * spacing + margin, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (index == items.length - 1) {
                    painter.drawImage(options[0], 160, baseY + ((index - 1) * spacing << 1) + margin, Graphics.TOP | Graphics.HCENTER);
                } else {
                    painter.drawImage(options[0], 160, baseY + index * spacing + margin, Graphics.TOP | Graphics.HCENTER);
                }

                if (index == items.length - 1) {
                    painter.drawString(items[index], 160, baseY + ((index - 1) * spacing << 1) + margin, Graphics.TOP | Graphics.HCENTER);
                } else if (index == 1 && GameConfig.muteMusic) {
                    painter.drawString("Âm nhạc Đóng", 160, baseY + index * spacing + margin, Graphics.TOP | Graphics.HCENTER);
                } else {
                    painter.drawString(items[index], 160, baseY + index * spacing + margin, Graphics.TOP | Graphics.HCENTER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        painter.setColor(0);
        if (searching) {
            if (textBuffer == null) {
                textBuffer = new StringBuffer(10);
            }

            // The frame is loaded on the first overlay frame and that frame returns early, so the
            // overlay appears from the next frame.
            if (frameImage == null) {
                frameImage = GraphicsUtil.loadImage("/frame.png");
                return;
            }

            if (!scanFailed) {
                // Emptied every frame so the count is not appended again and again.
                textBuffer.delete(0, textBuffer.length());
                painter.drawImage(frameImage, 160, 100, Graphics.TOP | Graphics.HCENTER);
                painter.drawString(textBuffer.append("Tìm kiếm").append(songCount).append("Âm nhạc").toString(), 160, 140, Graphics.TOP | Graphics.HCENTER);
                return;
            }

            // Scan was refused: the access message is wrapped to 180 pixels starting at x 30.
            painter.drawImage(frameImage, 160, 100, Graphics.TOP | Graphics.HCENTER);
            GraphicsUtil.drawWrappedText(painter.getGraphics(), "Phần mềm ứng dụng được thiết lập để không cho phép truy cập vào dữ liệu người dùng, sửa đổi các thiết lập", 30, 135, 180, GameConfig.textFont);
            return;
        }

        if (confirming) {
            // Unlike the search overlay, the dialog draws in the same frame the frame image is
            // loaded.
            if (frameImage == null) {
                frameImage = GraphicsUtil.loadImage("/frame.png");
            }

            // The three dialog images are loaded together once, keyed on yesImage.
            if (yesImage == null) {
                try {
                    blackImage = Image.createImage("/black.png");
                    yesImage = Image.createImage("/yn01.png");
                    noImage = Image.createImage("/yn02.png");
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }

            // Covers the whole screen with the black tile, hiding the list behind the dialog.
            GraphicsUtil.tileImage(painter.getGraphics(), blackImage);
            painter.drawImage(frameImage, 160, 100, Graphics.TOP | Graphics.HCENTER);
            painter.setFont(GameConfig.textFont);
            if (!resetDone) {
                painter.drawString("Thiết lập lại? Thiết lập lại,", 160, 120, Graphics.TOP | Graphics.HCENTER);
                painter.drawString("Tất cả các dữ liệu sẽ được khởi tạo lại", 160, 140, Graphics.TOP | Graphics.HCENTER);
                // Yes sits bottom-left and no bottom-right, matching the left soft key (-6) that
                // starts the reset and the right soft key (-7) that cancels it.
                painter.drawImage(yesImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                painter.drawImage(noImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                painter.drawString("Thiết lập lại, xin vui lòng chờ đợi", 160, 130, Graphics.TOP | Graphics.HCENTER);

                // the reset runs after the waiting message has been shown for a few frames
                ++resetTimer;
                // The reset runs on the 11th frame after acceptance: frames 1 to 10 only show the
                // message.
                if (resetTimer > 10) {
                    GameConfig.matchLevel = 0;
                    GameConfig.boyPassedLevel = 0;
                    GameConfig.girlPassedLevel = 0;
                    GameConfig.progress = null;
                    GameConfig.progress = new int[6];
                    GameConfig.freeDanceUnlocked = false;
                    // Five level records, each -1 for no record.
                    GameConfig.girlLevelRecords = null;
                    GameConfig.girlLevelRecords = new int[]{-1, -1, -1, -1, -1};
                    GameConfig.boyLevelRecords = null;
                    GameConfig.boyLevelRecords = new int[]{-1, -1, -1, -1, -1};
                    GameConfig.gold = 0;
                    GameConfig.itemCounts = null;
                    GameConfig.itemCounts = new int[3];
                    GameConfig.hasNewReward = false;
                    GameConfig.muteMusic = false;
                    GameConfig.highScores = null;
                    GameConfig.highScores = new int[10];
                    GameConfig.purchasedItems = null;
                    GameConfig.purchasedItems = new int[5];
                    GameConfig.savedOutfitFlags = null;
                    GameConfig.savedOutfitFlags = new int[10];
                    // The zero written above is replaced, so matchLevel ends at the default
                    // difficulty.
                    GameConfig.matchLevel = GameConfig.defaultDifficulty;
                    // back to the girl, as the dancer record written below says
                    GameConfig.altMode = false;
                    GameConfig.activeSuits = GameConfig.girlModelPaths;
                    GameConfig.dancer.models[5] = null;
                    GameConfig.dancer.resetModels(0, 0, 0, 0, 0, 0);

                    // When the store cannot be opened only the in-memory values are reset.
                    if (SettingsStore.open()) {
                        System.out.println("Bâ\u0301t thường 1");
                        SettingsStore.setFreeDanceUnlocked(0);
                        System.out.println("Bất thường 2");
                        // Record 6 receives the six zeros of progress, and record 18 below
                        // receives the cleared highScores array.
                        SettingsStore.setOutfit(GameConfig.progress);
                        SettingsStore.setGirlLevelRecords(GameConfig.girlLevelRecords);
                        SettingsStore.setBoyLevelRecords(GameConfig.boyLevelRecords);
                        SettingsStore.setGold(0);
                        SettingsStore.setPurchasedItems(GameConfig.purchasedItems);
                        SettingsStore.setOutfitFlags(GameConfig.highScores);
                        SettingsStore.setSavedOutfitFlags(GameConfig.savedOutfitFlags);
                        // Dancer 0 is stored, matching altMode set to false above.
                        SettingsStore.setDancer(0);
                        SettingsStore.setToolCounts(GameConfig.itemCounts);
                        SettingsStore.close();
                    }

                    // Rank data and the song list are emptied in their own stores.
                    if (RankData.open()) {
                        RankData.clear();
                        RankData.close();
                    }

                    if (MusicPlayer.open()) {
                        MusicPlayer.clear();
                        MusicPlayer.close();
                    }

                    // Closes the dialog and clears its state, so a later reset waits the full 10
                    // frames again.
                    resetTimer = 0;
                    confirming = false;
                    resetDone = false;
                    System.out.println("Các trò chơi đã được thiết lập lại");
                }
            }
        }
    }

    /**
     * Keys act by mode: while the scan result shows, any key dismisses it; in the reset dialog
     * only the two soft keys act; otherwise keys move the selection, pick an item or leave.
     */
    public final void handleKey(int keyCode) {
        if (searching) {
            searching = false;
            return;
        }

        if (confirming) {
            // right soft key cancels, also while waiting; left soft key starts the reset
            switch (keyCode) {
                case -7:
                    confirming = false;
                    resetDone = false;
                    // Zeroing the timer means a cancel during the wait restarts the countdown on
                    // the next confirmation.
                    resetTimer = 0;
                    break;
                case -6:
                    resetDone = true;
                    return;
                default:
                    return;
            }
            return;
        }

        switch (keyCode) {
            case -7:
                // Right soft key outside the dialog returns to a new main menu screen.
                MainCanvas.setScreen(new MainMenuScreen());
                return;
            // The centre key or 5 runs the selected item.
            case -5:
            case Canvas.KEY_NUM5:
                switch (selectedIndex) {
                    case 0:
                        try {
                            scanFailed = false;
                            String root = "E:/";
                            // The song list is rebuilt from scratch: the built-in titles first,
                            // then any matching files found under the root.
                            MusicPlayer.clear();
                            if (MusicPlayer.open()) {
                                MusicPlayer.addSong("Fly Up");
                                MusicPlayer.addSong("Canon Rock");
                                MusicPlayer.addSong("Có nhu cầu về sao");
                                MusicPlayer.addSong("Bướm");
                                MusicPlayer.addSong("Tuyết Rơi cuộc phiêu lưu");
                                MusicPlayer.addSong("Para Para");
                                MusicPlayer.addSong("Yêu bất tận");
                                MusicPlayer.close();
                            }

                            FileList files = new FileList(root);
                            int fileCount = files.getCount();
                            int found = 0;
                            int fileIndex;
                            for (fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                                String name = files.getName(fileIndex);
                                int length = name.length();
                                // The last four characters are lowercased and compared with each
                                // media suffix, so "Song.MP3" matches ".mp3"; names of three
                                // characters or fewer are skipped.
                                if (length > 3) {
                                    String extension = name.substring(length - 4, length);
                                    extension = extension.toLowerCase();
                                    int ext = 0;

                                    for (; ext < GraphicsUtil.MEDIA_EXTENSIONS.length; ++ext) {
                                        if (extension.equals(GraphicsUtil.MEDIA_EXTENSIONS[ext])) {
                                            // A file counts toward found only when the song store
                                            // opens and the name is added.
                                            if (MusicPlayer.open()) {
                                                MusicPlayer.addSong(name);
                                                MusicPlayer.close();
                                                ++found;
                                            }
                                        }
                                    }
                                }
                            }

                            songCount = found;
                        } catch (IOException ioEx) {
                            // On a read failure the overlay reports zero songs; on a
                            // SecurityException it shows the access message; other exceptions
                            // leave songCount from the previous scan.
                            songCount = 0;
                            ioEx.printStackTrace();
                        } catch (SecurityException secEx) {
                            scanFailed = true;
                            secEx.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The result overlay opens whatever the outcome of the scan.
                        searching = true;
                        return;
                    case 1:
                        // draw() picks up the new value and changes the label on the next frame.
                        GameConfig.muteMusic = !GameConfig.muteMusic;
                        return;
                    case 2:
                        // Opens the reset dialog; the actual reset waits for the left soft key and
                        // the frame countdown.
                        confirming = true;
                        break;
                }

                return;
            case -2:
            case Canvas.KEY_NUM8:
                ++selectedIndex;
                // Down past the last item wraps to the first.
                if (selectedIndex > menuItems.length - 1) {
                    selectedIndex = 0;
                }
                break;
            case -1:
            case Canvas.KEY_NUM2:
                --selectedIndex;
                // Up past the first item wraps to the last.
                if (selectedIndex < 0) {
                    selectedIndex = menuItems.length - 1;
                    return;
                }

                break;
            default:
                return;
        }
    }

    /**
     * Key releases need no action on this screen.
     */
    public final void handleKeyReleased(int keyCode) {
    }

    /**
     * Drops the list, frame and background images and the text buffer, then asks for garbage
     * collection; load() must run again before this screen is drawn.
     */
    public final void releaseImages() {
        frameImage = null;
        textBuffer = null;
        titleImage = null;
        backgroundImage = null;
        optionImages[0] = null;
        optionImages[1] = null;
        optionImages = null;
        blackImage = null;
        System.gc();
    }
}
