/*
 * Logs in, then checks that the map background draws only objects near the camera, that holding
 * right walks the player with the camera centred on it, and that the popup walks to the first
 * table and opens it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import main.Game;
import main.GameMidlet;

public class ZoneTest
{
	@Test
	public void paintsWalksAndStartsATable() throws Exception
	{
		Harness.start();
		Harness.login("zo", "x");
		MapScreen map = MapScreen.instance;
		Player p = GameMidlet.localPlayer;
		Camera c = Camera.get();
		Vector drawn = new Vector();
		map.drawBackground(new Graphics()
		{
			public void drawRegion(Image image, int sx, int sy, int w, int h, int t, int x, int y, int a)
			{
				assertSame(GameData.getImageSet(0).image, image);
				// Each region must overlap the view from c.x to c.x + Game.width, with its width
				// as margin.
				assertTrue(x + w >= c.x && x - w <= c.x + Game.width);
				drawn.addElement(image);
			}

			public void setColor(int rgb) {}
			public void setFont(Font f) {}
			public void translate(int x, int y) {}
			public void fillRect(int x, int y, int w, int h) {}
			public void drawRect(int x, int y, int w, int h) {}
			public void drawString(String s, int x, int y, int a) {}
		});
		int objects = GameMidlet.world.objects.size();
		// Fewer regions than map objects means objects off screen were skipped.
		assertTrue(drawn.size() > 0 && drawn.size() < objects);

		int x = p.posX;
		Harness.hold(-4, 10);
		assertTrue(p.posX > x + 20);
		// The camera keeps the player's tileX at the horizontal centre of the screen.
		assertEquals(p.tileX - Game.width / 2, c.x);

		Harness.key(-7);
		assertTrue(map.popup.elementAt(0) instanceof IconSprite);
		Harness.key(-5);
		PlayerInfo table = (PlayerInfo) GameMidlet.world.tables.elementAt(0);
		Harness.waitFor(() -> map.middleSoftkey.action instanceof StartLevelAction);
		assertEquals(Texts.startLabel, map.middleSoftkey.label);
		// Tables sit on 24 px tiles: the first is at tile (3, 8), so the player stands at (72,
		// 192).
		assertEquals(table.tileX * 24, p.posX);
		assertEquals(table.tileY * 24, p.posY);
		Harness.key(-5);
		Harness.waitFor(() -> Game.currentScreen == TableScreen.instance);
	}
}
