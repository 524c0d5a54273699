package bravadex;

import javax.microedition.m3g.Group;

/**
 * The dance's beat sequence: the order of the animation clips and each clip's start and end time
 * in ms, plus the skeleton they animate (SplashScreen and MainMenuScreen fill it).
 */
public final class BeatData {
    public int[] clipOrder;
    /**
     * Start and end times are indexed by clip number, not by position in clipOrder.
     */
    public int[] startTimes;
    public int[] endTimes;
    public Group skeleton;
}
