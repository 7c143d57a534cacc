package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the table's base: the seats, the turn clock, the commands between games and the text bubbles
public class CardGameScreen extends Screen {
    // where a seat's money text goes (anchor as Metrics: 0 left, 1 right, 2 centred)
    static final class Anchor {
        int x;
        int y;
        int anchor;
    }

    public static Vector players = new Vector();
    public static int playerCount;
    // seat index -> place on screen: 0 top, 1 left, 2 bottom (own), 3 right
    public static int[] seatPositions = new int[4];
    public static Anchor[] seatAnchors = new Anchor[4];
    public static boolean isPlaying;
    public static boolean isFinished;
    // the finished game stays shown until its bubbles are gone or ready is chosen
    public static boolean isViewing;
    public static long turnDeadline;
    public static long now;
    public static int turnSeconds;
    public static Command playCommand = new Command(Texts.playLabel, 22);
    public static Command readyCommand = new Command(Texts.readyLabel, 23);
    static Command leaveCommand = new Command(Texts.leaveLabel, 24);
    // one bubble per seat, the fifth in the middle
    static String[] messages = new String[5];
    static int[] messageFrames = new int[5];
    public int cardStep;
    public int cursor;
    public int turnPlayer;

    public static Player findPlayer(int id) {
        int seat = seatOf(id);
        return seat < 0 ? null : (Player) players.elementAt(seat);
    }

    public static int seatOf(int id) {
        for (int i = 0; i < playerCount; ++i) {
            if (((Player) players.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    public static void showMessage(String text, int frames, int playerId) {
        int seat = seatOf(playerId);
        if (playerId == -1 || seat < 0) {
            seat = 4;
        }
        messages[seat] = text;
        messageFrames[seat] = frames;
    }

    public static void showPlayerMessage(int playerId, String text) {
        showMessage(text, 80, playerId);
    }

    public static void paintEffects(Graphics g) {
        Font font = Font.getDefaultFont();
        g.setFont(font);
        for (int i = 0; i < 5; ++i) {
            if (messageFrames[i] > 0) {
                int x = GameCanvas.halfWidth;
                int y = GameCanvas.height / 2;
                if (i < 4) {
                    Player p = (Player) players.elementAt(i);
                    x = p.x;
                    y = Math.min(p.y - 38, GameCanvas.height - 96);
                }
                drawLabel(g, font, messages[i], x, y, 0xFFFFC0);
            }
        }
    }

    // the player's name and points above the seat
    public static void drawPlayerInfo(Graphics g, int x, int y, int anchor, Player player) {
        Font font = Font.getDefaultFont();
        g.setFont(font);
        drawLabel(g, font, player.name + " " + player.points, x, y, -1);
    }

    // a text centred on x inside the screen, on a box of that colour (-1 none)
    private static void drawLabel(Graphics g, Font font, String text, int x, int y, int color) {
        int w = font.stringWidth(text) + 4;
        x = Math.max(w / 2, Math.min(x, GameCanvas.width - w / 2));
        if (color != -1) {
            GraphicsUtil.fillBox(x - w / 2, y, w, font.getHeight(), color, g);
        }
        g.setColor(color == -1 ? 0xFFFFFF : 0);
        g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    public void update() {
        super.update();
        handleInput();
        boolean shown = false;
        for (int i = 0; i < 5; ++i) {
            shown |= --messageFrames[i] > 0;
        }
        if (isViewing && !shown) {
            isViewing = false;
            CardTable.endGame(false);
        }
    }

    void handleInput() {
    }

    // between games, every frame
    void updateIdle() {
        this.leftCommand = leaveCommand;
        this.centerCommand = findPlayer(GameMidlet.player.id).ready ? null : readyCommand;
    }

    public void onAction(int type, int param) {
        if (type == 22) {
            playSelected();
        } else if (type == 23) {
            isViewing = false;
            findPlayer(GameMidlet.player.id).ready = true;
            GameService.getInstance().ready();
        } else if (type == 24) {
            GameService.getInstance().leaveTable();
        }
    }

    void playSelected() {
    }

    void onGameStart() {
        isViewing = false;
        this.leftCommand = null;
    }

    void afterDeal() {
        for (int i = 0; i < playerCount; ++i) {
            ((Player) players.elementAt(i)).ready = false;
        }
    }

    void resetState() {
        isPlaying = false;
        isFinished = false;
        isViewing = false;
        turnDeadline = 0;
    }

    void clearGame() {
        Effects.reset();
    }

    // the seats' places for this screen size: the player (avatar centre), the money text and turn clock;
    // the own money goes below the middle pile, hidden by the hand while playing
    void relayout() {
        int w = GameCanvas.width;
        int h = GameCanvas.height;
        int[] at = {w / 2, 52, w / 2 + 40, -3, 0,
            18, h / 2 - 30, 12, h / 2 - 60, 0,
            w - 44, h - 30, 12, h + 25, 0,
            w - 18, h / 2 - 30, w - 12, h / 2 - 60, 1};
        for (int i = 0; i < 4; ++i) {
            Anchor a = seatAnchors[i] = new Anchor();
            a.x = at[i * 5 + 2];
            a.y = at[i * 5 + 3];
            a.anchor = at[i * 5 + 4];
        }
        for (int i = 0; i < playerCount; ++i) {
            Player p = (Player) players.elementAt(i);
            p.x = at[seatPositions[i] * 5];
            p.y = at[seatPositions[i] * 5 + 1];
        }
    }

    void paintScene(Graphics g) {
        g.setColor(0x106030);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.fullHeight);
    }
}
