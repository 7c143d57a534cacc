package unnamed;

/** Icons of the zone's menu items (blank placeholders). */
public class Sprites
{
	public static Sprite itemIcons = new Sprite(16, 16);
}
