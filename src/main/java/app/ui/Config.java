/*
 * Global display settings; scale 2 selects the larger card drawings.
 */
package app.ui;

public class Config {
    public static int scale = 1;
    public static int textHeight;
}
