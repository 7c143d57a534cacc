/*
 * An icon numbered from a base id; draw adds the frame to that id and paints it through
 * Assets.drawIcon.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class Icon {
    private final int id;

    public Icon(int id) {
        this.id = id;
    }

    public void draw(Graphics g, int x, int y, int frame, int anchor) {
        Assets.drawIcon(g, (short) (this.id + frame), x, y, anchor);
    }
}
