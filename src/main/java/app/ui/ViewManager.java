package app.ui;

public final class ViewManager {
    private static ViewManager instance;
    public Screen currentId;

    public static ViewManager getInstance() {
        if (instance == null) instance = new ViewManager();
        return instance;
    }

    public View findView(Screen id) {
        return new View(id);
    }

    public void showView(View view) {
        view.screen.onShow();
    }
}
