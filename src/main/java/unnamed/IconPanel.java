/*
 * Same slot mechanism as DualIconPanel, but with a single label image and ItemCell mode 1. It
 * reads GameConfig.enemyX for the depth key and hit box and enemyY for the overlay position.
 * initSlots allocates the arrays every other method indexes. hitTestSlots marks slots that unitA's
 * box overlaps, handleSlotDraw draws the animation on the marks, and clearSlotActive removes them.
 * drawSlot and collectSlotLabels share the key: slot y plus enemyX[1] plus map offsetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class IconPanel {
    public GameScreen3 owner;
    public ItemCell[] slotViews;
    /**
     * Map-space slot positions; the map scroll offsets are added on every draw and test.
     */
    public int[][] slotOffsets;
    public boolean[] slotActive;
    public Image label;
	
	public IconPanel(GameScreen3 screen) {
        this.owner = screen;
    }
    
    /**
     * Returns the highest marked index, or -1 if none is marked. Each marked slot is drawn, and
     * the title appears only while owner.dialogLayer is null.
     */
    public final int handleSlotDraw(Graphics g, Image frame) {
        int index = -1;
        for (int i = 0; i < this.slotActive.length; ++i) {
            if (this.slotActive[i]) {
                this.owner.drawAnimFrame(frame, this.slotOffsets[i][0] + GameConfig.enemyY[0] + this.owner.mapView.offsetX + 5, this.slotOffsets[i][1] + GameConfig.enemyY[1] + this.owner.mapView.offsetY, GameConfig.weights[0], GameConfig.weights[1], g, GameConfig.weights[2], 6);
                if (this.owner.dialogLayer == null) {
                    MessageBox.drawTitle(GameConfig.enemyNames[2], g);
                }
                index = i;
            }
        }
        return index;
    }
    
    /**
     * Each ItemCell is released before its reference is cleared. After this the remaining methods
     * would hit null fields.
     */
    public final void releaseResources() {
        int i = 0;
        if (this.label != null) {
            this.label = null;
        }
        if (this.slotViews != null) {
            for (int j = 0; j < this.slotViews.length; ++j) {
                this.slotViews[j].release();
                this.slotViews[j] = null;
            }
            this.slotViews = null;
        }
        if (this.slotOffsets != null) {
            while (i < this.slotOffsets.length) {
                this.slotOffsets[i] = null;
                ++i;
            }
            this.slotOffsets = null;
        }
        if (this.slotActive != null) {
            this.slotActive = null;
        }
        if (this.owner != null) {
            this.owner = null;
        }
    }
    
    /**
     * Only slots whose key equals rows[rowIndex] are drawn, and null is passed as the second
     * label. Example: slot y 40, enemyX[1] of 12 and offsetY 0 give key 52.
     */
    public final void drawSlot(Graphics g, int[] rows, int rowIndex) {
        for (int i = 0; i < this.slotOffsets.length; ++i) {
            if (rows[rowIndex] == this.slotOffsets[i][1] + GameConfig.enemyX[1] + this.owner.mapView.offsetY) {
                this.slotViews[i].draw(this.label, null, g, this.slotOffsets[i][0] + this.owner.mapView.offsetX, this.slotOffsets[i][1] + this.owner.mapView.offsetY);
            }
        }
    }
    
    /**
     * One string per slot, in slot order, using the same key drawSlot tests.
     */
    public final void collectSlotLabels(Vector list) {
        for (int i = 0; i < this.slotViews.length; ++i) {
            list.addElement(new StringBuffer(String.valueOf(this.slotOffsets[i][1] + GameConfig.enemyX[1] + this.owner.mapView.offsetY)).toString());
        }
    }
    
    /**
     * slotRects and group must have at least positions.length entries. Calling this again resets
     * every mark.
     */
    public final void initSlots(int[][] positions, int[][] slotRects, String path, int[] group) {
        this.label = ScreenUtil.loadImage(path);
        this.slotViews = new ItemCell[positions.length];
        this.slotOffsets = new int[positions.length][2];
        this.slotActive = new boolean[positions.length];
        for (int i = 0; i < this.slotViews.length; ++i) {
            this.slotViews[i] = new ItemCell(this.owner.game, 1, slotRects[i], group[i]);
            this.slotOffsets[i][0] = positions[i][0];
            this.slotOffsets[i][1] = positions[i][1];
        }
    }
    
    /**
     * Returns false at once when unitA is null. Otherwise any overlap with a slot box from
     * enemyX[2..5] marks that slot and sets the party's redraw flags. Earlier marks are never
     * cleared here.
     */
    public final boolean hitTestSlots(int[] bounds) {
        boolean active = false;
        if (this.owner.game.party.unitA == null) {
            return false;
        }
        for (int i = 0; i < this.slotViews.length; ++i) {
            if (ScreenUtil.rectsOverlap(this.owner.game.party.unitA.x + bounds[0], this.owner.game.party.unitA.y + bounds[1], bounds[2], bounds[3], this.slotOffsets[i][0] + GameConfig.enemyX[2] + this.owner.mapView.offsetX, this.slotOffsets[i][1] + GameConfig.enemyX[3] + this.owner.mapView.offsetY, GameConfig.enemyX[4], GameConfig.enemyX[5])) {
                this.owner.game.party.redraw = true;
                this.owner.game.party.needsRefresh = true;
                this.slotActive[i] = true;
                active = true;
            }
        }
        return active;
    }

    public final void clearSlotActive() {
        for (int i = 0; i < this.slotActive.length; ++i) {
            this.slotActive[i] = false;
        }
    }
}
