/*
 * Holds two shared static ints: scale starts at 1 and baseSize at 0.
 */
package unnamed;

public class Scale
{
	public static int scale = 1;
	public static int baseSize;
}
