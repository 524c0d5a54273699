/*
 * Runs a three-tab shop screen. Tab 0 lists outfits newly unlocked since the last visit, tab 1
 * sells tools and outfits for gold, and tab 2 shows the tool counts the player holds. load builds
 * the images and layout, and draw paints the tabs, a four-column item grid, the selection and the
 * gold total, then calls paintDialog for any open overlay. handleKey sends keys to the overlay
 * while dialogOpen is set and otherwise to navigation, tab switching and leaving. Purchases change
 * GameConfig gold, itemCounts and purchasedItems and store them through SettingsStore. Tabs 1 and
 * 2 load their images on first visit, and releaseImages drops every reference.
 */
package unnamed;

import bravadex.GameConfig;
import javax.microedition.lcdui.Image;

public final class ClothingShop extends Screen {
    private Image backgroundImage;
    private Image backImage;
    private int originX;
    private int originY;
    private Image selectionImage;
    private Image quitImage;
    private Image coinImage;
    private Image[] labelImages;
    /**
     * One row of images per tab, each row parallel to the matching names row; a null row means
     * that tab currently has nothing to show or navigate.
     */
    private Image[][] itemImages;
    private int tabIndex;
    private Image frameImage;
    private Image[] frameAddImages;
    private Image confirmImage;
    private Image questionImage;
    private Image fireImage;
    private Image[] yesNoImages;
    /**
     * Row 0 holds every possible unlockable outfit and is picked from by index in load; row 1
     * gives full tab 1 names; row 2 gives base names that draw follows with the current count.
     */
    private String[][] itemNames = {
            {"Ki\u1ec3u t\u00f3c n\u01b0\u0303", "A\u0301o s\u01a1 mi n\u01b0\u0303",
                    "Qu\u00e2\u0300n a\u0301o khi\u00eau v\u0169 n\u01b0\u0303", "Gia\u0300y khi\u00eau v\u0169 n\u01b0\u0303",
                    "Sexy Devil Girl", "Tóc nam", "Autumn Love T-shirt", "Qu\u00e2\u0300n a\u0301o Autumn Love",
                    "Gia\u0300y m\u00f9a thu", "Vua ca\u0301c Ng\u00f4i Sao"},
            {"Bomb X 5", "Perfect X 5", "Bữa ăn X 5", "Ki\u1ec3u t\u00f3c n\u01b0\u0303", "Sexy Cat Girl",
                    "A\u0301o m\u1eb7t tr\u1eddi", "Quần mặt trời", "Giày mặt trời"},
            {"Bomb X", "Perfect X", "Bữa ăn X"}
    };
    /**
     * Names of the outfits shown in tab 0, in the same order as itemImages[0], since that row
     * holds only a subset of itemNames[0].
     */
    private String[] currentNames;
    private String[][] itemPaths;
    /**
     * Indexed by selectedIndex in tab 1: indices 0 to 2 cost 9 and add five of a tool, and indices
     * 3 to 7 buy an outfit tracked in purchasedItems[index - 3]. For example, index 4 costs 999
     * and sets purchasedItems[1].
     */
    private int[] prices = {9, 9, 9, 299, 999, 499, 499, 299};
    /**
     * While set, paintDialog overlays the screen and handleKey reacts only to -7 and -6.
     */
    private boolean dialogOpen;
    private StringBuffer textBuffer;
    private int selectedIndex;
    /**
     * Set by draw: 0 normally, or -47 once the selection reaches the third grid row, so that row
     * scrolls into the 95-pixel-high clip window.
     */
    private int scrollOffset;
    private int frameX;
    private int frameY;
    private Image blackImage;
    /**
     * Set by paintDialog: each unlocked outfit beyond four raises the tab 0 frame by 10 pixels, so
     * 6 outfits give 20.
     */
    private int frameHeightOffset;

