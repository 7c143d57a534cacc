/*
 * Holds one card's code and position, moves it a step toward its target each frame, and draws it
 * as a rounded rectangle: a blue back, or a white face with rank and suit text.
 */
package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// a card at (x, y) (its centre) moving to (targetX, targetY); code = rank * 4 + suit, -1 a back
public final class Card {
    private static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "Heo"};
    private static final String SUITS = "\u2660\u2663\u2666\u2665";
    public byte code;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int distance;
    public boolean selected;
    public boolean faceDown;

    public Card(byte code) {
        this.code = code;
    }

    public Card(byte code, boolean faceDown) {
        this.code = code;
        this.faceDown = faceDown;
    }

    // 1 while moving, -1 on the frame it arrives, 0 at rest
    public int move() {
        // The step grows with the distance field set by callers. Example: distance 80 gives a step
        // of 28 px, so a card 100 px from its target moves 28/100 of the way along each axis.
        int d = Util.distance(this.x, this.y, this.targetX, this.targetY);
        if (d == 0) {
            return 0;
        }
        int step = this.distance / 4 + 8;
        // Within one step the card snaps onto its target rather than overshooting it.
        if (d <= step) {
            this.x = this.targetX;
            this.y = this.targetY;
            return -1;
        }
        this.x += (this.targetX - this.x) * step / d;
        this.y += (this.targetY - this.y) * step / d;
        return 1;
    }

    public void paintFull(Graphics g) {
        // Config.scale 2 draws the larger card size.
        if (Config.scale == 2) {
            paint(g, 144, 194);
        } else {
            paint(g, 54, 72);
        }
    }

    public void paintPartial(Graphics g) {
        paintFull(g);
    }

    public void paintSlice(Graphics g) {
        paintFull(g);
    }

    public void paintSmall(Graphics g, boolean unused) {
        paint(g, 26, 32);
    }

    private void paint(Graphics g, int w, int h) {
        int left = this.x - w / 2;
        int top = this.y - h / 2;
        // A negative code or a faceDown card shows the back.
        boolean back = this.code < 0 || this.faceDown;
        g.setColor(back ? 0x3050A0 : 0xFFFFFF);
        g.fillRoundRect(left, top, w, h, 6, 6);
        g.setColor(0);
        g.drawRoundRect(left, top, w - 1, h - 1, 6, 6);
        if (!back) {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(font);
            // Suits 2 and 3, diamond and heart, are drawn red.
            g.setColor(this.code % 4 > 1 ? 0xD00000 : 0);
            // code / 4 picks the rank label: code 51 is rank 12, Heo, suit 3.
            g.drawString(RANKS[this.code / 4], left + 1, top + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(SUITS.substring(this.code % 4, this.code % 4 + 1), left + 1, top + font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
