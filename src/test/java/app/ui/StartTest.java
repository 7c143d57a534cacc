/*
 * Starts the harness and checks that the first screen shown is the AccountScreen.
 */
package app.ui;

import static org.junit.Assert.assertTrue;

import app.ui.main.GameCanvas;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheAccountScreen() throws Exception {
        Harness.start();
        assertTrue(GameCanvas.currentScreen instanceof AccountScreen);
    }
}
