package unnamed;

/** Runs another Action for a menu's item. */
public final class ForwardAction implements Action
{
	private final Action action;
	
	ForwardAction(ItemMenu menu, Action action)
	{
		this.action = action;
	}
	
	public final void execute()
	{
		action.execute();
	}
}
