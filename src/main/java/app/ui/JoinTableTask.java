/*
 * An Action that sends the server a join-table request carrying a table number and a name when it
 * runs.
 */
package app.ui;

public final class JoinTableTask implements Action {
    private final int table;
    private final String name;

    JoinTableTask(TableStartTask owner, int table, String name) {
        this.table = table;
        this.name = name;
    }

    public final void run() {
        // joinTable sends command 3 with the table as an int, followed by the name as UTF text.
        Service.getInstance().joinTable(this.table, this.name);
    }
}
