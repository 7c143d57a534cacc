package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A named entity of the zone (a player, a bot or a table), drawn as a placeholder with its name. */
public class PlayerInfo extends MapEntity
{
	public int id;
	public String name;

	public void draw(Graphics g, int x, int y, boolean selected)
	{
		g.setColor(kind == 5 ? 0x806040 : 0x4060C0);
		g.fillRect(x - 6, y - 20, 12, 20);
		g.setColor(selected ? 0xFF0000 : 0xFFFFFF);
		g.drawRect(x - 6, y - 20, 12, 20);
		Game.nameFont.draw(g, name, x, y - 20 - Game.nameFont.height(), 2);
	}
}
