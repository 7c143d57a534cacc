package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.Screen;
import unnamed.Sprite;
import unnamed.Texts;

/*
 * The canvas's shared state: sizes, fonts, key and pointer state of the current frame, the screen
 * stack and the one open dialog. The instance (loop, paint, input handlers) is main.Game.
 */
public abstract class GameCanvas extends Canvas
{
	public static Game instance;
	public static int width, height, canvasHeight, centerX, panelY, softkeyHeight;
	public static int frame, layoutMode;
	public static boolean useLarge, touchMode;
	public static Texts font, nameFont, smallFont;
	public static Sprite sprites;
	public static Screen currentScreen;
	public static Vector screens = new Vector();
	// keys of this frame (pressed) and held, as bits of (code & 31); codes 0..9, -6, -7
	public static int keysHit, keysDown, downFrame;
	public static int typed;
	public static boolean fireHit, fireReleased, pointerPressed, pointerDragged, pointerReleased;
	public static int pressX, pressY, pointerX, pointerY;
	// the open dialog: its text, the action or command its "yes" runs (confirm) or none (message)
	public static String dialogText;
	public static Action dialogAction;
	public static int dialogCommand = -1;

	public static boolean isKeyPressed(int key)
	{
		return (keysHit & 1 << (key & 31)) != 0;
	}

	// held: true on the frame of the press, then every frame once held for 6 frames
	public static boolean isKeyDown(int key)
	{
		return isKeyPressed(key) || (keysDown & 1 << (key & 31)) != 0 && frame - downFrame > 5;
	}

	public static int dragDx()
	{
		return pointerX - pressX;
	}

	public static int dragDy()
	{
		return pressY - pointerY;
	}

	public static boolean isPointerIn(int x, int y, int w, int h)
	{
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	public static boolean hitTest(int x, int y, int w, int h)
	{
		return isPointerIn(x, y, w, h);
	}

	public static void show(Screen s)
	{
		int i = screens.indexOf(s);
		if (i < 0)
		{
			screens.addElement(s);
		}
		else
		{
			screens.setSize(i + 1);
		}
		currentScreen = s;
	}

	public static void back()
	{
		if (dialogText != null)
		{
			closeDialog();
		}
		else if (screens.size() > 1)
		{
			screens.setSize(screens.size() - 1);
			((Screen) screens.lastElement()).onShow();
		}
	}

	public static void openDialog(String text, Action action)
	{
		dialogText = text;
		dialogAction = action;
		dialogCommand = -1;
	}

	public static void showConfirm(String text, int command)
	{
		openDialog(text, null);
		dialogCommand = command;
	}

	public static void showMessage(String text)
	{
		openDialog(text, null);
	}

	public static void closeDialog()
	{
		dialogText = null;
	}

	// the dialog's keys: left soft key or fire is "yes" (or closes a message), right soft key "no"
	static void dialogInput()
	{
		boolean tap = pointerPressed && pointerY >= height - softkeyHeight;
		boolean yes = isKeyPressed(-6) || isKeyPressed(5) || tap && pointerX < centerX;
		if (yes || isKeyPressed(-7) || tap)
		{
			Action a = dialogAction;
			int c = dialogCommand;
			closeDialog();
			if (yes && a != null)
			{
				a.execute();
			}
			else if (yes && c != -1)
			{
				currentScreen.onCommand(c, 0);
			}
		}
	}

	public static void drawOverlay(Graphics g)
	{
		paintDialog(g);
	}

	public static void paintDialog(Graphics g)
	{
		if (dialogText == null)
		{
			return;
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// the text in lines that fit, broken at spaces
		Vector lines = new Vector();
		String rest = dialogText;
		while (rest.length() > 0)
		{
			int end = rest.length();
			while (font.width(rest.substring(0, end)) > width - 16 && rest.lastIndexOf(' ', end - 1) > 0)
			{
				end = rest.lastIndexOf(' ', end - 1);
			}
			lines.addElement(rest.substring(0, end));
			rest = rest.substring(end).trim();
		}
		int h = font.height() * (lines.size() + 1) + 10;
		int y = (height - h) / 2;
		g.setColor(0x000060);
		g.fillRect(4, y, width - 8, h);
		g.setColor(0xFFFFFF);
		g.drawRect(4, y, width - 8, h);
		for (int i = 0; i < lines.size(); i++)
		{
			font.draw(g, (String) lines.elementAt(i), centerX, y + 4 + i * font.height(), 2);
		}
		boolean confirm = dialogAction != null || dialogCommand != -1;
		Screen.paintSoftkeys(g, confirm ? Texts.yes : Texts.labelBack, null, confirm ? Texts.no : null);
	}
}
