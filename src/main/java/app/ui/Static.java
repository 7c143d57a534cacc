/*
 * Offers a static regClass that takes a class id and whose body is empty.
 */
package app.ui;

public class Static {
    public static void regClass(int id) {
    }
}
