package bravadex;

import javax.microedition.lcdui.Font;

/**
 * Game state shared by every screen. The MIDlet reads the saved part from SettingsStore at start;
 * the defaults here are the values SettingsMenu's reset assigns, and createStore writes them on
 * the first run.
 */
public final class GameConfig {
    // the player dances as the boy (record 13)
    public static boolean altMode;
    // model paths per part (face, hair, upper, lower, shoes, suit), filled by SplashScreen
    public static String[][] boyModelPaths = new String[6][];
    public static String[][] girlModelPaths = new String[6][];
    /**
     * The same array as girlModelPaths, not a copy, so filling the girl's paths fills this too.
     */
    public static String[][] activeSuits = girlModelPaths;
    public static DancerModel dancer = new DancerModel();
    public static BeatData beatData = new BeatData();
    // the stage being played: story 0-4, free dance 0-5
    public static int matchLevel;
    // free dance is being played
    public static boolean freeDanceMode;
    public static boolean muteMusic;
    // a result gave rewards; the shop then returns to the game
    public static boolean hasNewReward;
    // Free Dance is open (record 22)
    public static boolean freeDanceUnlocked;
    // story levels passed (records 7 and 14)
    public static int girlPassedLevel;
    public static int boyPassedLevel;
    // record 15
    public static int gold;
    // best rank per level, -1 none: boy (record 16), girl (record 17)
    public static int[] boyLevelRecords = {-1, -1, -1, -1, -1};
    public static int[] girlLevelRecords = {-1, -1, -1, -1, -1};
    // outfit won per level: girl 0-4, boy 5-9 (record 18)
    public static int[] highScores = new int[10];
    // outfits already shown in the shop (record 19)
    public static int[] savedOutfitFlags = new int[10];
    // shop goods bought (record 20)
    public static int[] purchasedItems = new int[5];
    // tools: bomb, perfect, meal (record 21)
    public static int[] itemCounts = new int[3];
    // the dancer's outfit: five part indices and a 1-based suit (record 6)
    public static int[] progress = new int[6];
    public static boolean dancing;
    public static boolean configLoaded;
    public static boolean languageFlag;
    /**
     * Indexed by story level or Free Dance song. MenuScreen plays any index from 7 on from the
     * memory card instead.
     */
    public static String[] midiPaths = {"/music01.mid", "/music02.mid", "/music03.mid", "/music04.mid",
            "/music05.mid", "/music06.mid", "/music07.mid"};
    public static int selectedSong;
    public static String songName;
    public static int score;
    // MISS, BAD, COOL, GOOD, PERFECT
    public static int[] judgeCounts = new int[5];
    public static boolean stageCleared;
    // -1, or 0-2 for the prize strips 03/02/01
    public static int resultRank = -1;
    /**
     * The current story level's three prize scores, highest first. MenuScreen sets it back to null
     * when the dance ends.
     */
    public static int[] levelScores;
    public static int defaultDifficulty = 0;
    public static int textColor = 0xFFFFFF;
    public static int songColor = 0xFFFFFF;
    public static int tempoTextColor = 0x000000;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * These all share one small plain font object; only resultFont and titleFont differ.
     */
    public static Font hintFont = font;
    public static Font hudFont = font;
    public static Font textFont = font;
    public static Font smallFont = font;
    public static Font menuFont = font;
    public static Font resultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static Font rewardFont = font;
    public static Font nameEntryFont = font;
    public static Font labelFont = font;
    public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
}
