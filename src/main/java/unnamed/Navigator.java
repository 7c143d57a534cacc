package unnamed;

import main.Game;

/** Captures and restores what is showing, so an action can run without changing navigation. */
public final class Navigator
{
	private static Navigator instance = new Navigator();
	public Screen current;
	
	public static Navigator get()
	{
		instance.current = Game.currentScreen;
		return instance;
	}
	
	public NavState capture(Screen screen)
	{
		NavState s = new NavState();
		s.screen = screen;
		s.index = Hub.selectedIndex;
		return s;
	}
	
	public void restore(NavState s)
	{
		if (Game.currentScreen != s.screen)
		{
			s.screen.onShow();
		}
		Hub.selectedIndex = s.index;
	}
}
