/*
 * A shared random generator plus integer helpers.
 */
package app.ui;

import java.util.Random;

public class Util {
    public static Random random = new Random();

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int d = 0;
        // Counts up to the smallest d whose square reaches dx²+dy², so (0,0)-(3,4) gives 5 and
        // (0,0)-(1,1) gives 2.
        while (d * d < dx * dx + dy * dy) {
            ++d;
        }
        return d;
    }
}
