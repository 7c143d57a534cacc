package unnamed;

import java.util.Vector;

/** The player's items on their own (the answer to the menu's command 6): remove, then refresh. */
public final class ItemScreen extends Hub
{
	private static ItemScreen instance;
	private Vector list;
	
	public static ItemScreen get()
	{
		return instance == null ? instance = new ItemScreen() : instance;
	}
	
	void open(Vector list)
	{
		this.list = list;
		Vector tab = new Vector();
		tab.addElement(ItemMenu.getInstance().createActionItem(Texts.remove, new ConfirmAction(Session.get(), list, 0, 1), 0));
		openTabs(new String[] { Texts.labelTabsAlt }, new Vector[] { tab }, null);
		refresh();
		onShow();
	}
	
	public void refresh()
	{
		showPanel(Session.get().buildPanel(list, 0, 1, false), 0);
	}
}
