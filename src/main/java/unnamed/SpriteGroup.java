/*
 * Holds one image with per-sprite rectangles, flags and offsets, and draws them through
 * host.drawSprite, one call per entry of offsets, with drawX, drawScale and drawY shared by every
 * call. paint therefore needs host, image, offsets, and at least as many rects rows as offsets has
 * entries. dispose nulls every reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteGroup {
    public GameScreen3 host;
    private Image image;
    private int[] offsets;
    private int drawX;
    private int drawY;
    private int drawScale;
    private int[] flags;
    private int[][] rects;

    public final void dispose() {
        if (this.image != null)
            this.image = null;
        if (this.offsets != null)
            this.offsets = null;
        if (this.flags != null)
            this.flags = null;
        if (this.rects != null) {
            for (int i = 0; i < this.rects.length; i++)
                this.rects[i] = null;
            this.rects = null;
        }
        if (this.host != null)
            this.host = null;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.offsets.length; i++) {
            this.host.drawSprite(this.image, i, this.rects[i][0], this.rects[i][1], this.drawX, this.drawScale, g, this.drawY, this.flags, this.offsets);
        }
    }
}
