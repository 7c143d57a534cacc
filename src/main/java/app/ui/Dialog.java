/*
 * A modal message box. paint wraps the text by words to fit the screen width, centres a framed box
 * in the view and draws the two soft-key commands. update closes the dialog before running the
 * chosen command, so the screen that command acts on is the one beneath the dialog.
 */
package app.ui;

import app.ui.main.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Dialog {
    public Command leftCommand, rightCommand;
    public String text;

    // fire and the left soft key choose the left command; a command without action or type only closes
    public void update() {
        // When there is no left command, fire chooses the right one instead.
        Command c = GameCanvas.chosen(this.leftCommand, this.leftCommand != null ? this.leftCommand : this.rightCommand, this.rightCommand);
        if (c != null) {
            GameCanvas.closeDialog();
            if (c.action != null || c.type != 0) c.run();
        }
    }

    public void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        if (this.text != null) {
            int w = GameCanvas.width - 16;
            Vector lines = new Vector();
            String s = this.text;
            int n = s.length(), start = 0;
            // Words are added while the line still fits within w - 8; a single word wider than
            // that still gets a line of its own.
            while (start < n) {
                int end = start;
                while (end < n) {
                    int next = s.indexOf(' ', end + 1);
                    if (next < 0) next = n;
                    if (end > start && GameCanvas.font.stringWidth(s.substring(start, next)) > w - 8) break;
                    end = next;
                }
                lines.addElement(s.substring(start, end));
                // start skips the space that ended the line.
                start = end + 1;
            }
            int h = lines.size() * Metrics.lineHeight + 8;
            // The box is centred vertically in the view height.
            int y = (GameCanvas.viewHeight - h) / 2;
            GameCanvas.frame.drawCell(g, 8, y, w, h, 0);
            for (int i = 0; i < lines.size(); i++) {
                GameCanvas.font.drawString(g, (String) lines.elementAt(i), GameCanvas.centerX, y + 4 + i * Metrics.lineHeight, 2);
            }
        }
        GameCanvas.paintCommands(g, this.leftCommand, null, this.rightCommand);
    }
}
