/*
 * A Command that paints by drawing its Icon renderer centered on the given point. The parent
 * argument is not kept; the second constructor always passes type 6 and does not use its type
 * argument.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class IconButton extends Command{
    private Icon renderer;

    public IconButton(PopupMenu parent, String name, Action action, Icon renderer) {
        super(name, action);
        this.renderer = renderer;
    }

    public IconButton(PopupMenu parent, String name, int type, int row, Icon renderer) {
        super(name, 6, row);
        this.renderer = renderer;
    }

    public final void paint(Graphics g, int x, int y) {
        this.renderer.draw(g, x, y, 0, Graphics.VCENTER | Graphics.HCENTER);
    }
}
