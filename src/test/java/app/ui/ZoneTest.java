/*
 * Logs in, then checks that painting the world screen draws only sprites near the view. Walking
 * right moves the player and the camera by the same amount, and tapping a table walks the player
 * beside it and leads into the card table.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ZoneTest {
    // screen x of every drawRegion, i.e. every map sprite painted
    private static Vector paintedSprites() {
        Vector xs = new Vector();
        // Records each drawRegion's x plus the current translation, as a screen position; the
        // other calls do nothing.
        WorldScreen.getInstance().paint(new Graphics() {
            public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) {
                xs.addElement(new Integer(x + getTranslateX()));
            }
            public void setClip(int x, int y, int w, int h) {}
            public void setColor(int c) {}
            public void setFont(Font f) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void drawString(String s, int x, int y, int a) {}
        });
        return xs;
    }

    @Test
    public void walkTheZoneAndJoinATable() throws Exception {
        Harness.start();
        Harness.login("z");
        Player me = GameMidlet.player;
        Camera camera = Camera.getInstance();
        Vector before = paintedSprites();
        // Only part of the map's sprites are painted, each with its x between -48 and width + 24.
        assertTrue(before.size() > 0 && before.size() < World.sprites.size());
        for (int i = 0; i < before.size(); i++) {
            int x = ((Integer) before.elementAt(i)).intValue();
            assertTrue(x > -48 && x < GameCanvas.width + 24);
        }
        int x = me.posX, cx = camera.x;
        // Holding -4 for 20 frames must raise posX, keep x equal to posX, and shift the camera by
        // exactly the distance walked.
        Harness.key(-4, 20);
        assertTrue(me.posX > x && me.x == me.posX);
        assertEquals(cx + me.posX - x, camera.x);
        assertTrue(!paintedSprites().equals(before));

        int t = World.tableIds.length - 1;
        // Taps 10 px inside the last table's 24 px tile, in screen coordinates. The player ends
        // one tile left of the table and one tile below, shown with acceptLabel; -5 then opens the
        // CardTable.
        Harness.tap(World.tableX[t] * 24 + 10 - camera.x, World.tableY[t] * 24 + 10 - camera.y);
        Harness.until(() -> WorldScreen.getInstance().centerCommand != null);
        assertEquals(Texts.acceptLabel, WorldScreen.getInstance().centerCommand.label);
        assertEquals((World.tableX[t] - 1) * 24, me.x);
        assertEquals((World.tableY[t] + 1) * 24, me.posY);
        Harness.press(-5);
        Harness.until(() -> GameCanvas.currentScreen == CardTable.getInstance());
    }
}
