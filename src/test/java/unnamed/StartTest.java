/*
 * Checks that a fresh start shows the login form, set to the test server's address, with the login
 * soft key.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import app.ui.Service;
import main.Game;

public class StartTest
{
	@Test
	public void showsTheLoginForm() throws Exception
	{
		Harness.start();
		assertTrue(Game.currentScreen instanceof Form);
		assertEquals("localhost:" + Harness.port, Service.address);
		assertEquals(Texts.loginLabel, Game.currentScreen.leftSoftkey.label);
	}
}
