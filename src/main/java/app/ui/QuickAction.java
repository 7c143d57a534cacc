/*
 * Holds a quick action's name, numeric code and category as given.
 */
package app.ui;

public final class QuickAction {
    public String name;
    public int code;
    public int category;

    public QuickAction(String name, int code, int category) {
        this.name = name;
        this.code = code;
        this.category = category;
    }
}
