/*
 * A menu item that paints only its icon, centred on the point it is given. Its label is not drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends Item
{
	private Sprite icon;
	
	public IconItem(Owner owner, String label, Action action, Sprite icon)
	{
		super(label, action);
		this.icon = icon;
	}
	
	public IconItem(Owner owner, String label, int command, int param, Sprite icon)
	{
		super(label, 6, param);
		this.icon = icon;
	}
	
	public final void paint(Graphics g, int x, int y)
	{
		this.icon.draw(g, x, y, 0, Graphics.VCENTER | Graphics.HCENTER);
	}
}
