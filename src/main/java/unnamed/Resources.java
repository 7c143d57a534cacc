/*
 * Lazily creates one shared holder whose cursor sprite is built on the first getInstance call.
 */
package unnamed;

public final class Resources {
    private static Resources instance;
    public Sprite cursorSprite = new Sprite(10, 6);

    public static Resources getInstance() {
        if (instance == null) {
            instance = new Resources();
        }
        return instance;
    }
}
