/*
 * Adds the game state of one player to the map and id data: private money, points, a state number,
 * a ready flag and an item vector. It also adds two painting helpers. paintAvatar draws a square
 * that highlights when selected, and paintStatus writes the ready label under it.
 */
package app.ui;

import app.ui.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Player extends PlayerInfo {
    private int money;
    public int points;
    public int state;
    /**
     * x and y are set together with posX and posY by Lobby.onPosition.
     */
    public int x;
    public int y;
    public boolean ready;
    public boolean inMenu;
    /**
     * Holds ItemEntry objects. Lobby's item grids filter them.
     */
    public Vector items = new Vector();

    public int getMoney() {
        return this.money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void paintAvatar(Graphics g, int x, int y, boolean selected) {
        // The half-size is 12 * Config.scale. With scale 2, the square is 48 px wide and centred
        // on (x, y).
        int s = 12 * Config.scale;
        g.setColor(selected ? 0xFFD700 : 0x3060C0);
        g.fillRect(x - s, y - s, 2 * s, 2 * s);
        g.setColor(0xFFFFFF);
        g.drawRect(x - s, y - s, 2 * s, 2 * s);
    }

    public void paintStatus(Graphics g, int x, int y) {
        // Centred 12 * scale below y, but only while ready is set.
        if (this.ready) GameCanvas.textFont.drawString(g, Texts.readyLabel, x, y + 12 * Config.scale, 2);
    }
}
