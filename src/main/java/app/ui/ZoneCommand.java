package app.ui;

public final class ZoneCommand extends Command {
    public ZoneCommand(MainMenu owner, String label, int type, int param, byte[] zones, int index) {
        super(Texts.zones + " " + zones[index], type, param);
    }
}
