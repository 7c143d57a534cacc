/*
 * A singleton that wraps screens in views. Showing a view only calls its screen's onShow, and
 * nothing here sets currentScreen.
 */
package app.ui;

public final class ViewManager {
    private static ViewManager instance;
    public Screen currentScreen;

    public static ViewManager getInstance() {
        if (instance == null) instance = new ViewManager();
        return instance;
    }

    public View findView(Screen screen) {
        return new View(screen);
    }

    public void showView(View view) {
        view.screen.onShow();
    }
}
