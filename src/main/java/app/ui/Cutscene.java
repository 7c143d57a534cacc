/*
 * A single global playing flag with no logic of its own.
 */
package app.ui;

public final class Cutscene {
    public static boolean playing;
}
