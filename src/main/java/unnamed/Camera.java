package unnamed;

import main.Game;

/** The view on the map: x, y is its top left corner in map pixels. */
public class Camera
{
	private static final Camera instance = new Camera();
	public int x;
	public int y;

	public static Camera get()
	{
		return instance;
	}

	public static Camera getInstance()
	{
		return instance;
	}

	// centres the view on a point
	public void moveTo(int x, int y)
	{
		this.x = x - Game.width / 2;
		this.y = y - Game.height / 2;
	}
}
