/*
 * Holds the current zone as static state and rebuilds it from one server message. load reads, in
 * this order, the zone and map ids, sprites, tables, players, NPCs, two action lists and the local
 * player's position, then enters WorldScreen. Width and height are never read from the message;
 * they grow from the sprite and table positions. Every list is cleared before it is refilled, so
 * zero counts leave it empty.
 */
package app.ui;

import app.ui.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// the zone the player is in, as the server's ZONE message gives it
public final class World {
    public static int zone;
    public static int mapId;
    public static int width;
    public static int height;
    public static MapObject target;
    public static Vector sprites = new Vector();
    public static Vector npcs = new Vector();
    /**
     * Starts empty, so the table loops in WorldScreen do nothing before the first load. tableX,
     * tableY and tableNames are parallel arrays of the same length, all created by load.
     */
    public static int[] tableIds = new int[0];
    public static int[] tableX;
    public static int[] tableY;
    public static String[] tableNames;

    public static ObjectDef getAnimatedDef(short id) {
        return Assets.getObjectDef(id);
    }

    /**
     * The read order must match the server's layout exactly. A short stream throws IOException
     * partway through, which can leave some lists already replaced.
     */
    static void load(DataInputStream in) throws IOException {
        zone = in.readInt();
        mapId = in.readInt();
        sprites.removeAllElements();
        width = height = 0;
        for (int n = in.readShort(); n > 0; n--) {
            int layer = in.readByte(), x = in.readInt(), y = in.readInt(), transform = in.readByte();
            MapSprite s = new MapSprite(layer, x, y, 0, in.readShort());
            s.transform = (byte) transform;
            sprites.addElement(s);
            // Each sprite reaches 24 px past its position, so a sprite at x 100 makes the width at
            // least 124.
            width = Math.max(width, s.posX + 24);
            height = Math.max(height, s.posY + 24);
        }
        int n = in.readShort();
        tableIds = new int[n];
        tableX = new int[n];
        tableY = new int[n];
        tableNames = new String[n];
        for (int i = 0; i < n; i++) {
            tableIds[i] = in.readInt();
            tableX[i] = in.readInt();
            tableY[i] = in.readInt();
            tableNames[i] = in.readUTF();
            // Table positions are in 24 px tiles. A table at tile (3, 2) raises the width to
            // 3*24+48 = 120 and the height to 2*24+48 = 96.
            width = Math.max(width, tableX[i] * 24 + 48);
            height = Math.max(height, tableY[i] * 24 + 48);
        }
        Lobby.players.removeAllElements();
        for (n = in.readShort(); n > 0; n--) {
            Player p = new Player();
            p.id = in.readInt();
            p.name = in.readUTF();
            p.x = p.posX = in.readInt();
            p.y = p.posY = in.readInt();
            p.setMoney(in.readInt());
            Lobby.players.addElement(p);
        }
        npcs.removeAllElements();
        for (n = in.readShort(); n > 0; n--) {
            npcs.addElement(new Npc(in.readInt(), in.readUTF(), in.readInt(), in.readInt()));
        }
        Lobby.quickActions.removeAllElements();
        for (n = in.readShort(); n > 0; n--) {
            Lobby.quickActions.addElement(new QuickAction(in.readUTF(), in.readInt(), in.readByte()));
        }
        Lobby.extraActions.removeAllElements();
        for (n = in.readShort(); n > 0; n--) {
            Lobby.extraActions.addElement(new QuickAction(in.readUTF(), in.readInt(), 0));
        }
        Player me = GameMidlet.player;
        me.x = me.posX = in.readInt();
        me.y = me.posY = in.readInt();
        // The target and the selected player point at objects of the old zone, so both are cleared
        // before the screen is entered.
        target = null;
        Lobby.selectedPlayer = null;
        WorldScreen.getInstance().enter();
    }
}
