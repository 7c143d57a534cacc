/*
 * Selects the target player through PlayerService, restoring the Navigator state captured
 * beforehand so the selection does not change navigation.
 */
package unnamed;

public final class SelectAction implements Action
{
	private final Player target;
	
	SelectAction(Session session, Player target)
	{
		this.target = target;
	}
	
	public final void execute()
	{
		NavState state = Navigator.get().capture(Navigator.get().current);
		PlayerService.get().selectPlayer(this.target.id, false);
		Navigator.get().restore(state);
	}
}
