/*
 * Runs once the player confirms an inventory action. It sends the item id and mode to the server,
 * then removes the entry from both lists: from the filtered list by Hub.selectedIndex and from the
 * original list by identity. kind 0 reopens the status panel if the item menu is marked closing
 * and otherwise resets the owning session's selection. Any other kind refreshes ItemScreen.
 */
package unnamed;

import java.util.Vector;

public final class ConfirmResultAction implements Action
{
	private ConfirmAction owner;
	private final ItemInfo item;
	private final int mode;
	private final Vector entries;
	private final Vector items;
	private final InventoryEntry selected;
	private final int kind;
	
	ConfirmResultAction(ConfirmAction owner, ItemInfo item, int mode, Vector entries, Vector items, InventoryEntry entry, int index)
	{
		this.owner = owner;
		this.item = item;
		this.mode = mode;
		this.entries = entries;
		this.items = items;
		this.selected = entry;
		this.kind = index;
	}
	
	public final void execute()
	{
		Requests.get().requestItem(this.item.id, this.mode);
		this.entries.removeElementAt(Hub.selectedIndex);
		this.items.removeElement(this.selected);
		
		if (this.kind == 0)
		{
			if (ItemMenu.getInstance().closing)
			{
				ItemMenu.getInstance();
				ItemMenu.showStatusPanel();
			}
			else
			{
				this.owner.owner.resetSelection();
			}
		}
		else
		{
			ItemScreen.get().refresh();
		}
	}
}
