/*
 * Sends the table's requests through Requests and decodes the server's table messages into
 * TableScreen and GameScreen state. handle() reads the sender's player id first, except for 109.
 * Message 103 seats four players and rotates the sides, 104 deals a hand, 105 shows played cards,
 * and 106 passes the turn. Message 107 stores cards left, 108 applies a score change, and 109 ends
 * the round. The won flag is set by the local player's 108 and read at 109, so the result is only
 * right when 108 comes first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.Game;
import main.GameMidlet;

// the table's requests and the server's table messages 103..109 (protocol: stubs/GameServer.java)
public final class GameClient {
    /**
     * Created lazily by getInstance and then shared.
     */
    private static GameClient instance;
    /**
     * Whether the local player's last rank was 0; it is kept from message 108 until 109 ends the
     * round.
     */
    private boolean won;

    public static GameClient getInstance() {
        if (instance == null) {
            instance = new GameClient();
        }
        return instance;
    }

    public void sendReady() {
        Requests.get().request(4);
    }

    public void sendPlay(byte[] cards) {
        Requests.get().playCards(cards);
    }

    public void sendPass() {
        Requests.get().request(6);
    }

    public void sendLeave() {
        Requests.get().request(7);
    }

    private static byte[] codes(DataInputStream in) throws IOException {
        // The first byte is the count, followed by that many card codes; readFully throws
        // EOFException if the stream ends early.
        byte[] codes = new byte[in.readByte()];
        in.readFully(codes);
        return codes;
    }

    public void handle(int cmd, DataInputStream in) throws IOException {
        TableScreen table = TableScreen.getInstance();
        // Every message except 109 starts with a player id int; 109 carries none, so reading one
        // there would misalign the stream.
        int id = cmd == 109 ? 0 : in.readInt();
        switch (cmd) {
            case 103:
                GameScreen.players = new Vector();
                GameScreen.playerCount = 4;
                for (int i = 0; i < 4; i++) {
                    GameScreen.players.addElement(new Player(in.readInt(), in.readUTF(), in.readInt(), in.readInt()));
                }
                // the own seat at the bottom, the next one (in turn) on the right
                int own = GameScreen.seatIndexOf(GameMidlet.localPlayer.id);
                for (int i = 0; i < 4; i++) {
                    // Example with own = 1: seat 1 gives (0 + 6) % 4 = 2, the bottom; seat 2 gives
                    // 3, the right; seat 3 gives 0, the top; seat 0 gives 1, the left. Adding 6
                    // keeps the value non-negative, because i - own is at least -3.
                    GameScreen.seatSides[i] = (i - own + 6) % 4;
                }
                // a new table starts clean; at the table, a change of seats keeps the game
                if (Game.currentScreen != table) {
                    table.clearState();
                }
                table.onShow();
                break;
            case 104:
                // Reads in message order: the turn seconds byte, then the counted card codes.
                byte seconds = in.readByte();
                byte[] dealt = codes(in);
                Vector hand = new Vector();
                for (int i = 0; i < dealt.length; i++) {
                    hand.addElement(new Card(dealt[i]));
                }
                table.startRound(id, seconds, hand);
                break;
            case 105:
                // The card codes are read before the trailing int, because Java evaluates
                // arguments left to right.
                table.showPlayed(id, codes(in), in.readInt());
                break;
            case 106:
                table.showTurn(id, in.readInt(), in.readBoolean());
                break;
            case 107:
                // the own cards left show in the middle, the others' at their seats
                byte[] left = codes(in);
                if (id == GameMidlet.localPlayer.id) {
                    table.showExtra(id, left);
                } else {
                    GameScreen.remaining[GameScreen.seatIndexOf(id)] = left;
                }
                break;
            case 108:
                byte rank = in.readByte();
                if (id == GameMidlet.localPlayer.id) {
                    // Only rank 0 counts as a win for the local player.
                    won = rank == 0;
                }
                TableScreen.applyScoreChange(id, rank, in.readInt(), in.readInt());
                break;
            case 109:
                TableScreen.enableTable();
                // The table is enabled before the round ends with the stored won flag; the turn
                // clock is then cleared, and the result stays shown until GameScreen.onTick sees
                // no notices left.
                TableScreen.endRound(won);
                GameScreen.turnDeadline = 0;
                GameScreen.showingResult = true;
        }
    }
}
