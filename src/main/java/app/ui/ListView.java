/*
 * Shows a full-screen list of Commands with a title, a moving highlight and, for chat, an input
 * field at the bottom. onShow records the screen to go back to. update turns keys and taps into a
 * selection change or an onAction call, and paint scrolls the window so the selection stays
 * visible. The base Screen handles the soft keys last in both update and paint.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a titled list of commands over the whole screen: a server's list, the settings, a chat with its input field
public class ListView extends Screen {
    /**
     * The screen that back (type 0) returns to. It is set only when this list is shown over a
     * different screen.
     */
    private Screen previous;
    final String title;
    final Vector items;
    InputField input;
    /**
     * The player id that a chat line is sent to with command 17.
     */
    int target;
    private int selected;
    /**
     * The first visible row. Only paint changes it, to keep selected in view.
     */
    private int top;

    /**
     * Back is type 0. The centre and right soft keys share one select command of type 1.
     */
    public ListView(String title, Vector items) {
        this.title = title;
        this.items = items;
        this.leftCommand = new Command(Texts.back, 0);
        this.centerCommand = this.rightCommand = new Command(Texts.select, 1);
    }

    public void onShow() {
        // Re-showing the list while it is already current keeps the old previous, so back still
        // leaves the list.
        if (GameCanvas.currentScreen != this) this.previous = GameCanvas.currentScreen;
        ViewManager.getInstance().currentScreen = this;
        super.onShow();
    }

    /**
     * Appends a plain line of type -1 and selects it, so the next paint scrolls the newest line
     * into view.
     */
    void add(String line) {
        this.items.addElement(new Command(line, -1));
        this.selected = this.items.size() - 1;
    }

    // 0 back, 1 run the selected line, 2 send the chat text
    public void onAction(int type, int param) {
        if (type == 0) {
            this.previous.onShow();
        } else if (type == 1 && this.selected < this.items.size()) {
            ((Command) this.items.elementAt(this.selected)).run();
        } else if (type == 2) {
            // Sends the text to target, echoes it locally under the player's own name, then swaps
            // in a fresh empty field to clear the input.
            String text = this.input.getText();
            Service.getInstance().request(17, this.target, text);
            add(GameMidlet.player.name + ": " + text);
            this.input = new InputField("", false);
        }
    }

    public void update() {
        // h is the row height in pixels, the font's line height plus 4.
        int n = this.items.size(), key = GameCanvas.lastKey, h = Metrics.lineHeight + 4;
        // While an input field is shown, digit keys go only to the field and the method returns
        // before super.update, so soft keys aren't checked in that frame.
        if (this.input != null && key >= '0' && key <= '9') {
            this.input.type(key - '0');
            return;
        }
        // Up and down wrap around. With n = 5, pressing 2 at row 0 gives (0 + 4) % 5 = 4.
        if (this.input != null && (key == '*' || key == -8)) this.input.delete();
        else if (n > 0 && GameCanvas.isKeyPressed(2)) this.selected = (this.selected + n - 1) % n;
        else if (n > 0 && GameCanvas.isKeyPressed(8)) this.selected = (this.selected + 1) % n;
        else if (GameCanvas.pointerReleased && GameCanvas.pointerY > Theme.titleHeight && GameCanvas.pointerY < GameCanvas.viewHeight) {
            // Maps a tap to a row. With titleHeight 20, lineHeight 12 (so h = 16), top 0 and a tap
            // at y 60, the row is (60 - 20 - 4) / 16 = 2.
            int i = this.top + (GameCanvas.pointerY - Theme.titleHeight - 4) / h;
            // A tap below the last item selects nothing. A tap on an item runs it at once.
            if (i < n) {
                this.selected = i;
                onAction(1, 0);
            }
        }
        super.update();
    }

    /**
     * Draws the themed frame with a title bar of Theme.titleHeight. PopupMenu uses it too. Height
     * is passed before width.
     */
    static void frame(Graphics g, int x, int y, int w, int h, String title) {
        Theme t = Theme.getInstance();
        GameCanvas.frame.drawTitledFrame(g, x, y, h, w, 0, 0, t.backgroundColor, t.borderColor, Theme.titleHeight, 1, 1, t.titleColor, t.titleBorderColor, title);
    }

    public void paint(Graphics g) {
        int w = GameCanvas.width, h = Metrics.lineHeight + 4, y = Theme.titleHeight + 4;
        // With an input field, two rows plus 4 px are kept free at the bottom, and rows is how
        // many items fit above that space.
        int bottom = GameCanvas.viewHeight - (this.input != null ? 2 * h + 4 : 0), rows = (bottom - y) / h;
        // Scrolls only as far as needed. With 10 rows, top 0 and selected 12, top becomes 12 - 10
        // + 1 = 3.
        if (this.selected < this.top) this.top = this.selected;
        if (this.selected >= this.top + rows) this.top = this.selected - rows + 1;
        frame(g, 0, 0, w, GameCanvas.viewHeight, this.title);
        for (int i = this.top; i < this.items.size() && i < this.top + rows; i++, y += h) {
            if (i == this.selected) GameCanvas.frame.drawCell(g, 2, y, w - 4, h, 4);
            ((Command) this.items.elementAt(i)).paint(g, w / 2, y + h / 2);
        }
        // The input field is drawn in the space kept free at the bottom.
        if (this.input != null) this.input.paint(g, 4, bottom, w - 8, true);
        // The soft-key commands are drawn last, over the list.
        super.paint(g);
    }
}
