package unnamed;

import java.util.Vector;

/*
 * The zone as the server sent it: map objects, tables (id, name, tile), other players, and bots. lastTile is the zone's map id, selected the entity chosen on the map.
 */
public class World
{
	public static int lastTile;
	public static PlayerInfo selected;
	public int zone;
	public Vector objects = new Vector();
	public Vector tables = new Vector();
	public Vector players = new Vector();
	public Vector bots = new Vector();

	public static Tile getExternalTile(short id)
	{
		return GameData.getTile(id);
	}
}
