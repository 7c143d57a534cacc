/*
 * Drives one tabbed list screen, shared through get(). openTabs sets the titles and each tab's
 * command list, and showPanel fills each tab's rows. handleInput and paint then work on
 * panels[tab], so showPanel must run for the current tab first, because panels starts out all
 * null. selectedIndex is static and goes back to 0 on every tab change. Commands with a positive
 * number open the current tab's commands in PopupMenu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/*
 * A screen of tabs. Each tab lists the rows of its panel (selectedIndex is the selected row); fire or
 * a tap runs the row, and the menu key opens the tab's commands in a popup.
 */
public class Hub extends Screen
{
	private static Hub instance;
	public static int selectedIndex;
	public boolean closing;
	String[] titles;
	Vector[] tabs, panels;
	int tab;
	
	public static Hub get()
	{
		return instance == null ? instance = new Hub() : instance;
	}
	
	public void openTabs(String[] titles, Vector[] tabs, Object header)
	{
		this.titles = titles;
		this.tabs = tabs;
		panels = new Vector[titles.length];
		// Keeps the previous tab when the new set still has it, and falls back to the first tab
		// otherwise.
		if (tab >= titles.length)
		{
			tab = 0;
		}
		cancelItem = new Item(Texts.labelBack, 0);
		// Command 0 goes back; command 1 reaches onCommand and opens the popup, and that item
		// exists only when the first tab has commands.
		actionItem = tabs[0].size() > 0 ? new Item(Texts.menu, 1) : null;
	}
	
	public void showPanel(Vector rows, int i)
	{
		panels[i] = rows;
	}
	
	public void handleInput()
	{
		Vector rows = panels[tab];
		int n = rows.size(), h = rowHeight();
		if (selectedIndex >= n)
		{
			selectedIndex = 0;
		}
		if (Game.isKeyPressed(4) || Game.isKeyPressed(6))
		{
			// Adding length - 1 steps back one tab without a negative modulo: with 3 tabs, tab 0
			// goes to 2.
			tab = (tab + (Game.isKeyPressed(4) ? titles.length - 1 : 1)) % titles.length;
			selectedIndex = 0;
		}
		else if (n > 0 && Game.isKeyDown(2))
		{
			// The same wrap for rows: with 5 rows, up from 0 selects 4.
			selectedIndex = (selectedIndex + n - 1) % n;
		}
		else if (n > 0 && Game.isKeyDown(8))
		{
			selectedIndex = (selectedIndex + 1) % n;
		}
		else if (n > 0 && Game.isKeyPressed(5))
		{
			((Item) rows.elementAt(selectedIndex)).run();
			return;
		}
		else if (Game.fireHit && Game.pointerY < h)
		{
			// The title bar is split into equal widths: on a 240-wide screen with 3 tabs, x = 170
			// gives 170 * 3 / 240 = 2.
			tab = Game.pointerX * titles.length / Game.width;
			selectedIndex = 0;
		}
		else if (Game.fireHit && Game.pointerY < Game.height - Game.softkeyHeight)
		{
			// The row is the first visible row plus the tapped offset below the title bar: with h
			// 20, first 2 and y 65, that gives 2 + (65 - 20) / 20 = 4.
			int i = first(selectedIndex, h) + (Game.pointerY - h) / h;
			if (i < n)
			{
				selectedIndex = i;
				((Item) rows.elementAt(i)).run();
				return;
			}
		}
		super.handleInput();
	}
	
	public void onCommand(int command, int param)
	{
		if (command == 0)
		{
			Game.back();
		}
		else if (command == 6)
		{
			// Command 6 also selects row param, then opens the popup like any positive command.
			selectedIndex = param;
		}
		// Command 0 only goes back; positive commands open the popup only when the tab has
		// commands.
		if (command > 0 && tabs[tab].size() > 0)
		{
			PopupMenu.get().show(tabs[tab], 0);
		}
	}
	
	public void paint(Graphics g)
	{
		drawBackground(g);
		int h = rowHeight(), w = Game.width / titles.length;
		for (int i = 0; i < titles.length; i++)
		{
			g.setColor(i == tab ? 0x4070A0 : 0x203040);
			g.fillRect(i * w, 0, w, h);
			Game.font.draw(g, titles[i], i * w + w / 2, 2, 2);
		}
		// Rows start at y = h, just under the title bar.
		paintRows(g, panels[tab], selectedIndex, first(selectedIndex, h), 0, h, Game.width);
		super.paint(g);
	}
	
	static int rowHeight()
	{
		return Game.font.height() + 4;
	}
	
	// the first row shown, so that the selected one stays above the soft keys
	static int first(int selected, int y)
	{
		// Example: on a height of 320 with 40 for the soft keys, y 20 and rows 20 high, 13 rows
		// fit; selected 15 gives 15 - 13 + 1 = 3, so rows 3 to 15 show.
		int i = selected - (Game.height - Game.softkeyHeight - y) / rowHeight() + 1;
		return i < 0 ? 0 : i;
	}
	
	static void paintRows(Graphics g, Vector rows, int selected, int first, int x, int y, int w)
	{
		int h = rowHeight();
		for (int i = first; i < rows.size(); i++, y += h)
		{
			Item item = (Item) rows.elementAt(i);
			if (i == selected)
			{
				g.setColor(0x6090C0);
				g.fillRect(x, y, w, h);
			}
			if (item instanceof IconItem)
			{
				// Only icon items draw their own picture, centred in a square h wide at the row's
				// left; every label starts h pixels in.
				item.paint(g, x + h / 2, y + h / 2);
			}
			Game.font.draw(g, item.label, x + h, y + 2, 0);
		}
	}
}
