/*
 * Reads the whole resource into memory once, in the static initializer. It then parses the data as
 * a stream of decimal numbers in a fixed order: the tile count and tiles, the frame count and
 * frames, then the item count and items. Each frame gets its own generated image. Each sheet is
 * sized to cover its frames and has those frame images drawn at their source positions. The
 * getters index the arrays directly, while getItemInfo searches by id.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * The client's data, read from /unnamed.dat: map tiles, frames of the image sheets and item
 * templates. The art is missing: sheets and frame images are blank placeholders made at run time.
 */
public class GameData
{
	public static Tile[] tiles;
	public static Frame[] frames;
	public static ImageInfo[] sheets;
	public static ImageInfo[] images;
	public static ItemInfo[] items;
	private static byte[] data;
	private static int pos;

	static
	{
		try
		{
			InputStream in = GameData.class.getResourceAsStream("/unnamed.dat");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != -1;)
			{
				out.write(c);
			}
			data = out.toByteArray();
		}
		catch (Exception e)
		{
			// If the file is missing or fails to read, data is empty, so next() returns 0 for
			// every count and every array ends up empty.
			data = new byte[0];
		}
		tiles = new Tile[next()];
		for (int i = 0; i < tiles.length; i++)
		{
			// Each record starts with its own index, so records may come in any order; an index
			// outside the count throws ArrayIndexOutOfBoundsException.
			Tile t = tiles[next()] = new Tile();
			t.offsetX = next();
			t.offsetY = next();
			t.spriteId = (short) next();
		}
		frames = new Frame[next()];
		images = new ImageInfo[frames.length];
		int sheetCount = 0;
		for (int i = 0; i < frames.length; i++)
		{
			Frame f = frames[next()] = new Frame();
			f.imageId = next();
			f.srcX = next();
			f.srcY = next();
			f.width = next();
			f.height = next();
			// The sheet count is one more than the highest imageId seen; for example, ids 0 and 3
			// give four sheets.
			sheetCount = Math.max(sheetCount, f.imageId + 1);
			images[i] = placeholder(i, f.width, f.height);
		}
		sheets = new ImageInfo[sheetCount];
		for (int s = 0; s < sheetCount; s++)
		{
			// Starting at 1 by 1 gives a sheet with no frames a valid image size.
			int w = 1, h = 1;
			for (int i = 0; i < frames.length; i++)
			{
				if (frames[i].imageId == s)
				{
					// A sheet must reach the right and bottom edges of its farthest frame: a frame
					// at srcX 40 with width 16 needs a width of 56.
					w = Math.max(w, frames[i].srcX + frames[i].width);
					h = Math.max(h, frames[i].srcY + frames[i].height);
				}
			}
			sheets[s] = placeholder(s, w, h);
			Graphics g = sheets[s].image.getGraphics();
			for (int i = 0; i < frames.length; i++)
			{
				if (frames[i].imageId == s)
				{
					g.drawImage(images[i].image, frames[i].srcX, frames[i].srcY, 0);
				}
			}
		}
		items = new ItemInfo[next()];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = new ItemInfo();
			items[i].id = next();
			items[i].category = next();
		}
	}

	private static ImageInfo placeholder(int index, int w, int h)
	{
		ImageInfo info = new ImageInfo();
		info.index = index;
		info.width = w;
		info.height = h;
		info.image = Image.createImage(w, h);
		Graphics g = info.image.getGraphics();
		// The colour steps with index, so neighbouring images get different shades.
		g.setColor(0x507050 + index * 0x182008);
		g.fillRect(0, 0, w, h);
		g.setColor(0x203020);
		g.drawRect(0, 0, w - 1, h - 1);
		return info;
	}

	// the next number of the file; '#' starts a comment running to the end of its line
	private static int next()
	{
		// Digits accumulate, and the first non-digit after a digit ends the number; a '-' anywhere
		// before that makes it negative. For example, "# x\n-12," skips the comment and returns
		// -12. At the end of the data with no digit found, it returns 0.
		int value = 0, sign = 1;
		boolean found = false;
		while (pos < data.length)
		{
			int c = data[pos++];
			if (c == '#')
			{
				// Stops on the newline without consuming it; the next pass treats it as a
				// separator.
				while (pos < data.length && data[pos] != '\n')
				{
					pos++;
				}
			}
			else if (c == '-')
			{
				sign = -1;
			}
			else if (c >= '0' && c <= '9')
			{
				value = value * 10 + c - '0';
				found = true;
			}
			else if (found)
			{
				break;
			}
		}
		return sign * value;
	}

	public static Tile getTile(int id)
	{
		return tiles[id];
	}

	public static ImageInfo getImage(short id)
	{
		return images[id];
	}

	public static ImageInfo getImageSet(int id)
	{
		return sheets[id];
	}

	public static ItemInfo getItemInfo(int id)
	{
		// A linear search by id that returns null when no template has it.
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].id == id)
			{
				return items[i];
			}
		}
		return null;
	}

	public static boolean isSpecialType(int type)
	{
		return type == 20;
	}
}
