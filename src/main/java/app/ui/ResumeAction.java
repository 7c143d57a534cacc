/*
 * When run, finds the view for the current screen, sends a follow request for the player with
 * false, then shows that view again.
 */
package app.ui;

public final class ResumeAction implements Action {
    private final Player player;

    ResumeAction(Lobby lobby, Player player) {
        this.player = player;
    }

    public final void run() {
        View view = ViewManager.getInstance().findView(ViewManager.getInstance().currentScreen);
        ActionSender.getInstance().sendFollow(this.player.id, false);
        ViewManager.getInstance().showView(view);
    }
}
