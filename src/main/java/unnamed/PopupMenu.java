/*
 * Shows a list of items centred over the screen that was current when the popup opened. Keys 2 and
 * 8 move the selection, fire or a tap on a row chooses it, and a tap elsewhere above the soft keys
 * closes it. Both paths go through onCommand, which goes back before running the chosen item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A list of items over the screen it opened on: fire or a tap runs one, a tap outside closes it. */
public final class PopupMenu extends Screen
{
	private static PopupMenu instance;
	Vector items;
	int index;
	private Screen parent;
	
	public static PopupMenu get()
	{
		return instance == null ? instance = new PopupMenu() : instance;
	}
	
	public void show(Vector items, int index)
	{
		this.items = items;
		this.index = index;
		// The parent is kept only from outside the popup, so reopening the popup from itself keeps
		// the original background.
		if (Game.currentScreen != this)
		{
			parent = Game.currentScreen;
		}
		cancelItem = new Item(Texts.labelBack, 0);
		actionItem = new Item(Texts.selectLabel, 1);
		onShow();
	}
	
	private int top()
	{
		// Centres the block of rows: height 320 with 4 rows of 20 gives a top of 120.
		return (Game.height - items.size() * Hub.rowHeight()) / 2;
	}
	
	public void handleInput()
	{
		int n = items.size();
		if (Game.isKeyDown(2))
		{
			// Adding n before subtracting keeps the result non-negative, so up from row 0 of 4
			// wraps to row 3.
			index = (index + n - 1) % n;
		}
		else if (Game.isKeyDown(8))
		{
			index = (index + 1) % n;
		}
		else if (Game.isKeyPressed(5))
		{
			onCommand(1, 0);
			return;
		}
		else if (Game.fireHit && Game.pointerY < Game.height - Game.softkeyHeight)
		{
			int y = Game.pointerY - top();
			if (y >= 0 && y < n * Hub.rowHeight() && Game.pointerX > 10 && Game.pointerX < Game.width - 10)
			{
				index = y / Hub.rowHeight();
				onCommand(1, 0);
			}
			else
			{
				onCommand(0, 0);
			}
			return;
		}
		super.handleInput();
	}
	
	// the popup closes first, so the item runs on the screen below it
	public void onCommand(int command, int param)
	{
		Game.back();
		if (command == 1)
		{
			((Item) items.elementAt(index)).run();
		}
	}
	
	public void paint(Graphics g)
	{
		parent.paint(g);
		int y = top(), h = items.size() * Hub.rowHeight();
		g.setColor(0x102030);
		g.fillRect(10, y - 2, Game.width - 20, h + 4);
		g.setColor(0xFFFFFF);
		g.drawRect(10, y - 2, Game.width - 20, h + 4);
		Hub.paintRows(g, items, index, 0, 10, y, Game.width - 20);
		super.paint(g);
	}
}
