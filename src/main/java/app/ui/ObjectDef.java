/*
 * Names an image id and the pixel offset to draw it at.
 */
package app.ui;

public class ObjectDef {
    public short imageId;
    public int offsetX;
    public int offsetY;
}
