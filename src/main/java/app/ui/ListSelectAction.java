/*
 * When run, rebuilds the list the user sees by skipping entries whose template is missing or has
 * type 30, 40 or 50. It picks the entry at TabScreen.selectedIndex in that filtered list and, if
 * allowed, shows a removal confirmation that leads to a RemoveItemAction.
 */
package app.ui;

import app.ui.main.GameCanvas;

import java.util.Vector;

public final class ListSelectAction implements Action{
    final Lobby owner;
    private final Vector entries;
    private final int mode;
    private final int tab;

    ListSelectAction(Lobby owner, Vector entries, int mode, int tab) {
        this.owner = owner;
        this.entries = entries;
        this.mode = mode;
        this.tab = tab;
    }

    @Override
    public final void run() {
        // The filtered list must match the displayed rows, because the selected index is counted
        // in filtered rows.
        Vector filteredEntries = new Vector();

        ItemEntry entry;
        for (int i = 0; i < this.entries.size(); ++i) {
            entry = (ItemEntry) this.entries.elementAt(i);
            ItemTemplate item = Assets.getItem(entry.templateId);
            if(item != null){
                 if (item.type != 30 &&
                    item.type != 40 &&
                    item.type != 50)
                     filteredEntries.addElement(entry);
            }
        }

        // An index past the end of the filtered list does nothing.
        if (TabScreen.selectedIndex >= filteredEntries.size()) {return;}

        entry = (ItemEntry) filteredEntries.elementAt(TabScreen.selectedIndex);
        ItemTemplate item = Assets.getItem(entry.templateId);
        // Locked item types can be removed only in mode 1; in other modes run ends without a
        // prompt.
        if ((!Assets.isLockedType(item.type)) || (this.mode == 1)) {
            GameCanvas.showConfirm(Texts.confirmRemoveItem, new RemoveItemAction(this, item, this.mode, filteredEntries, this.entries, entry, this.tab));
            return;
        }

    }}
