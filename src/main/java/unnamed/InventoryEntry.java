package unnamed;

/** One item held by a player, by template id. */
public class InventoryEntry
{
	public int typeId;

	public InventoryEntry(int typeId)
	{
		this.typeId = typeId;
	}
}
