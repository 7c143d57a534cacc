/*
 * A map object of kind 5 placed at a given position, with its NPC id. MapObject.draw gives kind 5
 * its own colour.
 */
package app.ui;

public class Npc extends MapObject {
    public int npcId;

    public Npc(int id, String name, int x, int y) {
        this.npcId = id;
        this.name = name;
        this.posX = x;
        this.posY = y;
        this.kind = 5;
    }
}
