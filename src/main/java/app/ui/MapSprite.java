/*
 * A map object that draws one tile or sprite at its world position, scaled by ViewScale.factor and
 * relative to the camera, and skips it when it is off screen. Static tiles, except on maps 68, 69,
 * 70 and 110, draw a region of a sheet described by an image part. Animated tiles and those maps
 * draw a whole sprite image instead. update does nothing.
 */
package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public final class MapSprite extends MapObject{
    public short drawX;
    public short tileId;
    public boolean animated = false;
    public byte transform;

    public MapSprite() {
    }

    /**
     * layer is narrowed to a byte and drawX to a short.
     */
    public MapSprite(int layer, int physicX, int physicY, int drawXValue, short tile) {
        this.layer = (byte)layer;
        this.posX = physicX;
        this.posY = physicY;
        this.drawX = (short)drawXValue;
        this.tileId = tile;
    }

    public final void paint(Graphics g){
        ObjectDef tileData;
        int x,y;
        // Animated tiles look up their definition in World; others use Assets.
        if(animated) tileData = World.getAnimatedDef(tileId);
        else tileData = Assets.getObjectDef(tileId);

        if((!animated) && (World.mapId != 68)&&(World.mapId != 69)&&(World.mapId != 70)&&(World.mapId != 110)){

            ImagePart info= Assets.imageParts[tileData.imageId];
            // Culling allows a margin of the part's own width or height on each side, so tiles
            // partly in view are still drawn.
            if(((this.posX + tileData.offsetX + info.width)*ViewScale.factor < Camera.getInstance().x)||
               ((this.posX + tileData.offsetX - info.width)*ViewScale.factor > Camera.getInstance().x + GameCanvas.width)) return;
            if(((this.posY + tileData.offsetY + info.height)*ViewScale.factor < Camera.getInstance().y)||
               ((this.posY + tileData.offsetY - info.height)*ViewScale.factor > Camera.getInstance().y + GameCanvas.height)) return;
            x = (this.posX + tileData.offsetX) * ViewScale.factor;
            y = (this.posY + tileData.offsetY) * ViewScale.factor;
            // Source coordinates and size are multiplied by Metrics.scale to address the scaled
            // sheet; the transform is applied to the region.
            g.drawRegion(Assets.getSheet(info.sheetId).image,info.srcX*Metrics.scale,info.srcY*Metrics.scale,info.width*Metrics.scale, info.height*Metrics.scale,this.transform,x,y,0);

        }
        else{
            x = (this.posX + tileData.offsetX)*ViewScale.factor;
            y = (this.posY + tileData.offsetY)*ViewScale.factor;
            Sprite anim = Assets.getSprite(tileData.imageId);
            // Sprites are drawn only if their box touches the view and they have a current frame
            // (frameIndex other than -1).
            if ((x + anim.width >= Camera.getInstance().x) && (x <= Camera.getInstance().x + GameCanvas.width)&&
                (y + anim.height >= Camera.getInstance().y) && (y <= Camera.getInstance().y + GameCanvas.height)){
                if(anim.frameIndex != -1)g.drawRegion(anim.image,0,0,anim.width,anim.height, this.transform,x,y,0);
            }
        }
    }
    public final void update(){
    }
}
