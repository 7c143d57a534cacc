/*
 * Holds one text value plus at most one uncommitted multi-tap letter in pending. type() either
 * advances the pending letter when the same key comes again, or commits it through run() and
 * starts on the new key. isChecked reports a letter left untouched for 15 frames so it can be
 * committed. getValue and paint both show the value with the pending letter appended, masked with
 * stars when secret.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/*
 * A text field of a Form, typed by keypad multi-tap: a key's letters cycle while it is tapped again,
 * and the pending letter is committed (run) by CheckAction once isChecked, or by another key.
 */
public class FormField
{
	private static final String[] LETTERS = { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	public int x, y, width, height;
	private final String label;
	private final boolean secret;
	private String value = "";
	private char pending;
	private int pendingKey, pendingIndex, pendingFrame;
	final CheckAction check = new CheckAction(this);

	FormField(String label, boolean secret, int x, int y)
	{
		this.label = label;
		this.secret = secret;
		this.x = x;
		this.y = y;
		width = Game.width - 2 * x;
		height = Game.font.height() + 4;
	}

	public static boolean isChecked(FormField f)
	{
		// True only when there is a pending letter and more than 15 frames have passed since its
		// last tap.
		return f.pending != 0 && Game.frame - f.pendingFrame > 15;
	}

	public void run()
	{
		if (pending != 0)
		{
			value += pending;
			pending = 0;
		}
	}

	void type(int key)
	{
		if (pending != 0 && key == pendingKey)
		{
			pendingIndex++;
		}
		else
		{
			run();
			pendingKey = key;
			pendingIndex = 0;
		}
		// Cycles through the key's characters with a modulo: three taps of key 2 give index 2,
		// 'c'; a fifth tap gives 4 % 4 = 0, 'a' again.
		pending = LETTERS[key].charAt(pendingIndex % LETTERS[key].length());
		pendingFrame = Game.frame;
	}

	void delete()
	{
		// Clear first drops a pending letter, and only when none is pending removes the last
		// committed character.
		if (pending != 0)
		{
			pending = 0;
		}
		else if (value.length() > 0)
		{
			value = value.substring(0, value.length() - 1);
		}
	}

	public String getValue()
	{
		return pending == 0 ? value : value + pending;
	}

	void paint(Graphics g, boolean focused)
	{
		Game.nameFont.draw(g, label, x, y - Game.nameFont.height(), 0);
		g.setColor(focused ? 0xFFFFFF : 0x808080);
		g.drawRect(x, y, width, height);
		String s = getValue();
		if (secret)
		{
			// Shows one star per character, capped at 20 stars.
			s = "********************".substring(0, Math.min(20, s.length()));
		}
		// The cursor bar blinks, shown in 5 of every 10 frames while the field has focus.
		Game.font.draw(g, focused && Game.frame % 10 < 5 ? s + "|" : s, x + 3, y + 2, 0);
	}
}
