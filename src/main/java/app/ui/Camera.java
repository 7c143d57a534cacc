/*
 * Holds the top-left corner of the view, which moveTo keeps inside the map scaled by
 * ViewScale.factor.
 */
package app.ui;

import app.ui.main.GameCanvas;

public final class Camera {
    private static Camera instance;
    public int x;
    public int y;

    public static Camera getInstance() {
        if (instance == null) instance = new Camera();
        return instance;
    }

    // centres the view on (px, py), kept inside the map
    public void moveTo(int px, int py) {
        this.x = clamp(px - GameCanvas.width / 2, World.width * ViewScale.factor - GameCanvas.width);
        this.y = clamp(py - GameCanvas.viewHeight / 2, World.height * ViewScale.factor - GameCanvas.viewHeight);
    }

    /**
     * The upper bound is applied first, so a map smaller than the view gives 0.
     */
    private static int clamp(int v, int max) {
        if (v > max) v = max;
        return v < 0 ? 0 : v;
    }
}
