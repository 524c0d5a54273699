package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public class Loader {

    /** A resource that exists loads as one new empty World; a missing one throws IOException. */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        in.close();
        return new Object3D[]{new World()};
    }
}
