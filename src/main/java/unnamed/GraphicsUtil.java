/*
 * Static helpers for a 320x240 canvas: fill it with a repeated tile, load an image resource, list
 * the indices where an int array rose above a saved copy, and draw white text wrapped to a pixel
 * width. MEDIA_EXTENSIONS holds four-character suffixes that the settings screen's file scan
 * compares against the last four characters of each name.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {

    public static final String[] MEDIA_EXTENSIONS;

    static {
        MEDIA_EXTENSIONS = new String[]{".mp3", ".mp4", ".aac", ".amr", ".mid", ".wma"};
    }

    public static void tileImage(Graphics g, Image tile) {
        for(int col = 0; col < 40; ++col) {
            for(int row = 0; row < 30; ++row) {
                // Shifting by 3 multiplies by 8, so 40 columns by 30 rows of 8-pixel steps cover
                // 320x240 pixels.
                g.drawImage(tile, col << 3, row << 3, 0);
            }
        }

    }

    public static Image loadImage(String name) {
        Image temp = null;
        try {
            temp = Image.createImage(name);
        } catch (IOException ex) {
            System.out.println(new StringBuffer("Hình ảnh không tải :").append(name).toString());
            ex.printStackTrace();
        }

        // Null when the resource is missing or unreadable, so callers must check before drawing
        // it.
        return temp;
    }

    public static int[] changedIndexes(int[] current, int[] saved) {
        // Returns null for arrays of different length and when no element grew; only a strictly
        // positive difference counts, so current {3,1,5} against saved {2,1,6} gives {0}.
        if (current.length != saved.length) return null;

        int[] tempIndexes = new int[current.length];
        int count = 0;

        for (int idx = 0; idx < current.length; idx++) {
            if (current[idx] - saved[idx] > 0) {
                tempIndexes[count] = idx;
                count++;
            }
        }

        if (count <= 0) return null;

        int[] uniqueIndexes = new int[count];
        System.arraycopy(tempIndexes, 0, uniqueIndexes, 0, count);
        return uniqueIndexes;
    }

    public static void drawWrappedText(
            Graphics g, String text, int x, int y, int maxWidth, Font font) {
        StringBuffer lineBuffer = new StringBuffer(30);
        int lineCount = 0;
        int lineHeight = font.getHeight() + 2;

        g.setFont(font);
        g.setColor(0xFFFFFF);

        // Grows the line one character at a time while it fits; when the next character would
        // overflow, the line is drawn and, if the whole remainder fits, it is drawn as the last
        // line and the loop ends.
        while (text.length() > 0) {
            String peek = new StringBuffer(String.valueOf(lineBuffer.toString()))
                    .append(text.charAt(0)).toString();
            if (font.stringWidth(peek) <= maxWidth) {
                lineBuffer.append(text.charAt(0));
                text = text.substring(1);
            } else {
                g.drawString(lineBuffer.toString(), x, y + lineHeight * lineCount, 0);
                lineCount++;
                lineBuffer.delete(0, lineBuffer.length());

                if (font.stringWidth(text) <= maxWidth) {
                    g.drawString(text, x, y + lineHeight * lineCount, 0);
                    break;
                }
            }
        }

        // Draws the tail when the loop ran out of text, as when everything fit on one line; after
        // the break the buffer is already empty.
        if (lineBuffer.length() > 0) {
            g.drawString(lineBuffer.toString(), x, y + lineHeight * lineCount, 0);
        }
    }
}
