/*
 * Runs the zone screen: it reads keys and taps, moves the local player, and draws the map with
 * everything on it around the camera. Input goes to the table popup when one is open, and
 * otherwise to walking and picking. Soft keys arrive as commands 1 to 3, and a chosen table
 * arrives as 17. updateItems steps a pending walk up to 4 pixels per axis per call and starts that
 * table's round on arrival. It then copies the pixel position into tileX/tileY and centres the
 * Camera there. The static helpers let other classes close the popup, read the walk target and set
 * which table is highlighted.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;
import main.GameMidlet;

/*
 * The zone: its map objects, tables, players and bots, with the camera on the local player. Keys
 * 2/4/6/8 walk; a tap on someone, or fire near someone, selects them. The left soft key opens the
 * lobby menu (ItemMenu), the right one a popup of the tables (IconSprite items): choosing a table
 * walks there, then RoundStarter puts its start item.
 */
public class MapScreen extends Screen
{
	public static MapScreen instance;
	/**
	 * dirty forces, and moved requests, copying the player's pixel position into tileX/tileY on
	 * the next updateItems, which then clears both.
	 */
	public static boolean dirty, moved;
	public Vector popup;
	private int popupIndex;
	/**
	 * The index in world.tables of the table being walked to; -1 when not walking.
	 */
	private int walk = -1;
	private int pendingTileX = -1, pendingTileY = -1;
	/**
	 * Together with level, the table id and tile that drawBackground highlights; set through the
	 * static setters.
	 */
	private int tileX, tileY, level = -1;

	public static MapScreen get()
	{
		return instance == null ? instance = new MapScreen() : instance;
	}

	// shows the zone just received
	void enter()
	{
		popup = null;
		walk = pendingTileX = pendingTileY = level = -1;
		leftSoftkey = new MenuItem(Texts.menu, 1);
		middleSoftkey = new MenuItem(Texts.selectLabel, 3);
		rightSoftkey = new MenuItem(Texts.tablesLabel, 2);
		dirty = true;
		// Empties the screen stack so earlier screens are dropped before this one shows.
		Game.screens.removeAllElements();
		onShow();
	}

	static void closePopup(MapScreen s)
	{
		s.popup = null;
	}

	static int getPendingTileX(MapScreen s)
	{
		return s.pendingTileX;
	}

	static int getPendingTileY(MapScreen s)
	{
		return s.pendingTileY;
	}

	static void setTileX(MapScreen s, int x)
	{
		s.tileX = x;
	}

	static void setTileY(MapScreen s, int y)
	{
		s.tileY = y;
	}

	static void setLevel(MapScreen s, int level)
	{
		s.level = level;
	}

	public void onCommand(int command, int param)
	{
		World w = GameMidlet.world;
		Player p = GameMidlet.localPlayer;
		switch (command)
		{
			case 1:
				ItemMenu.getInstance().buildLobbyMenu();
				break;
			case 2:
				popup = new Vector();
				popupIndex = 0;
				for (int i = 0; i < w.tables.size(); i++)
				{
					// Passes the table index i, since case 17 reads param as an index into
					// w.tables.
					popup.addElement(new IconSprite(this, ((PlayerInfo) w.tables.elementAt(i)).name, i, i, 0));
				}
				break;
			case 3:
				// Fire picks within 40 of the player's own position, wider than the 20 used for
				// taps.
				select(pick(p.posX, p.posY, 40));
				break;
			case 17:
				closePopup(this);
				PlayerInfo table = (PlayerInfo) w.tables.elementAt(param);
				// The walk target is stored in tiles, and updateItems walks toward tile * 24
				// pixels.
				pendingTileX = table.tileX;
				pendingTileY = table.tileY;
				walk = param;
				break;
		}
	}

	// the player or bot nearest to a map point, within range
	private PlayerInfo pick(int x, int y, int range)
	{
		PlayerInfo found = null;
		for (int i = 0; i < 2; i++)
		{
			Vector v = i == 0 ? GameMidlet.world.players : GameMidlet.world.bots;
			for (int j = 0; j < v.size(); j++)
			{
				PlayerInfo e = (PlayerInfo) v.elementAt(j);
				// Distance is Manhattan, measured to a point 10 above the entity's stored y: an
				// entity at (100, 60) and a point (95, 52) give 5 + 2 = 7. Each closer hit narrows
				// range, so the nearest wins, and ties keep the first found, players before bots.
				int d = Util.abs(e.tileX - x) + Util.abs(e.tileY - 10 - y);
				if (d < range)
				{
					found = e;
					range = d;
				}
			}
		}
		return found;
	}

	private static void select(PlayerInfo e)
	{
		World.selected = e;
		// Only a Player becomes the session's selection; a bot or null clears it.
		Session.selectedPlayer = e instanceof Player ? (Player) e : null;
	}

