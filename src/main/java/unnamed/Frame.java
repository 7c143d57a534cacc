package unnamed;

/** A frame: a region of one image sheet. */
public class Frame
{
	public int imageId;
	public int srcX;
	public int srcY;
	public int width;
	public int height;
}
