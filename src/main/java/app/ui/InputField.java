/*
 * Holds the committed text plus one pending key and letter index. type, delete, commit and paint
 * are synchronized because a timer thread commits while the UI thread types. paint shows a
 * password as stars and adds the pending letter in plain form. Every tap schedules one check on a
 * single shared Timer.
 */
package app.ui;

import app.ui.main.GameCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

// a text field typed on the keypad by multi-tap: the same key again within a second takes the next
// letter of the key; a second after the last tap CheckTimerAction commits the pending letter
public final class InputField {
    /**
     * The letters of each keypad digit, indexed by the digit, with the digit itself last.
     */
    private static final String[] LETTERS = {" 0", ".,1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    private static final Timer timer = new Timer();
    private final String label;
    private final boolean password;
    private String text = "";
    /**
     * -1 means no letter is pending.
     */
    private int key = -1;
    private int letter;
    private long time;

    InputField(String label, boolean password) {
        this.label = label;
        this.password = password;
    }

    /**
     * Due once a full second has passed since the last tap while a letter is pending.
     */
    static boolean isCommitDue(InputField field) {
        return field.key >= 0 && System.currentTimeMillis() - field.time >= 1000;
    }

    public synchronized void commit() {
        if (this.key >= 0) {
            // Example: key 2 tapped three times leaves letter 2, so 'c' is added.
            this.text += LETTERS[this.key].charAt(this.letter);
            this.key = -1;
        }
    }

    public String getText() {
        // Commits first, so a pending letter is included in the text.
        commit();
        return this.text;
    }

    synchronized void type(int k) {
        // Another tap of the pending key within the second moves to its next letter, wrapping
        // round: five taps of 2 give a, b, c, 2, then a again.
        if (k == this.key && !isCommitDue(this)) {
            this.letter = (this.letter + 1) % LETTERS[k].length();
        } else {
            commit();
            this.key = k;
            this.letter = 0;
        }
        this.time = System.currentTimeMillis();
        // Each tap schedules its own check one second later.
        final CheckTimerAction check = new CheckTimerAction(this);
        timer.schedule(new TimerTask() {
            public void run() {
                check.run();
            }
        }, 1000);
    }

    synchronized void delete() {
        // A pending letter is dropped first; otherwise the last committed character is removed,
        // and empty text is left as it is.
        if (this.key >= 0) this.key = -1;
        else if (this.text.length() > 0) this.text = this.text.substring(0, this.text.length() - 1);
    }

    synchronized void paint(Graphics g, int x, int y, int w, boolean focused) {
        GameCanvas.textFont.drawString(g, this.label, x, y, 0);
        y += Metrics.lineHeight + 2;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, w, Metrics.lineHeight + 4);
        g.setColor(focused ? 0xFFC000 : 0x808080);
        g.drawRect(x, y, w - 1, Metrics.lineHeight + 3);
        String shown = this.text;
        if (this.password) {
            shown = "";
            // One star for each committed character.
            for (int i = 0; i < this.text.length(); i++) shown += "*";
        }
        // The pending letter is shown as typed, even in a password field.
        if (this.key >= 0) shown += LETTERS[this.key].charAt(this.letter);
        GameCanvas.font.drawString(g, shown, x + 3, y + 2, 0);
        // The caret blinks on a ten-tick cycle, shown for five ticks, just after the shown text.
        if (focused && GameCanvas.tick % 10 < 5) {
            int cx = x + 4 + GameCanvas.font.stringWidth(shown);
            g.drawLine(cx, y + 2, cx, y + Metrics.lineHeight + 1);
        }
    }
}
