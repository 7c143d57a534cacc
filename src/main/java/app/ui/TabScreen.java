/*
 * Shows an inventory with tabs. Each tab has a name, a command vector whose first element becomes
 * the right soft key, and a grid of ItemEntry rows. setTabs must run before setTabGrid, and every
 * tab's grid must be set before update or paint reads it. The top two rows hold the tab bar and a
 * status line with the player's money and points. The item rows follow, with a highlight on the
 * shared selectedIndex.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the inventory tabs: 4/6 or a tap on a tab switch tabs, 2/8 or a tap choose the entry,
// the right soft key is the tab's command
public final class TabScreen extends Screen {
    /**
     * Static and shared by all tabs. Switching tabs resets it to 0.
     */
    public static int selectedIndex;
    private static TabScreen instance;
    public boolean keepOpen;
    private Screen previous;
    private String[] names;
    private Vector[] commands;
    /**
     * One grid per tab. Each is null until setTabGrid sets it.
     */
    private Vector[] grids;
    private int tab;

    public static TabScreen getInstance() {
        if (instance == null) instance = new TabScreen();
        return instance;
    }

    /**
     * Makes a new, empty grid array. The current tab is kept only if it still exists.
     */
    public void setTabs(String[] names, Vector[] commands, Object icons) {
        this.names = names;
        this.commands = commands;
        this.grids = new Vector[names.length];
        if (this.tab >= names.length) this.tab = 0;
    }

    public void setTabGrid(Vector grid, int tab) {
        this.grids[tab] = grid;
        // Clamps the selection to the new grid. With selectedIndex 5 and 3 entries it becomes 2,
        // and with no entries it becomes 0.
        if (tab == this.tab && selectedIndex >= grid.size()) selectedIndex = Math.max(0, grid.size() - 1);
    }

    public void onShow() {
        // Re-showing the screen, for example after a tab switch, keeps the earlier back target.
        if (GameCanvas.currentScreen != this) this.previous = GameCanvas.currentScreen;
        this.leftCommand = new Command(Texts.back, 0);
        // The current tab's command vector must have at least one element.
        this.rightCommand = (Command) this.commands[this.tab].elementAt(0);
        super.onShow();
    }

    public void onAction(int type, int param) {
        if (type == 0) this.previous.onShow();
    }

    /**
     * Changing tabs resets the selection and, through onShow, swaps the right soft key.
     */
    private void showTab(int tab) {
        this.tab = tab;
        selectedIndex = 0;
        onShow();
    }

    public void update() {
        int n = this.grids[this.tab].size(), t = this.names.length, h = 20 * Metrics.scale;
        // Tabs wrap. With only one tab, both keys stay on tab 0.
        if (GameCanvas.isKeyPressed(4)) showTab((this.tab + t - 1) % t);
        else if (GameCanvas.isKeyPressed(6)) showTab((this.tab + 1) % t);
        else if (n > 0 && GameCanvas.isKeyPressed(2)) selectedIndex = (selectedIndex + n - 1) % n;
        else if (n > 0 && GameCanvas.isKeyPressed(8)) selectedIndex = (selectedIndex + 1) % n;
        else if (GameCanvas.pointerReleased && GameCanvas.pointerY < GameCanvas.viewHeight) {
            // Rows are h high and the top two are taken. With h = 20, a tap at y 75 gives 3 - 2 =
            // 1.
            int i = GameCanvas.pointerY / h - 2;
            // A tap in either of the top two rows picks a tab by x. With width 240, 2 tabs and x
            // 130, that is tab 130 * 2 / 240 = 1.
            if (i < 0) showTab(GameCanvas.pointerX * t / GameCanvas.width);
            else if (i < n) selectedIndex = i;
        }
        super.update();
    }

    public void paint(Graphics g) {
        // The item rows start below the tab bar and status line, at 2 * h.
        int w = GameCanvas.width, t = this.names.length, h = 20 * Metrics.scale, y = 2 * h;
        Player me = GameMidlet.player;
        g.setColor(Theme.getInstance().backgroundColor);
        g.fillRect(0, 0, w, GameCanvas.height);
        for (int i = 0; i < t; i++) {
            // Tabs share the width equally, and the current tab uses cell style 4.
            GameCanvas.frame.drawCell(g, i * w / t, 0, w / t, h, i == this.tab ? 4 : 0);
            GameCanvas.font.drawString(g, this.names[i], i * w / t + w / t / 2, 2, 2);
        }
        GameCanvas.font.drawString(g, me.name + ": " + me.getMoney() + " " + Texts.currencyUnit() + ", " + me.points, 4, h + 2, 0);
        Vector v = this.grids[this.tab];
        for (int i = 0; i < v.size(); i++, y += h) {
            int id = ((ItemEntry) v.elementAt(i)).templateId;
            if (i == selectedIndex) GameCanvas.frame.drawCell(g, 2, y, w - 4, h, 4);
            Assets.drawIcon(g, (short) id, h / 2, y + h / 2, Graphics.VCENTER | Graphics.HCENTER);
            // Entries come from itemGrid, which dropped those without a template, so getItem finds
            // each one here.
            GameCanvas.font.drawString(g, Assets.getItem(id).name, h + 4, y + 2, 0);
        }
        super.paint(g);
    }
}
