/*
 * Shows the settings as a ListView of two on/off lines, built fresh from GameCanvas flags each
 * time it opens. A line of type 3 flips its flag and reopens the screen, so the labels show the
 * new value. Back and select stay with ListView.
 */
package app.ui;

import app.ui.main.GameCanvas;

import java.util.Vector;

// the settings: large icons, and the touch layout of the menus and the table
public final class SettingsScreen extends ListView {
    /**
     * One instance, so the screen to go back to is kept across reopenings.
     */
    private static SettingsScreen instance;

    private SettingsScreen() {
        super(Texts.settings, new Vector());
    }

    public static SettingsScreen getInstance() {
        if (instance == null) instance = new SettingsScreen();
        return instance;
    }

    public void open(boolean fromLogin) {
        // The order matches Texts.options: index 0 is large icons and 1 is the touch layout.
        boolean[] on = {GameCanvas.largeIcons, GameCanvas.layoutMode > 0};
        // Rebuilt on each open, so the labels follow the current flags.
        this.items.removeAllElements();
        for (int i = 0; i < on.length; i++) {
            this.items.addElement(new Command(Texts.options[i] + ": " + (on[i] ? Texts.yes : Texts.no), 3, i));
        }
        // When reopened from its own onAction, the list is already current, so the earlier back
        // target stays.
        onShow();
    }

    // 3: option param switches
    public void onAction(int type, int param) {
        // Back and select fall through to ListView.
        if (type != 3) {
            super.onAction(type, param);
            return;
        }
        if (param == 0) GameCanvas.largeIcons = !GameCanvas.largeIcons;
        else GameCanvas.inputMode = GameCanvas.layoutMode ^= 1;
        open(false);
    }
}
