package javax.microedition.m3g;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public class Graphics3D {
    private static Graphics3D instance;
    private Object target;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /**
     * Any target type is accepted here, unlike M3G.
     */
    public void bindTarget(Object target) {
        if (this.target != null) {
            throw new IllegalStateException("already bound");
        }
        this.target = target;
    }

    /** Draws nothing: this stand-in has no renderer. */
    public void render(World world) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
    }

    public void releaseTarget() {
        target = null;
    }
}
