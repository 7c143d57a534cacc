/*
 * When run, asks InputField whether the held field's commit is due, and commits the field only in
 * that case.
 */
package app.ui;

public final class CheckTimerAction implements Action{
    private InputField field;

    CheckTimerAction(InputField field) {
        this.field = field;
    }

    @Override
    public final void run() {
        if (InputField.isCommitDue(this.field)) {
            this.field.commit();
        }
    }
}
