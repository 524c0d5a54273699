/*
 * Forwards each screen's drawing calls to the Graphics set for the current frame by setGraphics. A
 * 3D scene is drawn by calling beginRender, then renderWorld, then endRender. The M3G Graphics3D
 * is bound to that same Graphics only for the span of those three calls.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.World;

/**
 * The drawing calls the screens make, over the Graphics that MainCanvas hands in for each frame
 * and, for 3D scenes, over M3G's Graphics3D bound to it.
 */
public final class Painter {
    /**
     * Every method dereferences this field, so setGraphics must come before any drawing in a
     * frame.
     */
    private Graphics graphics;
    private Graphics3D graphics3D;

    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public void setColor(int color) {
        graphics.setColor(color);
    }

    public void setFont(Font font) {
        graphics.setFont(font);
    }

    public void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public void drawString(String text, int x, int y, int anchor) {
        graphics.drawString(text, x, y, anchor);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }

    /**
     * Draws a full-screen image at the top left corner.
     */
    public void drawBackground(Image image) {
        graphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
        graphics.drawRegion(image, xSrc, ySrc, width, height, transform, x, y, anchor);
    }

    public void beginRender() {
        // M3G has a single Graphics3D per application; getInstance hands back that same object
        // each time.
        graphics3D = Graphics3D.getInstance();
        // renderWorld works only while this binding holds, so the three render calls must run in
        // order.
        graphics3D.bindTarget(graphics);
    }

    public void renderWorld(World world) {
        graphics3D.render(world);
    }

    public void endRender() {
        // Releasing the target flushes the rendered 3D frame into the Graphics, so 2D drawn after
        // this lies on top of it.
        graphics3D.releaseTarget();
    }
}
