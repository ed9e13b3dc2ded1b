/*
 * Holds the NPC sprites of a scene and places them relative to the scene's map view. loadNpcs
 * creates one sprite per data row and records its spawn point; updatePositions re-applies the
 * spawn points plus the current map offsets. loadPaths installs optional path rows. While paths
 * are loaded, drawPaths draws sprites at each enabled path point, and drawMatchingNpcs and
 * collectNpcIds, which key off each sprite's y field, do nothing. The setters adjust single path
 * points, flags, offsets and sprite fields in place.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class NpcLayer {
   public Sprite[] npcSprites;
   /**
    * One {x, y} row per sprite, copied from columns 1 and 2 of the loadNpcs data; these positions
    * are map-relative and get the map view offset added when applied.
    */
   public int[][] spawnPositions;
   /**
    * Row layout is [spriteIndex, x0, y0, x1, y1, ...]. It is null until loadPaths runs, and while
    * it is non-null drawMatchingNpcs and collectNpcIds return without doing anything.
    */
   public int[][] pathPoints;
   /**
    * One flag per path point; drawPaths draws a point only when its flag is true.
    */
   public boolean[][] pathFlags;
   /**
    * Has the same row lengths as pathPoints and is zeroed by loadPaths; offsetPathPoint
    * accumulates extra x/y shifts at the same indices as the coordinates they adjust.
    */
   public int[][] pathOffsets;
   public GameScreen3 scene;

   public NpcLayer(GameScreen3 scene) {
      this.scene = scene;
   }

   /**
    * Needs loadNpcs first and a non-null scene.mapView. For example, spawn {100, 40} with offsets
    * {-32, 8} puts the sprite at {68, 48}.
    */
   public final void updatePositions() {
      for(int index = 0; index < this.npcSprites.length; ++index) {
         this.npcSprites[index].setPosition(this.spawnPositions[index][0] + this.scene.mapView.offsetX, this.spawnPositions[index][1] + this.scene.mapView.offsetY);
      }

   }

   /**
    * Shifts the x field of every sprite by amount; spawnPositions are left as they are.
    */
   public final void offsetDepth(int amount) {
      for(int index = 0; index < this.npcSprites.length; ++index) {
         this.npcSprites[index].x += amount;
      }

   }

   /**
    * A sprite may be drawn several times per frame, once at each enabled point of its row. Each
    * time it is moved to the point's base coordinates plus its offset plus the map offset.
    */
   public final void drawPaths(Graphics g) {
      if (this.pathPoints != null) {
         for(int path = 0; path < this.pathPoints.length; ++path) {
            // update runs once per path row, before any of its points are drawn, so animation
            // advances once per row and not once per point.
            this.npcSprites[this.pathPoints[path][0]].update();

            // Each path row holds the sprite index followed by x/y pairs.
            for(int point = 0; point < this.pathPoints[path].length - 1 >> 1; ++point) {
               if (this.pathFlags[path][point]) {
                  // Point p reads indices 2p+1 and 2p+2. A row of length 7 holds (7-1)>>1 = 3
                  // points, and point 1 uses indices 3 and 4.
                  this.npcSprites[this.pathPoints[path][0]].setPosition(this.pathPoints[path][point + 1 + point] + this.scene.mapView.offsetX + this.pathOffsets[path][point + 1 + point], this.pathPoints[path][point + 2 + point] + this.scene.mapView.offsetY + this.pathOffsets[path][point + 2 + point]);
                  this.npcSprites[this.pathPoints[path][0]].draw(g);
               }
            }
         }
      }

   }

   public final void drawMatchingNpcs(Graphics g, int[] ids, int position) {
      if (this.pathPoints == null) {
         for(int index = 0; index < this.npcSprites.length; ++index) {
            // Draws every sprite whose y field equals ids[position]; several sprites may match.
            if (ids[position] == this.npcSprites[index].y) {
               this.npcSprites[index].update();
               this.npcSprites[index].draw(g);
            }
         }
      }

   }

   public final void collectNpcIds(Vector ids) {
      if (this.pathPoints == null) {
         for(int index = 0; index < this.npcSprites.length; ++index) {
            // Adds each sprite's y field as a decimal string, in sprite order.
            ids.addElement(new StringBuffer(String.valueOf(this.npcSprites[index].y)).toString());
         }
      }

   }

   /**
    * Each npcData row is {resource number, x, y, initial state}. Previous sprites lose their image
    * reference before being replaced. Path arrays are kept, so a layer with paths loaded still
    * skips the id-based methods.
    */
   public final void loadNpcs(int[][] npcData) {
      int index;
      if (this.npcSprites != null) {
         for(index = 0; index < this.npcSprites.length; ++index) {
            this.npcSprites[index].image = null;
            this.npcSprites[index] = null;
         }

         this.npcSprites = null;
      }

      this.spawnPositions = new int[npcData.length][2];

      for(index = 0; index < this.spawnPositions.length; ++index) {
         this.spawnPositions[index][0] = npcData[index][1];
         this.spawnPositions[index][1] = npcData[index][2];
      }

      this.npcSprites = new Sprite[npcData.length];

      for(index = 0; index < this.npcSprites.length; ++index) {
         // Sprite data and image are loaded from /npc/<n>.sprite and /npc/<n>.png, where n is
         // column 0.
         this.npcSprites[index] = new Sprite(new StringBuffer("/npc/").append(npcData[index][0]).append(".sprite").toString(), new StringBuffer("/npc/").append(npcData[index][0]).append(".png").toString());
         if (this.scene.game.state != 4 && this.scene.game.state != 13) {
            if (this.scene.mapView != null) {
               this.npcSprites[index].setPosition(npcData[index][1] + this.scene.mapView.offsetX, npcData[index][2] + this.scene.mapView.offsetY);
            } else {
               // Without a map view, the scene's bgType and lastMode fields are added as the x and
               // y offsets.
               this.npcSprites[index].setPosition(npcData[index][1] + this.scene.bgType, npcData[index][2] + this.scene.lastMode);
            }
         } else {
            // Modes 4 and 13 place NPCs relative to the game's view offset.
            this.npcSprites[index].setPosition(npcData[index][1] + this.scene.game.viewOffsetX, npcData[index][2] + this.scene.game.viewOffsetY);
         }

         // Column 3 of the row is passed to setState.
         this.npcSprites[index].setState(npcData[index][3]);
      }

   }

   /**
    * Copies points and flags row by row into new arrays, so later changes to the caller's arrays
    * do not reach the layer. Offsets are rebuilt zeroed with the same row lengths as points,
    * discarding any earlier offsets. drawPaths indexes flags by point number, so each flags row
    * needs at least (length-1)>>1 entries for its points row.
    */
   public final void loadPaths(int[][] points, boolean[][] flags) {
      if (this.pathPoints != null) {
         for(int index = 0; index < this.pathPoints.length; ++index) {
            this.pathPoints[index] = null;
         }

         this.pathPoints = null;
      }

      if (this.pathFlags != null) {
         for(int index = 0; index < this.pathFlags.length; ++index) {
            this.pathFlags[index] = null;
         }

         this.pathFlags = null;
      }

      if (this.pathOffsets != null) {
         for(int index = 0; index < this.pathOffsets.length; ++index) {
            this.pathOffsets[index] = null;
         }

         this.pathOffsets = null;
      }

      this.pathPoints = new int[points.length][];

      for(int index = 0; index < this.pathPoints.length; ++index) {
         this.pathPoints[index] = new int[points[index].length];
      }

      for(int path = 0; path < this.pathPoints.length; ++path) {
         for(int value = 0; value < this.pathPoints[path].length; ++value) {
            this.pathPoints[path][value] = points[path][value];
         }
      }

      this.pathOffsets = new int[points.length][];

      for(int index = 0; index < this.pathOffsets.length; ++index) {
         this.pathOffsets[index] = new int[points[index].length];
      }

      this.pathFlags = new boolean[flags.length][];

      for(int index = 0; index < this.pathFlags.length; ++index) {
         this.pathFlags[index] = new boolean[flags[index].length];
      }

      for(int path = 0; path < this.pathFlags.length; ++path) {
         for(int point = 0; point < this.pathFlags[path].length; ++point) {
            this.pathFlags[path][point] = flags[path][point];
         }
      }

   }

   /**
    * Clears sprites, positions, path data and the scene reference. loadNpcs dereferences scene, so
    * the layer cannot be reloaded after this call.
    */
   public final void release() {
      int index;
      if (this.npcSprites != null) {
         for(index = 0; index < this.npcSprites.length; ++index) {
            this.npcSprites[index].image = null;
            this.npcSprites[index] = null;
         }

         this.npcSprites = null;
      }

      if (this.spawnPositions != null) {
         for(index = 0; index < this.spawnPositions.length; ++index) {
            this.spawnPositions[index] = null;
         }

         this.spawnPositions = null;
      }

      if (this.pathPoints != null) {
         for(index = 0; index < this.pathPoints.length; ++index) {
            this.pathPoints[index] = null;
         }

         this.pathPoints = null;
      }

      if (this.pathFlags != null) {
         for(index = 0; index < this.pathFlags.length; ++index) {
            this.pathFlags[index] = null;
         }

         this.pathFlags = null;
      }

      if (this.pathOffsets != null) {
         for(index = 0; index < this.pathOffsets.length; ++index) {
            this.pathOffsets[index] = null;
         }

         this.pathOffsets = null;
      }

      if (this.scene != null) {
         this.scene = null;
      }

   }

   /**
    * Adds amount to every sprite's y field, which drawMatchingNpcs compares and collectNpcIds
    * reports.
    */
   public final void offsetNpcIds(int amount) {
      for(int index = 0; index < this.npcSprites.length; ++index) {
         this.npcSprites[index].y += amount;
      }

   }

   /**
    * point indexes the flag row directly, not the 2p+1 coordinate layout used by the other path
    * setters.
    */
   public final void setPathFlag(int path, int point, boolean enabled) {
      this.pathFlags[path][point] = enabled;
   }

   /**
    * Offsets accumulate: two calls with dx 5 leave the point 10 px right of its base. Point 0
    * adjusts indices 1 and 2.
    */
   public final void offsetPathPoint(int path, int point, int dx, int dy) {
      this.pathOffsets[path][point * 2 + 1] += dx;
      this.pathOffsets[path][point * 2 + 2] += dy;
   }

   public final void setNpcFlag(int index, boolean visible) {
      this.npcSprites[index].enabled = visible;
   }

   /**
    * Overwrites a point's base coordinates; any offset already accumulated for that point still
    * applies on top.
    */
   public final void setPathPoint(int path, int point, int x, int y) {
      this.pathPoints[path][point * 2 + 1] = x;
      this.pathPoints[path][point * 2 + 2] = y;
   }
}
