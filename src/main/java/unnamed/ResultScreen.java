/*
 * Shows the end-of-song result screen. load() adds the perfect count to gold. When the rank beats
 * the saved record for this level and mode, it also grants bonus gold or items and queues reward
 * popups built from a rank-by-level table. draw() paints the judgement counts once, then on each
 * call draws one of three things: the current reward popup, the cleared or failed banner with a
 * three-frame prize animation, or the three-letter name-entry reels. handleKey() steps through the
 * rewards and then picks the next screen, or edits the reels and inserts the score into RankData.
 * releaseImages() writes gold, items, outfit flags, level records and the free dance unlock to
 * SettingsStore. resultLevel and matchLevel are copied from GameConfig at construction, so the
 * later increment of GameConfig.matchLevel does not change which level gets recorded.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ResultScreen extends Screen {

    private Image levelBackground;
    private Image continueImage;
    private Image prizeStrip;
    private Image[] rewardImages;
    private String[] rewardNames;
    private Image frameImage;
    private int prizeFrameWidth;
    private int prizeFrameHeight;
    private boolean rewardShown;
    private Image blackBackground;
    /**
     * Index i matches judgeCounts[i], from 0 (MISS) to 4 (PERFECT); draw() appends the count after
     * the trailing spaces.
     */
    private String[] scoreLabels = {
            "     MISS    X   ", "      BAD    X   ", "     COOL    X   ", "     GOOD    X   ", "  PERFECT    X   "};
    /**
     * Rank snapshot: 0 to 2 index prizeImagePaths and the rewardTable rows, and a value below 0
     * loads no prize strip.
     */
    private int resultLevel = bravadex.GameConfig.resultRank;
    private int matchLevel = bravadex.GameConfig.matchLevel;
    /**
     * Best rank stored for this level and mode; it stays 0 in free dance mode, and a negative
     * stored value counts as no rank yet, which enables the row 0 bonuses.
     */
    private int savedLevel = 0;
    /**
     * Counts draw calls from 0 to 5 to pick the prize strip frame.
     */
    private int animFrame;
    private StringBuffer textBuffer;
    /**
     * Rows are ranks 0 to 2; columns 0 to 4 hold the reward name for each match level and columns
     * 5 to 9 the matching image path.
     */
    private String[][] rewardTable;
    // letter indices (0-25) of the three-character rank name
    private int reel1 = 0;
    private int reel2 = 0;
    private int reel3 = 0;
    /**
     * Key currently held during name entry; -1000 means none, so neither arrow is lit.
     */
    private int lastKeyCode = -1000;
    /**
     * Left edge of the three letter cells; handleKey compares cursorX with 95, 113 and 131, that
     * is reelX + 2 plus 0, 18 or 36, so changing reelX means changing those literals too.
     */
    private int reelX = 93;
    private int cursorX = 95;
    private Image letterSheet;
    private Image lightImage;
    private Image lightDimImage;
    private bravadex.ImageFont letterFont;
    private boolean enteringName;
    /**
     * Popups still to show; the one on screen is index totalRewards - remainingRewards, so index 0
     * (the highest rank row) comes first.
     */
    private int remainingRewards;
    private int totalRewards;

    @Override
    public void load() {
        this.textBuffer = new StringBuffer(20);
        // Each perfect judgement is worth one gold, written to storage at once instead of waiting
        // for releaseImages.
        if (bravadex.GameConfig.stageCleared) {
            bravadex.GameConfig.gold = bravadex.GameConfig.gold + bravadex.GameConfig.judgeCounts[4];
            if (SettingsStore.open()) {
                SettingsStore.setGold(bravadex.GameConfig.gold);
                SettingsStore.close();
            }
        }
        System.out.println(new StringBuffer("K\u1ebft qu\u1ea3: CommonData.matchLevel = ").append(bravadex.GameConfig.matchLevel).toString());
        // Reward tables and the saved record exist only outside free dance mode.
        if (!bravadex.GameConfig.freeDanceMode) {
            if (bravadex.GameConfig.altMode) {
                this.savedLevel = bravadex.GameConfig.boyLevelRecords[bravadex.GameConfig.matchLevel];
                String[][] table = new String[3][];
                // Element 5 is left null: the level 0 row 0 reward (the free dance unlock) has no
                // image, and the loop below stores a null image for it instead of loading a path.
                String[] firstRow = new String[10];
                firstRow[0] = "M\u1edf khi\u00eau v\u0169 mi\u1ec5n ph\u00ed";
                firstRow[1] = "V\u00e0ng X 25";
                firstRow[2] = "Bomb X 10";
                firstRow[3] = "Perfext X 10";
                firstRow[4] = "B\u1eefa \u0103n X 10";
                firstRow[6] = "/goldcoin.png";
                firstRow[7] = "/tool01.png";
                firstRow[8] = "/tool02.png";
                firstRow[9] = "/tool03.png";
                table[0] = firstRow;
                table[1] = new String[]{"Ki\u00ea\u0309u t\u00f3c nam", "\u00a0Autumn Love Song T-shirt",
                        "Qu\u00e2\u0300n m\u00f9a thu", "Gia\u0300y m\u00f9a thu", "Vua Khi\u00eau v\u0169 c\u1ee7a Ng\u00f4i sao",
                        "/MSH03-hair.png", "/MLC02-upper.png", "/MSC02-lower.png", "/MSH03-shoes.png", "/MSH03-suit.png"};
                table[2] = new String[]{"V\u00e0ng X 99", "Bomb X 20", "Perfect X 20", "B\u1eefa \u0103n x 20", "V\u00e0ng X 999",
                        "/goldcoin.png", "/tool01.png", "/tool02.png", "/tool03.png", "/goldcoin.png"};
                this.rewardTable = table;
            } else {
                this.savedLevel = bravadex.GameConfig.girlLevelRecords[bravadex.GameConfig.matchLevel];
                String[][] table = new String[3][];
                String[] firstRow = new String[10];
                firstRow[0] = "M\u1edf khi\u00eau v\u0169 mi\u1ec5n ph\u00ed";
                firstRow[1] = "V\u00e0ng X 25";
                firstRow[2] = "Bomb X 10";
                firstRow[3] = "Perfext X 10";
                firstRow[4] = "B\u1eefa \u0103n X 10";
                firstRow[6] = "/goldcoin.png";
                firstRow[7] = "/tool01.png";
                firstRow[8] = "/tool02.png";
                firstRow[9] = "/tool03.png";
                table[0] = firstRow;
                table[1] = new String[]{"Ki\u1ec3u t\u00f3c n\u01b0\u0303", "A\u0301o khi\u00eau vu\u0303", "Qu\u00e2\u0300n khi\u00eau vu\u0303",
                        "Gia\u0300y khi\u00eau vu\u0303", "Sexy Devil", "/FSC01-hair.png", "/FSH02-upper.png", "/FSH02-lower.png",
                        "/FSH02-shoes.png", "/FKU01-suit.png"};
                table[2] = new String[]{"V\u00e0ng X 99", "Bomb X 20", "Perfect X 20", "B\u1eefa \u0103n x 20", "V\u00e0ng X 999",
                        "/goldcoin.png", "/tool01.png", "/tool02.png", "/tool03.png", "/goldcoin.png"};
                this.rewardTable = table;
            }
        }
        // Indexed by resultRank, so rank 0 loads prise03 and rank 2 loads prise01.
        String[] prizeImagePaths = {"/prise03.png", "/prise02.png", "/prise01.png"}; //path of PNGs
        // Indexed by matchLevel: the free dance list has six entries and the others five, so
        // matchLevel must stay in 0-5 or 0-4.
        String[] startScreenPath = ((bravadex.GameConfig.freeDanceMode) ? new String[]{"/levelbg01.jpg", "/levelbg04.jpg",
                "/levelbg02.jpg", "/levelbg03.jpg", "/levelbg05.jpg", "/levelbg06.jpg"}
                : ((bravadex.GameConfig.altMode)
                ? new String[]{"/levelbg04.jpg", "/levelbg02.jpg", "/levelbg03.jpg", "/levelbg05.jpg", "/levelbg06.jpg"}
                : new String[]{"/levelbg01.jpg", "/levelbg02.jpg", "/levelbg03.jpg", "/levelbg05.jpg", "/levelbg06.jpg"}));//path of JPEGs
        try {
            // Only a rank above the saved record grants bonuses and rewards, so replaying a level
            // at the same rank gives nothing.
            if (this.resultLevel > this.savedLevel) {
                bravadex.GameConfig.hasNewReward = true;
                // The bonuses granted here are keyed on match level, row 0 (only while no rank is
                // saved, as the popups show) and rank 2; the strings in rewardTable are what the
                // player sees, so changing one side means changing the other.
                switch (this.matchLevel) {
                    // Level 0 has no row 0 bonus here, because its row 0 reward is the free dance
                    // unlock handled in draw().
                    case 0:
                        if (this.resultLevel == 2) {
                            bravadex.GameConfig.gold += 99;
                        }
                        break;
                    // Level 1: a first rank gives 25 gold, and rank 2 adds 20 to item 0, capped at
                    // 99.
                    case 1:
                        if (this.savedLevel < 0) {
                            bravadex.GameConfig.gold += 25;
                        }
                        if (this.resultLevel == 2) {
                            bravadex.GameConfig.itemCounts[0] = Math.min(bravadex.GameConfig.itemCounts[0] + 20, 99);
                        }
                        break;
                    case 2:
                    case 3:
                        // Levels 2 and 3 share one rule: row 0 gives +10 to item (matchLevel - 2),
                        // and rank 2 also +20 to the next item, e.g. level 3 adds to items 1 and 2.
                        // Every item count is capped at 99.
                        if (this.savedLevel < 0) {
                            bravadex.GameConfig.itemCounts[this.matchLevel - 2] = Math.min(bravadex.GameConfig.itemCounts[this.matchLevel - 2] + 10, 99);
                        }
                        if (this.resultLevel == 2) {
                            bravadex.GameConfig.itemCounts[this.matchLevel - 1] = Math.min(bravadex.GameConfig.itemCounts[this.matchLevel - 1] + 20, 99);
                        }
                        break;
                    // Level 4: a first rank adds 10 to item 2, and rank 2 gives 999 gold.
                    case 4:
                        if (this.savedLevel < 0) {
                            bravadex.GameConfig.itemCounts[2] = Math.min(bravadex.GameConfig.itemCounts[2] + 10, 99);
                        }
                        if (this.resultLevel == 2) {
                            bravadex.GameConfig.gold += 999;
                        }
                        break;
                }
                // One popup per rank row passed. With resultLevel 2 and savedLevel 0 there are 2
                // popups, rows 2 then 1; with savedLevel -1 there are 3 popups, rows 2, 1 and 0.
                this.totalRewards = this.resultLevel - this.savedLevel;
                this.remainingRewards = this.totalRewards;
                this.rewardImages = new Image[this.totalRewards];
                this.rewardNames = new String[this.totalRewards];
                for (int i = 0; i < this.totalRewards; i++) {
                    // Row 0 is the last row visited, so the null marker always lands in the final
                    // slot; the break leaves its name null, and draw() checks the image first.
                    if (this.matchLevel == 0 && this.resultLevel - i == 0) {
                        this.rewardImages[i] = null;
                        break;
                    }
                    // Column matchLevel + 5 is the image path and column matchLevel is the name in
                    // the same row.
                    this.rewardImages[i] = Image.createImage(this.rewardTable[this.resultLevel - i][this.matchLevel + 5]);
                    this.rewardNames[i] = this.rewardTable[this.resultLevel - i][this.matchLevel];
                }
            }
            // An exception anywhere in this block skips every later load, leaving those image
            // fields null.
            this.blackBackground = Image.createImage("/black.png");
            if (!bravadex.GameConfig.freeDanceMode && bravadex.GameConfig.resultRank > -1) {
                this.prizeStrip = Image.createImage(prizeImagePaths[bravadex.GameConfig.resultRank]);
                // The strip holds three equal frames side by side, so each frame is one third of
                // its width.
                this.prizeFrameWidth = this.prizeStrip.getWidth() / 3;
                this.prizeFrameHeight = this.prizeStrip.getHeight();
            }
            this.levelBackground = Image.createImage(startScreenPath[bravadex.GameConfig.matchLevel]);
            this.continueImage = Image.createImage("/continue01.png");
            // No reward popup appears in free dance mode, so the popup frame is not loaded.
            if (bravadex.GameConfig.freeDanceMode) {
                return;
            }
            this.frameImage = Image.createImage("/frame.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Painter canvas) {
        canvas.setColor(16777215);
        canvas.setFont(bravadex.GameConfig.resultFont);
        // The static part is painted once; later calls draw over it without clearing, so the popup
        // and banner pile onto the same background.
        if (!this.painted) {
            canvas.drawBackground(this.levelBackground);
            GraphicsUtil.tileImage(canvas.getGraphics(), this.blackBackground);
            for (int i = 0; i < 5; i++) {
                this.textBuffer.delete(0, this.textBuffer.length());
                this.textBuffer.append(this.scoreLabels[i]);
                this.textBuffer.append(bravadex.GameConfig.judgeCounts[i]);
                // The y position (4 - i) * 20 + 120 puts PERFECT at 120 and MISS lowest, at 200.
                canvas.drawString(this.textBuffer.toString(), 160, (4 - i) * 20 + 120, 17);
            }
            canvas.drawImage(this.continueImage, 0, 240, 36);
            this.painted = true;
        }
        // After the first left soft key sets rewardShown, the popup replaces the banner until
        // remainingRewards reaches 0; the return skips the banner and name entry.
        if (this.rewardShown && this.remainingRewards > 0) {
            canvas.setFont(bravadex.GameConfig.rewardFont);
            // a null reward image marks the free dance unlock
            if (this.rewardImages[this.totalRewards - this.remainingRewards] == null) {
                // Setting the count to zero ends the popups; the next key press takes it below
                // zero, which the <= 0 test in handleKey still treats as done.
                this.remainingRewards = 0;
                // The unlock message is drawn only while the flag is still false; the flag reaches
                // storage in releaseImages.
                if (!bravadex.GameConfig.freeDanceUnlocked) {
                    bravadex.GameConfig.freeDanceUnlocked = true;
                    canvas.drawImage(this.frameImage, 160, 105, 17);
                    canvas.drawString("B\u1eadt ch\u1ebf \u0111\u1ed9 nh\u1ea3y mi\u1ec5n ph\u00ed", 160, 128, 17);
                }
                return;
            }
            if (this.remainingRewards != 0) {
                canvas.drawImage(this.frameImage, 160, 105, 17);
                canvas.drawString("Xin ch\u00fac m\u1eebng, b\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c:", 160, 108, 17);
                canvas.drawString("T\u1edbi c\u1eeda h\u00e0ng \u0111\u1ec3 nh\u1eadn", 160, 190, 17);
                canvas.drawString(this.rewardNames[this.totalRewards - this.remainingRewards], 160, 153, 0);
                canvas.drawImage(this.rewardImages[this.totalRewards - this.remainingRewards], 110, 140, 0);
            }
            return;
        }
        if (bravadex.GameConfig.stageCleared) {
            canvas.drawString("Th\u00e0nh c\u00f4ng c\u1ee7a vi\u1ec7c th\u1ef1c hi\u1ec7n", 160, 25, 17);
            if (this.prizeStrip != null) {
                // The counter is incremented before drawing, so each frame shows for two calls:
                // counts 0-1 give frame 0, 2-3 give frame 1 and 4-5 give frame 2.
                this.animFrame++;
                if (this.animFrame >= 6) {
                    this.animFrame = 0;
                }
                if (this.animFrame < 2) {
                    canvas.drawRegion(this.prizeStrip, 0, 0, this.prizeFrameWidth, this.prizeFrameHeight, 0, 160, 55, 17);
                } else if (this.animFrame < 4) {
                    canvas.drawRegion(this.prizeStrip, this.prizeFrameWidth, 0, this.prizeFrameWidth, this.prizeFrameHeight, 0, 160, 55, 17);
                } else if (this.animFrame < 6) {
                    canvas.drawRegion(this.prizeStrip, this.prizeFrameWidth << 1, 0, this.prizeFrameWidth, this.prizeFrameHeight, 0, 160, 55, 17);
                }
            }
        } else {
            canvas.drawString("M\u00e0n tr\u00ecnh di\u1ec5n th\u1ea5t b\u1ea1i", 160, 25, 17);
        }
        // Name entry blanks the whole 320 by 240 area on every call and draws the hints, arrows
        // and reels on top.
        if (this.enteringName) {
            try {
                canvas.setColor(0);
                canvas.fillRect(0, 0, 320, 240);
                canvas.setFont(bravadex.GameConfig.nameEntryFont);
                canvas.setColor(16776960);
                canvas.drawString("B\u00ean tr\u00e1i v\u00e0 b\u00ean ph\u1ea3i ph\u00edm m\u0169i t\u00ean \u0111\u1ec3 ch\u1ecdn m\u1ed9t v\u1ecb tr\u00ed", 160, 20, 17);
                canvas.drawString("Ph\u00edm l\u00ean xu\u1ed1ng \u0111\u1ec3 ch\u1ecdn th\u01b0", 160, 50, 17);
                canvas.drawString("X\u00e1c \u0111\u1ecbnh", 0, 240, 36);
                canvas.setColor(35071);
                if (this.letterSheet == null) {
                    // The sheet is loaded on first use; the ImageFont built from it, starting at
                    // 'A' with 26 glyphs, supplies the cell width and height used below.
                    this.letterSheet = GraphicsUtil.loadImage("/ABC.png");
                    this.letterFont = new bravadex.ImageFont(this.letterSheet, 'A', 26);
                }
                // The outline spans all three cells and starts 2 pixels left of the first one.
                canvas.drawRect(this.reelX - 2, 89, (this.letterFont.charWidth * 3) + 2, this.letterFont.charHeight);
                if (this.lightImage == null) {
                    this.lightImage = GraphicsUtil.loadImage("/s02light.png");
                    this.lightDimImage = GraphicsUtil.loadImage("/s02.png");
                }
                // The up arrow is lit while up (-1) or key code 50 is held; handleKeyReleased
                // resets lastKeyCode so it dims again.
                if (this.lastKeyCode == -1 || this.lastKeyCode == 50) {
                    canvas.drawImage(this.lightImage, this.cursorX, 75, 0);
                } else {
                    canvas.drawImage(this.lightDimImage, this.cursorX, 75, 0);
                }
                if (this.lastKeyCode == -2 || this.lastKeyCode == 56) {
                    // The down arrow is the same 15 by 15 image region drawn with transform 1
                    // below the reels, lit while down (-2) or key code 56 is held.
                    canvas.drawRegion(this.lightImage, 0, 0, 15, 15, 1, this.cursorX, 108, 0);
                } else {
                    canvas.drawRegion(this.lightDimImage, 0, 0, 15, 15, 1, this.cursorX, 108, 0);
                }
                // Each reel clips to one cell and shifts the whole sheet left by charWidth *
                // index, so glyph number index lands in the cell; index 2 draws the sheet two
                // cells to the left.
                canvas.setClip(this.reelX, 90, this.letterFont.charWidth, this.letterFont.charHeight);
                canvas.drawImage(this.letterSheet, this.reelX - (this.letterFont.charWidth * this.reel1), 90, 0);
                canvas.setClip(this.reelX + this.letterFont.charWidth, 90, this.letterFont.charWidth, this.letterFont.charHeight);
                canvas.drawImage(this.letterSheet, (this.reelX + this.letterFont.charWidth) - (this.letterFont.charWidth * this.reel2), 90, 0);
                canvas.setClip(this.reelX + (this.letterFont.charWidth << 1), 90, this.letterFont.charWidth, this.letterFont.charHeight);
                canvas.drawImage(this.letterSheet, (this.reelX + (this.letterFont.charWidth << 1)) - (this.letterFont.charWidth * this.reel3), 90, 0);
                // The full clip is restored so the text drawn after this is not cut off.
                canvas.setClip(0, 0, 320, 240);
                canvas.setColor(16777215);
                canvas.setFont(bravadex.GameConfig.nameEntryFont);
                canvas.drawString(bravadex.UiText.okLabel, 10, 290, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleKeyReleased(int keyCode) {
        // Any release clears the held key, so the arrows are lit only while a key is down.
        this.lastKeyCode = -1000;
    }

    /**
     * Inserts the entry in descending score order, keeping the table at its loaded count; returns
     * whether RankData loaded at all.
     */
    private static boolean recordScore(int[] name, int score) {
        int i = 0;
        if (RankData.load()) {
            int count = RankData.getCount();
            for (i = 0; i < count; i++) {
                // The test is strictly greater, so a tie goes below the existing entry. For stored
                // scores 900, 700, 500 and a new 800, i is 1 and the result is 900, 800, 700.
                if (score > RankData.getScore(i)) {
                    // Entries are shifted from the bottom up so each is copied before it is
                    // overwritten, and the last entry falls off.
                    for (int i2 = count - 1; i2 > i; i2--) {
                        RankData.setEntry(i2, RankData.getName(i2 - 1), RankData.getScore(i2 - 1));
                    }
                    RankData.setEntry(i, name, score);
                    break;
                }
            }
            // The table is saved even when the score placed nowhere.
            RankData.save();
            return true;
        }
        return false;
    }

    @Override
    public void handleKey(int key) {
        // While names are being entered, every key is consumed here.
        if (this.enteringName) {
            try {
                this.lastKeyCode = key;
                switch (key) {
                    case -1:
                    case 50:
                        // Only the three cursor positions matching reel cells change a letter; any
                        // other cursorX changes nothing.
                        switch (this.cursorX) {
                            case 95:
                                this.reel1--;
                                if (this.reel1 < 0) {
                                    // Letters wrap, so A moves back to Z.
                                    this.reel1 = 25;
                                    break;
                                }
                                break;
                            case 113:
                                this.reel2--;
                                if (this.reel2 < 0) {
                                    this.reel2 = 25;
                                    break;
                                }
                                break;
                            case 131:
                                this.reel3--;
                                if (this.reel3 < 0) {
                                    this.reel3 = 25;
                                    break;
                                }
                                break;
                        }
                        return;
                    case -6:
                        // The reel indices 0 to 25 are stored as the name; the result of
                        // recordScore is not checked before leaving for the rank screen.
                        recordScore(new int[]{this.reel1, this.reel2, this.reel3}, bravadex.GameConfig.score);
                        MainCanvas.setScreen(new RankScreen());
                        return;
                    case -4:
                    case 54:
                        this.cursorX += 18;
                        System.out.println(new StringBuffer("rectX = ").append(this.cursorX).toString());
                        // Moving right from 131 gives 149, past reelX + 38, so the cursor wraps to
                        // the first cell at 95.
                        if (this.cursorX > this.reelX + 36 + 2) {
                            this.cursorX = this.reelX + 2;
                            break;
                        }
                        return;
                    case -3:
                    case 52:
                        this.cursorX -= 18;
                        System.out.println(new StringBuffer("rectX = ").append(this.cursorX).toString());
                        // Moving left from 95 gives 77, below reelX, so the cursor wraps to the
                        // last cell at 131.
                        if (this.cursorX < this.reelX) {
                            this.cursorX = this.reelX + 36 + 2;
                            break;
                        }
                        return;
                    case -2:
                    case 56:
                        switch (this.cursorX) {
                            case 95:
                                this.reel1++;
                                if (this.reel1 > 25) {
                                    this.reel1 = 0;
                                    break;
                                }
                                break;
                            case 113:
                                this.reel2++;
                                if (this.reel2 > 25) {
                                    this.reel2 = 0;
                                    break;
                                }
                                break;
                            case 131:
                                this.reel3++;
                                if (this.reel3 > 25) {
                                    this.reel3 = 0;
                                    break;
                                }
                                break;
                        }
                        return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        switch (key) {
            case -6: //softkey left
                System.out.println(new StringBuffer("1inputingName = ").append(this.enteringName).toString());
                // The first left soft key press decides between name entry, reward popups and
                // leaving the screen.
                if (!this.rewardShown) {
                    if (bravadex.GameConfig.freeDanceMode) {
                        if (bravadex.GameConfig.stageCleared) {
                            // Only a score above the entry at index 6 (the seventh) leads to name
                            // entry; otherwise play returns to music selection.
                            if (RankData.load() && bravadex.GameConfig.score > RankData.getScore(6)) {
                                this.enteringName = true;
                                return;
                            }
                            MainCanvas.setScreen(new MusicSelectScreen());
                            return;
                        }
                        MainCanvas.setScreen(new MusicSelectScreen());
                        return;
                    } else if (bravadex.GameConfig.stageCleared && this.totalRewards > 0) {
                        System.out.println("Hi\u1ec3n th\u1ecb m\u00e0n h\u00ecnh th\u01b0\u1edfng");
                        this.rewardShown = true;
                        return;
                    } else {
                        MainCanvas.setScreen(new StageSelectScreen());
                        return;
                    }
                } else if (key == -6 || key == -5) {
                    if (!bravadex.GameConfig.freeDanceMode) {
                        if (SettingsStore.open()) {
                            if (bravadex.GameConfig.altMode) {
                                // The passed level rises only while it is at most the current
                                // level, so replaying an earlier level does not advance it, and
                                // after one increment later presses leave it alone.
                                if (bravadex.GameConfig.boyPassedLevel <= bravadex.GameConfig.matchLevel) {
                                    bravadex.GameConfig.boyPassedLevel++;
                                    SettingsStore.setBoyPassedLevel(bravadex.GameConfig.boyPassedLevel);
                                }
                            } else if (bravadex.GameConfig.girlPassedLevel <= bravadex.GameConfig.matchLevel) {
                                bravadex.GameConfig.girlPassedLevel++;
                                SettingsStore.setGirlPassedLevel(bravadex.GameConfig.girlPassedLevel);
                            }
                        }
                        // close() is called whether or not open() succeeded.
                        SettingsStore.close();
                    }
                    // Each press dismisses one popup; draw() then shows the next index.
                    this.remainingRewards--;
                    if (this.remainingRewards <= 0) {
                        // Level 4 is the last. Below it, GameConfig.matchLevel is advanced before
                        // the next screen opens; a new reward goes to the clothing shop first.
                        if (bravadex.GameConfig.matchLevel < 4) {
                            bravadex.GameConfig.matchLevel++;
                            if (bravadex.GameConfig.hasNewReward) {
                                MainCanvas.setScreen(new ClothingShop());
                                return;
                            } else {
                                MainCanvas.setScreen(new DanceLevelScreen());
                                return;
                            }
                        } else {
                            System.out.println("C\u00f3 gi\u1ea3i ph\u00f3ng m\u1eb7t b\u1eb1ng");
                            System.out.println(new StringBuffer("CommonData.boyPassedLevel = ")
                                    .append(bravadex.GameConfig.boyPassedLevel).toString());
                            System.out.println(new StringBuffer("CommonData.matchLevel = ").append(bravadex.GameConfig.matchLevel).toString());
                            if (bravadex.GameConfig.hasNewReward) {
                                MainCanvas.setScreen(new ClothingShop());
                                return;
                            } else {
                                MainCanvas.setScreen(new StageSelectScreen());
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public void releaseImages() {
        // Nothing is written if the store fails to open, including the item and rank-bonus gold
        // granted in load().
        if (SettingsStore.open()) {
            SettingsStore.setGold(bravadex.GameConfig.gold);
            SettingsStore.setToolCounts(bravadex.GameConfig.itemCounts);
            // highScores serves as outfit flags: girl levels use slots 0-4 and boy levels slots
            // 5-9, set for any rank of 1 or more.
            if (this.resultLevel >= 1) {
                if (bravadex.GameConfig.altMode) {
                    bravadex.GameConfig.highScores[this.matchLevel + 5] = 1;
                } else {
                    bravadex.GameConfig.highScores[this.matchLevel] = 1;
                }
                SettingsStore.setOutfitFlags(bravadex.GameConfig.highScores);
            }
            // A level record is only ever raised, to the rank just earned.
            if (this.resultLevel > this.savedLevel) {
                if (bravadex.GameConfig.altMode) {
                    bravadex.GameConfig.boyLevelRecords[this.matchLevel] = this.resultLevel;
                    SettingsStore.setBoyLevelRecords(bravadex.GameConfig.boyLevelRecords);
                } else {
                    bravadex.GameConfig.girlLevelRecords[this.matchLevel] = this.resultLevel;
                    SettingsStore.setGirlLevelRecords(bravadex.GameConfig.girlLevelRecords);
                }
            }
            SettingsStore.setFreeDanceUnlocked(bravadex.GameConfig.freeDanceUnlocked ? 1 : 0);
            SettingsStore.close();
        }
        // Only the background and continue images are dropped; the other images stay referenced by
        // this screen.
        this.levelBackground = null;
        this.continueImage = null;
    }

}
