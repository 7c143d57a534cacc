/*
 * Loads the client's data from a UTF-8 text resource the first time the class is used. Each line
 * starts with a tag letter: s a sheet, p an image part, o an object definition, i an item
 * template; blank lines and lines starting with # are skipped. Each image part paints a filled,
 * outlined rectangle of its colour into its sheet as it is read, so a p line must come after the s
 * line of its sheet. Parts are cut out into their own sprites only when first asked for, then
 * cached; icons are drawn as coloured squares.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the client's data (/app/ui/assets.txt): sheets, image parts, map object defs, item templates.
// The art is missing: each image part is a plain rectangle of its colour in a blank sheet.
public final class Assets {
    public static ImagePart[] imageParts;
    private static Sprite[] sheets;
    private static Sprite[] sprites;
    private static ObjectDef[] objectDefs;
    private static Vector items = new Vector();

    static {
        // Sheets, parts and object defs collect in Vectors, then are copied into arrays sized to
        // their counts.
        Vector s = new Vector(), p = new Vector(), o = new Vector();
        // If reading fails with an IOException the text is empty and every table stays empty.
        String data = read();
        int pos = 0;
        while (pos < data.length()) {
            int end = data.indexOf('\n', pos);
            if (end < 0) end = data.length();
            String line = data.substring(pos, end).trim();
            pos = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') continue;
            char tag = line.charAt(0);
            // Part lines have six fields after the tag, the others three; the last field takes the
            // rest of the line, so an item name may contain spaces.
            String[] f = split(line, tag == 'p' ? 7 : 4);
            if (tag == 's') {
                s.addElement(new Sprite(num(f[1]), num(f[2])));
            } else if (tag == 'p') {
                ImagePart part = new ImagePart();
                part.sheetId = num(f[1]);
                part.srcX = num(f[2]);
                part.srcY = num(f[3]);
                part.width = num(f[4]);
                part.height = num(f[5]);
                // The colour field is read as hexadecimal.
                part.color = Integer.parseInt(f[6], 16);
                // sheetId indexes the sheets read so far, in file order.
                Graphics g = ((Sprite) s.elementAt(part.sheetId)).image.getGraphics();
                g.setColor(part.color);
                g.fillRect(part.srcX, part.srcY, part.width, part.height);
                g.setColor(0);
                // The outline is drawn one pixel in, so it stays within width by height.
                g.drawRect(part.srcX, part.srcY, part.width - 1, part.height - 1);
                p.addElement(part);
            } else if (tag == 'o') {
                ObjectDef def = new ObjectDef();
                def.imageId = (short) num(f[1]);
                def.offsetX = num(f[2]);
                def.offsetY = num(f[3]);
                o.addElement(def);
            } else if (tag == 'i') {
                ItemTemplate item = new ItemTemplate();
                item.id = num(f[1]);
                item.type = num(f[2]);
                item.name = f[3];
                items.addElement(item);
            }
        }
        sheets = new Sprite[s.size()];
        s.copyInto(sheets);
        imageParts = new ImagePart[p.size()];
        p.copyInto(imageParts);
        // One empty slot per part, filled by getSprite on first request.
        sprites = new Sprite[p.size()];
        objectDefs = new ObjectDef[o.size()];
        o.copyInto(objectDefs);
    }

    private static String read() {
        try {
            InputStream in = Assets.class.getResourceAsStream("/app/ui/assets.txt");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) out.write(b);
            in.close();
            // Decoding as UTF-8 keeps accented item names intact.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    // the first max - 1 words of the line, then the rest
    private static String[] split(String s, int max) {
        String[] f = new String[max];
        for (int i = 0; i < max - 1; i++) {
            int e = s.indexOf(' ');
            if (e < 0) e = s.length();
            f[i] = s.substring(0, e);
            s = e < s.length() ? s.substring(e + 1) : "";
        }
        f[max - 1] = s;
        return f;
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    public static ObjectDef getObjectDef(int id) {
        return objectDefs[id];
    }

    public static Sprite getSheet(int id) {
        return sheets[id];
    }

    // an image part on its own
    public static Sprite getSprite(short id) {
        // Cut once: the sheet is drawn shifted by the part's source corner into a sprite of the
        // part's size, so only that region lands inside it.
        if (sprites[id] == null) {
            ImagePart part = imageParts[id];
            Sprite s = new Sprite(part.width, part.height);
            s.image.getGraphics().drawImage(sheets[part.sheetId].image, -part.srcX, -part.srcY, 0);
            sprites[id] = s;
        }
        return sprites[id];
    }

    public static ItemTemplate getItem(int id) {
        // A linear search by id; null when no template matches.
        for (int i = 0; i < items.size(); i++) {
            ItemTemplate item = (ItemTemplate) items.elementAt(i);
            if (item.id == id) return item;
        }
        return null;
    }

    public static boolean isLockedType(int type) {
        return type == 20;
    }

    // a placeholder icon, 16 px square; anchor as in Graphics (1 centred across, 2 centred down)
    public static void drawIcon(Graphics g, short id, int x, int y, int anchor) {
        // The size grows with Metrics.scale: scale 2 gives 32 px, and a centred anchor moves x
        // back by 16.
        int s = 16 * Metrics.scale;
        if ((anchor & 1) != 0) x -= s / 2;
        if ((anchor & 2) != 0) y -= s / 2;
        // The colour is derived from the id, so the same id always gets the same colour.
        g.setColor(0x808080 ^ id * 0x2F4F6F & 0xFFFFFF);
        g.fillRect(x, y, s, s);
        g.setColor(0);
        g.drawRect(x, y, s - 1, s - 1);
    }
}
