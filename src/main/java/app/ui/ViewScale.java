/*
 * Global map zoom that WorldScreen multiplies map coordinates by.
 */
package app.ui;

public class ViewScale {
    public static int factor = 1;
}
