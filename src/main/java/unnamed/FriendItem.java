/*
 * A menu entry item whose constructor passes all its arguments unchanged to MenuEntryItem, adding
 * nothing else.
 */
package unnamed;

public final class FriendItem extends MenuEntryItem
{
	FriendItem(ItemMenu menu, String label, int command, int param, Entry entry)
	{
		super(menu, label, command, param, entry);
	}
}
