/*
 * A Command that paints as an icon when it has one, and otherwise as its text.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class MenuCommand extends Command {
    /**
     * -1 means there is no icon and the text label is painted.
     */
    private int icon = -1;

    public MenuCommand(String label, int type) {
        super(label, type);
    }

    public MenuCommand(String label, JoinTableTask task) {
        super(label, task);
    }

    // an item of the grid menu: param is its icon
    public MenuCommand(MainMenu menu, String label, int type, int param) {
        super(label, type, param);
        // The param doubles as the icon id that paint draws.
        this.icon = param;
    }

    public void paint(Graphics g, int x, int y) {
        // An icon is drawn centred on (x, y).
        if (this.icon < 0) super.paint(g, x, y);
        else Assets.drawIcon(g, (short) this.icon, x, y, Graphics.VCENTER | Graphics.HCENTER);
    }
}
