package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the art is missing: a sprite is a blank placeholder image of its size, one frame
public class Sprite {
    public Image image;
    public int width;
    public int height;
    public int frameIndex;

    public Sprite(int w, int h) {
        this.width = w;
        this.height = h;
        this.image = Image.createImage(w, h);
    }

    public void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        drawFrameAnchored(frame, x, y, transform, Graphics.TOP | Graphics.LEFT, g);
    }

    public void drawFrameAnchored(int frame, int x, int y, int transform, int anchor, Graphics g) {
        g.drawRegion(this.image, 0, 0, this.width, this.height, transform, x, y, anchor);
    }
}
