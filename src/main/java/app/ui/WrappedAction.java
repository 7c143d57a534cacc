/*
 * Forwards run to the wrapped action; the owner menu is not kept.
 */
package app.ui;

public final class WrappedAction implements Action {
    private final Action action;

    public WrappedAction(MainMenu owner, Action action) {
        this.action = action;
    }

    public void run() {
        this.action.run();
    }
}
