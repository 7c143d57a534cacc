package unnamed;

/** The start item of a table: asks the server to seat the player there. */
public class StartLevelAction implements Action
{
	private final int level;
	private final String name;

	StartLevelAction(RoundStarter starter, int level, String name)
	{
		this.level = level;
		this.name = name;
	}

	public void execute()
	{
		Requests.get().joinTable(level, name);
	}
}
