/*
 * A soft-key command: a label drawn at a point, and run, which calls its Action or, when it has
 * none, passes its type and param to the current screen's onAction.
 */
package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class Command {
    public String label;
    public Action action;
    public int type;
    public int param;

    public Command(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    public Command(String label, int type) {
        this(label, type, 0);
    }

    public Command(String label, int type, int param) {
        this.label = label;
        this.type = type;
        this.param = param;
    }

    public void paint(Graphics g, int x, int y) {
        // The text is raised half a line, so y is its vertical middle.
        GameCanvas.font.drawString(g, this.label, x, y - Metrics.lineHeight / 2, 2);
    }

    public void run() {
        if (this.action != null) this.action.run();
        else GameCanvas.currentScreen.onAction(this.type, this.param);
    }
}
