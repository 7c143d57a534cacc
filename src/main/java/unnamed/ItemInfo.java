package unnamed;

/** An item template: its id and category (type). */
public class ItemInfo
{
	public int id;
	public int category;
}
