/*
 * Plays a full card game against the server's bots, then feeds TableScreen and GameClient events
 * directly to test play rules, a seat change and pointer handling. join runs once: it sets the bot
 * delay to zero, logs in, walks to a table and records the local id and seat. The later tests set
 * up their own hands with onShow and startRound and call clearState at the end, since
 * TableScreen.instance is shared.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameMidlet;

public class TableScreenTest
{
	static TableScreen t;
	static int me, seat;

	@BeforeClass
	public static void join() throws Exception
	{
		// With no bot delay, bots act as soon as their turn comes.
		Class.forName("GameServer").getField("botDelay").setInt(null, 0);
		Harness.start();
		Harness.login("tb", "x");
		Harness.key(-7);
		Harness.key(-5);
		// The popup's first entry walks to a table; on arrival the middle soft key starts it.
		Harness.waitFor(() -> MapScreen.instance.middleSoftkey != null && MapScreen.instance.middleSoftkey.action instanceof StartLevelAction);
		Harness.key(-5);
		Harness.waitFor(() -> Game.currentScreen == TableScreen.instance);
		t = TableScreen.instance;
		me = GameMidlet.localPlayer.id;
		// The index of the local player in GameScreen.players; the next seat is (seat + 1) % 4.
		seat = GameScreen.seatIndexOf(me);
	}

	static Vector hand()
	{
		try
		{
			Field f = TableScreen.class.getDeclaredField("hand");
			f.setAccessible(true);
			return (Vector) f.get(t);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static Card card(int i)
	{
		return (Card) hand().elementAt(i);
	}

	// the cursor to card i by key 4, then key 2 toggles it
	static void toggle(int i)
	{
		while (t.activeCardGroup != i)
		{
			Harness.key(-3);
		}
		Harness.key(-1);
	}

	static void drag(Card c, int dx, int dy)
	{
		// The press lands 25 px left of and 10 px above the card's target point.
		Game.instance.pointerPressed(c.targetX - 25, c.targetY - 10);
		Harness.ticks(2);
		Game.instance.pointerDragged(c.targetX - 25 + dx, c.targetY - 10 + dy);
		Harness.ticks(2);
		Game.instance.pointerReleased(c.targetX - 25 + dx, c.targetY - 10 + dy);
		Harness.ticks(2);
	}

	@Test
	public void playsAGameAndLeaves() throws Exception
	{
		Harness.ticks(2);
		assertSame(GameScreen.leaveCommand, t.leftSoftkey);
		Harness.key(-5);
		Harness.waitFor(() -> GameScreen.playing);
		Harness.ticks(1);
		assertTrue(Arrays.toString(GameScreen.notices).contains(Texts.goesFirst));
		assertEquals(13, hand().size());
		for (int i = 1; i < 13; i++)
		{
			// The hand arrives sorted, each code higher than the one before.
			assertTrue(card(i - 1).value < card(i).value);
		}

		// a play that does not beat the table shows cannotBeat and is not sent
		Harness.waitFor(() -> t.turn == me);
		int other = ((Player) GameScreen.players.elementAt((seat + 1) % 4)).id;
		// 51 is the highest code, rank 12 times 4 plus suit 3, so no single card beats it.
		t.showPlayed(other, new byte[] {51}, me);
		toggle(0);
		Harness.key(-5);
		Harness.ticks(5);
		assertEquals(Texts.cannotBeat, GameScreen.notices[seat]);
		assertEquals(me, t.turn);
		// a new round clears the table: now it is sent and leaves the hand
		t.showTurn(other, me, true);
		Harness.key(-5);
		Harness.waitFor(() -> hand().size() == 12);

		// pass asks first
		Harness.waitFor(() -> t.turn == me);
		Harness.key(-7);
		Harness.waitFor(() -> Texts.passConfirm.equals(Game.dialogText));
		// Clearing the notice first makes the wait see a fresh pass notice.
		GameScreen.notices[seat] = "";
		Harness.key(-6);
		Harness.waitFor(() -> Texts.passLabel.equals(GameScreen.notices[seat]));
		// an expired turn passes by itself
		Harness.waitFor(() -> t.turn == me);
		GameScreen.notices[seat] = "";
		// A deadline of 1 is long past, so the turn expires and passes by itself.
		GameScreen.turnDeadline = 1;
		Harness.waitFor(() -> Texts.passLabel.equals(GameScreen.notices[seat]));

		int money = GameMidlet.localPlayer.getMoney(), points = GameScreen.findPlayer(me).score;
		// Bots lead only when the last play was theirs and pass otherwise, so playing the lowest
		// card every turn empties this hand first.
		while (GameScreen.playing)
		{
			if (t.turn == me)
			{
				toggle(0);
				Harness.key(-5);
			}
			Harness.ticks(1);
		}
		Harness.ticks(1);
		assertTrue(GameScreen.showingResult);
		assertSame(GameScreen.readyCommand, t.middleSoftkey);
		// Finishing first is rank 0, shown as rankPrefix + 1; the server adds 300 money and 3
		// points for it.
		assertEquals(Texts.rankPrefix + 1, GameScreen.notices[seat]);
		assertTrue(GameMidlet.localPlayer.getMoney() > money);
		assertTrue(GameScreen.findPlayer(me).score > points);
		assertTrue(GameScreen.remaining[(seat + 1) % 4].length > 0);

		Harness.waitFor(() -> !GameScreen.showingResult);
		Harness.ticks(1);
		assertSame(GameScreen.readyCommand, t.middleSoftkey);
		// After the result display ends, the left soft key leaves the table.
		Harness.key(-6);
		Harness.waitFor(() -> Game.currentScreen instanceof MapScreen);
	}

	// a bot takes the next seat during a game: the trick, the turn and the clock stay
	@Test
	public void aChangeOfSeatsKeepsTheGame() throws Exception
	{
		t.onShow();
		Vector cards = new Vector();
		for (int i = 0; i < 13; i++)
		{
			// Codes 0, 4, ..., 48: the lowest suit of each rank.
			cards.addElement(new Card((byte) (i * 4)));
		}
		int other = ((Player) GameScreen.players.elementAt((seat + 1) % 4)).id;
		t.startRound(other, (byte) 30, cards);
		t.showPlayed(other, new byte[] {51}, me);
		long deadline = GameScreen.turnDeadline;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// A SEATS body: the table id, then id, name, money and points for four seats, with only
		// the next seat renamed "bot".
		out.writeInt(1);
		for (int i = 0; i < 4; i++)
		{
			Player p = (Player) GameScreen.players.elementAt(i);
			out.writeInt(p.id);
			out.writeUTF(p.id == other ? "bot" : p.name);
			out.writeInt(0);
			out.writeInt(0);
		}
		// Fed to GameClient as command 103, as if the server had sent it.
		GameClient.getInstance().handle(103, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("bot", GameScreen.findPlayer(other).name);
		assertEquals(me, t.turn);
		assertEquals(deadline, GameScreen.turnDeadline);
		toggle(0);
		Harness.key(-5);
		Harness.ticks(1);
		assertEquals(Texts.cannotBeat, GameScreen.notices[seat]);
		assertEquals(me, t.turn);
		t.clearState();
	}

	@Test
	public void firstPlayMustHoldTheLowestAndPointerSelects()
	{
		t.onShow();
		Vector cards = new Vector();
		for (int i = 0; i < 13; i++)
		{
			// Codes 0, 5, 10, 15, 16, ...: i * 4 + i % 4, so the lowest code, 0, sits at index 0.
			cards.addElement(new Card((byte) (i * 4 + i % 4)));
		}
		t.startRound(me, (byte) 30, cards);
		// Card 1 alone leaves out code 0, which this first play must include.
		toggle(1);
		Harness.key(-5);
		Harness.ticks(1);
		assertEquals(Texts.mustPlayLowest, GameScreen.notices[seat]);
		assertEquals(me, t.turn);

		// tap toggles; a drag up selects, down deselects; sideways moves the card
		Harness.tap(card(3).targetX - 25, card(3).targetY - 10);
		assertTrue(card(3).selected);
		drag(card(4), 0, -20);
		assertTrue(card(4).selected);
		drag(card(4), 0, 20);
		assertFalse(card(4).selected);
		byte moved = card(5).value;
		// A sideways drag one pixel past cardSpacing moves card 5 one place right.
		drag(card(5), t.cardSpacing + 1, 0);
		assertEquals(moved, card(6).value);
		// the last card is wider than the step; a tap on the soft-key bar is not a tap on a card
		Harness.tap(card(12).targetX + 10, card(12).targetY - 10);
		assertTrue(card(12).selected);
		Harness.tap(card(0).targetX, Game.height - 2);
		assertFalse(card(0).selected);
		// the hand played out while the game goes on: up and down find no card (the loop prints what throws)
		byte[] all = new byte[13];
		for (int i = 0; i < 13; i++)
		{
			all[i] = card(i).value;
		}
		t.showPlayed(me, all, ((Player) GameScreen.players.elementAt((seat + 1) % 4)).id);
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// Standard error is captured so that anything printed while up and down run shows in
		// trace; finally restores it even if a key throws.
		System.setErr(new PrintStream(trace));
		try
		{
			Harness.key(-2);
			Harness.key(-1);
		}
		finally
		{
			System.setErr(err);
		}
		assertTrue(GameScreen.playing && hand().size() == 0);
		assertEquals("", trace.toString());
		t.clearState();
	}
}
