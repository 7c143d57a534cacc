/*
 * A menu item built from a label, command and param, which are passed straight to Item.
 */
package unnamed;

public final class TextItem extends Item
{
	TextItem(ItemMenu menu, String label, int command, int param)
	{
		super(label, command, param);
	}
}
