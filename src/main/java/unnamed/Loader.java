package unnamed;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

/**
 * Loads M3G resources; a missing or unreadable one gives null.
 */
public final class Loader {

    public static Group loadGroup(String name) {
        return (Group) load(name, Group.class);
    }

    public static World loadWorld(String name) {
        return (World) load(name, World.class);
    }

    // the first loaded root object of the given type
    private static Object3D load(String name, Class type) {
        try {
            // A file can hold several root objects; the first of the wanted type is returned.
            Object3D[] roots = javax.microedition.m3g.Loader.load(name);
            for (int i = 0; i < roots.length; i++) {
                if (type.isInstance(roots[i])) {
                    return roots[i];
                }
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer("M3G không tải :").append(name).toString());
            ex.printStackTrace();
        }
        return null;
    }
}
