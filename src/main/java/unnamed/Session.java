package unnamed;

import java.util.Vector;

import main.Game;
import main.GameMidlet;

/*
 * The world's social controller: the zone's entries (quick actions) and friends (extra actions), the
 * player selected on the map, the inventory tabs and panels of the Hub, and the server's answers
 * that the menus asked for (lists, history, inventory, chat, positions).
 */
public class Session extends Owner
{
	public static Vector entries = new Vector();
	public static Vector friends = new Vector();
	public static Player selectedPlayer;
	public static boolean restricted;
	private static Session instance;
	static Sprite icon = new Sprite(14, 14);
	// the icon item of the lobby menu: its command asks for the player's items
	public Item backItem = new IconItem(this, Texts.labelTabsAlt, 6, 0, icon);
	
	public static Session get()
	{
		return instance == null ? instance = new Session() : instance;
	}
	
	// the own items' commands: remove, the shortcut to remove or reset, then the zone's players to select
	public Vector buildTab(Player player, int mode)
	{
		Vector v = buildTab(player.inventory, player.id, mode);
		v.addElement(new IconItem(this, Texts.menu, new ShowListAction(this, (Item) v.elementAt(0)), icon));
		Vector players = GameMidlet.world.players;
		for (int i = 0; i < players.size(); i++)
		{
			Player p = (Player) players.elementAt(i);
			v.addElement(new Item(p.name, new SelectAction(this, p)));
		}
		return v;
	}
	
	public Vector buildTab(Vector list, int id, int mode)
	{
		Vector v = new Vector();
		v.addElement(ItemMenu.getInstance().createActionItem(Texts.remove, new ConfirmAction(this, list, mode, 0), id));
		return v;
	}
	
	// the listed entries (as ConfirmAction filters them), one icon item each
	public Vector buildPanel(Vector list, int mode, int kind, boolean storage)
	{
		Vector v = new Vector();
		for (int i = 0; i < list.size(); i++)
		{
			int type = ((InventoryEntry) list.elementAt(i)).typeId;
			ItemInfo info = GameData.getItemInfo(type);
			if (info != null && info.category != 30 && info.category != 40 && info.category != 50)
			{
				v.addElement(new IconItem(this, Texts.itemLabel + type, 6, v.size(), icon));
			}
		}
		return v;
	}
	
	public void showMainMenu()
	{
		if (selectedPlayer == null)
		{
			selectedPlayer = GameMidlet.player;
		}
		ItemMenu.getInstance().buildMainMenu();
	}
	
	public static void selectEntity(Player player)
	{
		PlayerService.get().showPlayer(player.id);
	}
	
	public static void refreshLobby()
	{
		Lobby.loading = true;
		Requests.get().request(27);
	}
	
	public static void leaveRoom()
	{
		restricted = false;
		Lobby.loading = true;
		Requests.get().request(26);
	}
	
	public static void selectMode(int mode)
	{
		Lobby.loading = true;
		Requests.get().request(2, mode);
	}
	
	public static void logout()
	{
		Requests.get().request(25);
		Game.screens.removeAllElements();
		Form form = new Form();
		form.open(form.anchor.x, form.anchor.y);
	}
	
	public void openSettings()
	{
		Options.get().open(true);
	}
	
	// the world's rankings
	public void showMessage(World world)
	{
		Requests.get().request(12);
	}
	
	public void showStatusPanel()
	{
		ItemMenu.showStatusPanel();
	}
	
	public void resetSelection()
	{
		Hub.selectedIndex = 0;
		Game.back();
	}
	
	private static void list(String title, Vector rows)
	{
		Hub hub = new Hub();
		hub.openTabs(new String[] { title }, new Vector[] { new Vector() }, null);
		hub.showPanel(rows, 0);
		hub.onShow();
	}
	
	public static void showList(String title, String[] lines)
	{
		Vector rows = new Vector();
		for (int i = 0; i < lines.length; i++)
		{
			rows.addElement(new Item(lines[i], 6, i));
		}
		list(title, rows);
	}
	
	public static void showHistory(short[] icons, String[] labels)
	{
		Vector rows = new Vector();
		for (int i = 0; i < labels.length; i++)
		{
			rows.addElement(new IconItem(get(), labels[i], 6, i, icon));
		}
		list(Texts.menuTop, rows);
	}
	
	// the answer to the menu's request (6, 21) or a refresh of what shows the items
	public static void onInventory(int playerId, Vector items, Vector storage)
	{
		ItemMenu menu = ItemMenu.instance;
		if (Game.currentScreen == Hub.get() || menu != null && menu.closing)
		{
			ItemMenu.showStatusPanel();
		}
		else if (menu != null)
		{
			ItemScreen.get().open(items);
		}
	}
	
	public static void onChat(int from, String name, String text)
	{
		Game.showMessage(name + ": " + text);
	}
	
	public static void onQuick(int target, String text)
	{
		Game.showMessage(text);
	}
	
	public static void onPosition(int id, int x, int y)
	{
		Vector players = GameMidlet.world.players;
		for (int i = 0; i < players.size(); i++)
		{
			Player p = (Player) players.elementAt(i);
			if (p.id == id)
			{
				p.posX = p.tileX = x;
				p.posY = p.tileY = y;
			}
		}
	}
}
