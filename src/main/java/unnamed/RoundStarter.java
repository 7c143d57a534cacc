/*
 * Runs when a level is picked on the map. It closes the popup and, if a pending tile is set, moves
 * the local player there and points the camera at the scaled position. It then flags the map for
 * redraw and records the level. Finally it leaves a single start softkey that hands the level on
 * to StartLevelAction.
 */
package unnamed;

import main.GameMidlet;

public final class RoundStarter implements Action {
    final MapScreen owner;
    private final int level;
    private final String levelName;

    RoundStarter(MapScreen screen, int level, String levelName) {
        owner = screen;
        this.levelName = levelName;
        this.level = level;
    }

    public final void execute() {
        MapScreen.closePopup(owner);
        if (MapScreen.getPendingTileX(owner) != -1) {
            MapScreen.setTileX(owner, MapScreen.getPendingTileX(owner));
            MapScreen.setTileY(owner, MapScreen.getPendingTileY(owner));
            // Tiles are 24 units apart, so tile 3 gives position 72. The camera target is that
            // value times Config.scale.
            GameMidlet.localPlayer.posX = MapScreen.getPendingTileX(owner) * 24;
            GameMidlet.localPlayer.posY = MapScreen.getPendingTileY(owner) * 24;
            Camera.getInstance().moveTo(GameMidlet.localPlayer.posX * Config.scale, GameMidlet.localPlayer.posY
                    * Config.scale);
        }
        MapScreen.dirty = true;
        MapScreen.moved = true;
        MapScreen.setLevel(owner, level);
        owner.middleSoftkey = new MenuItem(Texts.startLabel, new StartLevelAction(this, level, levelName));
        owner.leftSoftkey = null;
        owner.rightSoftkey = null;
    }
}
