/*
 * Opens the reset dialog, whose confirming action is a ResetAction.
 */
package unnamed;

import main.Game;

public final class ShowConfirmAction implements Action
{
	ShowConfirmAction(ShowListAction parent)
	{
	}
	
	public final void execute()
	{
		Game.openDialog(Texts.resetTitle, new ResetAction(this));
	}
}
