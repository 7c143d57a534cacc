/*
 * Builds a one-row popup whose label shows the current large-icon setting; running that row calls
 * execute, the Action this class implements, which flips Game.useLarge.
 */
package unnamed;

import java.util.Vector;

import main.Game;

/** The settings popup: its item switches the menus' large icons. */
public final class Options implements Action
{
	private static Options instance;
	
	public static Options get()
	{
		return instance == null ? instance = new Options() : instance;
	}
	
	public void open(boolean all)
	{
		Vector items = new Vector();
		items.addElement(new Item(Texts.largeIcons + (Game.useLarge ? Texts.yes : Texts.no), this));
		PopupMenu.get().show(items, 0);
	}
	
	public void execute()
	{
		Game.useLarge = !Game.useLarge;
	}
}
