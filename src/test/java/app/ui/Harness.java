package app.ui;

import static org.junit.Assert.assertTrue;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.function.BooleanSupplier;

// shared by the app.ui tests: the server stand-in and MIDlet-1 in this JVM, input, waiting for frames
public class Harness {
    public static void start() throws Exception {
        Object port = Class.forName("GameServer").getMethod("start", int.class).invoke(null, 0);
        System.setProperty("Game-Server", "localhost:" + port);
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "app.ui.main.GameMidlet"});
        until(() -> GameCanvas.tick > 1);
    }

    // logs in without typing and waits for the zone and its first frames (the camera on the player)
    public static void login(String name) {
        Service.getInstance().saveAccount("t", name, "pw");
        until(() -> GameCanvas.currentScreen instanceof WorldScreen);
        ticks(2);
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void ticks(int n) {
        int end = GameCanvas.tick + n;
        until(() -> GameCanvas.tick >= end);
    }

    // holds the key (a keyCode: '0'..'9', -1..-5 arrows and select, -6 / -7 soft keys) for some frames
    public static void key(int code, int frames) {
        GameMidlet.canvas.keyPressed(code);
        ticks(frames);
        GameMidlet.canvas.keyReleased(code);
        ticks(2);
    }

    public static void press(int code) {
        key(code, 2);
    }

    public static void tap(int x, int y) {
        GameMidlet.canvas.pointerPressed(x, y);
        ticks(2);
        GameMidlet.canvas.pointerReleased(x, y);
        ticks(2);
    }
}
