/*
 * Wraps a small system font and one colour, so each instance draws all its text the same way. Two
 * static fields hold layout numbers that screens share: lineHeight sizes list rows, and scale
 * multiplies pixel sizes.
 */
package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// a font of the game: anchor 0 left, 1 right, 2 centred; y is the top of the text
public class Metrics {
    /**
     * Shared row basis. ListView uses lineHeight + 4 as its row height.
     */
    public static int lineHeight;
    /**
     * Pixel multiplier. PopupMenu's item height is 24 * scale.
     */
    public static int scale = 1;
    public final int height;
    private final Font font;
    private final int color;

    public Metrics(int style, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
        this.height = this.font.getHeight();
        this.color = color;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(this.font);
        g.setColor(this.color);
        // Any anchor other than 1 or 2 is drawn as left-aligned.
        g.drawString(s, x, y, Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT));
    }

    /**
     * Draws the same single line as drawString, with no wrapping.
     */
    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public int stringWidth(String s) {
        return this.font.stringWidth(s);
    }
}
