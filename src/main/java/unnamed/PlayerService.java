package unnamed;

/** Requests about other players: follow one (FOLLOW), a bot's text (NPC), info or skills. */
public class PlayerService
{
	private static PlayerService instance;

	public static PlayerService get()
	{
		return instance == null ? instance = new PlayerService() : instance;
	}

	public void selectPlayer(int id, boolean flag)
	{
		Requests.get().follow(id, flag);
	}

	public void showBot(int id)
	{
		Requests.get().request(16, id);
	}

	// SKILLS when the menu asked for them (Session.restricted), else PLAYER_INFO
	public void showPlayer(int id)
	{
		Requests.get().request(Session.restricted ? 14 : 13, id);
		Session.restricted = false;
	}
}
