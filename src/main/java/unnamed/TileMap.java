/*
 * Holds a grid of byte cells laid over a pixel area. drawCursor outlines the occupied cells that
 * fall on screen, and hitsAny tests whether a pixel rectangle overlaps any cell set to 1. Cells
 * are addressed as grid[column][row]; setCell writes them, and out-of-range coordinates are
 * ignored on write and read as 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;

public final class TileMap extends SelectionBox {
   public int cellWidth;
   public int cellHeight;
   private byte[][] grid;

   public TileMap(int width, int height, int cellWidth, int cellHeight) {
      super(3);
      this.width = width;
      this.height = height;
      this.cellWidth = cellWidth;
      this.cellHeight = cellHeight;
      this.grid = (byte[][])Array.newInstance(Byte.TYPE, new int[]{this.width, this.height});
   }

   private int cellValue(int column, int row) {
      return column >= 0 && column < this.grid.length && row >= 0 && row < this.grid[0].length ? this.grid[column][row] : 0;
   }

   @Override
   public final void drawCursor(Graphics g, int offsetX, int offsetY) {
      int startX = offsetX + this.x;
      int startY = this.y + offsetY;
      // skip whole cells that lie left of or above the screen
      int firstColumn;
      if (startX < 0) {
         firstColumn = 0 + -startX / this.cellWidth;
         startX += firstColumn * this.cellWidth;
      } else {
         firstColumn = 0;
      }

      int firstRow;
      if (startY < 0) {
         firstRow = 0 + -startY / this.cellHeight;
         startY += firstRow * this.cellHeight;
      } else {
         firstRow = 0;
      }

      // The last column is exclusive. With a 240 px screen, startX -5 and 10 px cells after
      // skipping 2 columns, it is 245 / 10 + 1 + 2 = 27, then capped at the map width.
      int lastColumn = (GameConfig.itemCount - startX) / this.cellWidth + 1 + firstColumn;
      int lastRow = (GameConfig.itemSpacing - startY) / this.cellHeight + 1 + firstRow;
      if (lastColumn > this.width) {
         lastColumn = this.width;
      }

      if (lastRow > this.height) {
         lastRow = this.height;
      }

      g.setColor(0);

      for(int row = firstRow; row < lastRow; ++row) {
         int drawX = startX;

         for(int column = firstColumn; column < lastColumn; ++column) {
            // Any positive cell is outlined, while hitsAny only counts the value 1.
            if (this.grid[column][row] > 0) {
               g.drawRect(drawX, startY, this.cellWidth, this.cellHeight);
            }

            drawX += this.cellWidth;
         }

         startY += this.cellHeight;
      }
   }

   public final boolean hitsAny(int left, int top, int areaWidth, int areaHeight) {
      boolean hit = false;
      int firstColumn = left / this.cellWidth;
      int firstRow = top / this.cellHeight;
      // The right and bottom pixel edges are included, so a 16 px wide area at x 0 over 16 px
      // cells also checks column 1.
      int lastColumn = (left + areaWidth) / this.cellWidth;
      int lastRow = (top + areaHeight) / this.cellHeight;
      if (firstColumn < 0) {
         firstColumn = 0;
      }

      if (firstRow < 0) {
         firstRow = 0;
      }

      if (lastColumn >= this.width) {
         lastColumn = this.width - 1;
      }

      if (lastRow >= this.height) {
         lastRow = this.height - 1;
      }

      for(int row = firstRow; row <= lastRow; ++row) {
         for(int column = firstColumn; column <= lastColumn; ++column) {
            if (this.cellValue(column, row) == 1) {
               return true;
            }
         }
      }

      return hit;
   }

   public final void setCell(int column, int row, int value) {
      if (column >= 0 && column < this.grid.length && row >= 0 && row < this.grid[0].length) {
         // The value is narrowed to a byte.
         this.grid[column][row] = (byte)value;
      }

   }
}
