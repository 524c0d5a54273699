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
    public AngelMIDlet_G_N73() {
        midlet = this;
        this.mainDisplay = Display.getDisplay((MIDlet)midlet);
        // When the store cannot be opened, every GameConfig field keeps its prior value, so
        // configLoaded can still be false and the first-run block below runs.
        if (SettingsStore.open()) {
            // A stored value of 1 pairs altMode true with suitsNormal, and any other value pairs
            // false with suitsAlt; DancerModel relies on this cross pairing when it picks the
            // opposite set.
            if (SettingsStore.readAltMode() == 1) {
                GameConfig.altMode = true;
                GameConfig.activeSuits = GameConfig.suitsNormal;
            } else {
                GameConfig.altMode = false;
                GameConfig.activeSuits = GameConfig.suitsAlt;
            }
            GameConfig.configLoaded = SettingsStore.readConfigLoaded();
            GameConfig.optionEnabled = SettingsStore.readOptionEnabled() == 1;
            GameConfig.keyMap = SettingsStore.readKeyMap();
            GameConfig.pluginId = SettingsStore.readPluginId();
            GameConfig.musicLevel = SettingsStore.readMusicLevel();
            GameConfig.soundLevel = SettingsStore.readSoundLevel();
            GameConfig.currentPlugin = SettingsStore.readCurrentPlugin();
            GameConfig.highScores = SettingsStore.readHighScores();
            GameConfig.favorites = SettingsStore.readFavorites();
            GameConfig.storedProgress = SettingsStore.readStoredProgress();
            GameConfig.storedRecord = SettingsStore.readStoredRecord();
            GameConfig.storedStage = SettingsStore.readStoredStage();
            GameConfig.languageFlag = SettingsStore.readLanguageFlag() == 1;
            SettingsStore.close();
        }
        // First-run path: the track list is registered only before defaults have been written,
        // then configLoaded takes the result of writeDefaults, so a failed write repeats this on
        // the next start.
        if (!GameConfig.configLoaded) {
            if (MusicPlayer.isAvailable()) {
                MusicPlayer.addTrack("Fly Up");
                MusicPlayer.addTrack("Canon Rock");
                // Track titles must match the entries in SongList, which serves as the fallback
                // when the player is unavailable.
                MusicPlayer.addTrack("C\u00f3 nhu c\u1ea7u v\u1ec1 sao");
                MusicPlayer.addTrack("B\u01b0\u1edbm");
                MusicPlayer.addTrack("tuy\u1ebft R\u01a1i cu\u1ed9c phi\u00eau l\u01b0u");
                MusicPlayer.addTrack("Para Para");
                MusicPlayer.addTrack("Y\u00eau b\u1ea5t t\u1eadn");
                MusicPlayer.finish();
            }
            if (SettingsStore.open()) {
                GameConfig.configLoaded = SettingsStore.writeDefaults(true);
                SettingsStore.close();
            }
        }
    }

    public void pauseApp() {
        ++pauseState;
    }

    protected void destroyApp(boolean b2) throws MIDletStateChangeException {
    }

    /**
     * Only the volume levels, option, language and altMode flags are written back; high scores,
     * favorites and progress are not saved here.
     */
    public static void saveAndDestroy() {
        try {
            if (SettingsStore.open()) {
                SettingsStore.writeMusicLevel(GameConfig.musicLevel);
                SettingsStore.writeSoundLevel(GameConfig.soundLevel);
                SettingsStore.writeOptionEnabled(GameConfig.optionEnabled ? 1 : 0);
                SettingsStore.writeLanguageFlag(GameConfig.languageFlag ? 1 : 0);
                if (GameConfig.altMode) {
                    SettingsStore.writeAltMode(1);
                } else {
                    SettingsStore.writeAltMode(0);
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
        canvas.start2();
        this.mainDisplay.setCurrent(canvas);
    }
}
