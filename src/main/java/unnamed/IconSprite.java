/*
 * Menu entry whose paintItem draws one frame of the shared item icon sheet, centered one pixel
 * right of and below the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconSprite extends MenuItem {
    private final int spriteIndex;

    IconSprite(MapScreen owner, String label, int index, int commandId, int iconIndex) {
        super(label, 17, commandId);
        spriteIndex = iconIndex;
    }

    @Override
    public final void paintItem(Graphics g, int x, int y) {
        Sprites.itemIcons.drawAnchored(spriteIndex, x + 1, y + 1, 0,
                Graphics.VCENTER | Graphics.HCENTER,
                g);
    }
}
