package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.Game;
import main.GameMidlet;

// the table's base: the seats, the turn clock, the notices and the commands between games
public class GameScreen extends Screen {
    static final class Label {
        int x;
        int y;
        int anchor;
    }

    public static Vector players = new Vector();
    public static int playerCount;
    // seat index -> side of the table: 0 top, 1 left, 2 bottom (own), 3 right
    public static int[] seatSides = new int[4];
    // side -> where its money and clock are drawn
    public static Label[] seatLabels = new Label[4];
    public static boolean playing;
    public static boolean roundFinished;
    // the finished game stays shown until its notices are gone or ready is chosen
    public static boolean showingResult;
    public static long turnDeadline;
    public static long currentTime;
    public static int turnSeconds;
    public static MenuItem playCommand = new MenuItem(Texts.playLabel, 71);
    public static MenuItem readyCommand = new MenuItem(Texts.readyLabel, 72);
    static MenuItem leaveCommand = new MenuItem(Texts.leaveLabel, 73);
    // a notice per seat, the fifth in the middle
    static String[] notices = new String[5];
    static int[] noticeFrames = new int[5];
    // the cards each seat held at the end
    static byte[][] remaining = new byte[4][];
    public int activeCardGroup;
    public int cardSpacing;
    public int turn;

    public GameScreen() {
        reset();
    }

    public static Player findPlayer(int id) {
        int seat = seatIndexOf(id);
        return seat < 0 ? null : (Player) players.elementAt(seat);
    }

    public static int seatIndexOf(int id) {
        for (int i = 0; i < playerCount; i++) {
            if (((Player) players.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    public static void showNotice(String text, int frames, int playerId) {
        int seat = playerId == -1 ? -1 : seatIndexOf(playerId);
        if (seat < 0) {
            seat = 4;
        }
        notices[seat] = text;
        noticeFrames[seat] = frames;
    }

    public static void showPlayerNotice(int playerId, String text) {
        showNotice(text, 120, playerId);
    }

    // the own seat's notices and the middle one above the hand, the others' over their names
    public static void paintNotices(Graphics g) {
        Font f = Font.getDefaultFont();
        g.setFont(f);
        for (int i = 0; i < 5; i++) {
            if (noticeFrames[i] > 0) {
                int x = Game.centerX;
                int y = Game.height - Game.softkeyHeight - 90;
                if (i < 4 && seatSides[i] != 2) {
                    Player p = (Player) players.elementAt(i);
                    x = p.posX;
                    y = p.posY + 14;
                }
                int w = f.stringWidth(notices[i]) + 6;
                x = Math.max(w / 2, Math.min(x, Game.width - w / 2));
                GraphicsUtil.fillRect(x - w / 2, y, w, f.getHeight(), 0xFFFFC0, g);
                g.setColor(0);
                g.drawString(notices[i], x, y, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    // (x, y) is 50 over the avatar (anchor: centred): its points just over it; at the end of a
    // game the cards it held
    public static void paintPlayerBadge(Graphics g, int x, int y, int anchor, Player p) {
        byte[] left = remaining[seatIndexOf(p.id)];
        if (showingResult && left != null) {
            x = Math.max(13, Math.min(x - left.length * 3, Game.width - 13 - left.length * 6));
            for (int i = 0; i < left.length; i++) {
                Card c = new Card(left[i]);
                c.x = x + i * 6;
                c.y = y + 46;
                c.paintSmall(g, false);
            }
        } else {
            Game.nameFont.draw(g, "" + p.score, x, y + 24, 2);
        }
    }

    public void handleInput() {
        super.handleInput();
        // a tap on the soft-key bar is not a tap on the cards
        if (Game.pressY >= Game.height - Game.softkeyHeight) {
            Game.pointerPressed = false;
        }
        onUpdate();
        onTick();
    }

    public void onShow() {
        super.onShow();
        onEnter();
    }

    // the seats' places for this screen size: the avatar at (posX, posY), the label of its money
    // and clock (TableScreen draws the own one 80 higher, the left one 10 left, the right 10 right)
    public void onEnter() {
        int w = Game.width;
        int h = Game.height - Game.softkeyHeight;
        int y = (Game.height + Game.softkeyHeight) / 2 - 30;
        int[] at = {w / 2, 30, w / 2 - 30, 31, 40, 18, y, 12, y + 36, 36, w / 2, h - 30, w / 2, h + 4, 2, w - 40, y, w - 12, y + 36, 40};
        for (int s = 0; s < 4; s++) {
            Label l = seatLabels[s] = new Label();
            l.x = at[s * 5 + 2];
            l.y = at[s * 5 + 3];
            l.anchor = at[s * 5 + 4];
        }
        for (int i = 0; i < playerCount; i++) {
            Player p = (Player) players.elementAt(i);
            p.posX = at[seatSides[i] * 5];
            p.posY = at[seatSides[i] * 5 + 1];
        }
    }

    public void onUpdate() {
    }

    public void onTick() {
        boolean shown = false;
        for (int i = 0; i < 5; i++) {
            shown |= --noticeFrames[i] > 0;
        }
        showingResult &= shown;
    }

    public void onCommand(int command, int param) {
        if (command == 71) {
            submitPlay();
        } else if (command == 72) {
            showingResult = false;
            findPlayer(GameMidlet.localPlayer.id).ready = true;
            GameClient.getInstance().sendReady();
        } else if (command == 73) {
            clearState();
            GameClient.getInstance().sendLeave();
        }
    }

    protected void submitPlay() {
    }

    // between games, every frame
    public void leaveTable() {
        leftSoftkey = leaveCommand;
        middleSoftkey = findPlayer(GameMidlet.localPlayer.id).ready ? null : readyCommand;
    }

    public void prepareRound() {
        showingResult = false;
        remaining = new byte[4][];
        leftSoftkey = null;
    }

    // dealt: nobody is ready for the next game yet
    public void resetRound() {
        for (int i = 0; i < playerCount; i++) {
            ((Player) players.elementAt(i)).ready = false;
        }
    }

    public void reset() {
        leftSoftkey = middleSoftkey = rightSoftkey = null;
    }

    public void clearState() {
        playing = roundFinished = showingResult = false;
        turnDeadline = 0;
        noticeFrames = new int[5];
    }

    public void paintScreen(Graphics g) {
        g.setColor(0x106030);
        g.fillRect(0, 0, Game.width, Game.height);
        g.setColor(0x0C5028);
        g.fillRoundRect(30, 40, Game.width - 60, Game.height - 80, 60, 60);
    }
}
