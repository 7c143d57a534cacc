/*
 * When run, shows the reset confirmation with a ResetAction as its accept step; the constructor
 * argument is not kept.
 */
package app.ui;

import app.ui.main.GameCanvas;

public final class ConfirmResetAction implements Action{
    ConfirmResetAction(ShowMenuAction showMenuAction) {}

    @Override
    public final void run() {
        GameCanvas.showConfirm(Texts.confirmReset, new ResetAction(this));
    }
}
