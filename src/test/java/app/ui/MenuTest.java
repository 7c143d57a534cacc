/*
 * Exercises the main menu of a logged-in session. Each test first calls home() to reset the shared
 * static UI state: modes, dialog, target, selected player and shown screen. Tests then either
 * press keys and tap the canvas or call runCommand directly, and wait until the server's answer
 * appears as a dialog text or a list title. Private fields of the menu, tab screen and dialogs are
 * read by reflection, searching superclasses. The login happens once per class, so items and
 * storage changes persist across tests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static MainMenu menu;
    /**
     * A made-up player, id 4242 and name "x", set as Lobby.selectedPlayer for commands that need
     * someone to act on.
     */
    static Player other = new Player();

    @BeforeClass
    public static void up() throws Exception {
        Harness.start();
        Harness.login("m");
        menu = MainMenu.getInstance();
        other.id = 4242;
        other.name = "x";
    }

    // the zone shown, no dialog, no target; layout 0 (soft keys)
    static void home() {
        // Every test starts from the same zone view, since JUnit does not fix the order of this
        // class's tests and static UI state outlives each test.
        GameCanvas.inputMode = GameCanvas.layoutMode = 0;
        GameCanvas.dialog = null;
        World.target = null;
        Lobby.selectedPlayer = null;
        WorldScreen.getInstance().onShow();
        Harness.ticks(2);
    }

    /**
     * Walks up the superclasses until the field is declared. A name declared nowhere ends in a
     * NullPointerException once getSuperclass() returns null.
     */
    static Field field(Class c, String name) throws Exception {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return field(c.getSuperclass(), name);
        }
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    /**
     * Writes the menu's private selectedIndex directly, skipping key navigation.
     */
    static void select(int i) throws Exception {
        field(MainMenu.class, "selectedIndex").setInt(menu, i);
    }

    /**
     * Has no bound: a template id absent from the grid ends in the ArrayIndexOutOfBoundsException
     * thrown by elementAt.
     */
    static int indexOf(Vector grid, int templateId) {
        for (int i = 0; ; i++) if (((ItemEntry) grid.elementAt(i)).templateId == templateId) return i;
    }

    static int sel() throws Exception {
        return ((Integer) get(menu, "selectedIndex")).intValue();
    }

    static Vector items() throws Exception {
        return (Vector) get(menu, "items");
    }

    /**
     * Counts the tab names of TabScreen. Command 6 opens one tab and command 21 opens two.
     */
    static int tabs() throws Exception {
        return ((String[]) get(TabScreen.getInstance(), "names")).length;
    }

    // the server's answer: the open dialog's text or the shown list's title
    static boolean answered(String text) {
        Screen s = GameCanvas.currentScreen;
        // An open dialog takes precedence over a list title; any other screen gives "".
        String a = GameCanvas.dialog != null ? GameCanvas.dialog.text : s instanceof ListView ? ((ListView) s).title : "";
        return a != null && a.indexOf(text) >= 0;
    }

    /**
     * Runs a menu command, then blocks until the answer text shows, failing after the harness
     * timeout.
     */
    static void run(int code, int param, String answer) {
        menu.runCommand(code, param);
        Harness.until(() -> answered(answer));
    }

    @Test
    public void gridMenuMovesSelectsAndCloses() throws Exception {
        home();
        select(0);
        // -6 opens the grid, whose item 3 is Lobby's shortcut button. Right moves 0 to 1, and left
        // twice goes 1, 0, then wraps to the last item.
        Harness.press(-6);
        assertSame(menu, GameCanvas.currentScreen);
        assertSame(Lobby.getInstance().shortcutButton, items().elementAt(3));
        Harness.press('6');
        assertEquals(1, sel());
        Harness.press('4');
        Harness.press('4');
        assertEquals(items().size() - 1, sel());
        Harness.press(-6);
        assertSame(WorldScreen.getInstance(), GameCanvas.currentScreen);
        Harness.press(-6);
        // -7 runs the selected item. Item 5 brings the settings answer, and item 3 opens the
        // ContextMenu.
        select(5);
        Harness.press(-7);
        Harness.until(() -> answered(Texts.settings));
        home();
        Harness.press(-6);
        select(3);
        Harness.press(-7);
        assertSame(ContextMenu.getInstance(), GameCanvas.currentScreen);
        home();
        Harness.press(-6);
        Harness.ticks(20);
        int c = (Integer) get(menu, "cellSize"), cols = (Integer) get(menu, "columns");
        // The tap lands 5 px inside cell 4, at column 4 % cols and row 4 / cols. With 3 columns
        // and a 40 px cell, that is offsetX + 45, offsetY + 45.
        int x = (Integer) get(menu, "offsetX") + 4 % cols * c + 5, y = (Integer) get(menu, "offsetY") + 4 / cols * c + 5;
        Harness.tap(x, y);
        Harness.until(() -> answered("X\u1ebfp h\u1ea1ng"));
    }

    @Test
    public void wrapAroundCodes() throws Exception {
        home();
        Vector v = new Vector();
        menu.setItems(v);
        // 2 * cols + 1 commands leave one item in the last row. Each move is {start, key,
        // expected}. With 4 columns (n = 9): left from 0 gives 8, right from 8 gives 0, up from 0
        // gives 8, up from 1 stays 1 (no item below it in the last row), up from 4 gives 0, down
        // from 8 gives 0, and down from 1 gives 5.
        int cols = (Integer) get(menu, "columns"), n = 2 * cols + 1;
        for (int i = 0; i < n; i++) v.addElement(new Command("" + i, -1));
        int[][] moves = {{0, '4', n - 1}, {n - 1, '6', 0}, {0, '2', 2 * cols}, {1, '2', 1}, {cols, '2', 0}, {2 * cols, '8', 0}, {1, '8', cols + 1}};
        for (int i = 0; i < moves.length; i++) {
            menu.setItems(v);
            select(moves[i][0]);
            Harness.press(moves[i][1]);
            assertEquals("move " + i, moves[i][2], sel());
        }
    }

    @Test
    public void commandsReachTheServerAndShowItsAnswer() throws Exception {
        // Each case is {command code, param, text the answer must contain}, run with the made-up
        // player selected. Command 5 answers with the settings text.
        Object[][] cases = {{1, 0, "X\u1ebfp h\u1ea1ng"}, {4, 0, "K\u1ef9 n\u0103ng"}, {15, 0, "Nh\u00f3m"}, {17, 0, "Nh\u1eadn qu\u00e0"},
            {18, 0, ": Ch\u00e0o"}, {16, 2, ": C\u01b0\u1eddi"}, {9, 0, "Kh\u00f4ng c\u00f3"}, {12, 0, "\u0110\u00e3 k\u1ebft b\u1ea1n"},
            {10, 0, "\u0110\u00e3 m\u1eddi"}, {11, 0, "\u0110\u00e3 th\u00e1ch"}, {13, 0, "\u0110\u00e3 ch\u1eb7n"}, {5, 0, Texts.settings}};
        for (int i = 0; i < cases.length; i++) {
            home();
            Lobby.selectedPlayer = other;
            run((Integer) cases[i][0], (Integer) cases[i][1], (String) cases[i][2]);
        }
        home();
        menu.runCommand(6, 0);
        Harness.until(() -> GameCanvas.currentScreen instanceof TabScreen);
        assertEquals(1, tabs());
        home();
        menu.runCommand(21, 0);
        Harness.until(() -> GameCanvas.currentScreen instanceof TabScreen);
        assertEquals(2, tabs());
        home();
        Lobby.selectedPlayer = other;
        // Command 7 opens text entry; keypad 2 then 3 enter "ad", and -7 sends it. The chat list
        // must reach two lines, the second ending in the typed text.
        menu.runCommand(7, 0);
        Harness.press('2');
        Harness.press('3');
        Harness.press(-7);
        ListView chat = (ListView) GameCanvas.currentScreen;
        Harness.until(() -> chat.items.size() == 2);
        assertEquals("Ng\u01b0\u1eddi ch\u01a1i 4242: \u0110\u00e3 nh\u1eadn: ad", ((Command) chat.items.elementAt(1)).label);
    }

    @Test
    public void zonesSubmenusAndTargets() throws Exception {
        home();
        // Command 2 shows a 9-item submenu. Command 19 with param 3 must land in zone 7 back on
        // the world screen.
        menu.runCommand(2, 0);
        assertEquals(9, items().size());
        menu.runCommand(19, 3);
        Harness.until(() -> World.zone == 7 && GameCanvas.currentScreen == WorldScreen.getInstance());
        home();
        // Command 20 gives 4 items. Command 3 leaves the same Vector when no player is selected
        // and builds 9 items when one is.
        menu.runCommand(20, 0);
        assertEquals(4, items().size());
        Vector before = items();
        menu.runCommand(3, 0);
        assertSame(before, items());
        Lobby.selectedPlayer = other;
        menu.runCommand(3, 0);
        assertEquals(9, items().size());
        home();
        // Targeting the first NPC, command 20 brings back a greeting answer.
        World.target = (MapObject) World.npcs.elementAt(0);
        menu.runCommand(20, 0);
        Harness.until(() -> answered(": Ch\u00e0o m"));
        home();
        // A target player with id -100 makes buildMainItems ask for confirmTarget; accepting gives
        // the 9-item list.
        Player target = new Player();
        target.id = -100;
        World.target = Lobby.selectedPlayer = target;
        menu.buildMainItems();
        assertEquals(Texts.confirmTarget, GameCanvas.dialog.text);
        Harness.press(-6);
        assertEquals(9, items().size());
        home();
        // Command 20 runs with player state 1. buildMainItems then runs while Cutscene.playing is
        // set, and the world screen must still be the one shown.
        GameMidlet.player.state = 1;
        menu.runCommand(20, 0);
        Cutscene.playing = true;
        GameMidlet.player.state = 0;
        menu.buildMainItems();
        Cutscene.playing = false;
        assertSame(WorldScreen.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void historyScrollsAndCloses() throws Exception {
        home();
        menu.runCommand(8, 0);
        Harness.until(() -> GameCanvas.dialog instanceof HistoryPanel);
        short[] icons = new short[40];
        String[] labels = new String[40];
        for (int i = 0; i < 40; i++) labels[i] = "V\u00e1n " + i;
        // 40 labels make the panel taller than the view. Holding down for 5 frames must scroll it
        // below 0.
        Lobby.showHistory(icons, labels);
        Dialog h = GameCanvas.dialog;
        Harness.key('8', 5);
        int y = (Integer) get(h, "scrollY");
        assertTrue(y > 0);
        int cx = GameCanvas.width / 2, cy = GameCanvas.viewHeight / 2;
        // a quick drag: one of three frames notes the touch, a frame later it is 90 px on (retried a frame later when that frame noted it too)
        for (int i = 0; i < 9 && (Integer) get(h, "flingSpeed") == 0; i++) {
            GameMidlet.canvas.pointerPressed(cx, cy);
            Harness.ticks(1);
            for (int f = 0; f < 3; f++) {
                GameMidlet.canvas.pointerDragged(cx, cy - 10);
                Harness.ticks(1);
            }
            GameMidlet.canvas.pointerDragged(cx, cy - 100);
            Harness.ticks(1);
            assertTrue((Integer) get(h, "scrollY") > y + 60);
            GameMidlet.canvas.pointerReleased(cx, cy - 100);
            Harness.ticks(2);
        }
        // After release, targetY must keep growing for 3 more frames; -7 then closes the panel.
        int t = (Integer) get(h, "targetY");
        Harness.ticks(3);
        assertTrue((Integer) get(h, "targetY") > t);
        Harness.press(-7);
        assertNull(GameCanvas.dialog);
    }

    @Test
    public void removeItemsFromInventoryAndStorage() throws Exception {
        home();
        menu.runCommand(21, 0);
        Harness.until(() -> GameCanvas.currentScreen instanceof TabScreen);
        Vector[] grids = (Vector[]) get(TabScreen.getInstance(), "grids");
        Vector items = GameMidlet.player.items, storage = GameMidlet.storage;
        int n = items.size(), m = storage.size();
        // Template 4 triggers no dialog with -7. Template 2 asks confirmRemoveItem, and accepting
        // it drops one item while both tabs remain.
        TabScreen.selectedIndex = indexOf(grids[0], 4);
        Harness.press(-7);
        assertNull(GameCanvas.dialog);
        TabScreen.selectedIndex = indexOf(grids[0], 2);
        Harness.press(-7);
        assertEquals(Texts.confirmRemoveItem, GameCanvas.dialog.text);
        Harness.press(-6);
        assertEquals(n - 1, items.size());
        assertEquals(2, tabs());
        // Right switches to the storage tab. Removing template 6 shrinks both the storage Vector
        // and its grid by one.
        Harness.press('6');
        TabScreen.selectedIndex = indexOf(grids[1], 6);
        Harness.press(-7);
        Harness.press(-6);
        assertEquals(m - 1, storage.size());
        assertEquals(m - 1, ((Vector[]) get(TabScreen.getInstance(), "grids"))[1].size());
        home();
        menu.runCommand(21, 0);
        // Reopening replaces GameMidlet.storage with a new Vector from the server. The reduced
        // counts must hold there too.
        Harness.until(() -> GameMidlet.storage != storage);
        assertEquals(m - 1, GameMidlet.storage.size());
        assertEquals(n - 1, GameMidlet.player.items.size());
    }

    @Test
    public void listSelectAndRemoveBranches() throws Exception {
        home();
        Lobby lobby = Lobby.getInstance();
        Vector entries = new Vector();
        int[] ids = {3, 4, 1};
        for (int i = 0; i < 3; i++) entries.addElement(new ItemEntry(ids[i]));
        // Entries hold templates 3, 4 and 1. With the third argument 0, neither index 2 nor index
        // 0 opens a dialog; with 1 it asks confirmRemoveItem.
        TabScreen.selectedIndex = 2;
        new ListSelectAction(lobby, entries, 0, 0).run();
        assertNull(GameCanvas.dialog);
        TabScreen.selectedIndex = 0;
        new ListSelectAction(lobby, entries, 0, 0).run();
        assertNull(GameCanvas.dialog);
        new ListSelectAction(lobby, entries, 1, 0).run();
        assertEquals(Texts.confirmRemoveItem, GameCanvas.dialog.text);
        GameCanvas.dialog = null;
        // template 5 is never in the items: the server drops nothing
        for (int i = 0; i < 2; i++) {
            // closing is true on the first run and false on the second, leaving two tabs and then
            // one.
            menu.closing = i == 0;
            Vector one = new Vector();
            one.addElement(entries);
            new RemoveItemAction(new ListSelectAction(lobby, one, 0, 0), Assets.getItem(5), 0, one, new Vector(), null, 0).run();
            assertEquals(2 - i, tabs());
        }
        new ResetAction(null).run();
        assertEquals(Texts.loading, GameCanvas.dialog.text);
    }

    @Test
    public void resetFollowAndIconButtons() throws Exception {
        home();
        // The item is removed on the server and the local list emptied before the shortcut button
        // opens the ContextMenu. Its second entry is reset, which asks confirmReset; accepting
        // waits for the dialog to close and four items to return.
        Service.getInstance().removeItem(1, 0);
        GameMidlet.player.items = new Vector();
        Lobby.getInstance().shortcutButton.run();
        PopupMenu popup = ContextMenu.getInstance();
        assertSame(popup, GameCanvas.currentScreen);
        Vector shown = (Vector) get(popup, "items");
        assertEquals(Texts.reset, ((Command) shown.elementAt(1)).label);
        Harness.press('8');
        Harness.press(-7);
        assertEquals(Texts.confirmReset, GameCanvas.dialog.text);
        Harness.press(-6);
        Harness.until(() -> GameCanvas.dialog == null && GameMidlet.player.items.size() == 4);

        Vector rects = new Vector();
        ((Command) shown.elementAt(0)).paint(new Graphics() {
            public void setColor(int c) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void fillRect(int x, int y, int w, int h) {
                rects.addElement(x + "," + y + "," + w);
            }
        }, 50, 60);
        assertEquals("42,52,16", rects.elementAt(0));
        // Up and -7 open SettingsScreen; down and -7 then set both layoutMode and inputMode to 1.
        Harness.press('2');
        Harness.press(-7);
        assertSame(SettingsScreen.getInstance(), GameCanvas.currentScreen);
        // the touch layout is the menus' and the table's
        Harness.press('8');
        Harness.press(-7);
        assertEquals(1, GameCanvas.layoutMode);
        assertEquals(1, GameCanvas.inputMode);

        home();
        Player me = GameMidlet.player;
        // With the player at x = posX = 1, command 15 shows a list. -7 on it must move the player
        // while the list stays on screen.
        me.x = me.posX = 1;
        run(15, 0, "Nh\u00f3m");
        Screen list = GameCanvas.currentScreen;
        Harness.press(-7);
        Harness.until(() -> me.posX != 1);
        assertSame(list, GameCanvas.currentScreen);
    }
}
