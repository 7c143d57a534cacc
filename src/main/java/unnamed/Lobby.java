package unnamed;

/** loading: a zone was asked for and has not come yet. */
public class Lobby
{
	public static boolean loading;
}
