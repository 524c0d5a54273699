package unnamed;

/**
 * One screen of the game, shown by MainCanvas: it loads when shown, draws once a frame, takes the
 * keys and releases its images when replaced. Every member does nothing unless a screen needs it.
 */
public abstract class Screen {
    /**
     * Set by a screen that draws its static layer once; MainCanvas clears it to force a full
     * redraw.
     */
    public boolean painted;

    public void load() {
    }

    public void draw(Painter painter) {
    }

    public void handleKey(int keyCode) {
    }

    public void handleKeyReleased(int keyCode) {
    }

    public void releaseImages() {
    }

    /**
     * Called once before each frame is drawn; returns the pause in ms before the next one.
     */
    public int getFrameDelay() {
        // 30 ms between frames, about 33 a second, unless a screen overrides it.
        return 30;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void continueGame() {
    }
}
