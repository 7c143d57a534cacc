/*
 * Takes the login form from empty fields to a successful login, with the client's own error shown
 * for a missing name and then for a missing password.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import main.Game;
import main.GameMidlet;

public class LoginTest
{
	@Test
	public void emptyFieldsSendNothingThenLoginReachesTheZone() throws Exception
	{
		Harness.start();
		Form form = (Form) Game.currentScreen;
		Harness.key(-6);
		assertEquals(Texts.errors[0], Game.dialogText);
		Harness.key(-6);
		Harness.type("an");
		Harness.key(-6);
		assertEquals(Texts.errors[1], Game.dialogText);
		// Ten more frames leave the error in place and no player created.
		Harness.ticks(10);
		assertEquals(Texts.errors[1], Game.dialogText);
		assertNull(GameMidlet.player);
		Harness.key(-6);
		Harness.key(-2);
		Harness.type("x");
		Harness.key(-5);
		assertEquals(0, form.focus);
		Harness.waitFor(() -> Game.currentScreen instanceof MapScreen);
		assertEquals("an", GameMidlet.player.name);
		assertSame(GameMidlet.player, GameMidlet.localPlayer);
		assertEquals(10000, GameMidlet.player.getMoney());
	}
}
