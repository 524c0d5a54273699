package javax.microedition.m3g;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public class Mesh extends Node {

    Object3D newInstance() {
        return new Mesh();
    }
}
