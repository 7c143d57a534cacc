/*
 * Sends the zone's simple numbered requests through the Service singleton and, each frame, hands
 * received server messages to the code that shows them, chosen by command number. dispatch takes
 * each stream from Service.next and reads its number from Service.lastCommand, so that field must
 * belong to the stream just returned. handle reads each message's fields in the server's order and
 * writes into the player, storage, World or Lobby, or passes numbers 103 to 109 on to GameService.
 * A message cut short throws IOException, which dispatch catches so the remaining messages are
 * still handled.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// requests of the zone, and the dispatcher that hands each server message to whoever shows it
public final class ActionSender {
    private static ActionSender instance;

    public static ActionSender getInstance() {
        if (instance == null) instance = new ActionSender();
        return instance;
    }

    public void openNpc(int id) {
        Service.getInstance().request(16, id, 0, 1);
    }

    public void requestSkills(int id) {
        Service.getInstance().request(14, id, 0, 1);
    }

    public void sendFollow(int id, boolean flag) {
        Service.getInstance().follow(id, flag);
    }

    // every frame: the messages received since the last one
    public void dispatch() {
        Service s = Service.getInstance();
        DataInputStream in;
        // Loops until next returns null, so every message queued since the last frame is handled
        // in this one.
        while ((in = s.next()) != null) {
            try {
                handle(s.lastCommand, in);
            } catch (IOException e) {
            }
        }
    }

    private static void handle(int cmd, DataInputStream in) throws IOException {
        switch (cmd) {
            case 0:
                GameCanvas.showMessage(Texts.connectionError);
                return;
            case 101: {
                // The own player is created on the first login message, so later messages such as
                // 110 can read its id.
                if (GameMidlet.player == null) GameMidlet.player = new Player();
                Player p = GameMidlet.player;
                p.id = in.readInt();
                p.name = in.readUTF();
                p.setMoney(in.readInt());
                p.setPoints(in.readInt());
                GameCanvas.closeDialog();
                return;
            }
            case 102:
                World.load(in);
                return;
            case 110: {
                int id = in.readInt();
                Vector items = entries(in), storage = entries(in);
                // Only the own inventory replaces the player's items and the storage; the Lobby is
                // told about any player's.
                if (id == GameMidlet.player.id) {
                    GameMidlet.player.items = items;
                    GameMidlet.storage = storage;
                }
                Lobby.onInventory(id, items, storage);
                return;
            }
            case 111: {
                // A short count comes first, then that many icon and label pairs.
                short[] icons = new short[in.readShort()];
                String[] labels = new String[icons.length];
                for (int i = 0; i < icons.length; i++) {
                    icons[i] = in.readShort();
                    labels[i] = in.readUTF();
                }
                Lobby.showHistory(icons, labels);
                return;
            }
            case 112: {
                String title = in.readUTF();
                String[] lines = new String[in.readShort()];
                for (int i = 0; i < lines.length; i++) lines[i] = in.readUTF();
                Lobby.showList(title, lines);
                return;
            }
            case 113: {
                String text = in.readUTF();
                // On the card table the text goes to the table's own message; on any other screen
                // it opens a message dialog.
                if (GameCanvas.currentScreen == CardTable.cardTable) CardTable.cardTable.showOwnMessage(text);
                else GameCanvas.showMessage(text);
                return;
            }
            case 114:
                Lobby.onChat(in.readInt(), in.readUTF(), in.readUTF());
                return;
            case 115:
                Lobby.onQuick(in.readInt(), in.readUTF());
                return;
            case 116:
                Lobby.onPosition(in.readInt(), in.readInt(), in.readInt());
                return;
        }
        // Numbers not matched by a case arrive here; only 103 to 109 are passed on, and the rest
        // are ignored.
        if (cmd >= 103 && cmd <= 109) GameService.getInstance().handle(cmd, in);
    }

    /**
     * A short count followed by that many int ids, each wrapped in an ItemEntry; a zero or
     * negative count gives an empty Vector.
     */
    private static Vector entries(DataInputStream in) throws IOException {
        Vector v = new Vector();
        for (int n = in.readShort(); n > 0; n--) v.addElement(new ItemEntry(in.readInt()));
        return v;
    }
}
