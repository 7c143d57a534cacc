/*
 * Classifies a played set of card codes after sorting a copy, so the caller's array keeps its
 * order.
 */
package app.ui;

// Tien Len combinations of card codes (rank * 4 + suit; rank 12 is the 2, "Heo"):
// single 0, straight 1, pair 2, triple 3, three consecutive pairs 4, four consecutive pairs 5,
// four of a kind 6, else -1.
public final class CardLogic {
    /**
     * A simple exchange sort in place, ascending by code, so ordered by rank and then by suit.
     */
    public static void sortCodes(byte[] codes) {
        for (int i = 0; i < codes.length - 1; ++i) {
            for (int j = i + 1; j < codes.length; ++j) {
                if (codes[i] > codes[j]) {
                    byte swap = codes[i];
                    codes[i] = codes[j];
                    codes[j] = swap;
                }
            }
        }
    }

    public static byte getComboType(byte[] cards) {
        int n = cards.length;
        if (n == 0) {
            return -1;
        }
        byte[] codes = new byte[n];
        System.arraycopy(cards, 0, codes, 0, n);
        sortCodes(codes);
        if (n == 1) {
            return 0;
        }
        // All cards of one rank: two, three or four cards; sameRank rejects more than four.
        if (sameRank(codes, 0, n)) {
            return (byte) (n == 2 ? 2 : n == 3 ? 3 : 6);
        }
        // Once the cards are not all of one rank, any set holding a 2 (rank 12) is rejected, so 2s
        // only form singles, pairs, triples or four of a kind.
        if (codes[n - 1] / 4 == 12) {
            return -1;
        }
        // Example: codes 0, 5 and 9 are ranks 0, 1 and 2, a straight; two cards never make one.
        boolean straight = n >= 3;
        for (int i = 1; i < n; ++i) {
            straight &= codes[i] / 4 == codes[i - 1] / 4 + 1;
        }
        if (straight) {
            return 1;
        }
        // Otherwise only six or eight cards can form consecutive pairs.
        if (n != 6 && n != 8) {
            return -1;
        }
        // Each pair must share one rank, exactly one above the previous pair's rank.
        for (int i = 0; i < n; i += 2) {
            if (!sameRank(codes, i, 2) || (i > 0 && codes[i] / 4 != codes[i - 2] / 4 + 1)) {
                return -1;
            }
        }
        return (byte) (n == 6 ? 4 : 5);
    }

    private static boolean sameRank(byte[] codes, int from, int count) {
        if (count > 4) {
            return false;
        }
        for (int i = from + 1; i < from + count; ++i) {
            if (codes[i] / 4 != codes[from] / 4) {
                return false;
            }
        }
        return true;
    }
}