	public void handleInput()
	{
		if (popup != null)
		{
			if (Game.isKeyDown(2) || Game.isKeyDown(8))
			{
				// Up and down wrap around the popup rows.
				popupIndex = (popupIndex + (Game.isKeyDown(2) ? popup.size() - 1 : 1)) % popup.size();
			}
			// Integer division rounds a point just above the top to row 0, hence the explicit
			// pointerY < popupTop check below.
			int row = (Game.pointerY - popupTop()) / rowHeight();
			if (Game.pointerPressed)
			{
				if (Game.pointerY < popupTop() || row >= popup.size())
				{
					closePopup(this);
					return;
				}
				popupIndex = row;
			}
			// -6 closes the popup; 5, -7 or a tap runs the highlighted row.
			if (Game.isKeyPressed(-6))
			{
				closePopup(this);
			}
			else if ((Game.isKeyPressed(5) || Game.isKeyPressed(-7) || Game.pointerPressed) && popup.size() > 0)
			{
				((Item) popup.elementAt(popupIndex)).run();
			}
			// While the popup is open, the player does not walk and the base screen handles no
			// soft keys.
			return;
		}
		Player p = GameMidlet.localPlayer;
		// Moves 4 pixels per frame on each pressed axis; any manual step cancels a walk to a
		// table.
		int dx = Game.isKeyDown(4) ? -4 : Game.isKeyDown(6) ? 4 : 0;
		int dy = Game.isKeyDown(2) ? -4 : Game.isKeyDown(8) ? 4 : 0;
		if (dx != 0 || dy != 0)
		{
			p.posX += dx;
			p.posY += dy;
			walk = -1;
			moved = true;
		}
		if (Game.pointerPressed && Game.pointerY < Game.height - Game.softkeyHeight)
		{
			// A screen tap plus the camera offset gives the map point.
			select(pick(Game.pointerX + Camera.get().x, Game.pointerY + Camera.get().y, 20));
		}
		super.handleInput();
	}

	public void updateItems()
	{
		Player p = GameMidlet.localPlayer;
		if (walk != -1)
		{
			// Example: target tile (5, 3) is pixel (120, 72); from (110, 80), dx 10 clamps to +4
			// and dy -8 clamps to -4.
			int dx = pendingTileX * 24 - p.posX;
			int dy = pendingTileY * 24 - p.posY;
			p.posX += dx > 4 ? 4 : dx < -4 ? -4 : dx;
			p.posY += dy > 4 ? 4 : dy < -4 ? -4 : dy;
			moved = true;
			// An exact match is reachable because the last step equals the remaining offset once
			// it is 4 or less.
			if (p.posX == pendingTileX * 24 && p.posY == pendingTileY * 24)
			{
				PlayerInfo table = (PlayerInfo) GameMidlet.world.tables.elementAt(walk);
				// walk is cleared before the round starts, so arrival fires only once.
				walk = -1;
				new RoundStarter(this, table.id, table.name).execute();
			}
		}
		if (moved || dirty)
		{
			moved = dirty = false;
			p.tileX = p.posX;
			p.tileY = p.posY;
		}
		// The camera follows the scaled position on every call, whether or not the player moved.
		Camera.get().moveTo(p.tileX * Config.scale, p.tileY * Config.scale);
	}

	// the map: objects of layer 0, the tables, the bots and players, then the upper layers
	public void drawBackground(Graphics g)
	{
		super.drawBackground(g);
		World w = GameMidlet.world;
		Camera c = Camera.get();
		// Everything drawn until the matching translate back is in map coordinates, so the soft
		// keys later draw in screen coordinates.
		g.translate(-c.x, -c.y);
		paintObjects(g, w, false);
		for (int i = 0; i < w.tables.size(); i++)
		{
			PlayerInfo t = (PlayerInfo) w.tables.elementAt(i);
			// A table is highlighted only when its id and both tile coordinates match the values
			// set from outside.
			boolean chosen = t.id == level && t.tileX == tileX && t.tileY == tileY;
			g.setColor(chosen ? 0x40A040 : 0x207020);
			// Each table is a 28 by 20 box centred on its tile * 24 position, with its name below.
			g.fillRect(t.tileX * 24 - 14, t.tileY * 24 - 10, 28, 20);
			Game.nameFont.draw(g, t.name, t.tileX * 24, t.tileY * 24 + 10, 2);
		}
		// Bots are drawn before players so players cover them, and the local player is drawn over
		// both.
		Vector[] lists = { w.bots, w.players };
		for (int i = 0; i < 2; i++)
		{
			for (int j = 0; j < lists[i].size(); j++)
			{
				PlayerInfo e = (PlayerInfo) lists[i].elementAt(j);
				e.draw(g, e.tileX, e.tileY, e == World.selected);
			}
		}
		Player p = GameMidlet.localPlayer;
		p.draw(g, p.tileX, p.tileY, false);
		paintObjects(g, w, true);
		g.translate(c.x, c.y);
	}

	private static void paintObjects(Graphics g, World w, boolean upper)
	{
		for (int i = 0; i < w.objects.size(); i++)
		{
			MapObject o = (MapObject) w.objects.elementAt(i);
			// Objects with layer 0 or below go under everything; those above 0 are drawn on top.
			if (o.layer > 0 == upper)
			{
				o.paint(g);
			}
		}
	}

	private static int rowHeight()
	{
		return Game.font.height() + 6;
	}

	private int popupTop()
	{
		// Rows stack up from the soft-key bar with a 4-pixel gap: 3 rows of 20 on a height of 320
		// with 40 for the soft keys start at 320 - 40 - 60 - 4 = 216.
		return Game.height - Game.softkeyHeight - popup.size() * rowHeight() - 4;
	}

	public void paint(Graphics g)
	{
		drawBackground(g);
		if (popup == null)
		{
			super.paint(g);
			return;
		}
		int y = popupTop();
		g.setColor(0x000060);
		g.fillRect(0, y - 4, Game.width, Game.height - y + 4);
		for (int i = 0; i < popup.size(); i++, y += rowHeight())
		{
			MenuItem item = (MenuItem) popup.elementAt(i);
			if (i == popupIndex)
			{
				g.setColor(0x4040A0);
				g.fillRect(0, y, Game.width, rowHeight());
			}
			// The item's own picture is drawn centred at x 12 on the row, and its label starts at
			// x 26.
			item.paint(g, 12, y + rowHeight() / 2);
			Game.font.draw(g, item.label, 26, y + 3, 0);
		}
		// While the popup is open, its Cancel and Select labels replace the normal soft keys.
		paintSoftkeys(g, Texts.cancel, Texts.selectLabel, null);
	}
}
