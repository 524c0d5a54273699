package javax.microedition.m3g;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public abstract class Transformable extends Object3D {
    private float[] translation = new float[3];
    private float[] orientation = new float[4];

    public void translate(float tx, float ty, float tz) {
        translation[0] += tx;
        translation[1] += ty;
        translation[2] += tz;
    }

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    public void getTranslation(float[] xyz) {
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    /**
     * A zero axis with a nonzero angle passes here; M3G throws.
     */
    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation = new float[]{angle, ax, ay, az};
    }

    void copyTo(Object3D copy) {
        Transformable t = (Transformable) copy;
        t.translation = (float[]) translation.clone();
        t.orientation = (float[]) orientation.clone();
    }
}
