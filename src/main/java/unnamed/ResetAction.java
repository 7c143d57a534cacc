/*
 * Sends a reset request with argument 0, then goes back one screen.
 */
package unnamed;

import main.Game;

public final class ResetAction implements Action
{
	ResetAction(ShowConfirmAction parent)
	{
	}
	
	public final void execute()
	{
		Requests.get().requestReset(0);
		Game.back();
	}
}
