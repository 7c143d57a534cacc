/*
 * Holds the game's display strings as public static fields written with Unicode escapes. Screens
 * read them by name when they build commands, titles and messages.
 */
package app.ui;

public class Texts {
    public static String acceptLabel = "V\u00e0o b\u00e0n";
    /**
     * Two messages in one array, read by index.
     */
    public static String[] accountErrors = {"B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean", "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u"};
    public static String addFriend = "K\u1ebft b\u1ea1n";
    public static String back = "Tr\u1edf v\u1ec1";
    public static String block = "Ch\u1eb7n";
    public static String cannotBeat = "Kh\u00f4ng ch\u1eb7n \u0111\u01b0\u1ee3c";
    public static String challenge = "Th\u00e1ch \u0111\u1ea5u";
    public static String characterMenu = "Nh\u00e2n v\u1eadt";
    public static String chat = "Tr\u00f2 chuy\u1ec7n";
    public static String close = "\u0110\u00f3ng";
    /**
     * Seven names in one array, read by index.
     */
    public static String[] comboNames = {"R\u00e1c", "S\u1ea3nh", "\u0110\u00f4i", "S\u00e1m c\u00f4", "Ba \u0111\u00f4i th\u00f4ng", "B\u1ed1n \u0111\u00f4i th\u00f4ng", "T\u1ee9 qu\u00fd"};
    public static String confirmRemoveItem = "B\u1ea1n mu\u1ed1n b\u1ecf v\u1eadt ph\u1ea9m n\u00e0y?";
    public static String confirmReset = "B\u1ea1n mu\u1ed1n ch\u01a1i l\u1ea1i t\u1eeb \u0111\u1ea7u?";
    public static String confirmTarget = "B\u1ea1n mu\u1ed1n ch\u1ecdn m\u1ee5c ti\u00eau n\u00e0y?";
    public static String doneLabel = "Xong";
    public static String firstTurnSuffix = " \u0111i tr\u01b0\u1edbc";
    public static String inventory = "H\u00e0nh trang";
    public static String invite = "M\u1eddi ch\u01a1i";
    public static String mustPlayLowest = "Ph\u1ea3i \u0111\u00e1nh 3 b\u00edch tr\u01b0\u1edbc";
    public static String party = "Nh\u00f3m";
    public static String passConfirm = "B\u1ea1n mu\u1ed1n b\u1ecf l\u01b0\u1ee3t?";
    public static String passLabel = "B\u1ecf l\u01b0\u1ee3t";
    public static String passText = "B\u1ecf";
    public static String playerInfo = "Th\u00f4ng tin";
    public static String playerMenu = "Ng\u01b0\u1eddi ch\u01a1i";
    public static String rankings = "X\u1ebfp h\u1ea1ng";
    public static String rankPrefix = "H\u1ea1ng ";
    public static String reset = "Ch\u01a1i l\u1ea1i";
    /**
     * Used with back as the soft-key labels of ListView and PopupMenu. TabScreen uses back as
     * well.
     */
    public static String select = "Ch\u1ecdn";
    public static String settings = "C\u00e0i \u0111\u1eb7t";
    public static String skills = "K\u1ef9 n\u0103ng";
    public static String status = "Tr\u1ea1ng th\u00e1i";
    public static String storage = "Kho \u0111\u1ed3";
    public static String trade = "Giao d\u1ecbch";
    public static String zones = "Khu v\u1ef1c";
    public static String readyLabel = "S\u1eb5n s\u00e0ng";
    public static String playLabel = "\u0110\u00e1nh";
    public static String leaveLabel = "R\u1eddi b\u00e0n";
    /**
     * The label of Lobby's menu shortcut button.
     */
    public static String menu = "Menu";
    public static String yes = "C\u00f3";
    public static String no = "Kh\u00f4ng";
    public static String remove = "B\u1ecf";
    /**
     * The chat screen's centre and right soft key, which sends the typed text.
     */
    public static String send = "G\u1eedi";
    public static String loading = "\u0110ang t\u1ea3i...";
    public static String connectionError = "M\u1ea5t k\u1ebft n\u1ed1i";

    /**
     * A fixed suffix that TabScreen prints after the player's money.
     */
    public static String currencyUnit() {
        return "xu";
    }
    /**
     * One label per SettingsScreen switch, in the same order as its flags. open reads indexes 0
     * and 1, so both must exist.
     */
    public static String[] options = {"Bi\u1ec3u t\u01b0\u1ee3ng l\u1edbn", "Giao di\u1ec7n c\u1ea3m \u1ee9ng"};
}
