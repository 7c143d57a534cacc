/*
 * Vibrates the device for 200 milliseconds through the midlet's Display.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import main.GameMidlet;

public final class Alerts {
    public static void notifyPlayer() {
        Display.getDisplay(GameMidlet.instance).vibrate(200);
    }
}
