/*
 * Holds rectangles given in grid cells and stored in pixels, outlines each one with its list index
 * drawn at its corner, and returns the first one that the inherited hitTest accepts for a query
 * area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
public final class HitGrid extends SelectionBox {
	private ObjectList rects;
	private int color;
	private int cellWidth;
	private int cellHeight;
	
	public HitGrid(int r, int g, int b, int cellWidth, int cellHeight) {
		super(2);
		this.rects = new ObjectList();
		// Packs the parts as 0xRRGGBB, e.g. (255, 128, 0) gives 0xFF8000; a part above 255 spills
		// into the next byte.
		this.color  = r << 16;
		this.color |= g << 8;
		this.color |= b;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	@Override
	public final void drawCursor(Graphics g, int x, int y) {
		g.setColor(this.color);

		for(int index = 0; index < this.rects.size; index++) {
			Rect rect = (Rect)this.rects.get(index);
			g.drawRect(rect.x + x + this.x, rect.y + y + this.y, rect.width, rect.height);
			g.drawString(new StringBuffer().append("(").append(index).append(")").toString(), rect.x + x + this.x, rect.y + y + this.y, 0);
		}
	}

	public final void addRect(int x, int y, int w, int h) {
		// Scales cells to pixels: with 16x16 cells, (2, 1, 3, 1) becomes a 48x16 box at (32, 16).
		this.rects.add(new Rect(x * this.cellWidth, y * this.cellHeight, w * this.cellWidth, h * this.cellHeight));
	}

	public final int findRect(int x, int y, int w, int h) {
		// Stays -1 when nothing matches; when rects overlap, the lowest index wins.
		int selAt = -1;

		for(int index = 0; index < this.rects.size; index++) {
			Rect rect = (Rect)this.rects.get(index);
			if(hitTest(x, y, w, h, rect.x, rect.y, rect.width, rect.height)) {
				selAt = index;
				break;
			}
		}

		return selAt;
	}

}
