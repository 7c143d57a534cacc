/*
 * Holds the shared state of the zone's social side: the zone's players and actions, the selected
 * player and the open chat. It turns player-facing actions into one-int server requests through
 * Service. Static on… callbacks show the server's answers as lists, dialogs, chat lines or
 * messages. Chat and list screens are fresh ListViews, while the inventory screens reuse the
 * TabScreen singleton.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

// the zone's social side: its players and actions, the requests about the selected player,
// the inventory tabs, and the screens that show the server's answers
public final class Lobby {
    /**
     * The zone's players. showList matches list lines against their names.
     */
    public static Vector players = new Vector();
    public static Vector quickActions = new Vector();
    public static Vector extraActions = new Vector();
    /**
     * The target of the info, invite, challenge, friend and block requests. It must be set before
     * any of them is called.
     */
    public static Player selectedPlayer;
    public static boolean awaitingReply;
    private static Lobby instance;
    /**
     * The chat ListView opened last. onChat appends to it only while it is the current screen.
     */
    private static ListView chat;
    public Command shortcutButton;

    /**
     * Creates the single Lobby on first use, which also builds its menu button.
     */
    public static Lobby getInstance() {
        if (instance == null) instance = new Lobby();
        return instance;
    }

    private Lobby() {
        PopupMenu menu = ContextMenu.getInstance();
        this.shortcutButton = new IconButton(menu, Texts.menu, new ShowMenuAction(this, new IconButton(menu, Texts.settings, 6, 5, new Icon(18))), new Icon(23));
    }

    /**
     * Sends cmd with the single int id. Because n is 1, the second int is not written.
     */
    private static void ask(int cmd, int id) {
        Service.getInstance().request(cmd, id, 0, 1);
    }

    public void showRankings() {
        // Command 12 goes out with no ints.
        Service.getInstance().request(12, 0, 0, 0);
    }

    /**
     * Command 2 carries the zone number.
     */
    public static void enterZone(int zone) {
        ask(2, zone);
    }

    public void showPlayerInfo() {
        ask(13, selectedPlayer.id);
    }

    public static void inviteSelected() {
        ask(18, selectedPlayer.id);
    }

    public static void challengeSelected() {
        ask(19, selectedPlayer.id);
    }

    public void addFriend() {
        ask(20, selectedPlayer.id);
    }

    public static void blockSelected() {
        ask(21, selectedPlayer.id);
    }

    // the server lists the zone's party; its answer comes to showList
    public void showParty(Vector party) {
        Service.getInstance().request(15, 0, 0, 0);
    }

    /**
     * Each call builds a new chat, so earlier lines aren't kept. Send is type 2, which
     * ListView.onAction turns into a command 17 to target.
     */
    public static void openChat(Player p) {
        chat = new ListView(Texts.chat + ": " + p.name, new Vector());
        chat.input = new InputField("", false);
        chat.target = p.id;
        chat.centerCommand = chat.rightCommand = new Command(Texts.send, 2);
        chat.onShow();
    }

    // the status: the player's items in one tab
    public void showInventory() {
        TabScreen t = TabScreen.getInstance();
        // One tab, whose only command is the remove button. TabScreen shows that command on the
        // right soft key.
        t.setTabs(new String[] {Texts.status}, new Vector[] {playerItemCommands(GameMidlet.player, 0)}, null);
        t.setTabGrid(itemGrid(GameMidlet.player.items, 0, 0, false), 0);
        t.onShow();
    }

    public Vector playerItemCommands(Player p, int mode) {
        // The same mode is given to the button and, twice, to its ListSelectAction.
        return removeCommand(p.items, mode);
    }

    public Vector storageItemCommands(Vector storage, int playerId, int mode) {
        return removeCommand(storage, mode);
    }

    private Vector removeCommand(Vector entries, int mode) {
        Vector v = new Vector();
        v.addElement(MainMenu.getInstance().createActionButton(Texts.remove, new ListSelectAction(this, entries, mode, mode), mode));
        return v;
    }

    // the entries a tab shows, filtered as ListSelectAction filters them
    public Vector itemGrid(Vector entries, int tab, int first, boolean storage) {
        // Keeps entries whose template is known and whose type is not 30, 40 or 50. Entries
        // without a template are dropped too, so TabScreen.paint can read every name.
        Vector v = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            ItemEntry e = (ItemEntry) entries.elementAt(i);
            ItemTemplate t = Assets.getItem(e.templateId);
            if (t != null && t.type != 30 && t.type != 40 && t.type != 50) v.addElement(e);
        }
        return v;
    }

    // a server's list; a line naming a player of the zone follows that player
    public static void showList(String title, String[] lines) {
        // Any pending wait ends when a list arrives.
        awaitingReply = false;
        Vector v = new Vector();
        for (int i = 0; i < lines.length; i++) {
            // A line that equals the local player's name points to that player. A zone player with
            // the same name replaces it, and the last match in players wins.
            Player p = lines[i].equals(GameMidlet.player.name) ? GameMidlet.player : null;
            for (int j = 0; j < players.size(); j++) {
                if (lines[i].equals(((Player) players.elementAt(j)).name)) p = (Player) players.elementAt(j);
            }
            // Matched lines resume with that player when chosen. Other lines are plain text of
            // type -1.
            v.addElement(p != null ? new Command(lines[i], new ResumeAction(getInstance(), p)) : new Command(lines[i], -1));
        }
        new ListView(title, v).onShow();
    }

    public static void showHistory(short[] icons, String[] labels) {
        GameCanvas.dialog = new HistoryPanel(new Header(), icons, labels);
    }

    // shown when asked for from the zone (not after a login or a reset)
    public static void onInventory(int playerId, Vector items, Vector storage) {
        // An inventory answer is ignored unless the world screen is current.
        if (GameCanvas.currentScreen != WorldScreen.getInstance()) return;
        if (MainMenu.getInstance().closing) MainMenu.openStatusScreen();
        else getInstance().showInventory();
    }

    public static void onChat(int from, String name, String text) {
        // A message from anyone is appended to the open chat whenever that chat is current.
        // Otherwise it shows as a message.
        if (GameCanvas.currentScreen == chat) chat.add(name + ": " + text);
        else GameCanvas.showMessage(name + ": " + text);
    }

    public static void onQuick(int target, String text) {
        // Only the text is shown.
        GameCanvas.showMessage(text);
    }

    // the followed player's position: the player goes there
    public static void onPosition(int id, int x, int y) {
        // Sets both coordinate pairs at once, so the player jumps rather than walks.
        // refreshPlayers asks the world screen to redraw the players.
        Player me = GameMidlet.player;
        me.x = me.posX = x;
        me.y = me.posY = y;
        WorldScreen.refreshPlayers = true;
    }
}
