/*
 * Global settings read by drawing code: a scale factor, starting at 1, and a line height.
 */
package unnamed;

public class Config
{
	public static int scale = 1;
	public static int lineHeight;
}
