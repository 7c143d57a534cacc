package unnamed;

/** Yes to the dialog about the special player: drops that selection and opens the lobby menu. */
public final class LobbyDialogAction implements Action
{
	private final ItemMenu menu;
	
	LobbyDialogAction(ItemMenu menu)
	{
		this.menu = menu;
	}
	
	public final void execute()
	{
		World.selected = null;
		menu.buildLobbyMenu();
	}
}
