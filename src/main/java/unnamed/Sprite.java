package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the art is missing: a sprite is a blank grey placeholder of its size, one frame
public class Sprite {
    private final Image image;

    public Sprite(int w, int h) {
        image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(0xB0B0B0);
        g.fillRect(0, 0, w, h);
        g.setColor(0x404040);
        g.drawRect(0, 0, w - 1, h - 1);
    }

    public void draw(Graphics g, int x, int y, int transform, int anchor) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    public void draw(int frame, int x, int y, int transform, Graphics g) {
        draw(g, x, y, transform, Graphics.TOP | Graphics.LEFT);
    }

    public void drawAnchored(int frame, int x, int y, int transform, int anchor, Graphics g) {
        draw(g, x, y, transform, anchor);
    }

    // Game.sprites: a menu cell of w x h, frame 4 the highlighted one
    public void draw(Graphics g, int x, int y, int w, int h, int frame) {
        g.setColor(frame == 4 ? 0xC0A040 : 0x606060);
        g.fillRect(x, y, w, h);
        g.setColor(0x404040);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
