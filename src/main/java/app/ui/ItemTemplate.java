/*
 * Describes an item kind: its id, a numeric type that item grids filter on, and a display name.
 */
package app.ui;

public class ItemTemplate {
    public int id;
    public int type;
    public String name;
}
