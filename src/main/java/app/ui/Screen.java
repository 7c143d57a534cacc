/*
 * Is the base of the game's screens. onShow makes a screen the current one, update runs whichever
 * of its three soft-key commands was chosen, and paint draws those commands. Subclasses call
 * super.update and super.paint last, so soft keys are handled and drawn after their own work.
 */
package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class Screen {
    public Command leftCommand, centerCommand, rightCommand;

    public void onShow() {
        GameCanvas.currentScreen = this;
    }

    public void update() {
        // At most one of the three commands is run per update.
        Command c = GameCanvas.chosen(this.leftCommand, this.centerCommand, this.rightCommand);
        if (c != null) c.run();
    }

    public void updateItems() {
    }

    public void paint(Graphics g) {
        GameCanvas.paintCommands(g, this.leftCommand, this.centerCommand, this.rightCommand);
    }

    /**
     * PopupMenu calls this on the screen beneath it. By default it just paints.
     */
    public void paintAll(Graphics g) {
        paint(g);
    }

    public void onAction(int type, int param) {
    }
}
