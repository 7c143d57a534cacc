package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

// a zone of the zone list: its name is the title, its cell shows the number
public final class ZoneCommand extends Command {
    private final String number;

    public ZoneCommand(MainMenu owner, String label, int type, int param, byte[] zones, int index) {
        super(Texts.zones + " " + zones[index], type, param);
        this.number = "" + zones[index];
    }

    public void paint(Graphics g, int x, int y) {
        GameCanvas.font.drawString(g, this.number, x, y - Metrics.lineHeight / 2, 2);
    }
}
