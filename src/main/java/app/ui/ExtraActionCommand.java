/*
 * A Command with a label, type and param, whose run passes them to the current screen's onAction.
 */
package app.ui;

public final class ExtraActionCommand extends Command {
    public ExtraActionCommand(MainMenu owner, String label, int type, int param, QuickAction action) {
        super(label, type, param);
    }
}
