/*
 * A static map object placed at a tile, with a layer, a frame index, a type and a draw transform.
 * paint looks up the tile from the world's external set when external is true, and from GameData
 * otherwise. It then draws only when the object overlaps the camera rectangle, with positions in
 * tile units multiplied by Tiles.size. The constructor with arguments narrows layer to a byte and
 * frame to a short, so values outside those ranges wrap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

public final class MapObject extends MapEntity
{
	public short frameIndex;
	public short typeId;
	public byte transform;
	public boolean external = false;

	public MapObject()
	{
	}

	public MapObject(int layer, int tileX, int tileY, int frame, short typeId)
	{
		this.layer = (byte) layer;
		this.tileX = tileX;
		this.tileY = tileY;
		this.frameIndex = (short) frame;
		this.typeId = typeId;
	}

	/**
	 * Static objects have no per-frame state to advance.
	 */
	public final void update()
	{
		
	}

	public final void paint(Graphics g)
	{
		Tile tile;
		
		if(external)
		{
			tile = World.getExternalTile(typeId);
		}
		else
		{
			tile = GameData.getTile(typeId);
		}
		
		// This path applies only to non-external tiles while World.lastTile is none of the listed
		// values. It draws one frame cut from a shared image set, with the source rectangle scaled
		// by Scale.scale, and returns whether or not the frame was visible.
		if (!external && World.lastTile != 68 && World.lastTile != 69 && World.lastTile != 70 && World.lastTile != 110)
		{
			Frame frame = GameData.frames[tile.spriteId];
			if ((tileX + tile.offsetX + frame.width) * Tiles.size >= Camera.get().x && (tileX + tile.offsetX - frame.width) * Tiles.size <= Camera.get().x + Game.width
					&& (tileY + tile.offsetY + frame.height) * Tiles.size >= Camera.get().y && (tileY + tile.offsetY - frame.height) * Tiles.size <= Camera.get().y + Game.height)
			{
				int x = (tileX + tile.offsetX) * Tiles.size;
				int y = (tileY + tile.offsetY) * Tiles.size;
				g.drawRegion(GameData.getImageSet(frame.imageId).image, frame.srcX * Scale.scale, frame.srcY * Scale.scale, frame.width * Scale.scale, frame.height * Scale.scale, this.transform, x, y, 0);
				return;
			}
			return;
		}
		
		// The fallback path draws a whole image chosen by the tile's sprite id. An image index of
		// -1 means there is nothing to draw, even when the object is on screen.
		int x = (tileX + tile.offsetX) * Tiles.size;
		int y = (tileY + tile.offsetY) * Tiles.size;
		ImageInfo object = GameData.getImage(tile.spriteId);
		
		if (x + object.width >= Camera.get().x && x <= Camera.get().x + Game.width)
		{
			if (y + object.height >= Camera.get().y && y <= Camera.get().y + Game.height)
			{
				if (object.index != -1)
				{
					g.drawRegion(object.image, 0, 0, object.width, object.height, this.transform, x, y, 0);
				}
			}
		}
	}
}
