/*
 * Keeps the NPCs of the current map: it builds them from rows of integers, shifts them with the
 * map scroll, draws them row by row and tests them against the hero's hitbox. checkHeroContact
 * marks touching NPCs through hitTarget, which drawTalkMarkers reads and clearHits resets, so hits
 * stay set until clearHits runs. Every method other than loadNpcs and dispose needs loadNpcs to
 * have run first.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;
import java.util.Vector;

public final class NpcManager {
    public CreatureAgent[] npcs;
    public GameScreen3 screen;
    /**
     * Each NPC's x and y from its source row, without any map offset.
     */
    public int[][] homePositions;

    public NpcManager(GameScreen3 screen) {
        this.screen = screen;
    }

    // Draws a marker above every NPC in contact with the hero; returns the last such index or -1
    public final int drawTalkMarkers(Graphics g, Image marker) {
        int index = -1;
        for (int i = 0; i < this.npcs.length; i++) {
            if (this.npcs[i].hitTarget) {
                this.screen.drawAnimFrame(marker, this.npcs[i].body.x - (GameConfig.weights[0] >> 1), this.npcs[i].body.y - this.npcs[i].body.getHeight() - GameConfig.weights[1] - 2, GameConfig.weights[0], GameConfig.weights[1], g, GameConfig.weights[2], 6);
                if (this.screen.puzzleLayer.messages != null && this.screen.dialogLayer == null)
                    MessageBox.drawTitle(this.screen.puzzleLayer.messages[0][1], g);
                index = i;
            }
        }
        return index;
    }

    public final void dispose() {
        if (this.npcs != null) {
            for (int i = 0; i < this.npcs.length; i++) {
                this.npcs[i].dispose();
                this.npcs[i] = null;
            }
            this.npcs = null;
        }
        if (this.homePositions != null) {
            for (int j = 0; j < this.homePositions.length; j++)
                this.homePositions[j] = null;
            this.homePositions = null;
        }
        if (this.screen != null) this.screen = null;
    }

    public final void moveAllY(int dy) {
        for (int i = 0; i < this.npcs.length; i++)
            this.npcs[i].body.moveBy(0, dy);
    }

    /**
     * Draws only the NPCs whose y equals coords[index]; with the y strings from collectRows, a
     * caller can paint row by row in depth order.
     */
    public final void paintRow(Graphics g, int[] coords, int index) {
        for (int i = 0; i < this.npcs.length; i++)
            if (coords[index] == this.npcs[i].body.y) this.npcs[i].render(g);
    }

    public final void collectRows(Vector vector) {
        for (int i = 0; i < this.npcs.length; i++)
            vector.addElement(new StringBuffer(String.valueOf(this.npcs[i].body.y)).toString());
    }

    /**
     * Each row needs at least 9 values. Value 0 names the sprite files, 1 and 2 give the start
     * position, 4 to 7 the bounds, and 3 and 8 go to the constructor. For example, id 3 loads
     * /npc/3.sprite and /npc/3.png.
     */
    public final void loadNpcs(int[][] npcData) {
        this.homePositions = (int[][]) Array.newInstance(Integer.TYPE, new int[]{npcData.length, 2});
        this.npcs = new CreatureAgent[npcData.length];
        for (int i = 0; i < npcData.length; i++) {
            this.npcs[i] = new CreatureAgent(this.screen.game, new StringBuffer("/npc/").append(npcData[i][0]).append(".sprite").toString(), new StringBuffer("/npc/").append(npcData[i][0]).append(".png").toString(), npcData[i][1], npcData[i][2], npcData[i][3], npcData[i][8]);
            this.npcs[i].setBounds(npcData[i][4], npcData[i][5], npcData[i][6], npcData[i][7]);
            this.homePositions[i][0] = npcData[i][1];
            this.homePositions[i][1] = npcData[i][2];
        }
    }

    public final boolean checkHeroContact(int[] hitbox) {
        boolean hit = false;
        // Returns false without testing when the party has no unitA.
        if (this.screen.game.party.unitA != null) {
            for (int i = 0; i < this.npcs.length; i++) {
                // The hero box adds the hitbox offsets to unitA's position, the NPC box adds the
                // NPC's own offsets, and both add the map offset. The NPC box is width by
                // halfHeight.
                if (ScreenUtil.rectsOverlap(this.screen.game.party.unitA.x + hitbox[0] + this.screen.mapView.offsetX,
                        this.screen.game.party.unitA.y + hitbox[1] + this.screen.mapView.offsetY,
                        hitbox[2], hitbox[3],
                        this.npcs[i].body.x + this.npcs[i].offsetX + this.screen.mapView.offsetX,
                        this.npcs[i].body.y + this.npcs[i].offsetY + this.screen.mapView.offsetY,
                        this.npcs[i].width, this.npcs[i].halfHeight)
                        && this.npcs[i].body.enabled) {
                    this.screen.game.party.redraw = true;
                    this.screen.game.party.needsRefresh = true;
                    this.npcs[i].hitTarget = true;
                    hit = true;
                }
            }
        }
        return hit;
    }

    public final void resetPositions() {
        for (int i = 0; i < this.npcs.length; i++)
            this.npcs[i].body.setPosition(this.homePositions[i][0] + this.screen.mapView.offsetX, this.homePositions[i][1] + this.screen.mapView.offsetY);
    }

    public final void moveAllX(int dx) {
        for (int i = 0; i < this.npcs.length; i++)
            this.npcs[i].body.moveBy(dx, 0);
    }

    public final void clearHits() {
        for (int i = 0; i < this.npcs.length; i++)
            this.npcs[i].hitTarget = false;
    }
}
