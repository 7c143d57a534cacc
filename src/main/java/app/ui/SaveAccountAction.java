/*
 * Reads the username from the first input field and the password from the second. When both are
 * non-empty, it sends them with the title to Service, replays the screen's selected command and
 * shows loading.
 */
package app.ui;

import app.ui.main.GameCanvas;

public final class SaveAccountAction implements Action {
    private AccountScreen screen;
    private final String title;
    private final InputField[] inputFields;

    SaveAccountAction(AccountScreen screen, String title, InputField[] inputFields) {
        this.screen = screen;
        this.title = title;
        this.inputFields = inputFields;
    }

    public final void run() {
        String username = this.inputFields[0].getText();
        String password = this.inputFields[1].getText();
        // An empty field shows its matching error and stops before anything is sent; the username
        // is checked first.
        if (username.equals("")) {
            GameCanvas.showMessage(Texts.accountErrors[0]);
            return;
        }

        if (password.equals("")) {
            GameCanvas.showMessage(Texts.accountErrors[1]);
            return;
        }
        Service.getInstance().saveAccount(this.title, username, password);
        // Replays the selected command's type and param through the screen's own onAction.
        this.screen.onAction(this.screen.selectedCommand.type, this.screen.selectedCommand.param);
        GameCanvas.showLoading();
    }
}
