/*
 * When run, opens a context menu with the given button, then a reset entry that asks for
 * confirmation before resetting.
 */
package app.ui;

import java.util.Vector;

public final class ShowMenuAction implements Action{
    private final Command button;

    ShowMenuAction(Lobby lobby, Command button) {
        this.button = button;
    }

    public final void run() {
        Vector buttons = new Vector();
        buttons.addElement(this.button);
        buttons.addElement(new Command(Texts.reset, new ConfirmResetAction(this)));
        ContextMenu.getInstance().show(buttons, 0);
    }
}
