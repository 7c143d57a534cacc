package app.ui;

public final class ResumeAction implements Action {
    private final Player deviceId;

    ResumeAction(Lobby lobby, Player player) {
        this.deviceId = player;
    }

    public final void run() {
        View bgField = ViewManager.getInstance().findView(ViewManager.getInstance().currentId);
        ActionSender.getInstance().sendFollow(this.deviceId.id, false);
        ViewManager.getInstance().showView(bgField);
    }
}
