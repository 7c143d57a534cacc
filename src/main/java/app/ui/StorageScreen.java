/*
 * Fills the second inventory tab with the storage items and shows the tab screen.
 */
package app.ui;

import app.ui.main.GameMidlet;

// the storage tab of the inventory
public final class StorageScreen {
    private static StorageScreen instance;

    public static StorageScreen getInstance() {
        if (instance == null) instance = new StorageScreen();
        return instance;
    }

    public void refresh() {
        // The storage grid goes into tab 1, so TabScreen must already have at least two tabs from
        // setTabs. It is filtered the same way as the status tab.
        TabScreen.getInstance().setTabGrid(Lobby.getInstance().itemGrid(GameMidlet.storage, 1, 0, true), 1);
        TabScreen.getInstance().onShow();
    }
}
