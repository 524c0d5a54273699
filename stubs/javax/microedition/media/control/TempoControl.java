package javax.microedition.media.control;

import javax.microedition.media.Control;

/*
 * Stand-in for JSR-135's TempoControl, which MicroEmulator's MIDP media subset does not serve:
 * only the member that the game calls. MicroEmulator's players hand out no such control.
 */
public interface TempoControl extends Control {

    /** The tempo in milli-beats per minute. */
    int getTempo();
}
