package unnamed;

/** Start-up hook of the classes that register an id when loaded; nothing is kept per class. */
public class Static
{
	public static void regClass(int id)
	{
	}
}
