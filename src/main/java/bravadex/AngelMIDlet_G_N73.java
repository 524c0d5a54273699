package bravadex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MainCanvas;
import unnamed.MusicPlayer;
import unnamed.SettingsStore;
import unnamed.SplashScreen;

/**
 * MIDlet entry point; it loads saved settings into GameConfig in the constructor and saves some of
 * them back in saveAndDestroy.
 */
public class AngelMIDlet_G_N73
extends MIDlet {
    public static MainCanvas canvas;
    private static AngelMIDlet_G_N73 midlet;
    private Display mainDisplay;
    private static int pauseState;
    public static int status;
    // how many times the canvas has been hidden
    public static int counter;
    public AngelMIDlet_G_N73() {
        midlet = this;
        this.mainDisplay = Display.getDisplay(midlet);
        // When the store cannot be opened, every GameConfig field keeps its prior value, so
        // configLoaded can still be false and the first-run block below runs.
        if (SettingsStore.open()) {
            // A stored value of 1 pairs altMode true with boyModelPaths, and any other value pairs
            // false with girlModelPaths; DancerModel relies on this pairing when it picks the
            // opposite set.
            if (SettingsStore.getDancer() == 1) {
                GameConfig.altMode = true;
                GameConfig.activeSuits = GameConfig.boyModelPaths;
            } else {
                GameConfig.altMode = false;
                GameConfig.activeSuits = GameConfig.girlModelPaths;
            }
            GameConfig.configLoaded = SettingsStore.isInitialized();
            GameConfig.freeDanceUnlocked = SettingsStore.getFreeDanceUnlocked() == 1;
            GameConfig.girlLevelRecords = SettingsStore.getGirlLevelRecords();
            GameConfig.boyLevelRecords = SettingsStore.getBoyLevelRecords();
            GameConfig.girlPassedLevel = SettingsStore.getGirlPassedLevel();
            GameConfig.boyPassedLevel = SettingsStore.getBoyPassedLevel();
            GameConfig.gold = SettingsStore.getGold();
            GameConfig.highScores = SettingsStore.getOutfitFlags();
            GameConfig.savedOutfitFlags = SettingsStore.getSavedOutfitFlags();
            GameConfig.progress = SettingsStore.getOutfit();
            GameConfig.itemCounts = SettingsStore.getToolCounts();
            GameConfig.purchasedItems = SettingsStore.getPurchasedItems();
            GameConfig.languageFlag = SettingsStore.getLanguage() == 1;
            SettingsStore.close();
        }
        // First-run path: the track list is registered only before defaults have been written,
        // then configLoaded takes the result of markInitialized, so a failed write repeats this on
        // the next start.
        if (!GameConfig.configLoaded) {
            if (MusicPlayer.open()) {
                MusicPlayer.addSong("Fly Up");
                MusicPlayer.addSong("Canon Rock");
                // Track titles must match the entries in SongList, which serves as the fallback
                // when the player is unavailable.
                MusicPlayer.addSong("C\u00f3 nhu c\u1ea7u v\u1ec1 sao");
                MusicPlayer.addSong("B\u01b0\u1edbm");
                MusicPlayer.addSong("tuy\u1ebft R\u01a1i cu\u1ed9c phi\u00eau l\u01b0u");
                MusicPlayer.addSong("Para Para");
                MusicPlayer.addSong("Y\u00eau b\u1ea5t t\u1eadn");
                MusicPlayer.close();
            }
            if (SettingsStore.open()) {
                GameConfig.configLoaded = SettingsStore.markInitialized(true);
                SettingsStore.close();
            }
        }
    }

    public void pauseApp() {
        ++pauseState;
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    /**
     * Only the passed levels, the Free Dance flag, the language and the dancer are written back;
     * the outfit and the outfit flags are not saved here.
     */
    public static void saveAndDestroy() {
        try {
            if (SettingsStore.open()) {
                SettingsStore.setGirlPassedLevel(GameConfig.girlPassedLevel);
                SettingsStore.setBoyPassedLevel(GameConfig.boyPassedLevel);
                SettingsStore.setFreeDanceUnlocked(GameConfig.freeDanceUnlocked ? 1 : 0);
                SettingsStore.setLanguage(GameConfig.languageFlag ? 1 : 0);
                if (GameConfig.altMode) {
                    SettingsStore.setDancer(1);
                } else {
                    SettingsStore.setDancer(0);
                }
            }
            midlet.destroyApp(true);
        }
        catch (MIDletStateChangeException exception) {
            exception.printStackTrace();
        }
        finally {
            // Runs even when open() returned false or destroyApp threw, so close() must tolerate a
            // store that is not open.
            SettingsStore.close();
        }
        midlet.notifyDestroyed();
        // Later calls would throw NullPointerException because midlet is cleared, so this must run
        // at most once.
        midlet = null;
    }

    protected void startApp() {
        canvas = new MainCanvas(new SplashScreen());
        // Must run before the canvas starts so screens read the alternate labels rather than the
        // static defaults.
        UiText.useAltLabels();
        canvas.setFullScreenMode(true);
        canvas.start();
        this.mainDisplay.setCurrent(canvas);
    }
}
