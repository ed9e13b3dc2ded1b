/*
 * Keeps an off-screen tile buffer a little larger than the screen and moves its content a whole
 * tile at a time. Motion inside one tile comes from the position at which the buffer is drawn.
 * setTileOrigin paints every layer into the buffer, so the layers must already be added. scrollTo
 * then keeps the still valid area with copyArea and asks each TileLayer only for the columns or
 * rows that came into view. paintBuffer draws the buffer at offsetX, offsetY, the remainder of the
 * scroll position within one tile.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileScroller {
    public int tilesAcross;
    public int tilesDown;
    public int tileWidth;
    public int tileHeight;
    public Image buffer;
    public Graphics bufferImage;
    public int offsetX;
    public int offsetY;
    /**
     * Negated map tile index of the buffer's first column and row; a scroll position x gives -(x /
     * tileWidth).
     */
    public int tileShiftX;
    public int tileShiftY;
    private ObjectList layers;
	
	public TileScroller(int width, int height) {
        this.layers = new ObjectList();
        this.tileWidth = width;
        this.tileHeight = height;
        // Two extra tiles each way cover partial tiles at both edges. Example: if itemCount is 176
        // with 16-pixel tiles, 176 / 16 + 2 gives 13 tiles, a 208-pixel-wide buffer.
        this.tilesAcross = GameConfig.itemCount / width + 2;
        this.tilesDown = GameConfig.itemSpacing / height + 2;
        this.buffer = Image.createImage(this.tilesAcross * width, this.tilesDown * height);
        this.bufferImage = this.buffer.getGraphics();
        this.offsetX = 0;
        this.offsetY = 0;
        this.tileShiftX = 0;
        this.tileShiftY = 0;
    }

    // Moves the still valid part of the buffer and redraws the uncovered columns.
    private void shiftHorizontal(int tiles) {
        if (tiles > 0) {
            // Anchor 20 is TOP|LEFT. Everything past the first tiles columns slides left, and the
            // freed last columns are redrawn from map column tileShiftX plus their buffer column.
            this.bufferImage.copyArea(this.tileWidth * tiles, 0, (this.tilesAcross - tiles) * this.tileWidth, this.tilesDown * this.tileHeight, 0, 0, 20);
            int start = this.tilesAcross - tiles;
            for (int i = 0; i < this.layers.size; ++i) {
                TileLayer layer = (TileLayer)this.layers.get(i);
                for (int j = 0; j < tiles; ++j) {
                    layer.drawColumn(this.bufferImage, start + j, this.tilesDown, this.tileShiftX + start + j, this.tileShiftY);
                }
            }
        }
        else if (tiles < 0) {
            // A negative count slides the buffer right and redraws the first |tiles| columns.
            this.bufferImage.copyArea(0, 0, (this.tilesAcross + tiles) * this.tileWidth, this.tilesDown * this.tileHeight, -(this.tileWidth * tiles), 0, 20);
            for (int i = 0; i < this.layers.size; ++i) {
                TileLayer layer = (TileLayer)this.layers.get(i);
                for (int j = 0; j < Math.abs(tiles); ++j) {
                    layer.drawColumn(this.bufferImage, j, this.tilesDown, this.tileShiftX + j, this.tileShiftY);
                }
            }
        }
    }
    
    // Moves the still valid part of the buffer and redraws the uncovered rows.
    private void shiftVertical(int tiles) {
        if (tiles > 0) {
            this.bufferImage.copyArea(0, this.tileHeight * tiles, this.tilesAcross * this.tileWidth, (this.tilesDown - tiles) * this.tileHeight, 0, 0, 20);
            int start = this.tilesDown - tiles;
            for (int i = 0; i < this.layers.size; ++i) {
                TileLayer layer = (TileLayer)this.layers.get(i);
                for (int j = 0; j < tiles; ++j) {
                    layer.drawRow(this.bufferImage, start + j, this.tilesAcross, this.tileShiftX, this.tileShiftY + j + start);
                }
            }
        }
        if (tiles < 0) {
            this.bufferImage.copyArea(0, 0, this.tilesAcross * this.tileWidth, (this.tilesDown + tiles) * this.tileHeight, 0, -(this.tileHeight * tiles), 20);
            for (int i = 0; i < this.layers.size; ++i) {
                TileLayer layer = (TileLayer)this.layers.get(i);
                for (int j = 0; j < Math.abs(tiles); ++j) {
                    layer.drawRow(this.bufferImage, j, this.tilesAcross, this.tileShiftX, this.tileShiftY + j);
                }
            }
        }
    }
	
	/**
	 * addLayer, setTileOrigin and scrollTo use the layer list, so this has to be the last call.
	 */
	public final void releaseBuffer() {
        this.buffer = null;
        this.layers.clear();
        this.layers = null;
    }
	
	public final void addLayer(TileLayer layer) {
        this.layers.add(layer);
    }
	
	public final void paintBuffer(Graphics g) {
        g.drawImage(this.buffer, this.offsetX, this.offsetY, 0);
    }
	
	/**
	 * Rounds toward zero to a tile boundary, as Java integer division does. This way tileShiftX
	 * and offsetX agree with what scrollTo computes for the same point. Example: x = -40 with
	 * 16-pixel tiles gives alignedX -32, tileShiftX 2 and offsetX -8.
	 */
	public final void setTileOrigin(int x, int y) {
        int alignedX = x / this.tileWidth * this.tileWidth;
        int alignedY = y / this.tileHeight * this.tileHeight;
        this.tileShiftX = -(alignedX / this.tileWidth);
        this.tileShiftY = -(alignedY / this.tileHeight);
        for (int i = 0; i < this.layers.size; ++i) {
            ((TileLayer)this.layers.get(i)).paintAll(this.bufferImage, alignedX, alignedY);
        }
        this.offsetX = x % this.tileWidth;
        this.offsetY = y % this.tileHeight;
    }
	
	/**
	 * Example with 16-pixel tiles: moving x from -24 to -40 changes the tile shift from 1 to 2, so
	 * deltaX is 1. One column is shifted out, one new column is drawn, and offsetX becomes -8.
	 */
	public final void scrollTo(int x, int y) {
        int targetTileX = -(x / this.tileWidth);
        int targetTileY = -(y / this.tileHeight);
        int deltaX = targetTileX - this.tileShiftX;
        int deltaY = targetTileY - this.tileShiftY;
        this.offsetX = x % this.tileWidth;
        this.offsetY = y % this.tileHeight;
        // tileShiftX is set before shiftHorizontal, which draws the new columns from it, while
        // tileShiftY still holds the old row. The vertical shift that follows then moves those
        // columns together with the rest.
        this.tileShiftX = -(x / this.tileWidth);
        this.shiftHorizontal(deltaX);
        this.tileShiftY = -(y / this.tileHeight);
        this.shiftVertical(deltaY);
    }
}
