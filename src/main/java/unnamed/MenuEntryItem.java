package unnamed;

/** A menu item made from a Session entry; its param is the entry's position in its list. */
public class MenuEntryItem extends Item
{
	MenuEntryItem(ItemMenu menu, String label, int command, int param, Entry entry)
	{
		super(label, command, param);
	}
}
