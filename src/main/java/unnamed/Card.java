/*
 * Models one playing card as a byte code that can be moved across the table and drawn at three
 * sizes. name() splits the code into a rank from RANKS by value / 4 and a suit symbol by value %
 * 4. Callers set targetX/targetY and then call animate() once per frame until it returns 0, so x
 * and y glide there. Painting picks the card size from Config.scale, or a fixed small size. Only
 * open cards show their text; covered ones are a plain coloured rounded box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// a card centred at (x, y) on its way to (targetX, targetY); value = rank * 4 + suit
public final class Card {
    static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "Heo"};
    public byte value;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int distance;
    public boolean selected;
    public boolean dealing;
    private boolean open;

    public Card(byte value) {
        this(value, true);
    }

    public Card(byte value, boolean open) {
        this.value = value;
        this.open = open;
    }

    static String name(byte value) {
        // Example: value 45 gives RANKS[11] followed by the suit character at index 1.
        return RANKS[value / 4] + "\u2660\u2663\u2666\u2665".charAt(value % 4);
    }

    // 1 while it moves, -1 on the step it arrives, 0 at rest
    public int animate() {
        int d = Util.distance(x, y, targetX, targetY);
        if (d == 0) {
            return 0;
        }
        // The step shrinks as the card nears: at d = 30 it moves 16 pixels, and at d = 9 the step
        // is 9, so the card snaps onto the target.
        int step = d / 3 + 6;
        if (d <= step) {
            x = targetX;
            y = targetY;
            return -1;
        }
        // Moves step pixels toward the target by scaling each axis offset by step / d; multiplying
        // before dividing keeps the integer precision.
        x += (targetX - x) * step / d;
        y += (targetY - y) * step / d;
        return 1;
    }

    public void paintFull(Graphics g) {
        paint(g, true);
    }

    public void paintEdge(Graphics g) {
        paint(g, false);
    }

    public void paintCovered(Graphics g) {
        paint(g, false);
    }

    public void paintSmall(Graphics g, boolean full) {
        paint(g, 26, 32, false);
    }

    private void paint(Graphics g, boolean full) {
        if (Config.scale == 2) {
            paint(g, 144, 194, full);
        } else {
            paint(g, 54, 72, full);
        }
    }

    private void paint(Graphics g, int w, int h, boolean full) {
        int l = x - w / 2;
        int t = y - h / 2;
        g.setColor(open ? 0xFFFFFF : 0x3050A0);
        g.fillRoundRect(l, t, w, h, 6, 6);
        g.setColor(0);
        g.drawRoundRect(l, t, w - 1, h - 1, 6, 6);
        if (open) {
            // The small font is chosen for cards narrower than 30 pixels, such as the 26-wide
            // small size.
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, w < 30 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
            g.setFont(f);
            // Suit indexes 2 and 3 are drawn red, 0 and 1 black.
            g.setColor(value % 4 > 1 ? 0xD00000 : 0);
            String s = name(value);
            // The rank goes in the top left corner with the suit symbol one font line below it; a
            // full paint also writes the whole name at the centre.
            g.drawString(s.substring(0, s.length() - 1), l + 2, t + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(s.substring(s.length() - 1), l + 2, t + f.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            if (full) {
                g.drawString(s, x, y, Graphics.BASELINE | Graphics.HCENTER);
            }
        }
    }
}
