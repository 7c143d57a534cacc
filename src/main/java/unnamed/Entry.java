package unnamed;

/** A zone action: id is its label, name its code, kind 0 (lobby) or 1 (main menu). */
public class Entry
{
	public String id;
	public int name;
	public int kind;
	
	public Entry(String id, int name, int kind)
	{
		this.id = id;
		this.name = name;
		this.kind = kind;
	}
}
