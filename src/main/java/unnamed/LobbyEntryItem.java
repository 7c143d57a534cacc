/*
 * A MenuEntryItem for a lobby entry that passes every argument to its parent.
 */
package unnamed;

public final class LobbyEntryItem extends MenuEntryItem
{
	LobbyEntryItem(ItemMenu menu, String label, int command, int param, Entry entry)
	{
		super(menu, label, command, param, entry);
	}
}
