package unnamed;

import javax.microedition.m3g.Group;

/**
 * A 3D figure built from part models: node is what a screen adds to its World, root is what is
 * animated. The parts hang in two holders, the body (slots 0-2) and the head (slots 3-4), next to
 * the skeleton that the animation clips move.
 */
public class SceneBase {
    /**
     * node carries the screen's placement (StyleScreen moves it), while root is the part that
     * animate(0) and the skeleton act on.
     */
    public Group node = new Group();
    public Group root = new Group();
    /**
     * The body holder has slots 0-2 and the head holder slots 0-1, so setPart's slots 3 and 4
     * become head slots 0 and 1.
     */
    public PartGroup[] groups = {new PartGroup(3), new PartGroup(2)};
    // start and end time in ms of each animation clip
    public int[] clipStarts;
    public int[] clipEnds;
    private Group skeleton;
    // the playing clip and the time it started
    private int clip;
    private int clipTime;

    public SceneBase() {
        node.addChild(root);
        root.addChild(groups[0]);
        root.addChild(groups[1]);
    }

    /**
     * Puts part into slot 0-4, replacing what was there; null leaves the slot empty.
     */
    public final void setPart(Group part, int slot) {
        // A slot above 4 runs past the head holder's two-entry array and throws.
        if (slot < 3) {
            groups[0].setSlot(slot, part);
        } else {
            groups[1].setSlot(slot - 3, part);
        }
    }

    /**
     * Puts holder 0 (body) or 1 (head) back to its rest position.
     */
    public final void resetPart(int holder) {
        groups[holder].setTranslation(0.0F, 0.0F, 0.0F);
        // A zero angle is the identity rotation; M3G accepts the zero axis only together with a
        // zero angle.
        groups[holder].setOrientation(0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Each figure animates its own copy of the skeleton; null (a model without one) leaves none.
     */
    public final void setAnimation(Group skeleton) {
        if (this.skeleton != null) {
            root.removeChild(this.skeleton);
        }
        // An M3G node can have only one parent, so each figure hangs its own duplicate under its
        // root.
        this.skeleton = skeleton == null ? null : (Group) skeleton.duplicate();
        if (this.skeleton != null) {
            root.addChild(this.skeleton);
        }
    }

    public final void playClip(int clip, int time) {
        this.clip = clip;
        this.clipTime = time;
    }

    /**
     * True once the playing clip has run its length.
     */
    public final boolean checkBeat(int time) {
        // Elapsed time is measured from playClip's time. For example, a clip from 1000 to 2500
        // started at 4000 is over from 5500.
        return time - clipTime >= clipEnds[clip] - clipStarts[clip];
    }

    /**
     * Back to the idle clip at time 0.
     */
    public final void reset() {
        playClip(0, 0);
        root.animate(0);
    }

    /**
     * A group with numbered slots, each holding at most one part.
     */
    public static final class PartGroup extends Group {
        private Group[] slots;

        PartGroup(int count) {
            slots = new Group[count];
        }

        public void clearSlot(int slot) {
            if (slots[slot] != null) {
                removeChild(slots[slot]);
                slots[slot] = null;
            }
        }

        void setSlot(int slot, Group part) {
            // Clearing first keeps one part at most per slot. The part must not already hang under
            // another group.
            clearSlot(slot);
            if (part != null) {
                addChild(part);
                slots[slot] = part;
            }
        }
    }
}
