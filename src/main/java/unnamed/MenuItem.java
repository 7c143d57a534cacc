/*
 * A menu item whose paint goes through paintItem, which draws the plain Item look, so a subclass
 * can override paintItem to change the drawing while callers still call paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem extends Item
{
	public MenuItem(String label, Action action)
	{
		super(label, action);
	}

	public MenuItem(String label, int command)
	{
		super(label, command);
	}

	public MenuItem(String label, int command, int param)
	{
		super(label, command, param);
	}

	public void paint(Graphics g, int x, int y)
	{
		paintItem(g, x, y);
	}

	public void paintItem(Graphics g, int x, int y)
	{
		super.paint(g, x, y);
	}
}
