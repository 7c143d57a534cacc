/*
 * Sends ready, pass and leave as plain numbered requests, and played cards as codes, through
 * Service. Table messages become calls on the CardTable instance and writes to CardGameScreen's
 * shared static state. Card lists arrive as a byte count and then that many codes. Each case reads
 * its fields in the server's order; a stream that is cut short throws IOException back to the
 * dispatcher.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// the table's requests and the server's table messages (103..109, handed over by the dispatcher)
public final class GameService {
    private static GameService instance;

    public static GameService getInstance() {
        if (instance == null) {
            instance = new GameService();
        }
        return instance;
    }

    public void ready() {
        Service.getInstance().request(4, 0, 0, 0);
    }

    public void playCards(byte[] codes) {
        Service.getInstance().playCards(codes);
    }

    public void pass() {
        Service.getInstance().request(6, 0, 0, 0);
    }

    public void leaveTable() {
        Service.getInstance().request(7, 0, 0, 0);
    }

    /**
     * A count byte, then exactly that many codes read in full.
     */
    private static byte[] readCodes(DataInputStream in) throws IOException {
        byte[] codes = new byte[in.readByte()];
        in.readFully(codes);
        return codes;
    }

    public void handle(int cmd, DataInputStream in) throws IOException {
        CardTable table = CardTable.getInstance();
        byte[] codes;
        switch (cmd) {
            case 103:
                in.readInt();
                CardGameScreen.players = new Vector();
                // Always four seats; the seat whose id matches the own player becomes own.
                CardGameScreen.playerCount = 4;
                // If no id matches, own stays 0 and seat 0 is placed at the bottom.
                int own = 0;
                for (int i = 0; i < 4; ++i) {
                    Player p = new Player();
                    p.id = in.readInt();
                    p.name = in.readUTF();
                    p.setMoney(in.readInt());
                    p.setPoints(in.readInt());
                    if (p.id == GameMidlet.player.id) {
                        own = i;
                    }
                    CardGameScreen.players.addElement(p);
                }
                for (int i = 0; i < 4; ++i) {
                    // Rotates the seats so the own one lands at place 2, the bottom. Example: own
                    // 1 gives seats 0 to 3 the places 1, 2, 3 and 0.
                    CardGameScreen.seatPositions[i] = (i - own + 2) & 3;
                }
                // a new table, or a change of seats between games, starts clean; during a game only the seats change
                if (!CardGameScreen.isPlaying || GameCanvas.currentScreen != table) {
                    table.clearGame();
                }
                // relayout reads the new players and seat places, so it must come after both are
                // set.
                table.relayout();
                table.onShow();
                break;
            case 104:
                int first = in.readInt();
                byte seconds = in.readByte();
                codes = readCodes(in);
                Vector cards = new Vector();
                for (int i = 0; i < codes.length; ++i) {
                    cards.addElement(new Card(codes[i]));
                }
                // The dealt codes become Card objects, passed with the first player and the turn
                // seconds.
                table.startGame(first, seconds, cards);
                break;
            case 105:
                // Arguments are evaluated left to right, so the id, the codes and the last int are
                // read in stream order.
                table.onCardsPlayed(in.readInt(), readCodes(in), in.readInt());
                break;
            case 106:
                // Left-to-right evaluation reads the two ints and then the boolean in stream
                // order.
                table.onPass(in.readInt(), in.readInt(), in.readBoolean());
                break;
            case 107:
                // the pile shows the last hand with cards left
                int id = in.readInt();
                codes = readCodes(in);
                // An empty list leaves the pile unchanged.
                if (codes.length > 0) {
                    table.showRemaining(id, codes);
                }
                break;
            case 108:
                // Arguments are read in stream order: int, byte, int, int.
                CardTable.onResult(in.readInt(), in.readByte(), in.readInt(), in.readInt());
                break;
            case 109:
                // the finished game is viewed (CardGameScreen.update ends it), out of play: no turn clock
                CardTable.finish();
                CardGameScreen.isPlaying = false;
                CardGameScreen.isViewing = true;
                CardGameScreen.turnDeadline = 0;
                break;
        }
    }
}
