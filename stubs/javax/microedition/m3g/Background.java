package javax.microedition.m3g;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public class Background extends Object3D {
    private boolean colorClear = true;

    public void setColorClearEnable(boolean enable) {
        colorClear = enable;
    }

    Object3D newInstance() {
        return new Background();
    }
}
