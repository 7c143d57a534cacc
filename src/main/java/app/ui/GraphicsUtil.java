/*
 * Holds a shared 8 by 8 arrow sprite, and fills a rectangle in one colour, which stays set on g
 * afterwards.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
    public static Sprite arrowSprite = new Sprite(8, 8);

    public static void fillBox(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }
}
