/*
 * Shared static state for the UI: the screen size, the fonts, the input of the current frame and
 * the one open dialog. Input callbacks run on the platform's event thread and write pending fields
 * under the instance lock. latch copies those fields into the public one-frame flags at the start
 * of each pass, so screens read a stable snapshot. Each pass dispatches server messages first,
 * then updates the dialog or the screen, then always runs the screen's updateItems.
 */
package app.ui.main;

import app.ui.Action;
import app.ui.ActionSender;
import app.ui.Command;
import app.ui.Dialog;
import app.ui.Metrics;
import app.ui.Screen;
import app.ui.Texts;
import app.ui.Theme;
import app.ui.Config;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the canvas and its loop (~20 frames a second): server messages, the open dialog or the current screen, painting
public class GameCanvas extends Canvas implements Runnable {
    public static int width, height, fullHeight, viewHeight, halfWidth, centerX, centerY, topOffset;
    public static int tick, inputMode, layoutMode, lastKey;
    public static boolean touchScreen, largeIcons;
    public static Screen currentScreen;
    public static Dialog dialog;
    public static Metrics font, titleFont, numberFont, textFont;
    public static Theme frame;
    /**
     * Indexes 0..9 are the keypad digits, and 10 and 11 are the left and right soft keys. An entry
     * is true while its key is held.
     */
    public static boolean[] keyHeld = new boolean[12];
    public static boolean pointerPressed, pointerReleased, pointerDragged;
    public static int pointerX, pointerY, pressX, pressY;
    /**
     * Bit k of hits is set when key k was pressed during the previous frame. The pending fields
     * collect presses until latch.
     */
    private static int hits, pendingHits, pendingKey;
    private static boolean pressed, released, dragged;

    public GameCanvas() {
        setFullScreenMode(true);
        font = new Metrics(Font.STYLE_PLAIN, 0);
        textFont = new Metrics(Font.STYLE_PLAIN, 0xFFFFFF);
        titleFont = new Metrics(Font.STYLE_BOLD, 0xFFFFFF);
        numberFont = new Metrics(Font.STYLE_BOLD, 0);
        frame = Theme.getInstance();
        // These heights are set before sizeChanged because it uses Metrics.lineHeight to size the
        // soft-key bar.
        Metrics.lineHeight = font.height;
        Config.textHeight = font.height + 2;
        Theme.titleHeight = font.height + 4;
        touchScreen = hasPointerEvents();
        sizeChanged(getWidth(), getHeight());
    }

    protected void sizeChanged(int w, int h) {
        width = w;
        height = fullHeight = h;
        // The view area leaves out the bottom bar, which is one line plus 2 px high. With a height
        // of 320 and a 16 px line, 302 px remain.
        viewHeight = h - Metrics.lineHeight - 2;
        halfWidth = centerX = w / 2;
        centerY = h / 2;
        topOffset = 40;
        largeIcons = w >= 240;
        // The touch layout is used only on touch screens at least 240 px wide.
        inputMode = layoutMode = touchScreen && largeIcons ? 1 : 0;
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            latch();
            try {
                ActionSender.getInstance().dispatch();
                if (dialog != null) dialog.update();
                else if (currentScreen != null) currentScreen.update();
                if (currentScreen != null) currentScreen.updateItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tick++;
            repaint();
            serviceRepaints();
            // Aims for 50 ms per frame. A 30 ms frame sleeps 20 ms, and a frame longer than 45 ms
            // still sleeps the minimum of 5 ms.
            long wait = 50 - System.currentTimeMillis() + start;
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    // the input of the last frame becomes this frame's one-frame flags
    private synchronized void latch() {
        // Input that arrives while a frame runs is seen in the next frame. The pending values are
        // zeroed here, so each flag lasts exactly one frame.
        hits = pendingHits;
        lastKey = pendingKey;
        pointerPressed = pressed;
        pointerReleased = released;
        pointerDragged = dragged;
        pendingHits = pendingKey = 0;
        pressed = released = dragged = false;
    }

    protected void paint(Graphics g) {
        resetGraphics(g);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        if (currentScreen != null) currentScreen.paintAll(g);
        // The overlay is painted after the screen, so a dialog is drawn on top.
        paintOverlay(g);
    }

    public void keyPressed(int code) {
        key(code, true);
    }

    public void keyReleased(int code) {
        key(code, false);
    }

    private synchronized void key(int code, boolean down) {
        // lastKey keeps the raw code of the last press; releases do not change it.
        if (down) pendingKey = code;
        // Digits map to 0..9, and the codes -6 and -7 map to 10 and 11. Every other code goes
        // through its game action.
        int k = code >= KEY_NUM0 && code <= KEY_NUM9 ? code - KEY_NUM0 : code == -6 ? 10 : code == -7 ? 11 : -1;
        if (k < 0) {
            try {
                // Looks up the game action in a small table. If the action is out of range or
                // getGameAction throws, the key is dropped, and so is a table entry of 0.
                k = "\0\2\4\0\0\6\10\0\5".charAt(getGameAction(code));
            } catch (Exception e) {
                return;
            }
            if (k == 0) return;
        }
        keyHeld[k] = down;
        // A press sets its bit until the next latch, so two presses of the same key within one
        // frame count as one.
        if (down) pendingHits |= 1 << k;
    }

    public synchronized void pointerPressed(int x, int y) {
        pressX = pointerX = x;
        pressY = pointerY = y;
        pressed = true;
    }

    public synchronized void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        dragged = true;
    }

    public synchronized void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        released = true;
    }

