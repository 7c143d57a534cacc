/*
 * Forwards abs to Util.abs.
 */
package app.ui;

public class MathUtil {
    public static int abs(int value) {
        return Util.abs(value);
    }
}
