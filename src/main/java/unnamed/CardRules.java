package unnamed;

import app.ui.CardLogic;

// the Tien Len combinations, written once in app.ui
public final class CardRules {
    public static byte comboType(byte[] cards) {
        return CardLogic.getComboType(cards);
    }

    public static void sort(byte[] cards) {
        CardLogic.sortCodes(cards);
    }
}
