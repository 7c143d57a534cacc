/*
 * Tests ItemMenu, the grid menu opened from the map, and the dispatch in runCommand, while logged
 * in as "mn". Private fields are read by reflection. Commands run on the game loop as a dialog's
 * yes action through loop, which InventoryTest also uses. runsEveryCommand logs out and in again
 * at its end, so the session stays logged in.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameMidlet;

public class MenuTest
{
	static ItemMenu m;

	@BeforeClass
	public static void start() throws Exception
	{
		Harness.start();
		Harness.login("mn", "x");
		m = ItemMenu.getInstance();
	}

	static int get(String name) throws Exception
	{
		Field f = ItemMenu.class.getDeclaredField(name);
		f.setAccessible(true);
		Object v = f.get(m);
		// A Vector field yields its size; any other field is unboxed as an Integer.
		return v instanceof Vector ? ((Vector) v).size() : ((Integer) v).intValue();
	}

	static String label(int i) throws Exception
	{
		Field f = ItemMenu.class.getDeclaredField("items");
		f.setAccessible(true);
		return ((Item) ((Vector) f.get(m)).elementAt(i)).label;
	}

	// runs on the game loop: as a dialog's "yes"
	static void loop(Action a)
	{
		// The left soft key answers yes, which runs a on the game loop.
		Game.openDialog("", a);
		Harness.key(-6);
	}

	static void toMap()
	{
		Game.closeDialog();
		World.selected = null;
		MapScreen.get().onShow();
		Harness.ticks(2);
	}

	static void lobby()
	{
		toMap();
		// With no object selected, the map's left soft key opens this menu.
		Harness.key(-6);
		assertSame(m, Game.currentScreen);
	}

	static void message(String text)
	{
		Harness.waitFor(() -> text.equals(Game.dialogText));
		Game.closeDialog();
	}

	static void list(String title)
	{
		Harness.waitFor(() -> Game.currentScreen instanceof Hub && title.equals(((Hub) Game.currentScreen).titles[0]));
	}

	@Test
	public void gridMenuOpensMovesAndDismisses() throws Exception
	{
		Game.layoutMode = 0;
		lobby();
		// Six fixed entries, then the first two of the server's quick actions, the two it sends
		// with category 0.
		String[] order = { Texts.lobbyInvite, Texts.lobbyRooms, Texts.lobbyJoin, Texts.labelTabsAlt, Texts.lobbyCreate, Texts.lobbyExit, "Chào", "Vẫy tay" };
		assertEquals(order.length, get("items"));
		for (int i = 0; i < order.length; i++)
		{
			assertEquals(order[i], label(i));
		}
		Harness.ticks(20);
		// Aims at the centre of the second cell in the first row: with cellSize 40 and offsetX 10,
		// x = 10 + 40 + 20 = 70.
		int c = get("cellSize"), x = get("offsetX") + c + c / 2, y = get("offsetY") + c / 2;
		Harness.tap(x, y);
		// That cell is lobbyRooms, which swaps in a four-entry submenu.
		assertEquals(4, get("items"));
		assertEquals(Texts.labelShop, label(0));
		// A tap away from the grid closes the menu.
		Harness.tap(1, Game.height / 2 + 80);
		assertTrue(Game.currentScreen instanceof MapScreen);
	}

	@Test
	public void keysWrapAround() throws Exception
	{
		lobby();
		int n = get("items"), cols = get("columns");
		Field f = ItemMenu.class.getDeclaredField("selectedIndex");
		f.setAccessible(true);
		f.set(m, 0);
		Harness.key(-3);
		assertEquals(n - 1, get("selectedIndex"));
		Harness.key(-4);
		assertEquals(0, get("selectedIndex"));
		Harness.key(-2);
		// Down moves one row, or wraps to 0 when every item fits in one row.
		assertEquals(cols < n ? cols : 0, get("selectedIndex"));
		Harness.key(-2);
		assertEquals(0, get("selectedIndex"));
		Harness.key(-1);
		// Up from the first row goes to the start of the last row: with 8 items and 3 columns, 7 /
		// 3 * 3 = 6.
		assertEquals((n - 1) / cols * cols, get("selectedIndex"));
		f.set(m, cols - 1);
		Harness.key(-1);
		assertEquals(cols - 1, get("selectedIndex"));
		Harness.key(-7);
		assertEquals(Texts.menuPlay, label(0));
	}

	@Test
	public void runsEveryCommand() throws Exception
	{
		toMap();
		Player me = GameMidlet.player;
		loop(() -> m.runCommand(1, 0));
		assertSame(me, Session.selectedPlayer);
		assertEquals(Texts.menuPlay, label(0));
		assertEquals("Tặng hoa", label(8));
		// The argument indexes the quick actions: index 2 is the third, "Cười", which comes back
		// prefixed with the sender's name.
		loop(() -> m.runCommand(16, 2));
		message("mn: Cười");
		loop(() -> m.runCommand(18, 0));
		message("mn: Chào");
		loop(() -> m.runCommand(2, 0));
		assertEquals("12", label(8));
		loop(() -> m.runCommand(19, 2));
		// The wait reads the new zone from the server's reply.
		Harness.waitFor(() -> GameMidlet.world.zone == 6);
		loop(() -> m.runCommand(19, 0));
		Harness.waitFor(() -> GameMidlet.world.zone == 4);
		loop(() -> m.runCommand(4, 0));
		list("Kỹ năng");
		Session.selectedPlayer = me;
		loop(() -> m.runCommand(7, 0));
		list("mn");
		loop(() -> m.runCommand(8, 0));
		list(Texts.menuTop);
		loop(() -> m.runCommand(15, 0));
		list("Xếp hạng");
		loop(() -> m.runCommand(5, 0));
		assertSame(PopupMenu.get(), Game.currentScreen);
		loop(() -> m.runCommand(12, 0));
		assertSame(PopupMenu.get(), Game.currentScreen);
		loop(() -> m.runCommand(6, 0));
		Harness.waitFor(() -> Game.currentScreen == ItemScreen.get());
		loop(() -> m.runCommand(21, 0));
		Harness.waitFor(() -> Game.currentScreen == Hub.get());
		assertTrue(m.closing);
		loop(() -> m.runCommand(9, 0));
		assertSame(Hub.get(), Game.currentScreen);
		loop(() -> m.runCommand(17, 1));
		message("Điểm danh: mn có 10000 tiền, 100 điểm");
		toMap();
		loop(() -> m.runCommand(20, 0));
		assertEquals(Texts.labelInvite, label(3));
		// Bot entry 1 is the zone's second NPC, id 5000 + 4 * 10 + 1 = 5041, "Cô Ba"; the even
		// zone 4 has 2 + 0 = 2 tables.
		World.selected = (PlayerInfo) GameMidlet.world.bots.elementAt(1);
		loop(() -> m.runCommand(20, 0));
		message("Cô Ba: Chào mn, khu 4 có 2 bàn.");
		// An id of -100 makes buildLobbyMenu show a dialog first; answering it opens the lobby
		// menu.
		Player special = new Player(-100, "?", 0, 0);
		World.selected = special;
		loop(() -> m.buildLobbyMenu());
		assertEquals(Texts.dialogTitle, Game.dialogText);
		Harness.key(-6);
		assertSame(m, Game.currentScreen);
		assertEquals(Texts.lobbyRooms, label(1));
		for (int c = 10; c < 12; c++)
		{
			int cmd = c;
			World w = GameMidlet.world;
			loop(() -> m.runCommand(cmd, 0));
			// Commands 10 and 11 each replace GameMidlet.world and end on the map.
			Harness.waitFor(() -> GameMidlet.world != w && Game.currentScreen instanceof MapScreen);
		}
		loop(() -> m.runCommand(13, 0));
		assertTrue(Game.currentScreen instanceof Form);
		// Command 13 returned to the login form, so the test logs in again.
		Harness.login("mn", "x");
	}

	@Test
	public void runCommandGuards() throws Exception
	{
		toMap();
		Session.selectedPlayer = null;
		loop(() -> m.runCommand(2, 0));
		loop(() -> m.runCommand(3, 0));
		assertEquals("4", label(0));
		loop(() -> m.runCommand(16, 0));
		loop(() -> m.runCommand(18, 3));
		GameMidlet.player.status = 1;
		loop(() -> m.runCommand(20, 0));
		loop(() -> m.buildLobbyMenu());
		GameMidlet.player.status = 0;
		Lobby.loading = true;
		loop(() -> m.runCommand(20, 0));
		Lobby.loading = false;
		Harness.ticks(10);
		// None of the guarded calls opened a dialog or replaced the menu that command 3 built.
		assertNull(Game.dialogText);
		assertEquals("4", label(0));
	}

	@Test
	public void iconItemPaintsCentredAndRuns() throws Exception
	{
		Game.layoutMode = 0;
		lobby();
		int[] at = new int[3];
		Session.get().backItem.paint(new javax.microedition.lcdui.Graphics()
		{
			public void drawRegion(javax.microedition.lcdui.Image i, int sx, int sy, int w, int h, int t, int x, int y, int a)
			{
				at[0] = x;
				at[1] = y;
				at[2] = a;
			}
		}, 50, 60);
		// Only drawRegion's position and anchor are recorded; anchor 3 is HCENTER | VCENTER,
		// centring the icon on the given point.
		assertArrayEquals(new int[] { 50, 60, 3 }, at);
		m.closing = false;
		for (int i = 0; i < 3; i++)
		{
			Harness.key(-4);
		}
		Harness.key(-7);
		Harness.waitFor(() -> Game.currentScreen == ItemScreen.get());
		assertEquals(Texts.itemLabel + 1, ((Item) ItemScreen.get().panels[0].elementAt(0)).label);
	}
}
