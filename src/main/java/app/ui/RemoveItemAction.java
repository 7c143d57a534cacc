/*
 * Runs after the remove confirmation. It sends the removal to Service, deletes the entry from both
 * the filtered list and the full list, then refreshes the view that showed the item.
 */
package app.ui;

import java.util.Vector;

public final class RemoveItemAction implements Action{
    private ListSelectAction owner;
    private final ItemTemplate item;
    private final int mode;
    private final Vector items;
    private final Vector entries;
    private final ItemEntry storageEntry;
    private final int tab;

    RemoveItemAction(ListSelectAction listSelectAction, ItemTemplate item, int mode, Vector filteredEntries, Vector entries, ItemEntry storageEntry, int tab) {
        this.owner = listSelectAction;
        this.item = item;
        this.mode = mode;
        this.items = filteredEntries;
        this.entries = entries;
        this.storageEntry = storageEntry;
        this.tab = tab;
    }

    public final void run() {
        Service.getInstance().removeItem(this.item.id, this.mode);
        // Uses the same TabScreen.selectedIndex that ListSelectAction used to pick the entry, so
        // that index has to stay unchanged between the prompt and this run.
        this.items.removeElementAt(TabScreen.selectedIndex);
        // The full list loses the entry by identity, since its index there can differ from the
        // filtered one.
        this.entries.removeElement(this.storageEntry);
        // Tab 0 reopens the status screen when MainMenu.closing is set, and otherwise the lobby
        // inventory; other tabs refresh the storage screen.
        if (this.tab == 0) {
            if(MainMenu.getInstance().closing){
                MainMenu.getInstance();
                MainMenu.openStatusScreen();
                return;
            }
                this.owner.owner.showInventory();
            return;
        }

        StorageScreen.getInstance().refresh();
    }
}
