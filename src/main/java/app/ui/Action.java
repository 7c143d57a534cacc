/*
 * A command's behaviour: run is called when a chosen Command carries this action.
 */
package app.ui;

public interface Action {
    void run();
}
