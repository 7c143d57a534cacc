/*
 * Pairs a Screen with a view so ViewManager can show it.
 */
package app.ui;

public final class View {
    final Screen screen;

    View(Screen screen) {
        this.screen = screen;
    }
}
