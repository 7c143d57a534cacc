/*
 * Submits a login form. The first two fields are read as login and password, and an empty one
 * shows an error and stops. Otherwise it sends a login request with the account name, reopens the
 * form at its anchor and goes back.
 */
package unnamed;

import main.Game;

public final class FormSubmitAction implements Action
{
	private Form form;
	private final String accountName;
	private final FormField[] inputs;
	
	FormSubmitAction(Form form, String accountName, FormField[] inputs)
	{
		this.form = form;
		this.accountName = accountName;
		this.inputs = inputs;
	}
	
	public final void execute()
	{
		Form form = this.form;
		String accountName = this.accountName;
		String label1 = this.inputs[0].getValue();
		String label2 = this.inputs[1].getValue();
		String login = label1;
		String pass = label2;
		
		Form item = form;
		// Login is checked before password, so when both are empty only the first error is shown.
		if (login.equals(""))
		{
			Game.showMessage(Texts.errors[0]);
			return;
		}
		else if (pass.equals(""))
		{
			Game.showMessage(Texts.errors[1]);
			return;
		}
		Requests.get().requestLogin(accountName, login, pass);
		item.open(item.anchor.x, item.anchor.y);
		Game.back();
	}
}
