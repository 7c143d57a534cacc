/*
 * When run, passes the stored url to GameMidlet.openUrl; the screen argument is not kept.
 */
package app.ui;

import app.ui.main.GameMidlet;

public final class OpenLinkAction implements Action {
    private final String url;

    OpenLinkAction(AccountScreen screen, String url) {
        this.url = url;
    }

    public final void run() {
        GameMidlet.openUrl(this.url);
    }
}
