/*
 * Tests the item lists through the status panel and its popup commands, against the server's RESET
 * and REMOVE_ITEM handling. Each test starts from panel, which resets the account to items 1 to 4
 * and storage 5 and 6 and reopens the panel, so every test begins from the same lists. Commands
 * that must run on the game thread go through MenuTest.loop.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameMidlet;

public class InventoryTest
{
	static Player me;

	@BeforeClass
	public static void start() throws Exception
	{
		Harness.start();
		Harness.login("iv", "x");
		me = GameMidlet.player;
	}

	/**
	 * Joins the template ids in order: entries 1, 2, 3, 4 give "1234".
	 */
	static String ids(Vector v)
	{
		String s = "";
		for (int i = 0; i < v.size(); i++)
		{
			s += ((InventoryEntry) v.elementAt(i)).typeId;
		}
		return s;
	}

	// a fresh player, the status panel (menu command 9) on its first row
	static Hub panel(boolean closing)
	{
		Requests.get().requestReset(0);
		// Waiting on both lists shows the server's reply to the reset has been applied.
		Harness.waitFor(() -> ids(me.inventory).equals("1234") && ids(GameMidlet.catalog).equals("56"));
		MenuTest.toMap();
		ItemMenu.getInstance().closing = closing;
		loopRun(9);
		assertSame(Hub.get(), Game.currentScreen);
		Hub.selectedIndex = 0;
		return Hub.get();
	}

	// the menu key's popup, then its row i
	static void command(int i)
	{
		Harness.key(-7);
		assertSame(PopupMenu.get(), Game.currentScreen);
		for (int k = 0; k < i; k++)
		{
			Harness.key(-2);
		}
		Harness.key(-5);
	}

	@Test
	public void statusPanelRemovesItems()
	{
		Hub hub = panel(false);
		assertEquals(Texts.labelFriends, hub.titles[0]);
		assertEquals(Texts.labelTabsAlt, hub.titles[1]);
		// Row 2 of the first tab is item 4 because template 3 is never listed, which leaves rows
		// for 1, 2 and 4.
		assertEquals(Texts.itemLabel + 4, ((Item) hub.panels[0].elementAt(2)).label);
		assertEquals(2, hub.panels[1].size());
		// Down selects row 1, item 2; confirming removes it, leaving "134", and the map returns.
		Harness.key(-2);
		command(0);
		assertEquals(Texts.confirmTitle, Game.dialogText);
		Harness.key(-6);
		assertEquals("134", ids(me.inventory));
		assertTrue(Game.currentScreen instanceof MapScreen);
		loopRun(21);
		Harness.waitFor(() -> Game.currentScreen == hub);
		// Right switches to the second tab and down picks template 6; once it is removed only 5
		// remains, and the panel stays open.
		Harness.key(-4);
		Harness.key(-2);
		command(0);
		Harness.key(-6);
		assertEquals("5", ids(GameMidlet.catalog));
		assertEquals(1, hub.panels[1].size());
		assertSame(hub, Game.currentScreen);
		assertEquals(2, hub.panels[0].size());
	}

	static void loopRun(int cmd)
	{
		// The command becomes a dialog's yes action, so it runs on the game loop instead of the
		// test thread.
		MenuTest.loop(() -> ItemMenu.getInstance().runCommand(cmd, 0));
	}

	@Test
	public void confirmActionFiltersAndRefusesSpecial()
	{
		panel(false);
		Vector v = me.inventory;
		Hub.selectedIndex = 2;
		new ConfirmAction(Session.get(), v, 0, 0).execute();
		assertNull(Game.dialogText);
		new ConfirmAction(Session.get(), v, 1, 0).execute();
		assertEquals(Texts.confirmTitle, Game.dialogText);
		Game.closeDialog();
		Hub.selectedIndex = 3;
		new ConfirmAction(Session.get(), v, 1, 0).execute();
		assertNull(Game.dialogText);
		Hub.selectedIndex = 1;
		new ConfirmAction(Session.get(), v, 0, 1).execute();
		ItemScreen.get().open(v);
		// The confirm's yes action is run directly; it removes item 2, and ItemScreen's row 1 then
		// shows item 4.
		Game.dialogAction.execute();
		Game.closeDialog();
		assertEquals("134", ids(v));
		assertEquals(Texts.itemLabel + 4, ((Item) ItemScreen.get().panels[0].elementAt(1)).label);
		assertSame(ItemScreen.get(), Game.currentScreen);
	}

	@Test
	public void resetFromTheShortcut()
	{
		panel(false);
		command(1);
		assertSame(PopupMenu.get(), Game.currentScreen);
		assertEquals(Texts.remove, ((Item) PopupMenu.get().items.elementAt(0)).label);
		assertEquals(Texts.cancel, ((Item) PopupMenu.get().items.elementAt(1)).label);
		Harness.key(-2);
		Harness.key(-5);
		assertEquals(Texts.resetTitle, Game.dialogText);
		// With the local list emptied, the wait below sees "1234" only after the server's reply to
		// the reset arrives.
		me.inventory = new Vector();
		Harness.key(-6);
		assertFalse(Game.screens.contains(Hub.get()));
		Harness.waitFor(() -> ids(me.inventory).equals("1234"));
	}

	@Test
	public void selectsAPlayer() throws Exception
	{
		Socket s = new Socket("localhost", Harness.port);
		DataOutputStream o = new DataOutputStream(s.getOutputStream());
		// A second account "b" logs in over a raw socket: the body length 8 is 2 bytes for the
		// empty title plus 3 each for "b" and "y", since writeUTF prefixes a 2-byte length.
		o.writeByte(1);
		o.writeInt(8);
		o.writeUTF("");
		o.writeUTF("b");
		o.writeUTF("y");
		// Blocks until the first reply byte, so the account exists before the lobby refresh.
		s.getInputStream().read();
		Session.refreshLobby();
		Harness.waitFor(() -> GameMidlet.world.players.size() == 1);
		Player b = (Player) GameMidlet.world.players.elementAt(0);
		int x = b.posX;
		// Moving b locally lets the wait below detect the server's position putting it back.
		b.posX = 0;
		Hub hub = panel(false);
		Hub.selectedIndex = 1;
		command(2);
		Harness.waitFor(() -> b.posX == x);
		assertSame(hub, Game.currentScreen);
		assertEquals(1, Hub.selectedIndex);
		s.close();
	}
}
