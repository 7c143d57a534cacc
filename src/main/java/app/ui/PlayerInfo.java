/*
 * Adds the numeric player id that server requests send.
 */
package app.ui;

public class PlayerInfo extends MapObject {
    public int id;
}
