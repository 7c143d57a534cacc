/*
 * Shows a popup holding the given item plus a cancel-labelled entry. The second entry does not
 * simply close the popup: it leads to the reset confirmation. The popup starts with index 0
 * selected.
 */
package unnamed;

import java.util.Vector;

public final class ShowListAction implements Action
{
	private final Item item;
	
	ShowListAction(Session parent, Item item)
	{
		this.item = item;
	}
	
	public final void execute()
	{
		Vector items = new Vector();
		items.addElement(this.item);
		items.addElement(new Item(Texts.cancel, new ShowConfirmAction(this)));
		PopupMenu.get().show(items, 0);
	}
}
