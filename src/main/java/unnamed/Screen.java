/*
 * Base class of the canvas screens. onShow makes a screen current through Game.show, handleInput
 * turns key presses and taps into at most one Item run, and paint draws the soft-key bar.
 * Subclasses override handleInput, paint, onCommand or updateItems, and handleCommand forwards to
 * onCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/*
 * A screen of the canvas. Its soft keys: left is leftSoftkey, else cancelItem; right is rightSoftkey,
 * else actionItem; fire runs middleSoftkey. A tap on the soft-key bar runs the key under it.
 */
public class Screen
{
	public Item cancelItem, actionItem;
	public MenuItem leftSoftkey, middleSoftkey, rightSoftkey;

	public void onShow()
	{
		Game.show(this);
	}

	public void handleInput()
	{
		Item left = leftSoftkey != null ? leftSoftkey : cancelItem;
		Item right = rightSoftkey != null ? rightSoftkey : actionItem;
		// When several keys are pressed, -6 wins over -7, and -7 wins over 5.
		Item key = Game.isKeyPressed(-6) ? left : Game.isKeyPressed(-7) ? right : Game.isKeyPressed(5) ? middleSoftkey : null;
		if (Game.pointerPressed && Game.pointerY >= Game.height - Game.softkeyHeight)
		{
			// A tap in the bar overrides the keys, and the thirds of the width pick the key: with
			// width 240, x 100 runs the middle key.
			key = Game.pointerX < Game.width / 3 ? left : Game.pointerX > Game.width * 2 / 3 ? right : middleSoftkey;
		}
		if (key != null)
		{
			key.run();
		}
	}

	public void updateItems()
	{
	}

	public void drawBackground(Graphics g)
	{
		g.setColor(0x204020);
		g.fillRect(0, 0, Game.width, Game.height);
	}

	public void paint(Graphics g)
	{
		Item left = leftSoftkey != null ? leftSoftkey : cancelItem;
		Item right = rightSoftkey != null ? rightSoftkey : actionItem;
		// The middle label is hidden when it is the same item as the left one, so one text is not
		// shown twice.
		paintSoftkeys(g, left == null ? null : left.label, middleSoftkey == null || middleSoftkey == left ? null : middleSoftkey.label, right == null ? null : right.label);
	}

	public static void paintSoftkeys(Graphics g, String left, String middle, String right)
	{
		// Clears any translation so the bar is drawn at absolute screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		int y = Game.height - Game.softkeyHeight;
		g.setColor(0);
		g.fillRect(0, y, Game.width, Game.softkeyHeight);
		y += 2;
		if (left != null)
		{
			Game.font.draw(g, left, 2, y, 0);
		}
		if (middle != null)
		{
			Game.font.draw(g, middle, Game.centerX, y, 2);
		}
		if (right != null)
		{
			Game.font.draw(g, right, Game.width - 2, y, 1);
		}
	}

	public void handleCommand(int command, int param)
	{
		onCommand(command, param);
	}

	public void onCommand(int command, int param)
	{
	}
}
