package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

// the login: name and password typed on the keypad (2/8 or up/down choose the field, * deletes),
// the left soft key or fire logs in, the right one opens the game's page
public final class AccountScreen extends Screen {
    public Command selectedCommand = new Command(null, 1, 0);
    private final String title;
    private final InputField[] fields = {new InputField("T\u00ean", false), new InputField("M\u1eadt kh\u1ea9u", true)};
    private int focus;

    public AccountScreen(String title) {
        this.title = title;
        this.leftCommand = this.centerCommand = new Command("\u0110\u0103ng nh\u1eadp", new SaveAccountAction(this, title, this.fields));
        this.rightCommand = new Command("Trang ch\u1ee7", new OpenLinkAction(this, "http://localhost/"));
    }

    // type 1: the focus goes to field param
    public void onAction(int type, int param) {
        if (type == 1) this.focus = param;
    }

    public void update() {
        int key = GameCanvas.lastKey;
        if (key >= '0' && key <= '9') {
            this.fields[this.focus].type(key - '0');
            return;
        }
        if (key == '*' || key == -8) this.fields[this.focus].delete();
        else if (GameCanvas.isKeyPressed(2)) this.focus = 0;
        else if (GameCanvas.isKeyPressed(8)) this.focus = 1;
        super.update();
    }

    public void paint(Graphics g) {
        g.setColor(0x1A3A5A);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.titleFont.drawString(g, this.title, GameCanvas.centerX, 12, 2);
        for (int i = 0; i < 2; i++) {
            this.fields[i].paint(g, 10, 40 + i * (2 * Metrics.lineHeight + 16), GameCanvas.width - 20, i == this.focus);
        }
        super.paint(g);
    }
}
