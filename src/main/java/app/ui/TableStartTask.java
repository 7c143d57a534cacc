/*
 * Runs as a WorldScreen task that stops the walk and, when a pending tile is set, moves the player
 * there at 24 pixels per tile and centres the camera there, scaled by Config.scale. It then flags
 * the map and players for redraw and records the seat as the selected table. The soft commands are
 * replaced by a single accept command that runs a JoinTableTask for the same seat and name.
 */
package app.ui;

import app.ui.main.GameMidlet;

public final class TableStartTask implements Task
{
	final WorldScreen owner;
	
    private final int seat;
    private final String name;

    TableStartTask(WorldScreen owner, int seat, String name)
    {
    	this.owner = owner;
        this.seat = seat;
        this.name = name;
    }

    public final void run()
    {
        WorldScreen.stopWalking(this.owner);

        if (WorldScreen.getPendingX(this.owner) != -1)
        {
            WorldScreen.setTileX(this.owner, WorldScreen.getPendingX(this.owner));
            WorldScreen.setTileY(this.owner, WorldScreen.getPendingY(this.owner));
            GameMidlet.player.x = WorldScreen.getPendingX(this.owner) * 24;
            GameMidlet.player.y = WorldScreen.getPendingY(this.owner) * 24;
            Camera.getInstance().moveTo(GameMidlet.player.x * Config.scale, GameMidlet.player.y * Config.scale);
        }

        WorldScreen.refreshMap = true;
        WorldScreen.refreshPlayers = true;
        WorldScreen.setSelectedTable(this.owner, this.seat);
        this.owner.centerCommand = new MenuCommand(Texts.acceptLabel, new JoinTableTask(this, this.seat, this.name));
        this.owner.leftCommand = null;
        this.owner.rightCommand = null;
    }
}
