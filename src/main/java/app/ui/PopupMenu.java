/*
 * Draws a centred box of Commands over the screen that was current before, which stays painted
 * below it. show sets the items and selection and records that screen. update moves the highlight
 * or maps a tap to an item, then lets Screen handle the soft keys. Back returns control to the
 * recorded screen.
 */
package app.ui;

import app.ui.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// a small menu over the screen: 2/4/6/8 choose, select or a tap runs the item (and the menu stays),
// back or a tap outside closes it; an item of type 6 runs the grid menu's command param
public class PopupMenu extends Screen {
    /**
     * Painted first in paint, and shown again on back.
     */
    private Screen previous;
    private Vector items;
    private int selected;

    /**
     * items must not be empty, because update takes positions modulo its size and paint reads the
     * selected item.
     */
    public void show(Vector items, int selected) {
        this.items = items;
        this.selected = selected;
        // Showing the menu again while it is open keeps the screen recorded before it.
        if (GameCanvas.currentScreen != this) this.previous = GameCanvas.currentScreen;
        this.leftCommand = new Command(Texts.back, 0);
        this.centerCommand = this.rightCommand = new Command(Texts.select, 1);
        onShow();
    }

    public void onAction(int type, int param) {
        if (type == 0) this.previous.onShow();
        else if (type == 1) ((Command) this.items.elementAt(this.selected)).run();
        else if (type == 6) MainMenu.getInstance().runCommand(param, 0);
    }

    public void update() {
        // A centred box. With scale 1, width 240, viewHeight 300 and 3 items, w = 100, h = 24, x =
        // 70 and y = (300 - 72) / 2 = 114.
        int n = this.items.size(), h = 24 * Metrics.scale, w = 100 * Metrics.scale;
        int x = (GameCanvas.width - w) / 2, y = (GameCanvas.viewHeight - n * h) / 2;
        // Keys 2 and 4 move back and 6 and 8 move forward, both wrapping. With 3 items, pressing 4
        // at item 0 gives item 2.
        if (GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(4)) this.selected = (this.selected + n - 1) % n;
        else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(6)) this.selected = (this.selected + 1) % n;
        else if (GameCanvas.pointerReleased && GameCanvas.pointerY < GameCanvas.viewHeight) {
            if (GameCanvas.isPointerIn(x, y, w, n * h)) {
                // With the numbers above, a tap at y 150 picks item (150 - 114) / 24 = 1.
                this.selected = (GameCanvas.pointerY - y) / h;
                onAction(1, 0);
            } else {
                // A tap outside the box closes the menu.
                onAction(0, 0);
            }
        }
        super.update();
    }

    public void paint(Graphics g) {
        // Draws the screen underneath first, so the menu covers it.
        this.previous.paintAll(g);
        GameCanvas.resetGraphics(g);
        int n = this.items.size(), h = 24 * Metrics.scale, w = 100 * Metrics.scale;
        int x = (GameCanvas.width - w) / 2, y = (GameCanvas.viewHeight - n * h) / 2;
        Command c = (Command) this.items.elementAt(this.selected);
        // The frame's title is the selected item's label. The title bar sits above the first item.
        ListView.frame(g, x, y - Theme.titleHeight, w, n * h + Theme.titleHeight, c.label);
        for (int i = 0; i < n; i++, y += h) {
            // Cell style 4 marks the selected item.
            GameCanvas.frame.drawCell(g, x, y, w, h, i == this.selected ? 4 : 0);
            ((Command) this.items.elementAt(i)).paint(g, x + w / 2, y + h / 2);
        }
        super.paint(g);
    }
}
