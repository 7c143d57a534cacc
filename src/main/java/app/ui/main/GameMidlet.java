/*
 * Starts the game once. startApp reads the server address with fallbacks, creates the canvas,
 * shows the first screen and starts the loop thread. The static fields hold the local player and
 * the shared lists used by other classes.
 */
package app.ui.main;

import app.ui.AccountScreen;
import app.ui.Player;
import app.ui.Service;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static Player player;
    public static Vector party = new Vector();
    public static Vector storage = new Vector();
    public static GameCanvas canvas;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp can run again after a pause. The existing canvas stops a second setup and a
        // second loop.
        if (canvas != null) return;
        String address = getAppProperty("Game-Server");
        if (address == null) address = System.getProperty("Game-Server");
        // The app property is tried first, then the system property, then the local default.
        Service.address = address != null ? address : "localhost:5555";
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        new AccountScreen("Card World").onShow();
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void openUrl(String url) {
        try {
            // Any failure of platformRequest is ignored.
            instance.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
