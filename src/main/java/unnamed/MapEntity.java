package unnamed;

/** Something placed on the map: its layer, its position and its kind (0 player, 5 bot). */
public class MapEntity
{
	public byte layer;
	public int tileX;
	public int tileY;
	public int kind;
}
