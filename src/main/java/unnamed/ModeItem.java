package unnamed;

/** One mode of the join list, labelled with its type. */
public final class ModeItem extends Item
{
	ModeItem(ItemMenu menu, String label, int command, int param, byte[] types, int index)
	{
		super(label + types[index], command, param);
	}
}
