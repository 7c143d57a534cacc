package unnamed;

import javax.microedition.lcdui.Image;

/** An image (a sheet, or one frame as a whole image) with its size; index -1 draws nothing. */
public class ImageInfo
{
	public Image image;
	public int index;
	public int width;
	public int height;
}
