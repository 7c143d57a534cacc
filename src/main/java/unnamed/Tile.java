package unnamed;

/** A map tile of the data file: its frame (spriteId) drawn at an offset from the object's place. */
public class Tile
{
	public int offsetX;
	public int offsetY;
	public short spriteId;
}
