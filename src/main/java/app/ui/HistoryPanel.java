/*
 * A scrollable dialog listing icon-and-label rows, moved by pointer drags with fling momentum and
 * rubber-band overscroll, and by held up/down keys. The constructor sizes the panel from the
 * widest label and computes maxScroll. update() runs once per frame: it sets scrollY as the wanted
 * position and eases targetY toward it. paint() draws the rows shifted by -targetY inside a
 * clipped panel centered on screen.
 */
package app.ui;

import app.ui.main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public final class HistoryPanel extends Dialog{
    private int panelHeight;
    private int scrollY;
    private int scrollDelta;
    private int flingSpeed;
    /**
     * Fixed-point easing accumulator with 4 fractional bits; only its low 4 bits carry over from
     * one frame to the next.
     */
    private int velocity;
    /**
     * Scroll offset actually painted; it follows scrollY and can leave 0..maxScroll while dragging
     * or flinging past an end.
     */
    private int targetY;
    private int dragStartY;
    private int maxWidth;
    private int maxScroll;
    private int rowHeight;
    private short[] icons;
    private String[] labels;
    private boolean dragging;
    private int frameCount;
    /**
     * Pointer Y and frame number, sampled every third tick while dragging; at release they give
     * the fling distance and duration.
     */
    private int touchY;
    private int touchFrame;

    public HistoryPanel(Header title, short[] icons, String[] labels) {
        this.dragStartY = 0;
        this.dragging = false;
        this.icons = icons;
        this.labels = labels;
        rightCommand = new Command(Texts.close , null);
        this.panelHeight = 150 * Metrics.scale;
        this.maxWidth = 200 * Metrics.scale;

        // Calculate width based on longest item
        this.maxWidth = 0;
        for (int i = 0; i < labels.length; i++) {
            // Row width is the label width plus 40 scaled pixels for the icon column and margins;
            // the widest row sets the panel width.
            int w = GameCanvas.font.stringWidth(labels[i]) + 40 * Metrics.scale;
            if (w > this.maxWidth) {
                this.maxWidth = w;
            }
        }

        this.rowHeight = Metrics.lineHeight + 5 * Metrics.scale;
        // Scroll range is the total row height minus the visible clip, which is the panel height
        // less 10 scaled pixels. For example, 20 rows of 20 px in a 150 px panel at scale 1 give
        // 400 - 140 = 260. The range is clamped to 0 when all rows fit.
        this.maxScroll = (icons.length * this.rowHeight) - (this.panelHeight - 10 * Metrics.scale);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }
    public final void update() {
        this.frameCount++;
        boolean keyScrolled = false;
        // A press inside the centered panel starts a drag from the current painted position and
        // cancels any fling.
        if (GameCanvas.pointerPressed && GameCanvas.isPointerIn((GameCanvas.width - this.maxWidth) / 2, (GameCanvas.viewHeight - this.panelHeight) / 2, this.maxWidth, this.panelHeight) && !this.dragging) {
            this.dragStartY = this.targetY;
            this.dragging = true;
            this.flingSpeed = 0;
        }

        if (this.dragging) {
            int offset = GameCanvas.dragOffset();
            if(GameCanvas.pointerDragged){
                if((GameCanvas.tick%3) == 0){
                    this.touchY = GameCanvas.pointerY;
                    this.touchFrame = this.frameCount;
                }
                this.scrollY = this.dragStartY + offset;
                this.flingSpeed = 0;
                // Past either end the drag moves at half rate, which gives resistance.
                if(this.scrollY < 0 || this.scrollY > this.maxScroll) this.scrollY = this.dragStartY + offset/2;
                this.targetY = this.scrollY;
            };
            if(GameCanvas.pointerReleased) {
               this.dragging = false;
               int frames = this.frameCount-this.touchFrame;
               int distance = this.touchY - GameCanvas.pointerY;
               // A fling starts only for a quick flick: more than 40 px since the last sample,
               // taken within 1 to 9 frames, while inside the scroll range. For example, 60 px
               // over 3 frames gives a flingSpeed of 200.
               if((MathUtil.abs(distance) > 40)&&(frames > 0)&&(frames < 10)&&(this.scrollY > 0)&&(this.scrollY < this.maxScroll)) this.flingSpeed = (distance / frames) * 10;
                this.touchFrame = -1;
                // A release after less than 10 px of travel restores the unhalved drag position.
                if(Math.abs(offset) < 10) this.scrollY = this.dragStartY + offset;
            }
        }
        // Held keys 2 and 8 move one line per frame; clamping to the range applies only to key
        // scrolling.
        if (GameCanvas.keyHeld[2]) {
            this.scrollY -= Metrics.lineHeight;
            keyScrolled = true;
        } else if (GameCanvas.keyHeld[8]) {
            keyScrolled = true;
            this.scrollY += Metrics.lineHeight;
        }

        if (keyScrolled) {
            if (this.scrollY < 0) {
                this.scrollY = 0;
            }

            if (this.scrollY > this.maxScroll) {
                this.scrollY = this.maxScroll;
            }
        }
        // While the position is in range, a fling advances targetY by flingSpeed/10 per frame.
        // Past an end, the speed loses a quarter and advances by /20. Overscroll is capped at half
        // the panel height; reaching the cap pins scrollY to the edge and ends the fling.
        if (this.flingSpeed != 0) {
            if ((this.targetY < 0) || (this.targetY > this.maxScroll)) {
                this.flingSpeed -= this.flingSpeed/4;
                this.targetY += this.flingSpeed/20;
               if (this.flingSpeed / 10 <= 1) {
                    this.flingSpeed = 0;
                }
            }
            if (this.targetY < 0) {
                if (this.targetY < (-this.panelHeight / 2)) {
                    this.targetY = -this.panelHeight / 2;
                    this.scrollY = 0;
                    this.flingSpeed = 0;
                }
            } else if (this.targetY > this.maxScroll) {
                if (this.targetY > (this.maxScroll +this.panelHeight / 2)) {
                    this.targetY = this.maxScroll + this.panelHeight / 2;
                    this.scrollY = this.maxScroll;
                    this.flingSpeed = 0;
                }
            } else {
                this.targetY += this.flingSpeed/10;
            }
            this.scrollY = this.targetY;

            // The speed also loses a tenth every frame and is zeroed once its magnitude falls
            // below 10.
            this.flingSpeed -= this.flingSpeed/10;
            if (this.flingSpeed / 10 == 0) {
                this.flingSpeed = 0;
            }
        } else if (this.targetY < 0) {
            this.scrollY = 0;
        } else if (this.targetY > this.maxScroll) {
            this.scrollY = this.maxScroll;
        }
        // Four times the gap is added to the accumulator, and its integer part (/16) moves
        // targetY, so each frame covers about a quarter of the gap. For example, a gap of 40 adds
        // 160 and moves targetY by 10.
        if(this.targetY != this.scrollY) {
            this.scrollDelta = ((this.scrollY - this.targetY)<<2);
            this.velocity = velocity + this.scrollDelta;
            this.targetY = targetY + (this.velocity>>4);
            this.velocity &= 15;
        }
        super.update();
    }

    public final void paint(Graphics g) {
        // The frame starts above the panel and is taller by the title height plus 3 scaled pixels,
        // so the title bar sits over the list area.
        GameCanvas.frame.drawTitledFrame(g, ((GameCanvas.width - this.maxWidth) / 2), (GameCanvas.viewHeight - this.panelHeight) / 2 - (Theme.titleHeight + 3 * Metrics.scale), this.panelHeight + (Theme.titleHeight + 3 * Metrics.scale), this.maxWidth, 0, 0, Theme.getInstance().backgroundColor, Theme.getInstance().borderColor, Theme.titleHeight, 1, 1, Theme.getInstance().titleColor, Theme.getInstance().titleBorderColor, "L\u1ecbch s\u1eed");
        GameCanvas.resetGraphics(g);
        g.translate((GameCanvas.width - this.maxWidth) / 2, (GameCanvas.viewHeight - this.panelHeight) / 2);
        // The clip leaves a 5-scaled-pixel margin at the top and bottom of the list.
        g.setClip(0, 5 * Metrics.scale, this.maxWidth, this.panelHeight - 10 * Metrics.scale);
        g.translate(0, -this.targetY);
        for (int i = 0; i < this.icons.length; i++) {
            // Row i is centered at y = 15 scaled pixels + i * rowHeight; the icon is centered at x
            // 15 and the label starts at x 35, raised by half a line.
            Assets.drawIcon(g, this.icons[i], 15 * Metrics.scale, 15 * Metrics.scale + i * this.rowHeight, Graphics.VCENTER | Graphics.HCENTER);
            GameCanvas.font.drawString(g, this.labels[i], 35 * Metrics.scale, 15 * Metrics.scale + i * this.rowHeight - Metrics.lineHeight / 2, 0);
        }

        super.paint(g);
    }
}
