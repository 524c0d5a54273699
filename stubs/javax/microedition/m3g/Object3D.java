package javax.microedition.m3g;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public abstract class Object3D {

    /** A copy of this object; a Group copies its children too. */
    public Object3D duplicate() {
        Object3D copy = newInstance();
        copyTo(copy);
        return copy;
    }

    /** Nothing is animated here; 0 means the object needs no further update by this time. */
    public int animate(int time) {
        return 0;
    }

    abstract Object3D newInstance();

    void copyTo(Object3D copy) {
    }
}
