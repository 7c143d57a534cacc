package app.ui;

// the table's text bubbles (CardGameScreen.showMessage) end with the round, the game or its end
final class Effects {
    static void reset() {
        CardGameScreen.messageFrames = new int[5];
    }
}
