/*
 * Starts the in-memory GameServer and the MIDlet in this JVM, then sends input straight to the
 * Game canvas's key and pointer handlers. Each input helper ends by waiting on Game.frame, so the
 * game loop has handled the input before the caller's next assertion. waitFor fails with an
 * AssertionError after ten seconds.
 */
package unnamed;

import java.util.function.BooleanSupplier;

import main.Game;

/*
 * Runs MIDlet-2 in-process on MicroEmulator's headless device against the server stand-in, and
 * drives the canvas: key(code) presses and releases a key (raw codes: '0'..'9', -1 up, -2 down,
 * -3 left, -4 right, -5 fire, -6/-7 soft keys), tap(x, y) touches, type(text) multi-taps letters.
 */
public class Harness
{
	public static int port;

	public static void start() throws Exception
	{
		// GameServer is looked up by name and started on port 0, so the system picks a free port;
		// start returns the bound one.
		port = (Integer) Class.forName("GameServer").getMethod("start", int.class).invoke(null, 0);
		// Set before the MIDlet launches, so the client connects to this server.
		System.setProperty("Game-Server", "localhost:" + port);
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "main.GameMidlet" });
		waitFor(() -> Game.currentScreen != null);
	}

	public static void ticks(int n)
	{
		// The target is fixed before waiting: from frame 100, ticks(2) returns once the counter
		// reaches 102.
		int end = Game.frame + n;
		waitFor(() -> Game.frame >= end);
	}

	public static void waitFor(BooleanSupplier done)
	{
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); )
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public static void key(int code)
	{
		Game.instance.keyPressed(code);
		Game.instance.keyReleased(code);
		ticks(2);
	}

	public static void hold(int code, int frames)
	{
		Game.instance.keyPressed(code);
		ticks(frames);
		Game.instance.keyReleased(code);
		ticks(2);
	}

	public static void tap(int x, int y)
	{
		Game.instance.pointerPressed(x, y);
		Game.instance.pointerReleased(x, y);
		ticks(2);
	}

	public static void type(String text)
	{
		String[] keys = { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
		for (int i = 0; i < text.length(); i++)
		{
			for (int k = 0; k < 10; k++)
			{
				// A character's index in its key string gives the press count: 'b' is at index 1
				// of "abc2", so '2' is pressed twice. A character on no key sends nothing.
				for (int n = keys[k].indexOf(text.charAt(i)); n >= 0; n--)
				{
					key('0' + k);
				}
			}
			// The 17-frame pause after each character separates its presses from the next
			// character's.
			ticks(17);
		}
	}

	public static void login(String name, String password)
	{
		type(name);
		key(-2);
		type(password);
		key(-6);
		waitFor(() -> Game.currentScreen instanceof MapScreen);
	}
}
