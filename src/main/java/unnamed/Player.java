package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/*
 * A player: posX/posY is its place in map pixels (or its seat at a table), tileX/tileY where it
 * is drawn on the map.
 */
public class Player extends PlayerInfo
{
	private int money;
	public int score;
	public boolean ready;
	public int status;
	public int posX, posY;
	public Vector inventory = new Vector();
	public boolean visible;

	public Player(int id, String name, int money, int score)
	{
		this.id = id;
		this.name = name;
		this.money = money;
		this.score = score;
	}

	public int getMoney()
	{
		return money;
	}

	public void setMoney(int money)
	{
		this.money = money;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void paintAvatar(Graphics g, int x, int y)
	{
		g.setColor(ready ? 0x40A040 : 0x4060C0);
		g.fillRect(x - 12, y - 12, 24, 24);
		g.setColor(0xFFFFFF);
		g.drawRect(x - 12, y - 12, 24, 24);
		Game.nameFont.draw(g, name, x, y + 13, 2);
	}

	// the backs of its cards, beside the avatar
	public void paintCards(Graphics g, int x, int y, boolean large)
	{
		int w = large ? 20 : 12;
		for (int i = 0; i < 3; i++)
		{
			g.setColor(0x802020);
			g.fillRect(x + 14 + i * 3, y - 10 + i * 2, w, w * 4 / 3);
			g.setColor(0xFFFFFF);
			g.drawRect(x + 14 + i * 3, y - 10 + i * 2, w, w * 4 / 3);
		}
	}
}
