/*
 * Each frame runs update, which reads keys and taps, and then updateItems, which advances an
 * auto-walk, moves the camera and rebuilds the draw order when the refresh flags ask for it. paint
 * then draws the map sprites, the tables and the people, in that order. The static accessors let
 * other classes in the package read the walk goal and change the tile, walking and selection
 * state.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the zone map: its sprites, tables (24 px tiles, drawn 2 tiles wide), players and NPCs.
// Keys walk the player; fire near a table or a tap on it walks to its left, then TableStartTask offers to join.
public final class WorldScreen extends Screen {
    /**
     * Set to rebuild the sorted sprite array on the next updateItems, which clears it.
     */
    public static boolean refreshMap;
    /**
     * Does the same for the people array. It is also set on every auto-walk step, so the y order
     * follows the moving player.
     */
    public static boolean refreshPlayers;
    private static WorldScreen instance;
    private MapObject[] sprites = new MapObject[0];
    private MapObject[] people = new MapObject[0];
    private int tileX, tileY;
    /**
     * The tile the auto-walk heads for, or -1 before any table is chosen.
     */
    private int pendingX = -1, pendingY = -1;
    /**
     * The table id that paint outlines in yellow, or -1 for none. While it is not -1, onShow
     * leaves the soft-key commands alone.
     */
    private int selectedTable = -1;
    private boolean walking;
    /**
     * Runs once the walk reaches its goal. Each walkTo replaces it.
     */
    private Task task;

    public static WorldScreen getInstance() {
        if (instance == null) instance = new WorldScreen();
        return instance;
    }

    static int getPendingX(WorldScreen w) {
        return w.pendingX;
    }

    static int getPendingY(WorldScreen w) {
        return w.pendingY;
    }

    static void setTileX(WorldScreen w, int x) {
        w.tileX = x;
    }

    static void setTileY(WorldScreen w, int y) {
        w.tileY = y;
    }

    static void stopWalking(WorldScreen w) {
        w.walking = false;
    }

    static void setSelectedTable(WorldScreen w, int table) {
        w.selectedTable = table;
    }

    // a new zone was loaded
    void enter() {
        this.walking = false;
        this.selectedTable = -1;
        // Integer division gives the tile, so x 100 is tile 4.
        this.tileX = GameMidlet.player.x / 24;
        this.tileY = GameMidlet.player.y / 24;
        refreshMap = refreshPlayers = true;
        onShow();
    }

    public void onShow() {
        super.onShow();
        if (this.selectedTable == -1) {
            this.leftCommand = new Command(Texts.menu, 1);
            this.centerCommand = this.rightCommand = null;
        }
    }

    public void onAction(int type, int param) {
        // Any command opens the main menu items, whatever its type and param.
        MainMenu.getInstance().buildMainItems();
    }

    public void update() {
        Player me = GameMidlet.player;
        boolean[] k = GameCanvas.keyHeld;
        // Keys 4 and 6 move 4 px left or right, and keys 2 and 8 move up or down. If both keys of
        // a pair are held, left or up wins.
        int dx = k[4] ? -4 : k[6] ? 4 : 0;
        int dy = k[2] ? -4 : k[8] ? 4 : 0;
        if (dx != 0 || dy != 0) {
            // Moving by hand cancels an auto-walk and drops a table selection, which restores the
            // menu command.
            this.walking = false;
            if (this.selectedTable != -1) {
                this.selectedTable = -1;
                onShow();
            }
            // Clamped to the range from 0 to World.width or World.height.
            me.x = me.posX = Math.min(Math.max(me.posX + dx, 0), World.width);
            me.y = me.posY = Math.min(Math.max(me.posY + dy, 0), World.height);
            this.tileX = me.x / 24;
            this.tileY = me.y / 24;
            World.target = null;
            for (int i = 0; i < this.people.length; i++) {
                MapObject o = this.people[i];
                // A Manhattan distance under 32 px makes a person the target. If several are near,
                // the last in the y-sorted order wins.
                if (o != me && Util.abs(o.posX - me.posX) + Util.abs(o.posY - me.posY) < 32) World.target = o;
            }
            select();
        }
        int f = ViewScale.factor;
        // Fire acts only when no centre command is shown. It walks to any table whose centre is
        // within 48 px; for tile (3,2) that centre is (96,60). A later table in the list replaces
        // an earlier one.
        if (this.centerCommand == null && GameCanvas.isKeyPressed(5)) {
            for (int i = 0; i < World.tableIds.length; i++) {
                if (Util.distance(World.tableX[i] * 24 + 24, World.tableY[i] * 24 + 12, me.posX, me.posY) < 48) walkTo(i);
            }
        } else if (GameCanvas.pointerReleased && GameCanvas.pointerY < GameCanvas.viewHeight) {
            // Adding the camera offset gives scaled map coordinates, and dividing by the factor
            // gives map pixels.
            int x = (GameCanvas.pointerX + Camera.getInstance().x) / f;
            int y = (GameCanvas.pointerY + Camera.getInstance().y) / f;
            for (int i = 0; i < World.tableIds.length; i++) {
                // The hit box is the table's 48 by 24 px rectangle.
                if (x >= World.tableX[i] * 24 && x < World.tableX[i] * 24 + 48 && y >= World.tableY[i] * 24 && y < World.tableY[i] * 24 + 24) walkTo(i);
            }
            for (int i = 0; i < this.people.length; i++) {
                MapObject o = this.people[i];
                // A person is hit within 10 px to either side and from 24 px above to 4 px below
                // their position.
                if (o != me && Util.abs(x - o.posX) < 10 && y > o.posY - 24 && y < o.posY + 4) {
                    World.target = o;
                    select();
                }
            }
        }
        super.update();
    }

    private static void select() {
        // NPCs and other targets that are not players clear the lobby selection.
        Lobby.selectedPlayer = World.target instanceof Player ? (Player) World.target : null;
    }

    private void walkTo(int table) {
        // The goal is one tile left of the table and one tile below it.
        this.pendingX = World.tableX[table] - 1;
        this.pendingY = World.tableY[table] + 1;
        this.task = new TableStartTask(this, World.tableIds[table], World.tableNames[table]);
        this.walking = true;
    }

    public void updateItems() {
        Player me = GameMidlet.player;
        if (this.walking) {
            // step moves at most 4 px per axis per frame, so the walk ends exactly on the goal.
            // walking stays true until stopWalking or a manual move clears it, and task.run is
            // called on every such frame spent on the goal.
            me.posX += step(this.pendingX * 24 - me.posX);
            me.posY += step(this.pendingY * 24 - me.posY);
            refreshPlayers = true;
            if (me.posX == this.pendingX * 24 && me.posY == this.pendingY * 24) this.task.run();
        }
        // The camera follows the player in scaled coordinates.
        Camera.getInstance().moveTo(me.posX * ViewScale.factor, me.posY * ViewScale.factor);
        if (refreshMap) {
            this.sprites = sorted(World.sprites, true);
            refreshMap = false;
        }
        if (refreshPlayers) {
            Vector v = new Vector();
            // Merges the lobby players, the NPCs and the local player, so the local player is
            // sorted with everyone else.
            for (int i = 0; i < Lobby.players.size(); i++) v.addElement(Lobby.players.elementAt(i));
            for (int i = 0; i < World.npcs.size(); i++) v.addElement(World.npcs.elementAt(i));
            v.addElement(me);
            this.people = sorted(v, false);
            refreshPlayers = false;
        }
    }

    private static int step(int d) {
        // The value is clamped to -4..4, so 10 gives 4 and -3 stays -3.
        return d > 4 ? 4 : d < -4 ? -4 : d;
    }

    // by layer, or by y so that the nearer stand in front
    private static MapObject[] sorted(Vector v, boolean byLayer) {
        MapObject[] a = new MapObject[v.size()];
        v.copyInto(a);
        for (int i = 1; i < a.length; i++) {
            // Insertion sort keeps equal keys in their Vector order. paint draws in array order,
            // so later entries appear on top.
            for (int j = i; j > 0 && (byLayer ? a[j - 1].layer > a[j].layer : a[j - 1].posY > a[j].posY); j--) {
                MapObject o = a[j];
                a[j] = a[j - 1];
                a[j - 1] = o;
            }
        }
        return a;
    }

    public void paint(Graphics g) {
        Camera c = Camera.getInstance();
        int f = ViewScale.factor;
        g.setColor(0x1E4A1E);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        // Translating by the camera lets everything below be drawn at map coordinates times the
        // factor.
        g.translate(-c.x, -c.y);
        for (int i = 0; i < this.sprites.length; i++) ((MapSprite) this.sprites[i]).paint(g);
        for (int i = 0; i < World.tableIds.length; i++) {
            // A table at tile (3,2) with factor 2 is drawn at (144,96) and is 96 by 48 px.
            int x = World.tableX[i] * 24 * f, y = World.tableY[i] * 24 * f;
            g.setColor(0x8B5A2B);
            g.fillRect(x, y, 48 * f, 24 * f);
            g.setColor(World.tableIds[i] == this.selectedTable ? 0xFFFF00 : 0);
            g.drawRect(x, y, 48 * f - 1, 24 * f - 1);
            GameCanvas.textFont.drawString(g, World.tableNames[i], x + 24 * f, y + 2, 2);
        }
        for (int i = 0; i < this.people.length; i++) {
            MapObject o = this.people[i];
            // Positions are scaled here, and the flag marks the current target for the object's
            // own drawing.
            o.draw(g, o.posX * f, o.posY * f, o == World.target);
        }
        super.paint(g);
    }
}
