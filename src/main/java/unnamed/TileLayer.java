/*
 * Holds a grid of tiles indexed [column][row] and draws them through a FrameStrip. Each positive
 * tile packs two values: bits 8 to 15 give the first drawFrame argument and the low byte minus 1
 * gives the second, so 0x0203 draws with (2, 2). Tiles of zero or below are never drawn.
 * drawCursor draws only the cells that fall in view, paintAll draws every cell, and drawRow and
 * drawColumn draw a strip of one row or one column.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;

public final class TileLayer extends SelectionBox
{
    private FrameStrip tileset = null;
    private int columns;
    private int rows;
    private short[][] tiles;

    public TileLayer(int cols, int rws, FrameStrip grid) 
    {
        super(0);
        if (grid == null) {
            throw new NullPointerException();
        }
        tileset = grid;
        columns = cols;
        rows = rws;
        // Width and height are in pixels: cell count times cell size.
        width = columns * grid.cellWidth;
        height = rows * grid.cellHeight;
        int[] dims = {columns, rows};
        tiles = (short[][]) Array.newInstance(Short.TYPE, dims);
    }

    @Override
    public final void tick() 
    {
        // Drops the grid, so setTile and the draw methods cannot be used afterwards.
        tiles = null;
    }

    public final void setTile(int col, int row, short tile) 
    {
	tiles[col][row] = tile;
    }

    @Override
    public final void drawCursor(Graphics g, int xOff, int yOff) 
    {
        int startRow = 0;
        int currentX = xOff + x;
        int currentY = yOff + y;
        int startCol = 0;
        // When the layer starts left of 0, whole off-screen columns are skipped. With cellWidth 16
        // and currentX -40, startCol becomes 2 and currentX becomes -8.
        if (currentX < 0) {
            startCol = ((-currentX) / tileset.cellWidth) + 0;
            currentX += tileset.cellWidth * startCol;
        }
        if (currentY < 0) {
            startRow = ((-currentY) / tileset.cellHeight) + 0;
            currentY += tileset.cellHeight * startRow;
        }
        // Counts the columns needed to cover itemCount pixels, plus one for a partial cell.
        // Continuing the example with itemCount 176, endCol is 184 / 16 + 1 + 2 = 14, which is
        // then clamped to columns.
        int endCol = (((GameConfig.itemCount - currentX) / tileset.cellWidth) + 1) + startCol;
        int endRow = (((GameConfig.itemSpacing - currentY) / tileset.cellHeight) + 1) + startRow;
        int colEnd = endCol > columns ? columns : endCol;
        int rowEnd = endRow > rows ? rows : endRow;
        while (startRow < rowEnd) {
            int col = startCol;
            int drawX = currentX;
            while (col < colEnd) {
                short tile = tiles[col][startRow];
                if (tile > (short) 0) {
                    tileset.drawFrame(g, (65280 & tile) >> 8, (tile & 255) - 1, drawX, currentY);
                }
                col++;
                drawX += tileset.cellWidth;
            }
            currentY += tileset.cellHeight;
            startRow++;
        }
    }
    
    /**
     * Draws `draw` tiles of grid row `layer`, starting at grid column `offset`, on screen row
     * `row`. Tiles outside the grid are skipped, and x starts at 0 for column `offset`.
     */
    public final void drawRow(Graphics g, int row, int draw, int offset, int layer) 
    {
        for (int col = offset; col < offset + draw; col++) {
            if (offset >= 0 && offset < columns && layer >= 0 && layer < rows && col >= 0 && col < columns) {
                short tile = tiles[col][layer];
                if (tile >= (short) 1) {
                    tileset.drawFrame(g, (65280 & tile) >> 8, (tile & 255) - 1, tileset.cellWidth * (col - offset), row * tileset.cellHeight);
                }
            }
        }
    }

    public final void paintAll(Graphics g, int dx, int dy) 
    {
        for (int r = 0; r < rows; r++) {
            int col = 0;
            int drawX = dx;
            while (col < columns) {
                short tile = tiles[col][r];
                if (tile > (short) 0) {
                    tileset.drawFrame(g, (65280 & tile) >> 8, (tile & 255) - 1, drawX, dy);
                }
                col++;
                drawX += tileset.cellWidth;
            }
            dy += tileset.cellHeight;
        }
    }
    
    /**
     * Draws `amount` tiles of grid column `offset`, starting at grid row `startRow`, on screen
     * column `column`, with y starting at 0 for startRow.
     */
    public final void drawColumn(Graphics g, int column, int amount, int offset, int startRow) 
    {
        for (int r = startRow; r < startRow + amount; r++) {
            if (offset >= 0 && offset < columns && startRow >= 0 && startRow < rows && r >= 0 && r < rows) {
                short tile = tiles[offset][r];
                if (tile >= (short) 1) {
                    // >>> gives the same result as >> here, because the masked value is never
                    // negative.
                    tileset.drawFrame(g, (65280 & tile) >>> 8, (tile & 255) - 1, column * tileset.cellWidth, tileset.cellHeight * (r - startRow));
                }
            }
        }
    }
}
