/*
 * One shared PopupMenu, created on the first getInstance call.
 */
package app.ui;

public final class ContextMenu extends PopupMenu {
    private static ContextMenu instance;

    public static ContextMenu getInstance() {
        if (instance == null) instance = new ContextMenu();
        return instance;
    }
}
