package unnamed;

/** Map units per tile unit of the data file (map positions are pixels). */
public class Tiles
{
	public static int size = 1;
}
