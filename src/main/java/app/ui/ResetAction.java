/*
 * When run, asks Service to reset data with argument 0 and shows the loading indicator.
 */
package app.ui;

import app.ui.main.GameCanvas;

public final class ResetAction implements Action{
    ResetAction(ConfirmResetAction confirmResetAction) {}

    public final void run() {
        Service.getInstance().resetData(0);
        GameCanvas.showLoading();
    }
}
