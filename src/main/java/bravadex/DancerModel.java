/*
 * Holds a dancer's six model groups: five parts, plus an optional suit in slot 5. It picks or
 * applies outfits from GameConfig's path tables, then rebuilds the scene parts from duplicates of
 * those groups. For dancing, setSequence must run first, since it installs a BeatData and builds
 * cumulative cue times. After that, startAnimation, updateBeat and stopAnimation step through
 * clipOrder, and a lastBeatTime of 0 means stopped.
 */
package bravadex;

import java.util.Random;

import javax.microedition.m3g.Group;

import unnamed.Loader;
import unnamed.SceneBase;

public final class DancerModel
extends SceneBase {
    /**
     * Indices 0 to 4 hold part groups and index 5 the suit; a null suit makes rebuildScene take
     * the no-suit layout.
     */
    public Group[] models = new Group[6];
    private int beatIndex;
    private boolean autoMode;
    private int lastBeatTime;
    private boolean boySuits;
    /**
     * Set for the first suit so rebuildScene leaves part 4 out; rebuildScene clears it again after
     * use.
     */
    private boolean girlFirstSuit;
    private int[] cueTimes;
    private BeatData sequence;

    /**
     * With defaultOutfit false the other suit set is used, and boySuits records which set was
     * chosen.
     */
    public final void chooseRandomOutfit(boolean defaultOutfit) {
        int[] cloth = new int[6];
        String[][] paths;
        if (defaultOutfit) {
            paths = GameConfig.activeSuits;
            this.boySuits = GameConfig.altMode;
        } else {
            paths = GameConfig.altMode ? GameConfig.girlModelPaths : GameConfig.boyModelPaths;
            this.boySuits = !GameConfig.altMode;
        }
        Random random = new Random();
        for (int index = 0; index < paths.length; ++index) {
            cloth[index] = random.nextInt(paths[index].length);
            // Only the last index, the suit, is special: below matchLevel 3 it is 0 for no suit,
            // otherwise a 1-based number, so 3 suits give 1, 2 or 3.
            if (index != paths.length - 1) continue;
            if (GameConfig.matchLevel < 3) {
                cloth[index] = 0;
                continue;
            }
            cloth[index] = random.nextInt(paths[index].length) + 1;
        }
        // With cloth[5] at 0, models[5] is left as it was, so a suit loaded earlier stays in
        // place.
        if (cloth[5] > 0) {
            System.out.println(new StringBuffer().append("cloth[SUIT] = ").append(cloth[5]).toString());
            if (!this.boySuits && cloth[5] == 1) {
                this.girlFirstSuit = true;
                System.out.println("3girlFirstSuit = true");
            }
            this.models[5] = Loader.loadGroup(paths[5][cloth[5] - 1]);
        }
        for (int index = 0; index < 5; ++index) {
            // a suit replaces parts 2 and 3, and part 4 as well for the first suit
            if (cloth[5] > 0 && (index == 2 || index == 3 || this.girlFirstSuit && index == 4)) continue;
            System.out.println(new StringBuffer().append("i = ").append(index).toString());
            // Parts skipped above keep their previous groups, which rebuildScene does not read
            // while a suit is set.
            this.models[index] = Loader.loadGroup(paths[index][cloth[index]]);
        }
        this.rebuildScene();
    }

    /**
     * outfit holds part indices 0 to 4 plus a 1-based suit number in outfit[5], with 0 meaning keep
     * the current suit.
     */
    public final void applyOutfit(int[] outfit) {
        for (int index = 0; index < 5; ++index) {
            this.models[index] = null;
            this.models[index] = Loader.loadGroup(GameConfig.activeSuits[index][outfit[index]]);
        }
        if (outfit[5] > 0) {
            this.models[5] = null;
            this.models[5] = Loader.loadGroup(GameConfig.activeSuits[5][outfit[5] - 1]);
            // Suit 1 sets girlFirstSuit here whichever set activeSuits is, while
            // chooseRandomOutfit also requires the girl set.
            if (outfit[5] == 1) {
                this.girlFirstSuit = true;
            }
        }
        System.gc();
        this.rebuildScene();
    }

    public final void resetModels(int n, int n2, int n3, int n4, int n5, int n6) {
        // All six references are dropped and the thread pauses 666 ms before entry 0 of parts 0 to
        // 4 is reloaded; models[5] stays null, so rebuildScene uses the no-suit layout.
        this.models[0] = null;
        this.models[1] = null;
        this.models[2] = null;
        this.models[3] = null;
        this.models[4] = null;
        this.models[5] = null;
        System.gc();
        try {
            Thread.sleep(666L);
        }
        catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        this.models[0] = Loader.loadGroup(GameConfig.activeSuits[0][0]);
        this.models[1] = Loader.loadGroup(GameConfig.activeSuits[1][0]);
        this.models[2] = Loader.loadGroup(GameConfig.activeSuits[2][0]);
        this.models[3] = Loader.loadGroup(GameConfig.activeSuits[3][0]);
        this.models[4] = Loader.loadGroup(GameConfig.activeSuits[4][0]);
        this.rebuildScene();
    }

    public final void rebuildScene() {
        this.resetPart(0);
        this.resetPart(1);
        this.groups[0].clearSlot(0);
        this.groups[0].clearSlot(1);
        this.groups[0].clearSlot(2);
        this.groups[1].clearSlot(0);
        this.groups[1].clearSlot(1);
        this.setPart(null, 0);
        this.setPart(null, 1);
        this.setPart(null, 2);
        this.setPart(null, 3);
        this.setPart(null, 4);
        // Without a suit, parts 2, 3 and 4 fill slots 0 to 2. With one, the suit takes slot 0,
        // slot 1 stays empty and part 4 goes to slot 2 unless girlFirstSuit is set. The parts are
        // duplicates, so models keeps the loaded originals.
        if (this.models[5] == null) {
            this.setPart((Group)this.models[2].duplicate(), 0);
            this.setPart((Group)this.models[3].duplicate(), 1);
            this.setPart((Group)this.models[4].duplicate(), 2);
        } else {
            if (!this.girlFirstSuit) {
                this.setPart((Group)this.models[4].duplicate(), 2);
                System.out.println("Huanxie");
            }
            this.setPart((Group)this.models[5].duplicate(), 0);
            this.setPart(null, 1);
            this.girlFirstSuit = false;
        }
        this.setPart((Group)this.models[1].duplicate(), 4);
        this.setPart((Group)this.models[0].duplicate(), 3);
    }

    public final void startAnimation(int time) {
        // Runs only when stopped; a start at time 0 leaves lastBeatTime at 0, so the model still
        // counts as stopped.
        if (this.lastBeatTime == 0) {
            this.lastBeatTime = time;
            this.beatIndex = 0;
            this.playClip(this.sequence.clipOrder[0], time);
            this.root.animate(time);
        }
    }

    public final void stopAnimation(int time) {
        if (this.lastBeatTime > 0) {
            this.lastBeatTime = 0;
            this.playClip(0, time);
        }
    }

    /**
     * Returns the new beat index once elapsed time reaches the next cue, else -1, advancing at
     * most one cue per call. With cueTimes {400, 1000} and a start at 1000, it returns 1 at time
     * 1400, then 0 at 2000, where the index wraps and lastBeatTime moves to 2000.
     */
    public final int updateBeat(int n, int time) {
        // While stopped, checkBeat only decides whether clip 0 is replayed; no beat is reported.
        if (this.lastBeatTime == 0) {
            if (this.checkBeat(time)) {
                this.playClip(0, time);
                return -1;
            }
            return -1;
        }
        if (time - this.lastBeatTime >= this.cueTimes[this.beatIndex]) {
            ++this.beatIndex;
            if (this.beatIndex >= this.sequence.clipOrder.length) {
                this.beatIndex = 0;
                this.lastBeatTime = time;
            }
            // Auto mode plays the next clip of clipOrder; otherwise clip 0 is played at each cue.
            if (this.autoMode) {
                this.playClip(this.sequence.clipOrder[this.beatIndex], time);
                return this.beatIndex;
            }
            this.playClip(0, time);
            return this.beatIndex;
        }
        if (this.checkBeat(time)) {
            this.playClip(0, time);
        }
        return -1;
    }

    public final void resetTime() {
        this.lastBeatTime = 0;
    }

    public final void setAutoMode(boolean auto) {
        this.autoMode = auto;
    }

    public final void setSequence(BeatData beatData) {
        this.sequence = null;
        this.sequence = beatData;
        this.beatIndex = 0;
        this.setAnimation(beatData.skeleton);
        this.clipStarts = beatData.startTimes;
        this.clipEnds = beatData.endTimes;
        // cumulative end time of each clip in the sequence
        this.cueTimes = new int[beatData.clipOrder.length];
        // clipOrder needs at least one entry. With clipOrder {2, 0}, clip 2 from 100 to 500 and
        // clip 0 from 0 to 600 give cueTimes {400, 1000}.
        this.cueTimes[0] = beatData.endTimes[beatData.clipOrder[0]] - beatData.startTimes[beatData.clipOrder[0]];
        for (int index = 1; index < this.cueTimes.length; ++index) {
            this.cueTimes[index] = this.cueTimes[index - 1] + beatData.endTimes[beatData.clipOrder[index]] - beatData.startTimes[beatData.clipOrder[index]];
        }
        this.playClip(0, 0);
        this.root.animate(0);
    }
}
