/*
 * Drives the card-table screen of the running MIDlet through its own game loop. Tests encode
 * server messages as byte payloads and append them to the Service's private inbox, then feed key
 * and pointer events to the canvas. They read back the table's private card Vectors by reflection
 * and the static CardGameScreen state directly. The table, the seated player `me` and the harness
 * are shared static state, so each test builds on what earlier ones left behind. Name-ascending
 * order keeps the test that logs into the GameServer and plays a whole game after the others.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the rule tests feed the table server messages of their own and play unlogged (the stand-in ignores
// them); the game against the stand-in logs in, so it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardTableTest {
    /**
     * The singleton table screen, fetched once after the harness has started.
     */
    static CardTable table;
    /**
     * Null until seat() seats a local player or the last test takes the logged-in one; the null
     * check in seat() makes the seating message go out only once per run.
     */
    static Player me;

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        table = CardTable.getInstance();
        // GameServer is reached through Class.forName because a class in the unnamed package
        // cannot be imported from app.ui; its public static botDelay is set to 100 before any game
        // is played.
        Class.forName("GameServer").getField("botDelay").setInt(null, 100);
    }

    /**
     * Queues the message, then waits two frames so the game loop has taken it before the caller
     * asserts anything.
     */
    static void serve(int cmd, Object... values) {
        queue(cmd, values);
        Harness.ticks(2);
    }

    // a message of the server, handed to the dispatcher on the game loop
    static void queue(int cmd, Object... values) {
        // Payloads are built by type: an Integer becomes a 4-byte big-endian int, a Byte and a
        // Boolean one byte each, a String goes through writeUTF, and an int[] becomes a one-byte
        // count followed by one byte per card code. For example, deal(1, 0, 5, 9) sends int 1,
        // byte 30, byte 3, then bytes 0, 5 and 9, which is 9 bytes. The message is appended to the
        // inbox Vector as {Integer cmd, byte[] payload}.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Callers must pass values in exactly the order and width the reader expects; a plain int
        // literal autoboxes to Integer and takes 4 bytes, so one-byte fields need a (byte) cast.
        // The empty catch only satisfies the checked IOException.
        for (Object v : values) try {
            if (v instanceof Integer) out.writeInt((Integer) v);
            else if (v instanceof Byte) out.writeByte((Byte) v);
            else if (v instanceof Boolean) out.writeBoolean((Boolean) v);
            else if (v instanceof String) out.writeUTF((String) v);
            else {
                out.writeByte(((int[]) v).length);
                for (int c : (int[]) v) out.writeByte(c);
            }
        } catch (java.io.IOException e) {
        }
        ((Vector) field(Service.getInstance(), "inbox")).addElement(new Object[] {new Integer(cmd), bytes.toByteArray()});
    }

    /**
     * Reads a private field declared on o's own class; getDeclaredField does not search
     * superclasses. Reflective failures are rethrown unchecked so tests need not declare them.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the table's live Vector by field name (handCards, trickCards, pileCards), so a
     * reference kept by a test sees later changes.
     */
    static Vector cards(String name) {
        return (Vector) field(table, name);
    }

    static Card card(int i) {
        return (Card) cards("handCards").elementAt(i);
    }

    /**
     * Card codes in hand order, used to check reordering and the sorted deal.
     */
    static int[] codes() {
        Vector hand = cards("handCards");
        int[] codes = new int[hand.size()];
        for (int i = 0; i < codes.length; i++) codes[i] = ((Card) hand.elementAt(i)).code;
        return codes;
    }

    // me (id 1) at seat 0, the bots 2 (right), 3 (top), 4 (left); the first to play, the hand dealt
    static void deal(int first, int... hand) {
        // Seating comes first so the deal finds the local player in seat 0. The 104 payload is the
        // first player's id, the byte 30, then the hand as a counted byte list.
        seat();
        serve(104, first, (byte) 30, hand);
    }

    /**
     * Message 103 carries 7, then for each of ids 1 to 4 an id, a name and two zero ints.
     * GameMidlet.player is set first so the table can tell which seat is its own.
     */
    static void seat() {
        if (me == null) {
            GameMidlet.player = me = new Player();
            me.id = 1;
            me.name = "me";
            serve(103, 7, 1, "me", 0, 0, 2, "b", 0, 0, 3, "c", 0, 0, 4, "d", 0, 0);
        }
    }

    // a press and a release on the card that the next frame sees together
    static void tapCard(int i) {
        // The two events are sent with no frame between them, then two frames are awaited.
        GameMidlet.canvas.pointerPressed(card(i).targetX - 20, card(i).targetY);
        GameMidlet.canvas.pointerReleased(card(i).targetX - 20, card(i).targetY);
        Harness.ticks(2);
    }

    /**
     * Press and release go in without a frame between them, so the next frame handles one
     * keystroke; two frames are then awaited.
     */
    static void key(int code) {
        GameMidlet.canvas.keyPressed(code);
        GameMidlet.canvas.keyReleased(code);
        Harness.ticks(2);
    }

    /**
     * A bubble counts only while its seat's messageFrames counter is above zero, so an expired or
     * absent bubble reads as null. After a legal play the tests expect null.
     */
    static String bubble(int id) {
        int seat = CardGameScreen.seatOf(id);
        return CardGameScreen.messageFrames[seat] > 0 ? CardGameScreen.messages[seat] : null;
    }

    /**
     * For each case, player 4 deals and then plays each listed trick, passing the turn to player
     * 1. While beat is true, select must be accepted (turnPlayer drops to -1 and no bubble shows).
     * After the null marker it must be refused with Texts.cannotBeat. For example, hand {5} has to
     * beat {4} and {0, 9}, but not {8} or {4, 5}.
     */
    @Test
    public void beatRulesOfEveryTrickType() {
        // a hand, the tricks it beats, null, the tricks it does not beat
        int[][][] cases = {
            {{5}, {4}, {0, 9}, null, {8}, {4, 5}},
            {{1, 5, 9}, {0, 4, 8}, null, {2, 6, 10}, {0, 4, 8, 12}},
            {{8, 9}, {4, 5}, null, {12, 13}, {4}},
            {{8, 9, 10}, {4, 5, 6}, null, {12, 13, 14}},
            {{4, 5, 8, 9, 12, 13}, {48}, {0, 1, 4, 5, 8, 9}, null, {48, 49}, {8, 9, 12, 13, 16, 17}},
            {{4, 5, 8, 9, 12, 13, 16, 17}, {48}, {48, 49}, {0, 1, 4, 5, 8, 9}, {0, 1, 4, 5, 8, 9, 12, 13}, {0, 1, 2, 3},
                null, {8, 9, 12, 13, 16, 17, 20, 21}},
            {{4, 5, 6, 7}, {48}, {48, 49}, {0, 1, 4, 5, 8, 9}, {0, 1, 2, 3}, null, {44}, {0, 1, 4, 5, 8, 9, 12, 13}, {8, 9, 10, 11}}};
        // The deal is queued without waiting, so it and the first trick are handled in the same
        // following frames.
        seat();
        for (int[][] c : cases) {
            queue(104, 4, (byte) 30, c[0]);
            boolean beat = true;
            for (int i = 1; i < c.length; i++) {
                if (c[i] == null) {
                    beat = false;
                    continue;
                }
                queue(105, 4, c[i], 1);
                // One frame lets the trick reach the table before input is given.
                Harness.ticks(1);
                // right and up together: the next card is raised
                for (int j = 0; i == 1 && j < c[0].length; j++) {
                    GameMidlet.canvas.keyPressed('6');
                    GameMidlet.canvas.keyPressed('2');
                    GameMidlet.canvas.keyReleased('6');
                    GameMidlet.canvas.keyReleased('2');
                    Harness.ticks(1);
                }
                key(-5);
                // -1 means the play was sent and the table waits for the server; on refusal the
                // turn stays with player 1.
                assertEquals(beat, table.turnPlayer == -1);
                assertEquals(beat ? null : Texts.cannotBeat, bubble(1));
            }
        }
    }

    @Test
    public void comboTypes() {
        // Row t lists hands for which getComboType must return t - 1. Row 0 holds hands, including
        // the empty one, that form no type. The call runs on CardLogic alone, without the game
        // loop.
        int[][][] types = {
            {{}, {0, 4}, {0, 1, 4}, {0, 1, 4, 5}, {0, 1, 8, 9, 12, 13}, {40, 44, 48}}, // -1
            {{51}}, {{0, 4, 8}, {0, 5, 10, 13, 17, 20}}, {{0, 1}, {48, 51}}, {{4, 5, 6}},
            {{0, 1, 4, 5, 8, 9}, {41, 40, 45, 44, 36, 37}}, {{0, 1, 4, 5, 8, 9, 12, 13}}, {{48, 49, 50, 51}}};
        for (int t = 0; t < types.length; t++) {
            for (int i = 0; i < types[t].length; i++) {
                // getComboType takes byte codes, so each int row is narrowed first.
                byte[] codes = new byte[types[t][i].length];
                for (int j = 0; j < codes.length; j++) codes[j] = (byte) types[t][i][j];
                assertEquals(t - 1, CardLogic.getComboType(codes));
            }
        }
    }

    @Test
    public void firstPlayFlyInsRoundsAndTheClock() {
        // With the hand 0, 5, 9, raising only card index 1 (code 5) is refused with mustPlayLowest
        // and the turn stays with player 1. Lowering it and raising index 0 (code 0) is accepted.
        deal(1, 0, 5, 9);
        tapCard(1);
        key(-5);
        assertEquals(Texts.mustPlayLowest, bubble(1));
        assertEquals(1, table.turnPlayer);
        tapCard(1);
        tapCard(0);
        key(-5);
        assertEquals(-1, table.turnPlayer);
        // the played cards leave the hand; the bots' cards fly in from their side: right, top, left
        serve(105, 1, new int[] {0}, 2);
        assertEquals(2, codes().length);
        // Each check runs on the frame after the play arrives, while the card is still near its
        // start: right of width - 20 for seat 2, above 0 for seat 3, left of 20 for seat 4.
        int w = GameCanvas.width;
        serve(105, 2, new int[] {12}, 3);
        assertTrue(((Card) cards("trickCards").elementAt(0)).x > w - 20);
        serve(105, 3, new int[] {13}, 4);
        assertTrue(((Card) cards("trickCards").elementAt(0)).y < 0);
        serve(105, 4, new int[] {14}, 1);
        assertTrue(((Card) cards("trickCards").elementAt(0)).x < 20);
        // The lowest remaining card (code 5) against the trick of code 14 is refused, and it stays
        // raised.
        tapCard(0);
        key(-5);
        assertEquals(Texts.cannotBeat, bubble(1));
        // a new round clears the table: the same card goes
        serve(106, 2, 1, true);
        assertEquals(0, cards("trickCards").size());
        key(-5);
        assertEquals(-1, table.turnPlayer);
        // the turn runs out: a pass goes by itself
        serve(106, 4, 1, false);
        // With the deadline forced to 1 it has run out by the next frames. The table passes on its
        // own, leaving turnPlayer at -1 and the deadline reset to 0.
        CardGameScreen.turnDeadline = 1;
        Harness.ticks(2);
        assertEquals(-1, table.turnPlayer);
        assertEquals(0, CardGameScreen.turnDeadline);
    }

    @Test
    public void seatsDuringAGameKeepItAndAMessageIsTheOwnBubble() {
        deal(4, 0, 5, 9);
        // Player 4 leads code 51 and hands the turn to player 1, which starts the clock read next.
        serve(105, 4, new int[] {51}, 1);
        long deadline = CardGameScreen.turnDeadline;
        // a bot takes the seat of player 4
        serve(103, 7, 1, "me", 0, 0, 2, "b", 0, 0, 3, "c", 0, 0, 4, "e", 0, 0);
        assertEquals("e", CardGameScreen.findPlayer(4).name);
        assertEquals(1, cards("trickCards").size());
        assertEquals(1, table.turnPlayer);
        assertEquals(deadline, CardGameScreen.turnDeadline);
        tapCard(0);
        key(-5);
        assertEquals(Texts.cannotBeat, bubble(1));
        // Message 113 shows its text as the local player's bubble, not as a dialog.
        serve(113, "hi");
        assertEquals("hi", bubble(1));
        assertEquals(null, GameCanvas.dialog);
    }

    @Test
    public void selectAndReorderByKeysAndPointer() {
        // Five cards put the cursor on the middle index 2. Up raises card 2, left moves to 1, and
        // up raises card 1; the name of combo type 0 then shows in message slot 4.
        deal(4, 0, 4, 8, 12, 16);
        assertEquals(2, table.cursor);
        key('2');
        key('4');
        key('2');
        assertTrue(card(1).selected && card(2).selected);
        assertEquals(Texts.comboNames[0], CardGameScreen.messages[4]);
        key('8'); // down on a raised card lowers it
        assertTrue(!card(1).selected);
        // Picking a card up switches the center command to doneLabel. Card code 4 moves right
        // twice from index 1 to 3 and is put down there: 0, 8, 12, 4, 16.
        key('8'); // down on a lowered one picks it up: right moves it, up puts it down
        assertEquals(table.centerCommand.label, Texts.doneLabel);
        key('6');
        key('6');
        key('2');
        assertEquals(3, table.cursor);
        assertEquals(4, card(3).code);
        // From index 3, right goes to 4 and then wraps to 0.
        key('6');
        key('6');
        assertEquals(0, table.cursor);
        // pointer: a tap toggles, a drag up raises, a drag down lowers, a sideways drag moves the card
        tapCard(0);
        assertTrue(card(0).selected);
        tapCard(0);
        assertTrue(!card(0).selected);
        // Runs with dy = 20 and then dy = -20. The downward drag leaves card 2 lowered and the
        // upward drag raises it.
        for (int dy = 20; dy >= -20; dy -= 40) {
            Card c = card(2);
            GameMidlet.canvas.pointerPressed(c.targetX - 20, c.targetY);
            Harness.ticks(2);
            GameMidlet.canvas.pointerDragged(c.targetX - 20, c.targetY + dy);
            GameMidlet.canvas.pointerReleased(c.targetX - 20, c.targetY + dy);
            Harness.ticks(2);
            assertEquals(dy < 0, card(2).selected);
        }
        // Card 0 is dragged over eight frames to the x of the last card and ends there, with the
        // hand size unchanged.
        int x = card(4).targetX - 20, y = card(0).targetY;
        GameMidlet.canvas.pointerPressed(card(0).targetX - 20, y);
        Harness.ticks(2);
        for (int i = 0; i < 8; i++) {
            GameMidlet.canvas.pointerDragged(x, y);
            Harness.ticks(1);
        }
        GameMidlet.canvas.pointerReleased(x, y);
        Harness.ticks(2);
        assertEquals(0, codes()[4]);
        assertEquals(5, codes().length);
        // the hand played out while the game goes on: up and down find no card (the loop prints what throws)
        serve(105, 1, codes(), 2);
        // The game loop prints exceptions to System.err, so stderr is captured for the two key
        // presses and must stay empty. It is restored in finally even if a frame wait fails.
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace));
        try {
            key('8');
            key('2');
        } finally {
            System.setErr(err);
        }
        assertTrue(CardGameScreen.isPlaying && codes().length == 0);
        assertEquals("", trace.toString());
    }

    @Test
    public void tableGameAgainstTheStandIn() throws Exception {
        // Logs in as "t" and joins table 1 with "B". The local seat must map to seat position 2;
        // -6 leaves, back to the world screen.
        Harness.login("t");
        me = GameMidlet.player;
        Service.getInstance().joinTable(1, "B");
        Harness.until(() -> GameCanvas.currentScreen == table && table.leftCommand != null);
        assertEquals(2, CardGameScreen.seatPositions[CardGameScreen.seatOf(me.id)]);
        Harness.press(-6);
        Harness.until(() -> GameCanvas.currentScreen instanceof WorldScreen);
        Service.getInstance().joinTable(1, "B");
        // On the second join the table shows readyCommand. -5 readies, and the game starts with 13
        // cards dealt in ascending code order.
        Harness.until(() -> GameCanvas.currentScreen == table && table.centerCommand == CardGameScreen.readyCommand);
        Harness.press(-5);
        Harness.until(() -> CardGameScreen.isPlaying);
        int[] hand = codes();
        assertEquals(13, hand.length);
        for (int i = 1; i < 13; i++) assertTrue(hand[i - 1] < hand[i]);
        // The first player is found by a bubble of their name plus firstTurnSuffix. It must be the
        // local player exactly when the hand holds code 0.
        Player first = null;
        for (int i = 0; i < 4; i++) {
            Player p = (Player) CardGameScreen.players.elementAt(i);
            if ((p.name + Texts.firstTurnSuffix).equals(bubble(p.id))) first = p;
        }
        assertEquals(hand[0] == 0, first.id == me.id);
        // lead with the lowest card, beat a single with the next higher one; the second and
        // third turns pass, by the pass command and by the clock
        for (int turn = 0; ; turn++) {
            // Each pass of the loop waits for the local turn or the end of the game.
            Harness.until(() -> table.turnPlayer == me.id || CardGameScreen.isFinished);
            if (CardGameScreen.isFinished) break;
            Vector trick = cards("trickCards");
            // On an empty trick pick is 0, the lowest card. Otherwise the downward scan ends on
            // the lowest index whose code exceeds the trick's first card, or stays -1. For
            // example, hand 3, 7, 20 against trick 5 sets pick to 2, then 1, so code 7 is played.
            int n = codes().length, pick = trick.size() == 0 ? 0 : -1;
            for (int i = n - 1; i >= 0 && trick.size() > 0; i--) {
                if (codes()[i] > ((Card) trick.elementAt(0)).code) pick = i;
            }
            if (turn == 1 || turn == 2) Effects.reset();
            if (turn == 2) {
                // Turn 2 passes through the clock; turn 1, or a turn with no card that beats the
                // trick, passes by -7 and then accepts the passConfirm dialog with -6.
                CardGameScreen.turnDeadline = 1;
            } else if (turn == 1 || pick < 0) {
                Harness.press(-7);
                assertEquals(Texts.passConfirm, GameCanvas.dialog.text);
                Harness.press(-6);
            } else {
                tapCard(pick);
                key(-5);
                // The play counts once the server's echo has taken one card from the hand, or the
                // game has ended.
                Harness.until(() -> cards("handCards").size() == n - 1 || CardGameScreen.isFinished);
            }
            if (turn == 1 || turn == 2) Harness.until(() -> Texts.passLabel.equals(bubble(me.id)));
        }
        // After the finish the pile holds cards, the local bubble shows the rank, and money and
        // points have moved off 10000 and 100. Readying again must deal a fresh 13.
        assertTrue(cards("pileCards").size() > 0);
        assertTrue(bubble(me.id).startsWith(Texts.rankPrefix));
        assertTrue(me.getMoney() != 10000 && CardGameScreen.findPlayer(me.id).points != 100);
        Harness.until(() -> table.centerCommand == CardGameScreen.readyCommand);
        Harness.press(-5);
        Harness.until(() -> CardGameScreen.isPlaying && !CardGameScreen.isFinished);
        assertEquals(13, codes().length);
    }
}
