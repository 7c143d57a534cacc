/*
 * A singleton overlay screen that shows a grid of command cells over the screen that was current
 * before it, with the player drawn on top. Builders (buildMainItems, buildSubmenu, runCommand
 * cases 2 and 20) fill a Vector of Commands and call setItems, which lays out the grid and shows
 * the menu. update handles tap and arrow-key selection. onAction(1) closes the menu through
 * resetState, then runs the chosen Command's Action, or passes its type and param to runCommand
 * when it has none.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen{
    /**
     * Screen that was current when the menu appeared; it is updated and painted underneath and
     * shown again by resetState.
     */
    private Screen previousScreen;
    public static MainMenu instance;
    private static Overlay cachedScreen;
    public ListView pendingList;
    private Vector items;
    private int columns;
    /**
     * Current x of each cell within its row; every cell starts at -40 and slides toward its column
     * position in updateItems.
     */
    private short[] itemOffsets;
    private boolean pressed;
    /**
     * Press time in tenths of a second (currentTimeMillis / 100).
     */
    private long pressTime;
    private boolean scrolling;
    private int scrollLimit;
    private int selectedIndex;
    private int offsetX;
    private int offsetY;
    private int itemSize;
    private int cellSize;
    /**
     * When true, the selected cell is drawn without highlight. It is set by touch layouts and on
     * release, and cleared when a cell is pressed.
     */
    private boolean touchActive;
    private Command selectCommand;
    /**
     * Set by command 21 and cleared by command 6; RemoveItemAction reads it to decide whether to
     * reopen the status screen.
     */
    public boolean closing;

    static {
        // Registers the class with Static and runs initStatics when the class loads.
        Static.regClass(1);
        initStatics();
    }

    /**
     * Creates the single instance on first use; clears() drops it, so the next call builds a new
     * one.
     */
    public static MainMenu getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new MainMenu();
            return instance;
        }
    }

    public MainMenu() {
        this.touchActive = false;
        this.closing = false;
        this.pressed = false;
        this.pressTime = 0L;
        this.scrolling = false;
        this.scrollLimit = 50 * Metrics.scale;
    }

    /**
     * Records previousScreen only when arriving from another screen, so repeated setItems calls,
     * which also call onShow, keep the original screen underneath.
     */
    public final void onShow() {
        if (GameCanvas.currentScreen != this) {
            this.previousScreen = GameCanvas.currentScreen;
        }

        this.buildShortcuts();
        super.onShow();
    }

    /**
     * In layout 0 the left soft key becomes a back command (type 0); other layouts switch to touch
     * mode. The select command (type 1) is rebuilt here, and setItems assigns it as the right
     * command in layout 0.
     */
    public final void buildShortcuts(){
        if(GameCanvas.layoutMode == 0) this.leftCommand = new Command(Texts.back, 0);
        else this.touchActive = true;
        this.selectCommand = new Command(Texts.select, 1);
    }
    /**
     * Closes the menu: re-shows previousScreen, clears the selected player's menu flag, drops the
     * right command and ends any press. It relies on onShow having set previousScreen.
     */
    private void resetState() {
        this.previousScreen.onShow();
        if(Lobby.selectedPlayer != null) Lobby.selectedPlayer.inMenu = false;
        this.scrolling = false;
        cachedScreen = null;
        this.rightCommand = null;
        this.pressed = false;
    }
    /**
     * Type 0 only closes the menu. Type 1 closes it, then runs the selected cell: its Action if
     * present, otherwise runCommand with the cell's type and param.
     */
    public final void onAction(int type, int param) {
        switch (type) {
            case 0:
                resetState();return;
            case 1:
                resetState();
                Command button = (Command)this.items.elementAt(this.selectedIndex);
                if(button.action != null) button.action.run();
                else runCommand(button.type, button.param);
                return;
         }
    }

    /**
     * Dispatches by command type. param is an index into Lobby.quickActions for 16 and 18, the
     * entry for 17, and the zone index for 19. Types with no case, such as 14, do nothing.
     */
    public final void runCommand(int cmdType, int param) {
        QuickAction quickAction;
        int i;
        Vector v;
        switch (cmdType) {
            case 1:
               Lobby.getInstance().showRankings();
               return;
            case 2: {
                // Builds one ZoneCommand per zone, with type 19 and its index as param, so
                // choosing a cell comes back to case 19.
                byte[] zones = new byte[] {4, 5, 6, 7, 8, 9, 10, 11, 12};
                v = new Vector();
                for (i = 0; i < zones.length; ++i) {
                    v.addElement(new ZoneCommand(this, "", 19, i, zones, i));
                }
                this.pendingList = null;
                this.setItems(v);
                return;
            }
            case 3:
                buildSubmenu();
                return;
            case 4:
                Lobby.awaitingReply = true;
                ActionSender.getInstance().requestSkills(GameMidlet.player.id);
                return;
            case 5:
                SettingsScreen.getInstance().open(false);
                return;
            case 6:
                this.closing = false;
                Service.getInstance().requestInventory(GameMidlet.player.id);
                return;
            case 7:
                Lobby.getInstance();
                Lobby.openChat(Lobby.selectedPlayer);
                return;
            case 8:
                Service.getInstance().sendFunction(26);
                GameCanvas.showLoading();
                return;
            case 9:
                Lobby.getInstance().showPlayerInfo();
                return;
            case 10:
                Lobby.getInstance();
                Lobby.inviteSelected();
                return;
            case 11:
                Lobby.awaitingReply = true;
                Lobby.getInstance();
                Lobby.challengeSelected();
                return;
            case 12:
                Lobby.getInstance().addFriend();
                return;
            case 13:
                Lobby.getInstance();
                Lobby.blockSelected();
                return;
            case 15:
                Lobby.getInstance().showParty(GameMidlet.party);
                return;
            case 16:
                // Case 16 sends only category-1 actions and case 18 only category-0 ones; the
                // target is the selected player's id, or -1 when none is selected.
                quickAction = (QuickAction)Lobby.quickActions.elementAt(param);
                if(quickAction.category == 1) Service.getInstance().sendQuickAction(quickAction.code, Lobby.selectedPlayer != null ? Lobby.selectedPlayer.id : -1);
                return;
            case 17:
                Service.getInstance().selectEntry(param);
                return;
            case 18:
                quickAction = (QuickAction)Lobby.quickActions.elementAt(param);
                if(quickAction.category == 0) Service.getInstance().sendQuickAction(quickAction.code, Lobby.selectedPlayer != null ? Lobby.selectedPlayer.id : -1);
                return;
            case 19: {
                byte[] zones = new byte[] {4, 5, 6, 7, 8, 9, 10, 11, 12};
                // zones[0] is also 4, so both branches enter zones[param]; for example, param 3
                // enters zone 7.
                if (param == 0) {
                    Lobby.getInstance();
                    Lobby.enterZone(4);
                } else {
                    Lobby.getInstance();
                    Lobby.enterZone(zones[param]);
                }
                return;
            }
            case 20:
                // The character submenu opens only in player states 0 or -5 and outside cutscenes.
                // With an NPC target (kind 5), that NPC is opened instead.
                if((GameMidlet.player.state != 0 && GameMidlet.player.state !=-5) || Cutscene.playing) return;
                if((World.target != null) && (World.target.kind == 5)){
                    ActionSender.getInstance().openNpc(((Npc)World.target).npcId);
                    return;
                }
                v = new Vector();
                Command skillsButton = this.createLinkButton(Texts.skills, 4, 17);
                Command statusButton = this.createLinkButton(Texts.status, 6, 14);
                Command inventoryButton = this.createLinkButton(Texts.inventory, 21, 14);
                Command partyButton = this.createLinkButton(Texts.party, 15, 17);
                v.addElement(skillsButton);
                v.addElement(partyButton);
                v.addElement(inventoryButton);
                v.addElement(statusButton);
                // The grid is not rebuilt while the tab screen is current.
                if(GameCanvas.currentScreen != TabScreen.getInstance()) {
                    MainMenu.getInstance().setItems(v);
                }
                return;
            case 21:
                Service.getInstance().requestInventory(GameMidlet.player.id);
                // Marks this inventory request so that a later item removal reopens the status
                // screen rather than the lobby inventory.
                this.closing = true;
                return;
        }
    }
    /**
     * Player submenu: fixed actions on the selected player, followed by every category-1 quick
     * action. Nothing happens when no player is selected.
     */
    public final void buildSubmenu() {
        if(Lobby.selectedPlayer==null) return;
        this.scrolling = false;
        Vector v = new Vector();
        v.addElement(this.createLinkButton(Texts.playerInfo, 9, 13));
        v.addElement(this.createLinkButton(Texts.addFriend, 12, 2));
        v.addElement(this.createLinkButton(Texts.chat, 7, 11));
        v.addElement(this.createLinkButton(Texts.trade, 8, 12));
        v.addElement(this.createLinkButton(Texts.invite, 10, 21));
        v.addElement(this.createLinkButton(Texts.challenge, 11, 19));
        v.addElement(this.createLinkButton(Texts.block, 13, 22));
        if (Lobby.quickActions.size() > 0) {
            for (int i = 0; i < Lobby.quickActions.size(); ++i) {
                QuickAction quickAction = (QuickAction)Lobby.quickActions.elementAt(i);
                if (quickAction.category == 1) {
                    v.addElement(new PlayerActionCommand(this, quickAction.name, 16, i, quickAction));
                }
            }
        }
        this.setItems(v);
    }

    /**
     * Top-level menu, with the same guards as case 20, plus a confirmation for a kind-0 target
     * whose id is -100. Layout 0 adds the player submenu and the lobby shortcut button; other
     * layouts append the extra actions. Category-0 quick actions come last.
     */
    public final void buildMainItems(){
        if(GameMidlet.player.state != 0 && GameMidlet.player.state != -5) return;
        if(Cutscene.playing)return;
        if((World.target != null) && (World.target.kind == 5)){
            ActionSender.getInstance().openNpc(((Npc)World.target).npcId);
            return;
        }
        if((World.target != null) && (World.target.kind == 0) && ((Player)World.target).id == -100)
        {
            GameCanvas.showConfirm(Texts.confirmTarget, new ConfirmTargetAction(this));
            return;
        }
        Vector v = new Vector();

        Command rankingsButton = this.createLinkButton(Texts.rankings, 1, 1);
        Command zonesButton = this.createLinkButton(Texts.zones, 2, 0);
        Command playerButton = this.createLinkButton(Texts.playerMenu, 3, 20);
        Command characterButton = this.createLinkButton(Texts.characterMenu, 20, 17);
        Command settingsButton = this.createLinkButton(Texts.settings, 5, 18);
        if(GameCanvas.layoutMode == 0) v.addElement(playerButton);
        v.addElement(characterButton);
        v.addElement(zonesButton);
        if(GameCanvas.layoutMode == 0) v.addElement(Lobby.getInstance().shortcutButton);
        v.addElement(rankingsButton);
        v.addElement(settingsButton);
        if ((GameCanvas.layoutMode > 0)&&(Lobby.extraActions != null)&&(Lobby.extraActions.size() > 0)) {
            for (int i = 0; i < Lobby.extraActions.size(); ++i) {
                QuickAction quickAction = (QuickAction)Lobby.extraActions.elementAt(i);
                v.addElement(new ExtraActionCommand(this, quickAction.name, 17, i, quickAction));
            }
        }
        if (Lobby.quickActions.size() > 0) {
            for (int i = 0; i < Lobby.quickActions.size(); ++i) {
                QuickAction quickAction = (QuickAction)Lobby.quickActions.elementAt(i);
                if (quickAction.category == 0) {
                    v.addElement(new QuickActionCommand(this, quickAction.name, 18, i, quickAction));
                }
            }
        }
        if(GameCanvas.currentScreen == TabScreen.getInstance()) return;
        this.pendingList = null;
        MainMenu.getInstance().setItems(v);
    }
    /**
     * Cells made here carry a command type that onAction passes to runCommand; the last number
     * goes to MenuCommand as the icon.
     */
    private Command createLinkButton(String label, int type, int icon) {
        return new MenuCommand(this, label, type, icon);
    }

    /**
     * Wraps the given Action in WrappedAction so that onAction runs it through the Action path
     * instead of runCommand.
     */
    public final Command createActionButton(String label, Action action, int icon) {
        return new ActionCommand(this, label, new WrappedAction(this, action), icon);
    }

    /**
     * Fills the tab screen with inventory and storage tabs and their item grids, and shows it only
     * if it is not already current. Does nothing while this menu is current.
     */
    public static void openStatusScreen() {
        Player player = GameMidlet.player;
        if(GameCanvas.currentScreen == MainMenu.instance) return;
        TabScreen.getInstance().keepOpen = true;
        TabScreen.getInstance().setTabs(new String[]{Texts.inventory, Texts.storage}, new Vector[]{Lobby.getInstance().playerItemCommands(player, 0), Lobby.getInstance().storageItemCommands(GameMidlet.storage, player.id, 1)}, null);
        TabScreen.getInstance().setTabGrid(Lobby.getInstance().itemGrid(player.items, 0, 0, false), 0);
        TabScreen.getInstance().setTabGrid(Lobby.getInstance().itemGrid(GameMidlet.storage, 1, 0, true), 1);
        if(GameCanvas.currentScreen != TabScreen.getInstance()) TabScreen.getInstance().onShow();
    }
    public final void setItems(Vector items) {
        this.items = items;
        if (GameCanvas.largeIcons) {
            // With large icons a cell is 40 px per scale step plus 20 for each step above 1, so
            // scale 2 gives 100. Layout 1 on screens wider than 300 px adds 20 more.
            this.itemSize = 40 * Metrics.scale + (Metrics.scale-1)*20;
            if(GameCanvas.layoutMode == 1 && GameCanvas.width > 300) this.itemSize +=20;
        } else {
            this.itemSize = 30;
        }

        // Cells are spaced 2 scaled pixels apart.
        this.cellSize = this.itemSize + 2 * Metrics.scale;
        this.offsetY = Metrics.lineHeight << 1;
        this.offsetX = 0;
        // If all items fit on one row, that row is centered by its own width; otherwise the full
        // columns are centered. For example, width 240 and cellSize 32 give 7 columns, and 3 items
        // give offsetX (240 - 96) / 2 = 72.
        this.columns = GameCanvas.width / this.cellSize;
        if (items.size() * this.cellSize < GameCanvas.width) {
            this.offsetX = (GameCanvas.width - items.size() * this.cellSize) / 2;
        } else {
            this.offsetX = (GameCanvas.width - this.columns * this.cellSize) / 2;
        }

        this.itemOffsets = new short[items.size()];

        for (int i = 0; i < this.itemOffsets.length; ++i) {
            // Every cell starts at x -40 so that updateItems slides it in from the left.
            this.itemOffsets[i] = -40;
        }

        // Resets the selection when the new list is shorter than the old index.
        if (this.selectedIndex >= items.size()) {
            this.selectedIndex = 0;
        }

        this.scrolling = false;
        if(Lobby.selectedPlayer!=null && GameCanvas.layoutMode > 0)Lobby.selectedPlayer.inMenu = true; 
        // Touch layouts center the grid vertically: the row count (size/columns + 1) times
        // itemSize, halved, is placed above centerY.
        if(GameCanvas.layoutMode > 0) this.offsetY = GameCanvas.centerY - (items.size()/columns + 1)*this.itemSize/2;

        // onShow rebuilds selectCommand through buildShortcuts before layout 0 makes it the right
        // command.
        this.onShow();
        if(GameCanvas.layoutMode == 0) this.rightCommand = this.selectCommand;
    }

    /**
     * Keeps the screen underneath updating, then moves each cell a third of the way to its column
     * x. For example, a cell at -40 heading to 64 moves to -40 + 34 = -6.
     */
    public final void updateItems() {
        this.previousScreen.updateItems();
        for (int i = 0; i < this.itemOffsets.length; ++i) {
            if (this.itemOffsets[i] != (i % this.columns) * this.cellSize) {
                this.itemOffsets[i] += (i % this.columns * this.cellSize - this.itemOffsets[i]) / 3;
            }
        }

    }

    public final void update() {
        int i;
        int itemX;
        int itemY;
        boolean hit;
        // Presses are hit-tested from the last cell down, using the same cell boxes as paint. A
        // press outside every cell closes the menu.
        if (GameCanvas.pointerPressed) {
            hit = false;
            i = this.items.size() - 1;

            while (i >= 0) {
                itemX = itemOffsets[i] + offsetX;
                itemY = offsetY + (i/columns)*cellSize;
                if (GameCanvas.isPointerIn(itemX, itemY, this.itemSize, this.itemSize)) {
                    this.selectedIndex = i;
                    this.pressed = true;
                    this.touchActive = false;
                    hit = true;
                    this.pressTime = System.currentTimeMillis() / 100;
                    break;
                }

                --i;
            }

            if (!hit) {
                this.resetState();
            }
        }

        if (this.pressed) {
            if (System.currentTimeMillis() / 100 - this.pressTime > 10) {
                this.touchActive = false;
            }

            // A release over the pressed cell activates it, and a release elsewhere only ends the
            // press. Clearing pointerReleased keeps super.update() from seeing the same release.
            if (GameCanvas.pointerReleased) {
                this.pressed = false;
                this.touchActive = true;
                i = this.items.size() - 1;

                while (i >= 0) {
                    itemX = itemOffsets[i] + offsetX;
                    itemY = offsetY + (i/columns)*cellSize;
                    if (GameCanvas.isPointerIn(itemX, itemY, this.itemSize, this.itemSize)) {
                        if (i == this.selectedIndex) {
                            this.resetState();
                            this.onAction(1, -1);
                        }
                        break;
                    }

                    --i;
                }
                GameCanvas.pointerReleased=false;
            }
        }

        // Left and right step linearly through the list and wrap at both ends.
        if (GameCanvas.isKeyPressed(4)) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
        } else if (GameCanvas.isKeyPressed(6)) {
            ++this.selectedIndex;
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 0;
            }
        } else if (GameCanvas.isKeyPressed(2)) {
            // Up from the top row jumps to the same column in the last row if that cell exists,
            // and otherwise stays. For example, 10 items in 4 columns at index 1: the last row is
            // 2, and the target 8 + 4 + (1 - 4) = 9 exists.
            if ((this.selectedIndex - this.columns) < 0) {
                i = (this.items.size() - 1)/this.columns;
                itemX = (i*this.columns)+(this.columns + (this.selectedIndex - this.columns));
                if(itemX < this.items.size()) this.selectedIndex = itemX;
            } else {
                this.selectedIndex -= this.columns;
            }
        }
        else if (GameCanvas.isKeyPressed(8)) {
            // Down past the end wraps to the same column in the first row; for example, index 9
            // with 4 columns becomes 13, and 13 % 4 = 1.
            this.selectedIndex += this.columns;
            if(this.selectedIndex >= this.items.size())this.selectedIndex = (this.selectedIndex % this.columns);
        }
        super.update();
    }

    public final void paint(Graphics g) {
        // Draws the screen underneath first, then the player at its world position minus the
        // camera, so the player stays visible over the menu.
        this.previousScreen.paintAll(g);
        GameCanvas.resetGraphics(g);
        GameMidlet.player.draw(g, GameMidlet.player.posX * Metrics.scale - Camera.getInstance().x, GameMidlet.player.posY * Metrics.scale - Camera.getInstance().y, false);
        Command selected = (Command)this.items.elementAt(this.selectedIndex);
        // The selected cell's label is drawn as a centered title 15 px above the grid.
        GameCanvas.titleFont.drawString(g, selected.label, GameCanvas.centerX, this.offsetY - 15, 2);
        g.translate(this.offsetX, this.offsetY);

        for (int i = this.items.size() - 1; i >= 0; --i) {
            int itemState = 0;
            Command item = (Command)this.items.elementAt(i);
            // Only the selected cell gets state 4, and only outside touch mode.
            if (i == this.selectedIndex && !this.touchActive) {
                itemState = 4;
            }
            GameCanvas.frame.drawCell(g, this.itemOffsets[i], (i / this.columns) * this.cellSize, this.itemSize, this.itemSize, itemState);
            item.paint(g, this.cellSize/2+this.itemOffsets[i], this.cellSize/2+(i/this.columns)*this.cellSize);
        }

        super.paint(g);
    }

    public static void initStatics() {}

    /**
     * Drops the singleton and the cached screen, so the next getInstance builds a fresh menu.
     */
    public static void clears(){
        instance = null;
        cachedScreen = null;
    }
}
