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
        AccountScreen screen = this.screen;
        String title = this.title;
        InputField[] fields = this.inputFields;
        String username = fields[0].getText();
        String password = fields[1].getText();
        if (username.equals("")) {
            GameCanvas.showMessage(Texts.accountErrors[0]);
            return;
        }

        if (password.equals("")) {
            GameCanvas.showMessage(Texts.accountErrors[1]);
            return;
        }
        Service.getInstance().saveAccount(title, username, password);
        screen.onAction(screen.selectedCommand.type, screen.selectedCommand.param);
        GameCanvas.showLoading();
    }
}
