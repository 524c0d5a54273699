package unnamed;

/**
 * A screen with a 3D scene: once startAnimation has started its clock, animate runs once a frame.
 */
public abstract class Screen2 extends Screen {
    /**
     * When the clock started, in System.currentTimeMillis() terms; 0 while it is not running.
     */
    protected long sceneStart;

    protected final void startAnimation() {
        sceneStart = System.currentTimeMillis();
    }

    /**
     * The scene clock's time in ms.
     */
    protected final int getSceneTime() {
        // The int holds about 24 days of milliseconds before it wraps.
        return (int) (System.currentTimeMillis() - sceneStart);
    }

    /**
     * Advances the scene by one frame.
     */
    public int animate() {
        return 0;
    }

    public int getFrameDelay() {
        // animate is skipped until startAnimation has set the clock, and its return value is not
        // used.
        if (sceneStart != 0) {
            animate();
        }
        return 30;
    }
}
