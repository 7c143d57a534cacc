/*
 * Adds the game's requests and the handling of server answers to the inherited Service framing.
 * Each request goes into the four-argument request of Service as a command, up to two ints and a
 * count of the ints used. dispatch drains every queued answer from next() and passes each one,
 * tagged by lastCommand, to handle. handle reads the body fields in order and hands them to
 * Session, GameClient, the local player or the world.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import app.ui.Service;
import main.Game;
import main.GameMidlet;

/*
 * MIDlet-2's connection (the framing of app.ui.Service): the requests of the protocol written at the
 * top of stubs/GameServer.java, and dispatch(), run by the loop every frame, which hands each answer
 * to what shows it.
 */
public class Requests extends Service
{
	private static Requests instance;

	public static Requests get()
	{
		return instance == null ? instance = new Requests() : instance;
	}

	// a request with no body (4 READY, 6 PASS, 7 LEAVE_TABLE, 12 RANKINGS, 15 PARTY, 25..27 ...)
	public void request(int cmd)
	{
		request(cmd, 0, 0, 0);
	}

	// a request of one int (2 ENTER_ZONE, 8 INVENTORY, 10 RESET, 11 FUNCTION, 13 PLAYER_INFO, 16 NPC, 18..21, 23 ...)
	public void request(int cmd, int arg)
	{
		request(cmd, arg, 0, 1);
	}

	/**
	 * Login sends nothing here; it marks the lobby as loading and passes the account to
	 * saveAccount of Service.
	 */
	public void requestLogin(String title, String name, String password)
	{
		Lobby.loading = true;
		saveAccount(title, name, password);
	}

	public void requestPlayer(int id)
	{
		request(8, id);
	}

	public void requestItem(int id, int mode)
	{
		// Two ints go with this request, so the count argument is 2.
		request(9, id, mode, 2);
	}

	public void requestReset(int arg)
	{
		request(10, arg);
	}

	public void requestAction(int function)
	{
		request(11, function);
	}

	public void requestEntry(int code, int target)
	{
		request(22, code, target, 2);
	}

	public void requestFriend(int index)
	{
		request(23, index);
	}

	public void dispatch()
	{
		DataInputStream in;
		while ((in = next()) != null)
		{
			// An IOException from a short or malformed body ends only that answer; the loop moves
			// on to the next queued one.
			try
			{
				handle(lastCommand, in);
			}
			catch (IOException e)
			{
			}
		}
	}

	private static void handle(int cmd, DataInputStream in) throws IOException
	{
		Player p = GameMidlet.player;
		// Table commands 103 to 109 are read by GameClient, so their bodies are not touched here.
		if (cmd >= 103 && cmd <= 109)
		{
			GameClient.getInstance().handle(cmd, in);
			return;
		}
		switch (cmd)
		{
			case 0:
				Game.showMessage(Texts.errors[2]);
				break;
			case 101:
				int id = in.readInt();
				String name = in.readUTF();
				// The first 101 answer creates the local player and stores it as both player and
				// localPlayer; later answers update that object in place.
				if (p == null)
				{
					GameMidlet.player = GameMidlet.localPlayer = p = new Player(id, name, 0, 0);
				}
				p.id = id;
				p.name = name;
				p.setMoney(in.readInt());
				p.setScore(in.readInt());
				break;
			case 102:
				zone(in);
				break;
			case 110:
				id = in.readInt();
				Vector items = entries(in);
				Vector storage = entries(in);
				// Only an answer for the local player replaces its inventory and the catalog;
				// every answer still reaches Session.onInventory.
				if (id == p.id)
				{
					p.inventory = items;
					GameMidlet.catalog = storage;
				}
				Session.onInventory(id, items, storage);
				break;
			case 111:
				// A short count comes first, then one short icon and one UTF label per row; a
				// count of 0 gives an empty history.
				short[] icons = new short[in.readShort()];
				String[] labels = new String[icons.length];
				for (int i = 0; i < icons.length; i++)
				{
					icons[i] = in.readShort();
					labels[i] = in.readUTF();
				}
				Session.showHistory(icons, labels);
				break;
			case 112:
				String title = in.readUTF();
				String[] lines = new String[in.readShort()];
				for (int i = 0; i < lines.length; i++)
				{
					lines[i] = in.readUTF();
				}
				Session.showList(title, lines);
				break;
			case 113:
				String text = in.readUTF();
				// Text goes to the table screen while it is showing, and to the general message
				// display otherwise.
				if (Game.currentScreen != null && Game.currentScreen == TableScreen.instance)
				{
					TableScreen.instance.showMessage(text);
				}
				else
				{
					Game.showMessage(text);
				}
				break;
			case 114:
				Session.onChat(in.readInt(), in.readUTF(), in.readUTF());
				break;
			case 115:
				Session.onQuick(in.readInt(), in.readUTF());
				break;
			case 116:
				Session.onPosition(in.readInt(), in.readInt(), in.readInt());
				break;
		}
	}

	private static Vector entries(DataInputStream in) throws IOException
	{
		Vector v = new Vector();
		// A count of 0 or below reads nothing and returns an empty Vector.
		for (int n = in.readShort(); n > 0; n--)
		{
			v.addElement(new InventoryEntry(in.readInt()));
		}
		return v;
	}

	/**
	 * The body is read in a fixed order: zone and map id, objects, tables, players, bots, entries,
	 * friends, then the local position. Any change to that order on the sending side misreads
	 * every field after it.
	 */
	private static void zone(DataInputStream in) throws IOException
	{
		World w = new World();
		w.zone = in.readInt();
		World.lastTile = in.readInt();
		for (int n = in.readShort(); n > 0; n--)
		{
			int layer = in.readByte(), x = in.readInt(), y = in.readInt(), transform = in.readByte();
			MapObject o = new MapObject(layer, x, y, 0, in.readShort());
			o.transform = (byte) transform;
			w.objects.addElement(o);
		}
		for (int n = in.readShort(); n > 0; n--)
		{
			PlayerInfo t = new PlayerInfo();
			t.id = in.readInt();
			t.tileX = in.readInt();
			t.tileY = in.readInt();
			t.name = in.readUTF();
			w.tables.addElement(t);
		}
		for (int n = in.readShort(); n > 0; n--)
		{
			Player p = new Player(in.readInt(), in.readUTF(), 0, 0);
			// Another player's map place and drawn place start equal.
			p.posX = p.tileX = in.readInt();
			p.posY = p.tileY = in.readInt();
			p.setMoney(in.readInt());
			w.players.addElement(p);
		}
		for (int n = in.readShort(); n > 0; n--)
		{
			Bot b = new Bot(in.readInt(), in.readUTF());
			b.tileX = in.readInt();
			b.tileY = in.readInt();
			w.bots.addElement(b);
		}
		// Entries and friends are replaced, not merged, on each zone answer.
		Session.entries.removeAllElements();
		for (int n = in.readShort(); n > 0; n--)
		{
			Session.entries.addElement(new Entry(in.readUTF(), in.readInt(), in.readByte()));
		}
		Session.friends.removeAllElements();
		for (int n = in.readShort(); n > 0; n--)
		{
			Session.friends.addElement(new Entry(in.readUTF(), in.readInt(), 0));
		}
		Player p = GameMidlet.localPlayer;
		p.posX = in.readInt();
		p.posY = in.readInt();
		// The new world is published and the map entered only after every read succeeds, and the
		// selections are cleared because they belong to the old zone.
		World.selected = null;
		Session.selectedPlayer = null;
		GameMidlet.world = w;
		Lobby.loading = false;
		MapScreen.get().enter();
	}
}
