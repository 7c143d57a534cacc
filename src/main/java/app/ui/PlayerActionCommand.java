/*
 * A Command made from the label, type and param alone.
 */
package app.ui;

public final class PlayerActionCommand extends Command {
    public PlayerActionCommand(MainMenu owner, String label, int type, int param, QuickAction action) {
        super(label, type, param);
    }
}
