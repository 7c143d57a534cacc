/*
 * A menu Item that runs a ForwardAction and keeps param.
 */
package unnamed;

public final class ActionItem extends Item
{
	ActionItem(ItemMenu menu, String label, ForwardAction action, int param)
	{
		super(label, action);
		this.param = param;
	}
}
