package app.ui;

public final class CheckTimerAction implements Action{
    private InputField task;

    CheckTimerAction(InputField task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (InputField.isCommitDue(this.task)) {
            this.task.commit();
        }
    }
}
