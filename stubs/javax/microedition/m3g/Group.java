package javax.microedition.m3g;

import java.util.Vector;

/*
 * Stand-in for the JSR-184 (M3G) renderer, which MicroEmulator does not serve: only the members
 * that the game calls. It keeps the scene graph and draws nothing.
 */
public class Group extends Node {
    private Vector children = new Vector();

    /** As in M3G, a node has one parent at most, so it must be removed before it is added again. */
    public void addChild(Node child) {
        if (child == null) {
            throw new NullPointerException();
        }
        // Ancestors and Worlds are not refused here, unlike M3G.
        if (child == this || child.parent != null) {
            throw new IllegalArgumentException("child already has a parent");
        }
        child.parent = this;
        children.addElement(child);
    }

    /** A node that is not a child of this group is ignored. */
    public void removeChild(Node child) {
        if (child != null && children.removeElement(child)) {
            child.parent = null;
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public Node getChild(int index) {
        return (Node) children.elementAt(index);
    }

    Object3D newInstance() {
        return new Group();
    }

    void copyTo(Object3D copy) {
        super.copyTo(copy);
        for (int i = 0; i < children.size(); i++) {
            ((Group) copy).addChild((Node) getChild(i).duplicate());
        }
    }
}
