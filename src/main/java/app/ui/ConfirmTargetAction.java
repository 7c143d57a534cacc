/*
 * An Action that, when run, has its MainMenu owner build its submenu.
 */
package app.ui;

public final class ConfirmTargetAction implements Action {
    private final MainMenu owner;

    public ConfirmTargetAction(MainMenu owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.buildSubmenu();
    }
}
