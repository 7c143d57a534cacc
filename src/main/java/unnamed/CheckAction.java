/*
 * Runs the wrapped form field only when FormField.isChecked reports it as checked.
 */
package unnamed;

public final class CheckAction implements Action
{
	private FormField field;

	CheckAction(FormField field)
	{
		this.field = field;
	}

	public final void execute()
	{
		if (FormField.isChecked(this.field))
		{
			this.field.run();
		}
	}
}
