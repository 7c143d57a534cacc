/*
 * A Command made from the label, type and param alone.
 */
package app.ui;

public final class QuickActionCommand extends Command {
    public QuickActionCommand(MainMenu owner, String label, int type, int param, QuickAction action) {
        super(label, type, param);
    }
}
