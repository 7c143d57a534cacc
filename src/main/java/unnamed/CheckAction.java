/*
 * Runs the wrapped form field only when FormField.isChecked reports it as checked.
 */
package unnamed;

public final class CheckAction implements Action
{
	private FormField action;

	CheckAction(FormField action)
	{
		this.action = action;
	}

	public final void execute()
	{
		if (FormField.isChecked(this.action))
		{
			this.action.run();
		}
	}
}
