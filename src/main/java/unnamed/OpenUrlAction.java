/*
 * Passes its stored URL to GameMidlet.openUrl. The form argument is not kept.
 */
package unnamed;

import main.GameMidlet;

public final class OpenUrlAction implements Action
{
	private final String url;
	
	OpenUrlAction(Form form, String url)
	{
		this.url = url;
	}
	
	public final void execute()
	{
		GameMidlet.openUrl(this.url);
	}
}
