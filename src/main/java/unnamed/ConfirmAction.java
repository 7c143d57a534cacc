/*
 * Rebuilds the list of inventory entries that have item info and a category other than 30, 40 or
 * 50, then picks the one at Hub.selectedIndex. Hub.selectedIndex is taken as a position in this
 * filtered list, not in the original one. For example, with entries A (category 30), B and C and a
 * selected index of 1, the action targets C. It opens a confirm dialog unless the type is special
 * and the mode is not 1.
 */
package unnamed;

import java.util.Vector;

import main.Game;

public final class ConfirmAction implements Action
{
	final Session owner;
	private final Vector entries;
	private final int mode;
	private final int kind;
	
	ConfirmAction(Session owner, Vector entries, int mode, int kind)
	{
		this.owner = owner;
		this.entries = entries;
		this.mode = mode;
		this.kind = kind;
	}
	
	public final void execute()
	{
		Vector filtered = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			InventoryEntry entry = (InventoryEntry) entries.elementAt(i);
			ItemInfo data = GameData.getItemInfo(entry.typeId);
			if ((data != null) && (data.category != 30) && (data.category != 40) && (data.category != 50))
			{
				filtered.addElement(entry);
			}
		}
		// An index past the end of the filtered list does nothing.
		if (Hub.selectedIndex >= filtered.size())
		{
			return;
		}
		
		InventoryEntry entry = (InventoryEntry) filtered.elementAt(Hub.selectedIndex);
		ItemInfo data = GameData.getItemInfo(entry.typeId);
		if ((!GameData.isSpecialType(data.category)) || (mode == 1))
		{
			Game.openDialog(Texts.confirmTitle, new ConfirmResultAction(this, data, mode, filtered, entries, entry, kind));
		}
	}
}
