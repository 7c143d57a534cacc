/*
 * One image part: its sheet, its source rectangle in that sheet and the colour painted there.
 */
package app.ui;

public class ImagePart {
    public int sheetId;
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    public int color;
}
