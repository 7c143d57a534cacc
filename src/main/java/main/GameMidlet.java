package main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.ui.Service;
import unnamed.Form;
import unnamed.Player;
import unnamed.World;

/*
 * MIDlet-2: reads the server address (app property or system property Game-Server), starts the
 * canvas and its loop and shows the login form. player and localPlayer are the same Player.
 */
public class GameMidlet extends MIDlet
{
	public static GameMidlet instance;
	public static Player player, localPlayer;
	public static World world;
	public static Vector catalog = new Vector();

	protected void startApp()
	{
		if (instance != null)
		{
			return;
		}
		instance = this;
		String address = getAppProperty("Game-Server");
		if (address == null)
		{
			address = System.getProperty("Game-Server");
		}
		Service.address = address != null ? address : "localhost:5555";
		Display.getDisplay(this).setCurrent(new Game());
		Form form = new Form();
		form.open(form.anchor.x, form.anchor.y);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public static void openUrl(String url)
	{
		try
		{
			instance.platformRequest(url);
		}
		catch (Exception e)
		{
		}
	}
}