    // k: 0..9 keypad (2 up, 4 left, 6 right, 8 down, 5 fire, also the arrows), -6 / -7 soft keys
    public static boolean isKeyPressed(int k) {
        // -6 maps to bit 10 and -7 to bit 11 through 4 - k. Digits use their own bit.
        return (hits & 1 << (k < 0 ? 4 - k : k)) != 0;
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static int dragDeltaX() {
        return pointerX - pressX;
    }

    public static int dragDeltaY() {
        // The sign is reversed, so a drag upward gives a positive value.
        return pressY - pointerY;
    }

    public static int dragOffset() {
        return dragDeltaY();
    }

    public static void resetGraphics(Graphics g) {
        // Undoes any translation a screen left behind and clips to the whole canvas.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
    }

    // the command chosen this frame: soft keys, fire, or a tap on the soft-key bar
    public static Command chosen(Command left, Command center, Command right) {
        if (isKeyPressed(-6)) return left;
        if (isKeyPressed(-7)) return right;
        if (isKeyPressed(5)) return center;
        // A tap in the bar picks a command by thirds of the width. At a width of 240, x below 80
        // picks left, x above 160 picks right, and anything else picks centre.
        if (pointerReleased && pointerY >= viewHeight) return pointerX < width / 3 ? left : pointerX > width * 2 / 3 ? right : center;
        return null;
    }

    public static void paintCommands(Graphics g, Command left, Command center, Command right) {
        resetGraphics(g);
        if (left == null && center == null && right == null) return;
        g.setColor(0x202020);
        g.fillRect(0, viewHeight, width, height - viewHeight);
        if (left != null) textFont.drawString(g, left.label, 2, viewHeight + 1, 0);
        // The centre label is skipped when it is the same object as left, so it is not drawn
        // twice.
        if (center != null && center != left) textFont.drawString(g, center.label, centerX, viewHeight + 1, 2);
        if (right != null) textFont.drawString(g, right.label, width - 2, viewHeight + 1, 1);
    }

    private static void open(String text, Command left, Command right) {
        // Opening a dialog replaces any that is already open.
        dialog = new Dialog();
        dialog.text = text;
        dialog.leftCommand = left;
        dialog.rightCommand = right;
    }

    public static void showConfirm(String text, Action action) {
        open(text, new Command(Texts.yes, action), new Command(Texts.no, null));
    }

    public static void showConfirm(String text, int type) {
        open(text, new Command(Texts.yes, type), new Command(Texts.no, null));
    }

    public static void showMessage(String text) {
        open(text, null, new Command(Texts.close, null));
    }

    public static void showLoading() {
        // Has no commands, so it stays open until closeDialog is called.
        open(Texts.loading, null, null);
    }

    public static void closeDialog() {
        dialog = null;
    }

    public static void paintOverlay(Graphics g) {
        if (dialog != null) {
            resetGraphics(g);
            dialog.paint(g);
        }
    }
}
