/*
 * One inventory entry, known only by its item template id.
 */
package app.ui;

public class ItemEntry {
    public int templateId;

    public ItemEntry(int templateId) {
        this.templateId = templateId;
    }
}
