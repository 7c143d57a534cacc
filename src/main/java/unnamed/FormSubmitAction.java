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
		String login = this.inputs[0].getValue();
		String pass = this.inputs[1].getValue();
		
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
		Requests.get().requestLogin(this.accountName, login, pass);
		this.form.open(this.form.anchor.x, this.form.anchor.y);
		Game.back();
	}
}
