package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/*
 * A labelled entry of a menu or a soft key. Running it executes its Action, else hands its command
 * and param to the current screen.
 */
public class Item
{
	public String label;
	public Action action;
	public int command;
	public int param;

	public Item(String label, Action action)
	{
		this.label = label;
		this.action = action;
	}

	public Item(String label, int command)
	{
		this(label, command, 0);
	}

	public Item(String label, int command, int param)
	{
		this.label = label;
		this.command = command;
		this.param = param;
	}

	public void run()
	{
		if (action != null)
		{
			action.execute();
		}
		else
		{
			Game.currentScreen.handleCommand(command, param);
		}
	}

	public void paint(Graphics g, int x, int y)
	{
		Game.font.draw(g, label, x, y - Game.font.height() / 2, 2);
	}
}
