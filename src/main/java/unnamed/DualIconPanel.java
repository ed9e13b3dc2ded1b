/*
 * Manages a set of slots placed in map coordinates, each drawn through an ItemCell built with mode
 * 2 and two shared label images. initSlots must run first, because every other method indexes the
 * arrays it allocates. hitTestSlots marks the slots whose hit box overlaps the party's unitA box,
 * handleSlotDraw overlays an animation frame on each marked slot, and clearSlotActive removes the
 * marks. drawSlot and collectSlotLabels compute the same depth key per slot, screen y plus
 * GameConfig.enemyHp[1], so keys gathered by one match the comparison made by the other.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class DualIconPanel {
    public GameScreen3 owner;
    public ItemCell[] slotViews;
    /**
     * Map-space x and y per slot; the current map scroll (owner.mapView.offsetX/offsetY) is added
     * wherever a slot is drawn or tested.
     */
    public int[][] slotOffsets;
    public boolean[] slotActive;
    public Image labelFirst;
    public Image labelSecond;
	
	public DualIconPanel(GameScreen3 screen) {
        this.owner = screen;
    }
    
    /**
     * Returns the index of the last marked slot, or -1 when none is marked. Every marked slot gets
     * the frame and a title call, and the title is skipped while owner.dialogLayer is set.
     */
    public final int handleSlotDraw(Graphics g, Image frame) {
        int index = -1;
        for (int i = 0; i < this.slotActive.length; ++i) {
            if (this.slotActive[i]) {
                this.owner.drawAnimFrame(frame, this.slotOffsets[i][0] + GameConfig.enemyDelay[0] + this.owner.mapView.offsetX + 5, this.slotOffsets[i][1] + GameConfig.enemyDelay[1] + this.owner.mapView.offsetY, GameConfig.weights[0], GameConfig.weights[1], g, GameConfig.weights[2], 6);
                if (this.owner.dialogLayer == null) {
                    MessageBox.drawTitle(GameConfig.enemyNames[3], g);
                }
                index = i;
            }
        }
        return index;
    }
    
    /**
     * Releases each ItemCell before dropping it. Afterwards the other methods would dereference
     * null arrays or a null owner.
     */
    public final void releaseResources() {
        int i = 0;
        if (this.labelFirst != null) {
            this.labelFirst = null;
        }
        if (this.labelSecond != null) {
            this.labelSecond = null;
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
     * Draws only the slots whose depth key equals rows[rowIndex]. Example: with slot y 60,
     * enemyHp[1] of 20 and map offsetY -10, the key is 70, and the slot is drawn at y 60 + (-10) =
     * 50 when rows[rowIndex] is 70.
     */
    public final void drawSlot(Graphics g, int[] rows, int rowIndex) {
        for (int i = 0; i < this.slotOffsets.length; ++i) {
            if (rows[rowIndex] == this.slotOffsets[i][1] + GameConfig.enemyHp[1] + this.owner.mapView.offsetY) {
                this.slotViews[i].draw(this.labelFirst, this.labelSecond, g, this.slotOffsets[i][0] + this.owner.mapView.offsetX, this.slotOffsets[i][1] + this.owner.mapView.offsetY);
            }
        }
    }
    
    /**
     * Appends one decimal string per slot, holding the key that drawSlot compares. Slots on the
     * same row add duplicate strings.
     */
    public final void collectSlotLabels(Vector list) {
        for (int i = 0; i < this.slotViews.length; ++i) {
            list.addElement(new StringBuffer(String.valueOf(this.slotOffsets[i][1] + GameConfig.enemyHp[1] + this.owner.mapView.offsetY)).toString());
        }
    }
    
    /**
     * slotRects and group are read at the same index as positions, so they need at least
     * positions.length entries. Calling this again replaces all slot state, including the marks.
     */
    public final void initSlots(int[][] positions, int[][] slotRects, String path1, String path2, int[] group) {
        this.labelFirst = ScreenUtil.loadImage(path1);
        this.labelSecond = ScreenUtil.loadImage(path2);
        this.slotViews = new ItemCell[positions.length];
        this.slotOffsets = new int[positions.length][2];
        this.slotActive = new boolean[positions.length];
        for (int i = 0; i < this.slotViews.length; ++i) {
            this.slotViews[i] = new ItemCell(this.owner.game, 2, slotRects[i], group[i]);
            this.slotOffsets[i][0] = positions[i][0];
            this.slotOffsets[i][1] = positions[i][1];
        }
    }
    
    /**
     * unitA's box is its x and y shifted by bounds[0] and bounds[1], sized bounds[2] by bounds[3].
     * It is tested against each slot's box from enemyHp[2..5]. A hit raises the party's redraw
     * flags, and this method only adds marks. Returns false without changes when unitA is null.
     */
    public final boolean hitTestSlots(int[] bounds) {
        boolean active = false;
        if (this.owner.game.party.unitA == null) {
            return false;
        }
        for (int i = 0; i < this.slotViews.length; ++i) {
            if (ScreenUtil.rectsOverlap(this.owner.game.party.unitA.x + bounds[0], this.owner.game.party.unitA.y + bounds[1], bounds[2], bounds[3], this.slotOffsets[i][0] + GameConfig.enemyHp[2] + this.owner.mapView.offsetX, this.slotOffsets[i][1] + GameConfig.enemyHp[3] + this.owner.mapView.offsetY, GameConfig.enemyHp[4], GameConfig.enemyHp[5])) {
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
