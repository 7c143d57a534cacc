/*
 * Walks the account screen from a fresh start. Accepting with both fields empty shows the first
 * account error. Entering 'e' through two presses of keypad 3 brings up the second error, and no
 * player exists yet. Moving up and entering one more key, then selecting, must reach the zone as
 * player "e", with no dialog and money above zero.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import org.junit.Test;

public class LoginTest {
    @Test
    public void emptyFieldsAreRefusedThenTheZoneAppears() throws Exception {
        Harness.start();
        Harness.press(-6);
        assertEquals(Texts.accountErrors[0], GameCanvas.dialog.text);
        Harness.press(-7);
        Harness.press('3');
        Harness.press('3');
        Harness.press(-6);
        assertEquals(Texts.accountErrors[1], GameCanvas.dialog.text);
        Harness.ticks(30);
        assertNull(GameMidlet.player);
        Harness.press(-7);
        Harness.press(-2);
        Harness.press('4');
        Harness.press(-5);
        Harness.until(() -> GameCanvas.currentScreen instanceof WorldScreen);
        assertEquals("e", GameMidlet.player.name);
        assertNull(GameCanvas.dialog);
        assertTrue(GameMidlet.player.getMoney() > 0);
    }
}
