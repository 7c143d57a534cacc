/*
 * Paints table cells and titled frames using one shared instance whose colour fields are public
 * and can be changed. The canvas keeps that instance, and titleHeight is set from the font height
 * when the canvas is built.
 */
package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

// the frame painter (GameCanvas.frame) and its colours
public class Theme {
    public static int titleHeight;
    private static Theme instance;
    public int backgroundColor = 0xFFF3D6;
    public int borderColor = 0x8A5A2B;
    public int titleColor = 0xB5651D;
    public int titleBorderColor = 0x5A3A1A;

    public static Theme getInstance() {
        if (instance == null) instance = new Theme();
        return instance;
    }

    // state 4: the selected cell
    public void drawCell(Graphics g, int x, int y, int w, int h, int state) {
        // Any state other than 4 paints the plain background.
        g.setColor(state == 4 ? this.titleColor : this.backgroundColor);
        g.fillRect(x, y, w, h);
        g.setColor(this.borderColor);
        // Width and height less one keep the outline on the filled area, since drawRect covers one
        // pixel more than fillRect.
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * Parameters a, b, c and d are not read. The title strip covers the top titleH pixels, and the
     * text is centred on it (anchor 2) two pixels below the top.
     */
    public void drawTitledFrame(Graphics g, int x, int y, int h, int w, int a, int b, int background, int border, int titleH, int c, int d, int title, int titleBorder, String text) {
        g.setColor(background);
        g.fillRect(x, y, w, h);
        g.setColor(border);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(title);
        g.fillRect(x, y, w, titleH);
        g.setColor(titleBorder);
        g.drawRect(x, y, w - 1, titleH - 1);
        GameCanvas.titleFont.drawString(g, text, x + w / 2, y + 2, 2);
    }
}
