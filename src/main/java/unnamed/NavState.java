package unnamed;

/** A captured navigation state: the screen showing and the list selection. */
public final class NavState
{
	Screen screen;
	int index;
}
