package unnamed;

/** An NPC of the zone: kind 5, targetId its id for the server. */
public class Bot extends PlayerInfo
{
	public int targetId;

	public Bot(int id, String name)
	{
		this.id = targetId = id;
		this.name = name;
		kind = 5;
	}
}
