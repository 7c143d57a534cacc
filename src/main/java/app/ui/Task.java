/*
 * Declares one run method that takes no arguments and returns nothing.
 */
package app.ui;

public interface Task {
    void run();
}
