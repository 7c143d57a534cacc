/*
 * Provides the canvas instance and the loop for the GameCanvas base, and fills in the base's
 * static fields. Input callbacks write bit masks and flags under the instance lock. tick copies
 * them into the base's per-frame fields, takes one queued key code, then dispatches requests and
 * runs the dialog or the screen. code turns key codes into the same bit numbers that the base's
 * isKeyPressed tests.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Config;
import unnamed.Requests;
import unnamed.Scale;
import unnamed.Sprite;
import unnamed.Texts;

/*
 * The canvas instance and its loop, about 20 frames a second: take the input of the frame, hand the
 * server's messages to the dispatcher, run the dialog or the current screen, repaint.
 */
public final class Game extends GameCanvas implements Runnable
{
	/**
	 * These are bit masks. hit holds keys pressed since the last tick, held holds keys that are
	 * down, and released holds keys let go since the last tick.
	 */
	private int hit, held, released;
	/**
	 * Raw key codes wait here, and each frame takes one of them into typed.
	 */
	private final Vector queue = new Vector();
	private boolean pressed, dragged, releasedPtr;

	public Game()
	{
		setFullScreenMode(true);
		instance = this;
		width = getWidth();
		height = canvasHeight = getHeight();
		centerX = width / 2;
		panelY = height / 2;
		touchMode = hasPointerEvents();
		useLarge = width >= 240;
		layoutMode = touchMode && useLarge ? 1 : 0;
		font = new Texts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF);
		nameFont = new Texts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFF80);
		smallFont = new Texts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
		// The soft-key bar, the line height and the scale base share one value: the font height
		// plus 4.
		softkeyHeight = Config.lineHeight = Scale.baseSize = font.height() + 4;
		sprites = new Sprite(30, 30);
		// The loop starts inside the constructor, before the midlet makes the canvas current.
		new Thread(this).start();
	}

	public void run()
	{
		while (true)
		{
			long start = System.currentTimeMillis();
			try
			{
				tick();
				repaint();
				serviceRepaints();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			long rest = 50 - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(rest > 5 ? rest : 5);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	private void tick()
	{
		synchronized (this)
		{
			keysHit = hit;
			// Because hit is ORed in, a key pressed and released within one frame still shows as
			// down for that frame.
			keysDown = held | hit;
			// Releases take effect only after this frame's keysDown snapshot is taken.
			held &= ~released;
			hit = released = 0;
			// Taking one key per frame spreads fast typing over several frames while keeping its
			// order.
			typed = queue.isEmpty() ? 0 : ((Integer) queue.elementAt(0)).intValue();
			if (typed != 0)
			{
				queue.removeElementAt(0);
			}
			// A pointer press also counts as fire for this frame, and a pointer release counts as
			// a fire release.
			fireHit = pointerPressed = pressed;
			pointerDragged = dragged;
			fireReleased = pointerReleased = releasedPtr;
			pressed = dragged = releasedPtr = false;
		}
		Requests.get().dispatch();
		if (currentScreen != null)
		{
			// While a dialog is open it gets the input and the screen's handleInput is skipped.
			// updateItems still runs either way.
			if (dialogText != null)
			{
				dialogInput();
			}
			else
			{
				currentScreen.handleInput();
			}
			currentScreen.updateItems();
		}
		frame++;
	}

	protected void paint(Graphics g)
	{
		if (currentScreen != null)
		{
			currentScreen.paint(g);
		}
		paintDialog(g);
	}

	private static int code(int keyCode)
	{
		if (keyCode >= '0' && keyCode <= '9')
		{
			return keyCode - '0';
		}
		switch (keyCode)
		{
			// Codes -1 to -5 become the keypad numbers 2, 8, 4, 6 and 5.
			case -1: return 2;
			case -2: return 8;
			case -3: return 4;
			case -4: return 6;
			case -5: return 5;
		}
		// Any other code, including the soft keys, keeps its value, and callers mask it with 31.
		return keyCode;
	}

	public synchronized void keyPressed(int keyCode)
	{
		// -6 & 31 is 26, so the left soft key uses bit 26, the same bit that the base's
		// isKeyPressed(-6) tests.
		int bit = 1 << (code(keyCode) & 31);
		hit |= bit;
		held |= bit;
		// A new press cancels a release that has not yet been applied.
		released &= ~bit;
		// Starts the hold delay that the base's isKeyDown measures.
		downFrame = frame;
		queue.addElement(new Integer(keyCode));
	}

	public synchronized void keyReleased(int keyCode)
	{
		released |= 1 << (code(keyCode) & 31);
	}

	public synchronized void pointerPressed(int x, int y)
	{
		pressX = pointerX = x;
		pressY = pointerY = y;
		pressed = true;
	}

	public synchronized void pointerDragged(int x, int y)
	{
		pointerX = x;
		pointerY = y;
		dragged = true;
	}

	public synchronized void pointerReleased(int x, int y)
	{
		pointerX = x;
		pointerY = y;
		releasedPtr = true;
	}
}
