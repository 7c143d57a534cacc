package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

// a thing on the zone map: kind 0 a player, 5 an NPC
public class MapObject {
    public byte layer;
    public int posX;
    public int posY;
    public int kind;
    public String name;

    // a placeholder figure standing at (x, y), its name above
    public void draw(Graphics g, int x, int y, boolean selected) {
        int s = Metrics.scale;
        g.setColor(this == GameMidlet.player ? 0x2050D0 : this.kind == 5 ? 0xE0A000 : 0xC03030);
        g.fillRect(x - 6 * s, y - 20 * s, 12 * s, 20 * s);
        if (selected) {
            g.setColor(0xFFFF00);
            g.drawRect(x - 8 * s, y - 22 * s, 16 * s, 24 * s);
        }
        if (this.name != null) GameCanvas.textFont.drawString(g, this.name, x, y - 22 * s - Metrics.lineHeight, 2);
    }
}
