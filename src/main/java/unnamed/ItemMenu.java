/*
 * A singleton grid menu screen that opens over whatever screen was showing and keeps that screen
 * as its parent. It uses the parent to repaint the background, run per-frame updates and come back
 * when the menu is dismissed. setItems swaps in a new list of items, lays them out in rows, and
 * slides each cell in from the left. Touch or keys move the selection. Confirming it calls
 * handleCommand, which runs the item's Action or passes its command and param to runCommand.
 * runCommand either builds another item list (main, lobby, mode) or calls into Session, Requests
 * and the other services.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;
import main.GameMidlet;

public final class ItemMenu extends Screen
{
	/**
	 * Shared instance, created lazily by getInstance and dropped by clears.
	 */
	public static ItemMenu instance;
	/**
	 * Index into items of the highlighted cell. setItems resets it to 0 when the new list is too
	 * short.
	 */
	private int selectedIndex;
	private int offsetX;
	private int offsetY;
	private int itemSize;
	private int cellSize;
	private int columns;
	/**
	 * When true, the selected cell is drawn with frame 0 like the others, so the highlight is
	 * hidden until a touch clears it.
	 */
	private boolean pressed = false;
	
	private Vector items;
	/**
	 * Current animated x of each cell, relative to offsetX. setItems starts every cell at -40 and
	 * updateItems eases it toward its column position.
	 */
	private short[] itemX;
	private Screen parent;
	private Item backItem;
	
	public Overlay currentItem;
	private static Cache sharedCache;
	
	public boolean closing = false;
	private boolean touchActive;
	/**
	 * Time of the last touch-down in tenths of a second, compared in handleInput to see whether
	 * the hold has passed one second.
	 */
	private long touchTime = 0;
	private boolean busy = false;
	
	private int margin = 50 * Scale.scale;
	
	public static ItemMenu getInstance()
	{
		if (instance == null)
		{
			return instance = new ItemMenu();
		}
		return instance;
	}
	
	public final void onShow()
	{
		// Only a different screen becomes the parent. setItems calls onShow while the menu is
		// already showing, and without this check the menu would become its own parent.
		if (Game.currentScreen != this)
		{
			parent = Game.currentScreen;
		}
		
		initItems();
		super.onShow();
	}
	
	/**
	 * id 0 only dismisses the menu. id 1 also runs the selected item, preferring its own Action
	 * and otherwise handing its command and param to runCommand. index is ignored.
	 */
	public final void handleCommand(int id, int index)
	{
		switch (id)
		{
			case 0:
			{
				resetSelection();
				break;
			}
			case 1:
			{
				// The parent is shown before the item runs, so any screen or list the item opens
				// replaces the parent rather than being hidden behind it.
				resetSelection();
				
				Item item = (Item) items.elementAt(this.selectedIndex);
				if (item.action != null)
				{
					item.action.execute();
					return;
				}
				runCommand(item.command, item.param);
				break;
			}
		}
	}
	
	public final void initItems()
	{
		// In layout mode 0 a back item is created. In any other mode the highlight starts hidden until
		// the first touch.
		if (Game.layoutMode == 0)
		{
			cancelItem = new Item(Texts.labelBack, 0);
		}
		else
		{
			pressed = true;
		}
		backItem = new Item(Texts.labelExit, 1);
	}
	
	/**
	 * Restores the parent screen, hides the selected player, and clears the busy flag, the shared
	 * cache, the pending action item and any touch in progress.
	 */
	private void resetSelection()
	{
		parent.onShow();
		
		if (Session.selectedPlayer != null)
		{
			Session.selectedPlayer.visible = false;
		}
		
		busy = false;
		sharedCache = null;
		actionItem = null;
		touchActive = false;
	}
	
	/**
	 * Runs a menu command. index is the item's param, used as a list position for commands 16, 17,
	 * 18 and 19.
	 */
	public final void runCommand(int id, int index)
	{
		switch (id)
		{
			case 1:
				Session.get().showMainMenu();
				
				break;
			case 2:
				// Builds one ModeItem per mode type. Each carries command 19 and its own position
				// i, so choosing it reaches case 19 below with that index.
				byte[] modeTypes = { 4, 5, 6, 7, 8, 9, 10, 11, 12 };
				Vector modeItems = new Vector();
				for (int i = 0; i < modeTypes.length; i++)
					modeItems.addElement(new ModeItem(this, "", 19, i, modeTypes, i));
				this.currentItem = null;
				setItems(modeItems);
				
				break;
			case 3:
				buildMainMenu();
				
				break;
			case 4:
				Session.restricted = true;
				PlayerService.get().showPlayer(GameMidlet.player.id);
				
				break;
			case 5:
				Options.get().open(false);
				
				break;
			case 6:
				this.closing = false;
				Requests.get().requestPlayer(GameMidlet.player.id);
				
				break;
			case 7:
				Session.get();
				Session.selectEntity(Session.selectedPlayer);
				
				break;
			case 8:
				Requests.get().requestAction(26);
				
				Game.back();
				
				break;
			case 9:
				Session.get().showStatusPanel();
				
				break;
			case 10:
				Session.get();
				Session.refreshLobby();
				
				break;
			case 11:
				Session.restricted = true;
				Session.get();
				Session.leaveRoom();
				
				break;
			case 12:
				Session.get().openSettings();
				
				break;
			case 13:
				Session.get();
				Session.logout();
				
				break;
			case 15:
				Session.get().showMessage(GameMidlet.world);
				
				break;
			case 16:
			{
				// Commands 16 and 18 share the same entry list, but each sends a request only for
				// its own kind (1 here, 0 in case 18). The selected player's id is sent, or -1 when
				// there is none.
				Entry entry = (Entry) Session.entries.elementAt(index);
				if (entry.kind == 1)
				{
					Requests.get().requestEntry(entry.name, Session.selectedPlayer != null ? Session.selectedPlayer.id : -1);
				}
				
				break;
			}
			case 17:
				Requests.get().requestFriend(index);
				
				break;
			case 18:
			{
				Entry entry = (Entry) Session.entries.elementAt(index);
				if (entry.kind == 0)
				{
					Requests.get().requestEntry(entry.name, Session.selectedPlayer != null ? Session.selectedPlayer.id : -1);
				}
				
				break;
			}
			case 19:
			
				byte[] modes = { 4, 5, 6, 7, 8, 9, 10, 11, 12 };
				if (index == 0)
				{
					Session.get();
					Session.selectMode(4);
				}
				else
				{
					Session.get();
					Session.selectMode(modes[index]);
				}
				
				break;
			case 20:
				// Acts only while the player's status is 0 or -5 and the lobby is not loading. The
				// same guard opens buildLobbyMenu.
				if (GameMidlet.player.status != 0 && GameMidlet.player.status != -5 || Lobby.loading)
				{
					return;
				}
				if ((World.selected != null) && World.selected.kind == 5)
				{
					PlayerService.get().showBot(((Bot) World.selected).targetId);
					return;
				}
				Vector items = new Vector();
				Item shopItem = createTextItem(Texts.labelShop, 4, 17);
				Item inviteItem = createTextItem(Texts.labelInvite, 6, 14);
				Item ratingItem = createTextItem(Texts.labelFriends, 21, 14);
				Item settingsItem = createTextItem(Texts.labelSettings, 15, 17);
				
				items.addElement(shopItem);
				items.addElement(settingsItem);
				items.addElement(ratingItem);
				items.addElement(inviteItem);
				
				// While the Hub is the current screen the list is built but not shown.
				if (Game.currentScreen != Hub.get())
				{
					getInstance().setItems(items);
				}
				break;
			case 21:
				Requests.get().requestPlayer(GameMidlet.player.id);
				// Marks the menu as closing. ConfirmResultAction reads this flag to reopen the
				// status panel instead of dismissing.
				closing = true;
				break;
		}
	}
	
	/**
	 * Does nothing without a selected player. Otherwise it lists seven fixed entries, then one
	 * MenuEntryItem per session entry of kind 1. Each MenuEntryItem carries command 16 and its
	 * position in Session.entries, not its position in the menu.
	 */
	public final void buildMainMenu()
	{
		if (Session.selectedPlayer == null)
		{
			return;
		}
		busy = false;
		
		Vector items = new Vector();
		Item playItem = createTextItem(Texts.menuPlay, 9, 13);
		Item helpItem = createTextItem(Texts.menuHelp, 12, 2);
		Item scoreItem = createTextItem(Texts.menuScore, 7, 11);
		Item topItem = createTextItem(Texts.menuTop, 8, 12);
		Item statsItem = createTextItem(Texts.menuStats, 10, 21);
		Item quitItem = createTextItem(Texts.menuQuit, 11, 19);
		Item aboutItem = createTextItem(Texts.menuAbout, 13, 22);
		
		items.addElement(playItem);
		items.addElement(helpItem);
		items.addElement(scoreItem);
		items.addElement(topItem);
		items.addElement(statsItem);
		items.addElement(quitItem);
		items.addElement(aboutItem);
		
		if (Session.entries.size() > 0)
		{
			for (int i = 0; i < Session.entries.size(); i++)
			{
				Entry entry = (Entry) Session.entries.elementAt(i);
				if (entry.kind == 1)
				{
					items.addElement(new MenuEntryItem(this, entry.id, 16, i, entry));
				}
			}
		}
		
		setItems(items);
	}
	
	/**
	 * Guard order matters. A bot selection or the special player id -100 opens its own view and
	 * returns before any list is built.
	 */
	public final void buildLobbyMenu()
	{
		if (GameMidlet.player.status != 0 && GameMidlet.player.status != -5)
		{
			return;
		}
		if (Lobby.loading)
		{
			return;
		}
		if ((World.selected != null) && World.selected.kind == 5)
		{
			PlayerService.get().showBot(((Bot) World.selected).targetId);
			return;
		}
		if ((World.selected != null) && (World.selected.kind == 0) && (((Player) World.selected).id == -100))
		{
			Game.openDialog(Texts.dialogTitle, new LobbyDialogAction(this));
			return;
		}
		
		Vector items = new Vector();
		
		Item createItem = createTextItem(Texts.lobbyCreate, 1, 1);
		Item joinItem = createTextItem(Texts.lobbyJoin, 2, 0);
		Item inviteItem = createTextItem(Texts.lobbyInvite, 3, 20);
		Item roomsItem = createTextItem(Texts.lobbyRooms, 20, 17);
		Item leaveItem = createTextItem(Texts.lobbyExit, 5, 18);
		
		// Resulting order in layout mode 0: invite, rooms, join, the session's back item, create, leave,
		// then kind-0 entries. In the touch layout invite and back are dropped, and friends come
		// before the entries.
		if (Game.layoutMode == 0)
		{
			items.addElement(inviteItem);
		}
		
		items.addElement(roomsItem);
		items.addElement(joinItem);
		
		if (Game.layoutMode == 0)
		{
			items.addElement(Session.get().backItem);
		}
		
		items.addElement(createItem);
		items.addElement(leaveItem);
		
		if (Game.layoutMode > 0)
		{
			if (Session.friends != null && Session.friends.size() > 0)
			{
				for (int i = 0; i < Session.friends.size(); i++)
				{
					Entry entry = (Entry) Session.friends.elementAt(i);
					items.addElement(new FriendItem(this, entry.id, 17, i, entry));
				}
			}
		}
		
		if (Session.entries.size() > 0)
		{
			for (int i = 0; i < Session.entries.size(); i++)
			{
				Entry entry = (Entry) Session.entries.elementAt(i);
				if (entry.kind == 0)
				{
					items.addElement(new LobbyEntryItem(this, entry.id, 18, i, entry));
				}
			}
		}
		
		if (Game.currentScreen == Hub.get())
		{
			return;
		}
		
		currentItem = null;
		getInstance().setItems(items);
	}
	
	/**
	 * Returns at once while this menu is on screen. Otherwise it opens two tabs in the Hub for the
	 * local player and fills panel 0 with the player's inventory and panel 1 with the catalog. It
	 * calls Hub.onShow only when the Hub is not already showing.
	 */
	public static void showStatusPanel()
	{
		Player player = GameMidlet.player;
		if (Game.currentScreen == instance)
		{
			return;
		}
		Hub.get().closing = true;
		Hub.get().openTabs(new String[] { Texts.labelFriends, Texts.labelTabsAlt }, new Vector[] { Session.get().buildTab(player, 0), Session.get().buildTab(GameMidlet.catalog, player.id, 1) }, null);
		
		Hub.get().showPanel(Session.get().buildPanel(player.inventory, 0, 0, false), 0);
		Hub.get().showPanel(Session.get().buildPanel(GameMidlet.catalog, 1, 0, true), 1);
		
		if (Game.currentScreen != Hub.get())
		{
			Hub.get().onShow();
		}
	}
	
	private Item createTextItem(String label, int command, int param)
	{
		return new TextItem(this, label, command, param);
	}
	
	public final Item createActionItem(String label, Action action, int param)
	{
		return new ActionItem(this, label, new ForwardAction(this, action), param);
	}
	
	/**
	 * Layout example with itemSize 30 and Scale.scale 1: cellSize is 32. A width of 240 gives 7
	 * columns. Five items (160 px) fit, so offsetX = (240-160)/2 = 40. Ten items instead centre
	 * the 7 full columns: (240-224)/2 = 8.
	 */
	public final void setItems(Vector items)
	{
		this.items = items;
		
		if (Game.useLarge)
		{
			// With Scale.scale 2 this gives 40*2 + 1*20 = 100.
			this.itemSize = (40 * Scale.scale + (Scale.scale - 1) * 20);
			if ((Game.layoutMode == 1) && (Game.width > 300))
			{
				this.itemSize += 20;
			}
		}
		else
		{
			this.itemSize = 30;
		}
		this.cellSize = (itemSize + 2 * Scale.scale);
		this.offsetY = (Scale.baseSize << 1);
		
		this.offsetX = 0;
		this.columns = (Game.width / cellSize);
		if (items.size() * cellSize < Game.width)
		{
			this.offsetX = ((Game.width - items.size() * cellSize) / 2);
		}
		else
		{
			this.offsetX = ((Game.width - columns * cellSize) / 2);
		}
		this.itemX = new short[items.size()];
		for (int i = 0; i < itemX.length; i++)
		{
			itemX[i] = -40;
		}
		if (selectedIndex >= items.size())
		{
			selectedIndex = 0;
		}
		busy = false;
		if (Session.selectedPlayer != null && Game.layoutMode > 0)
		{
			Session.selectedPlayer.visible = true;
		}
		
		if (Game.layoutMode > 0)
		{
			// Centres the rows about panelY. Ten items in 7 columns count as 10/7+1 = 2 rows, so
			// with itemSize 30 the grid starts at panelY - 30.
			offsetY = (Game.panelY - ((items.size() / columns + 1) * itemSize / 2));
		}
		
		// onShow is called before actionItem is set, because onShow calls initItems, which creates
		// a new backItem. The assignment below must use that new instance.
		onShow();
		
		if(Game.layoutMode == 0)
		{
			actionItem = backItem;
		}
	}
	
	/**
	 * Moves each cell one third of the way to its column position per call. From -40 toward 64 it
	 * goes -6, then 17, and so on. Because of integer division the step becomes 0 once the gap is
	 * under 3.
	 */
	public final void updateItems()
	{
		parent.updateItems();
		for (int i = 0; i < itemX.length; i++)
		{
			if (itemX[i] == i % columns * cellSize)
			{
				continue;
			}
			itemX[i] += (i % columns * cellSize - itemX[i]) / 3;
		}
	}
	
	public final void handleInput()
	{
		if (Game.fireHit)
		{
			boolean found = false;
			// Searches from the last item back and takes the first cell under the touch. A touch
			// outside every cell dismisses the menu.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				if (Game.hitTest((itemX[i] + offsetX), (offsetY + i / columns * cellSize), itemSize, itemSize))
				{
					selectedIndex = i;
					touchActive = true;
					pressed = false;
					found = true;
					touchTime = System.currentTimeMillis() / 100;
					break;
				}
			}
			if (!found)
			{
				resetSelection();
			}
		}
		
		if (touchActive)
		{
			// The highlight is shown only after the touch has been held for more than 10 tenths of
			// a second.
			if (System.currentTimeMillis() / 100 - touchTime > 10)
			{
				pressed = false;
			}
			if (Game.fireReleased)
			{
				touchActive = false;
				pressed = true;
				
				// An item is chosen only when the release lands on the same cell that was pressed.
				// Releasing over another cell just ends the touch.
				for (int i = items.size() - 1; i >= 0; i--)
				{
					if (Game.hitTest((itemX[i] + offsetX), (offsetY + i / columns * cellSize), itemSize, itemSize))
					{
						if (i == selectedIndex)
						{
							resetSelection();
							
							handleCommand(1, -1);
						}
						break;
					}
				}
				Game.fireReleased = false;
			}
		}
		if (Game.isKeyDown(4))
		{
			selectedIndex -= 1;
			if (selectedIndex < 0)
			{
				this.selectedIndex = (this.items.size() - 1);
			}
		}
		else if (Game.isKeyDown(6))
		{
			selectedIndex += 1;
			if (this.selectedIndex >= items.size())
			{
				this.selectedIndex = 0;
			}
		}
		else if (Game.isKeyDown(2))
		{
			// Moving up from the first row jumps to the same column in the last row. With 10 items
			// in 4 columns, index 1 goes to 8+4-3 = 9. Index 3 would map to 11, which does not
			// exist, so the selection stays where it is.
			int target = selectedIndex - columns;
			if (target < 0)
			{
				// wrap to the same column in the last row
				int index = ((items.size() - 1) / columns * columns + columns + target);
				if (index < items.size())
				{
					this.selectedIndex = index;
				}
			}
			else
			{
				selectedIndex = target;
			}
		}
		else if (Game.isKeyDown(8))
		{
			// Moving down past the end wraps to the same column in the first row. With 10 items in
			// 4 columns, index 8 becomes 12, and 12 % 4 = 0.
			selectedIndex += columns;
			if (selectedIndex >= items.size())
			{
				selectedIndex %= this.columns;
			}
		}
		super.handleInput();
	}
	
	public final void paint(Graphics g)
	{
		parent.drawBackground(g);
		
		Game.drawOverlay(g);
		
		GameMidlet.player.draw(g, GameMidlet.player.tileX * Scale.scale - Camera.get().x, GameMidlet.player.tileY * Scale.scale - Camera.get().y, false);
		
		// The selected item's label is drawn at offsetY - 15, just above the grid. The origin is
		// then moved to the grid corner, so cell positions below are relative to it.
		Item item = (Item) this.items.elementAt(this.selectedIndex);
		Game.font.draw(g, item.label, Game.centerX, this.offsetY - 15, 2);
		g.translate(this.offsetX, this.offsetY);
		
		for (int i = this.items.size() - 1; i >= 0; i--)
		{
			int animationFrame = 0;
			item = (Item) this.items.elementAt(i);
			if ((i == this.selectedIndex) && (!this.pressed))
			{
				animationFrame = 4;
			}
			Game.sprites.draw(g, this.itemX[i], i / this.columns * this.cellSize, this.itemSize, this.itemSize, animationFrame);
			// Each item is painted at the centre of its cell.
			item.paint(g, this.cellSize / 2 + this.itemX[i], this.cellSize / 2 + i / this.columns * this.cellSize);
		}
		
		super.paint(g);
	}
	
	public static void initStatics()
	{
	}
	
	/**
	 * Drops the shared instance and cache, so the next getInstance builds a new menu.
	 */
	public static void clears()
	{
		instance = null;
		sharedCache = null;
	}
	
	static
	{
		Static.regClass(1);

		initStatics();
	}
}
