/*
 * Keeps a sprite image and a list of (x, y) rectangles for a GameScreen3 host, and draws them
 * through host.drawSprite. setup must run first: it loads the image, copies the rectangles, and
 * creates zeroed flags and offsets arrays that drawSprite receives on each call. Each rectangle's
 * key is its y plus GameConfig.rowCounts[1] plus the host map's offsetY. drawHotspot draws the
 * rectangles whose key equals event[slot], and listLabels adds the same keys as strings, in
 * rectangle order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class HotspotGroup {
    private GameScreen3 host;
    private Image image;
    private int[] flags;
    private int[] offsets;
    private int[][] rects;

    public HotspotGroup(GameScreen3 host) {
        this.host = host;
    }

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

    public final void drawHotspot(Graphics g, int[] event, int slot) {
        for (int i = 0; i < this.rects.length; i++) {
            if (event[slot] == this.rects[i][1] + GameConfig.rowCounts[1] + this.host.mapView.offsetY)
                this.host.drawSprite(this.image, i, this.rects[i][0], this.rects[i][1], GameConfig.rowCounts[0], GameConfig.rowCounts[1], g, GameConfig.rowCounts[2], this.flags, this.offsets);
        }
    }

    public final void listLabels(Vector labels) {
        for (int i = 0; i < this.rects.length; i++)
            labels.addElement(new StringBuffer().append(this.rects[i][1] + GameConfig.rowCounts[1] + this.host.mapView.offsetY).toString());
    }

    public final void setup(int[][] rects, String imgName) {
        this.image = ScreenUtil.loadImage(imgName);
        this.offsets = new int[rects.length];
        // Only the first two columns of each input row are copied.
        this.rects = new int[rects.length][2];
        this.flags = new int[rects.length];
        for (int i = 0; i < rects.length; i++) {
            this.rects[i][0] = rects[i][0];
            this.rects[i][1]= rects[i][1];
        }
    }
}