    public final void load() {
        String[] labelPaths = {"/priselabel01.png", "/goodslabel01.png", "/toollabel01.png",
                "/priselabel02.png", "/goodslabel02.png", "/toollabel02.png"};
        // Three rows matching itemNames and prices by position; the file names for tab 2 repeat
        // the first three of tab 1, so tools share their icons.
        this.itemPaths = new String[][]{
                {"/FSC01-hair.png", "/FSH02-upper.png", "/FSH02-lower.png", "/FSH02-shoes.png", "/FKU01-suit.png",
                        "/MSH03-hair.png", "/MSC02-upper.png", "/MLC02-lower.png", "/MLC02-shoes.png", "/MSH03-suit.png"},
                {"/tool01.png", "/tool02.png", "/tool03.png", "/FKU03-hair.png", "/FKU03-suit.png",
                        "/MLC02-upper.png", "/MSC02-lower.png", "/MSH03-shoes.png"},
                {"/tool01.png", "/tool02.png", "/tool03.png"}
        };
        try {
            this.backgroundImage = Image.createImage("/shoppingback.jpg");
            this.quitImage = Image.createImage("/quit.png");
            this.coinImage = Image.createImage("/goldcoin.png");
            this.selectionImage = Image.createImage("/cartoon.png");
            this.backImage = Image.createImage("/back.png");
            this.frameImage = Image.createImage("/frame.png");
            this.labelImages = new Image[labelPaths.length];

            for (int i = 0; i < this.labelImages.length; i++) {
                this.labelImages[i] = Image.createImage(labelPaths[i]);
            }

            this.itemImages = new Image[this.itemPaths.length][];
            // Positions in itemPaths[0] and itemNames[0] of the outfits to show. When
            // changedIndexes returns null, itemImages[0] stays null and tab 0 is empty.
            int[] indices;
            // the first tab only lists outfits unlocked since the last visit
            if ((indices = GraphicsUtil.changedIndexes(GameConfig.highScores, GameConfig.savedOutfitFlags)) != null) {
                this.itemImages[0] = new Image[indices.length];
                this.currentNames = new String[this.itemImages[0].length];

                for (int i = 0; i < this.itemImages[0].length; i++) {
                    this.itemImages[0][i] = GraphicsUtil.loadImage(this.itemPaths[0][indices[i]]);
                    this.currentNames[i] = this.itemNames[0][indices[i]];
                }
            }

            this.yesNoImages = new Image[2];
            this.yesNoImages[0] = Image.createImage("/yn01.png");
            this.yesNoImages[1] = Image.createImage("/yn02.png");
            this.confirmImage = Image.createImage("/buyorno.png");
            this.questionImage = Image.createImage("/question.png");
            this.blackImage = Image.createImage("/black.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subtraction binds before the shift, so this is (320 - width) / 2, centering the frame
        // across the 320-pixel screen; a 200-pixel-wide frame gives 60. frameY centers it in the
        // top 160 pixels the same way.
        this.frameX = 320 - this.frameImage.getWidth() >> 1;
        this.frameY = 160 - this.frameImage.getHeight() >> 1;
        this.originX = 320 - this.backImage.getWidth() >> 1;
        // Centers the panel vertically on the 240-pixel screen, then moves it 11 pixels down.
        this.originY = (240 - this.backImage.getHeight() >> 1) + 31 - 20;
        this.textBuffer = new StringBuffer(10);
    }

    public final void draw(Painter painter) {
        painter.setColor(16777215);
        painter.drawBackground(this.backgroundImage);
        painter.drawImage(this.quitImage, 320 - this.quitImage.getWidth(), 240 - this.quitImage.getHeight(), 0);
        painter.setFont(GameConfig.textFont);
        // The shared buffer is cleared before each use so text from the previous frame does not
        // carry over.
        this.textBuffer.delete(0, this.textBuffer.length());
        painter.setColor(16777215);
        painter.drawImage(this.backImage, this.originX, this.originY, 0);
        int selectedTabX = 0;
        Image selectedTab = null;
        painter.setColor(16711680);
        painter.drawString("Bấm 7,9 phím để lật", 160, this.originY - 45, 17);
        painter.setFont(GameConfig.smallFont);
        // Hints for keys 7 and 9, which handleKey maps to previousTab and nextTab.
        painter.drawString("<7", 42, 63, 0);
        painter.drawString("9>", 259, 63, 0);
        painter.setColor(16777215);

        // the selected tab is drawn last so it lies over its neighbours
        for (int tab = 0; tab < 3; tab++) {
            // Unselected tabs use the first three label images and the selected tab uses its
            // counterpart three entries later.
            Image tabImage = this.labelImages[tab];
            if (tab == this.tabIndex) {
                tabImage = this.labelImages[tab + 3];
            }
            int tabX = this.originX + (this.labelImages[0].getWidth() + 1) * tab;
            if (tab == 0) {
                tabX++;
            }
            // The last tab is aligned flush to the panel's right edge, one pixel in, instead of
            // following the fixed step used by the others.
            if (tab == 2) {
                tabX = this.originX + this.backImage.getWidth() - tabImage.getWidth() - 1;
            }
            if (tab == this.tabIndex) {
                selectedTabX = tabX;
                selectedTab = tabImage;
            } else {
                painter.drawImage(tabImage, tabX, this.originY - tabImage.getHeight(), 0);
            }
        }

        // selectedTab is never null here because tabIndex stays within 0 to 2 and the loop matches
        // it once.
        painter.drawImage(selectedTab, selectedTabX, this.originY - selectedTab.getHeight(), 0);

        if (this.itemImages[this.tabIndex] != null) {
            // Four items fit in a row, so index 8 is the first item of the third row; e.g.,
            // selecting item 9 draws the grid 47 pixels higher.
            if (this.selectedIndex >= 8) {
                this.scrollOffset = -47;
            } else {
                this.scrollOffset = 0;
            }

            painter.setFont(GameConfig.textFont);
            // Counter such as "3 / 8": the 1-based selection over the item count of the current
            // tab.
            painter.drawString((new StringBuffer(String.valueOf(this.selectedIndex + 1))).append(" / ").append(this.itemImages[this.tabIndex].length).toString(), this.originX + this.backImage.getHeight() - 50, this.originY + 97, 0);

            for (int i = 0; i < this.itemImages[this.tabIndex].length; i++) {
                // Clips item drawing to the panel window so rows scrolled above or below it stay
                // hidden. The clip is reset to full screen once the selected item has been drawn,
                // and again after the loop.
                painter.setClip(63, this.originY + 1, 234, 95);
                // Column is i % 4 and row is i / 4, with a step of the selection image width plus
                // 2 in both directions; item 5 lands in column 1, row 1.
                painter.drawImage(this.itemImages[this.tabIndex][i], this.originX + 4 + (2 + this.selectionImage.getWidth()) * (i % 4), this.originY + this.scrollOffset + 3 + (2 + this.selectionImage.getWidth()) * (i >> 2), 0);
                // Only tab 1 entries from index 3 on are outfits. Those whose purchasedItems flag
                // is 1 get "LOCK" drawn twice, one pixel apart.
                if (this.tabIndex == 1 && i >= 3) {
                    painter.setFont(GameConfig.smallFont);
                    painter.setColor(16646144);
                    if (GameConfig.purchasedItems[i - 3] == 1) {
                        painter.drawString("LOCK", this.originX + 4 + (2 + this.selectionImage.getWidth()) * (i % 4), this.originY + this.scrollOffset + 17 + (2 + this.selectionImage.getWidth()) * (i >> 2), 0);
                        painter.drawString("LOCK", this.originX + 5 + (2 + this.selectionImage.getWidth()) * (i % 4), this.originY + this.scrollOffset + 18 + (2 + this.selectionImage.getWidth()) * (i >> 2), 0);
                    }
                }

                painter.setColor(16777215);
                if (i == this.selectedIndex) {
                    painter.drawImage(this.selectionImage, this.originX + 4 + (2 + this.selectionImage.getWidth()) * (i % 4), this.originY + this.scrollOffset + 3 + (2 + this.selectionImage.getWidth()) * (i >> 2), 0);
                    painter.setClip(0, 0, 320, 240);
                    painter.setFont(GameConfig.textFont);
                    // Only the selected item's details are drawn, below the panel and without the
                    // clip, since the clip was reset just above.
                    if (this.tabIndex == 2) {
                        this.textBuffer.delete(0, this.textBuffer.length());
                        // Tab 2 shows the base name followed by the count held, e.g. "Bomb X" with
                        // 12 reads "Bomb X12", plus the cap of 99 that handleKey enforces when
                        // buying.
                        painter.drawString(this.textBuffer.append(this.itemNames[this.tabIndex][i]).append(GameConfig.itemCounts[this.selectedIndex]).toString(), 160, 160, 17);
                        painter.drawString("Lên đến 99", 160, 180, 17);
                    } else if (this.tabIndex == 1) {
                        this.textBuffer.delete(0, this.textBuffer.length());
                        painter.drawString(this.itemNames[this.tabIndex][i], 160, 160, 17);
                        // Tab 1 shows the name and a price line built from prices[i].
                        painter.drawString(this.textBuffer.append("Giá ").append(this.prices[i]).append("Vàng").toString(), 180, 180, 17);
                    } else if (this.tabIndex == 0) {
                        this.textBuffer.delete(0, this.textBuffer.length());
                        painter.drawString(this.currentNames[i], 160, 160, 17);
                    }
                }
            }
        }

        // the item window's clip stays set when the selected item is not the last one drawn
        painter.setClip(0, 0, 320, 240);
        paintDialog(painter);
        this.textBuffer.delete(0, this.textBuffer.length());
        // The gold total is drawn after the dialog so it stays visible over the dimmed overlay.
        painter.drawImage(this.coinImage, this.originX + 10, this.originY + 205 - 30 - 10, 0);
        painter.setColor(0);
        painter.drawString(this.textBuffer.append(" X ").append(GameConfig.gold).toString(), this.originX + 25 + 10, this.originY + 208 - 30 - 10, 0);
    }

    private void paintDialog(Painter painter) {
        if (this.dialogOpen) {
            painter.setClip(0, 0, 320, 240);
            // A dark image is tiled over the whole screen to dim everything behind the dialog.
            GraphicsUtil.tileImage(painter.getGraphics(), this.blackImage);
            switch (this.tabIndex) {
                case 0:
                    // The tab 0 dialog opens only while itemImages[0] is non-null, and confirming
                    // it clears the row together with dialogOpen, so the else branch can
                    // dereference it. Up to four names fit in the plain frame.
                    if (this.itemImages[0] != null && this.itemImages[0].length <= 4) {
                        painter.drawImage(this.frameImage, this.frameX, this.frameY, 0);
                    } else {
                        this.frameHeightOffset = (this.itemImages[0].length - 4) * 10;
                        // A longer list uses a three-part frame: a top piece, one 20-pixel middle
                        // strip per extra name and a bottom piece. The parts load on the first
                        // frame that needs them and are drawn from the next frame on.
                        if (this.frameAddImages != null) {
                            painter.drawImage(this.frameAddImages[0], 160, this.frameY - this.frameHeightOffset, 17);

                            for (int i = 0; i < this.itemImages[0].length - 4; i++) {
                                painter.drawImage(this.frameAddImages[1], 160, this.frameY - this.frameHeightOffset + 57 + i * 20, 17);
                            }

                            painter.drawImage(this.frameAddImages[2], 160, this.frameY - this.frameHeightOffset + 57 + 20 * (this.itemImages[0].length - 4), 17);
                        } else {
                            this.frameAddImages = new Image[3];
                            this.frameAddImages[0] = GraphicsUtil.loadImage("/frameaddup.png");
                            this.frameAddImages[1] = GraphicsUtil.loadImage("/frameaddmid.png");
                            this.frameAddImages[2] = GraphicsUtil.loadImage("/frameadddown.png");
                        }
                    }

                    // The fire image is also loaded lazily, so it first appears one frame after
                    // the dialog opens.
                    if (this.fireImage == null) {
                        this.fireImage = GraphicsUtil.loadImage("/fire.png");
                    } else {
                        painter.drawImage(this.fireImage, 0, 240, 36);
                    }

                    painter.setColor(0);
                    painter.drawString("Phòng thay đồ để mở khóa các mục sau đây", 160, this.frameY - this.frameHeightOffset + 10, 17);
                    painter.setColor(16777215);

                    // Names are spaced 20 pixels apart, starting 35 pixels below the raised frame
                    // top, matching the 20-pixel middle strips.
                    for (int i = 0; i < this.itemImages[0].length; i++) {
                        painter.drawString(this.currentNames[i], 160, this.frameY - this.frameHeightOffset + 35 + i * 20, 17);
                    }
                    break;
                case 1:
                    // Purchase confirmation: frame, question badge, centered prompt, and the two
                    // answer images at x 90 and 180.
                    painter.drawImage(this.frameImage, this.frameX, this.frameY, 0);
                    painter.drawImage(this.questionImage, this.frameX + 10, this.frameY - 15, 0);
                    painter.drawImage(this.confirmImage, 320 - this.confirmImage.getWidth() >> 1, this.frameY + 35, 0);

                    for (int i = 0; i < this.yesNoImages.length; i++) {
                        painter.drawImage(this.yesNoImages[i], 90 + i * 90, this.frameY + 80, 0);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public final void handleKey(int keyCode) {
        if (this.dialogOpen) {
            switch (keyCode) {
                // While the dialog is open, -7 dismisses it without buying or saving anything.
                case -7:
                    this.dialogOpen = false;
                    break;
                case -6:
                    // Confirming on tab 0 closes the dialog and drops the outfit images. Tab 0
                    // then stays empty for the rest of this screen, because previousTab never
                    // reloads it.
                    if (this.tabIndex == 0) {
                        this.dialogOpen = false;
                        if (this.itemImages[0] != null) {
                            for (int i = 0; i < this.itemImages[0].length; i++) {
                                this.itemImages[0][i] = null;
                            }

                            this.itemImages[0] = null;
                        }
                    } else {
                        // Without enough gold nothing changes, but the current values are still
                        // saved and the dialog closes.
                        if (GameConfig.gold >= this.prices[this.selectedIndex]) {
                            if (this.selectedIndex >= 3) {
                                GameConfig.purchasedItems[this.selectedIndex - 3] = 1;
                            } else {
                                // Tools are capped at 99, and a purchase that would pass the cap
                                // closes the dialog without charging or saving. For example, 94
                                // becomes 99, but 95 is refused.
                                if (GameConfig.itemCounts[this.selectedIndex] + 5 > 99) {
                                    this.dialogOpen = false;
                                    return;
                                }

                                GameConfig.itemCounts[this.selectedIndex] += 5;
                            }

                            GameConfig.gold -= this.prices[this.selectedIndex];
                        }

                        // Gold, tool counts and purchase flags are written together only when the
                        // store opens.
                        if (SettingsStore.open()) {
                            SettingsStore.setGold(GameConfig.gold);
                            SettingsStore.setToolCounts(GameConfig.itemCounts);
                            SettingsStore.setPurchasedItems(GameConfig.purchasedItems);
                            SettingsStore.close();
                        }

                        this.dialogOpen = false;
                    }
            }
        } else {
            switch (keyCode) {
                case -7:
                    // Leaving after a new reward clears the flag and goes to a dance screen chosen
                    // by matchLevel; otherwise it returns to the main menu.
                    if (GameConfig.hasNewReward) {
                        GameConfig.hasNewReward = false;
                        if (GameConfig.matchLevel < 4) {
                            MainCanvas.setScreen(new DanceLevelScreen());
                        } else {
                            MainCanvas.setScreen(new StageSelectScreen());
                        }
                    } else {
                        MainCanvas.setScreen(new MainMenuScreen());
                    }
                    break;
                // Each action accepts a negative device key code or a number-key code; 53, 54, 52,
                // 56 and 50 are the digits 5, 6, 4, 8 and 2.
                case -5:
                case 53:
                    select();
                    break;
                case -4:
                case 54:
                    moveRight();
                    break;
                case -3:
                case 52:
                    moveLeft();
                    break;
                case -2:
                case 56:
                    moveDown();
                    break;
                case -1:
                case 50:
                    moveUp();
                    break;
                // 55 and 57 are the 7 and 9 keys shown in the on-screen hint.
                case 55:
                    this.previousTab();
                    break;
                case 57:
                    this.nextTab();
            }
        }

    }

    private void moveUp() {
        // Every move method first checks for an empty tab, because the grid row may be null.
        if (this.itemImages[this.tabIndex] == null) {
            System.out.println("Danh sách trống");
        } else {
            // Moves up a whole row only when one exists above; from the first row the selection
            // stays put.
            if (this.selectedIndex - 4 >= 0) {
                this.selectedIndex -= 4;
            }
        }
    }

    private void moveDown() {
        if (this.itemImages[this.tabIndex] == null) {
            System.out.println("Danh sách trống");
        } else {
            // Moves down a row and clamps to the last item. With 7 items, index 5 would become 9
            // and is set to 6. The zero check catches an empty row, where the clamp gives -1.
            this.selectedIndex += 4;
            if (this.selectedIndex >= this.itemImages[this.tabIndex].length) {
                this.selectedIndex = this.itemImages[this.tabIndex].length - 1;
            }

            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
                return;
            }
        }

    }

    private void moveLeft() {
        if (this.itemImages[this.tabIndex] == null) {
            System.out.println("Danh sách trống");
        } else {
            // Moving left from a row's first column wraps to the end of the previous row, e.g. 4
            // becomes 3, and stops at 0.
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
                return;
            }
        }

    }

    private void moveRight() {
        if (this.itemImages[this.tabIndex] == null) {
            System.out.println("Danh sách trống");
        } else {
            // Moving right likewise wraps across rows and stops at the last item.
            ++this.selectedIndex;
            if (this.selectedIndex >= this.itemImages[this.tabIndex].length) {
                this.selectedIndex = this.itemImages[this.tabIndex].length - 1;
                return;
            }
        }

    }

    private void select() {
        // Viewing the unlocked outfits copies highScores into savedOutfitFlags and stores them, so
        // the same outfits are not listed as new again when the screen next loads.
        if (this.tabIndex == 0 && this.itemImages[0] != null) {
            this.dialogOpen = true;
            System.arraycopy(GameConfig.highScores, 0, GameConfig.savedOutfitFlags, 0, GameConfig.savedOutfitFlags.length);
            if (SettingsStore.open()) {
                SettingsStore.setSavedOutfitFlags(GameConfig.savedOutfitFlags);
                SettingsStore.close();
            }

            System.out.println("Các giải thưởng đã được ban hành, xin vui lòng vào xem phòng thay đồ");
        } else {
            // An outfit already bought in tab 1 cannot be selected again.
            if (this.tabIndex == 1 && this.selectedIndex >= 3 && GameConfig.purchasedItems[this.selectedIndex - 3] == 1) {
                return;
            }

            if (!this.dialogOpen) {
                // Only tab 1 opens the purchase dialog; tab 2 is display only.
                if (this.tabIndex != 1) {
                    return;
                }

                this.dialogOpen = true;
            }
        }

    }

    private void previousTab() {
        if (this.tabIndex > 0) {
            this.tabIndex--;
            // Tab 0 is excluded because its list is built only in load from the unlock comparison,
            // not from all of itemPaths[0].
            if (this.itemImages[this.tabIndex] == null && this.tabIndex != 0) {
                this.itemImages[this.tabIndex] = new Image[this.itemPaths[this.tabIndex].length];

                for (int i = 0; i < this.itemImages[this.tabIndex].length; i++) {
                    this.itemImages[this.tabIndex][i] = GraphicsUtil.loadImage(this.itemPaths[this.tabIndex][i]);
                }
            }

            // Resetting the selection keeps it within the new tab's item count, which differs
            // between tabs.
            this.selectedIndex = 0;
        }

    }

    private void nextTab() {
        if (this.tabIndex < 2) {
            this.tabIndex++;
            // nextTab only reaches tabs 1 and 2, so it can load every path of the row.
            if (this.itemImages[this.tabIndex] == null) {
                this.itemImages[this.tabIndex] = new Image[this.itemPaths[this.tabIndex].length];

                for (int i = 0; i < this.itemImages[this.tabIndex].length; i++) {
                    this.itemImages[this.tabIndex][i] = GraphicsUtil.loadImage(this.itemPaths[this.tabIndex][i]);
                }
            }

            this.selectedIndex = 0;
        }

    }

    /**
     * Key releases have no effect on this screen.
     */
    public final void handleKeyReleased(int keyCode) {
    }

    /**
     * After this call draw and handleKey would dereference nulled fields, so the screen must not
     * be used again. System.gc only asks for the dropped images to be reclaimed.
     */
    public final void releaseImages() {
        this.backgroundImage = null;
        this.backImage = null;
        this.selectionImage = null;
        this.quitImage = null;
        this.coinImage = null;
        this.labelImages = null;

        for (int i = 0; i < this.itemImages.length; i++) {
            this.itemImages[i] = null;
        }

        this.itemImages = null;
        this.frameImage = null;
        this.frameAddImages = null;
        this.confirmImage = null;
        this.questionImage = null;
        this.fireImage = null;
        this.yesNoImages = null;
        this.blackImage = null;
        this.itemPaths = null;
        this.textBuffer = null;
        this.itemNames = null;
        this.currentNames = null;
        this.prices = null;
        System.gc();
    }
}
