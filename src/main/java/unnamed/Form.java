package unnamed;

import javax.microedition.lcdui.Graphics;

import app.ui.Service;
import main.Game;

/*
 * The login form: a login and a password field. open(x, y) shows it with the focus on the field at
 * that point; its anchor is the login field. Keys 2..9 type letters, 2/8 as arrows move the focus,
 * the clear key deletes; the left soft key (and fire) submits, the right one opens the sign-up page.
 */
public class Form extends Screen
{
	public final FormField[] fields = new FormField[2];
	public final FormField anchor;
	int focus;

	public Form()
	{
		int y = 3 * Game.font.height();
		fields[0] = anchor = new FormField(Texts.nameLabel, false, 10, y);
		fields[1] = new FormField(Texts.passwordLabel, true, 10, y + 3 * Game.font.height());
		leftSoftkey = middleSoftkey = new MenuItem(Texts.loginLabel, new FormSubmitAction(this, "Card World", fields));
		String host = Service.address;
		int colon = host.indexOf(':');
		rightSoftkey = new MenuItem(Texts.registerLabel, new OpenUrlAction(this, "http://" + (colon < 0 ? host : host.substring(0, colon)) + "/"));
	}

	public void open(int x, int y)
	{
		for (int i = 0; i < fields.length; i++)
		{
			FormField f = fields[i];
			if (x >= f.x && x <= f.x + f.width && y >= f.y && y <= f.y + f.height)
			{
				focus = i;
			}
		}
		onShow();
	}

	public void handleInput()
	{
		for (int i = 0; i < fields.length; i++)
		{
			fields[i].check.execute();
		}
		int key = Game.typed;
		if (key >= '0' && key <= '9')
		{
			fields[focus].type(key - '0');
			return;
		}
		if (key == -8)
		{
			fields[focus].delete();
		}
		else if (key == -1 || key == -2)
		{
			fields[focus].run();
			focus = 1 - focus;
		}
		else if (Game.pointerPressed && Game.pointerY < Game.height - Game.softkeyHeight)
		{
			open(Game.pointerX, Game.pointerY);
		}
		super.handleInput();
	}

	public void paint(Graphics g)
	{
		drawBackground(g);
		Game.font.draw(g, Texts.loginLabel, Game.centerX, 4, 2);
		for (int i = 0; i < fields.length; i++)
		{
			fields[i].paint(g, i == focus);
		}
		super.paint(g);
	}
}
