/*
 * A Command made from a label and an action; its run calls that action.
 */
package app.ui;

public final class ActionCommand extends Command {
    public ActionCommand(MainMenu owner, String label, WrappedAction action, int icon) {
        super(label, action);
    }
}
