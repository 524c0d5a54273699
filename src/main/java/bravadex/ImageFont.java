package bravadex;

import javax.microedition.lcdui.Image;

/**
 * A font drawn from one sheet of count equal-width glyphs, the first of which is character first.
 */
public final class ImageFont {
    public int charWidth;
    public int charHeight;

    public ImageFont(Image sheet, char first, int count) {
        // Integer division: a 100-pixel sheet of 3 glyphs gives 33, leaving the last pixel column
        // unused.
        this.charWidth = sheet.getWidth() / count;
        this.charHeight = sheet.getHeight();
    }
}
