/*
 * Draws text in a framed box with a given number of rows, clipped to the inner area. Lines break
 * at '/' (which is not drawn) or 30 pixels short of the right edge. When the text has more lines
 * than rows, each draw with pressed set moves the text up one pixel. Once the last line is a full
 * row above the top, scrollOffset jumps to the box height so the text re-enters from below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextBox {
	public int scrollOffset = 0;
	
	public int textColor;
	
	public boolean pressed;
	
	public ScrollTextBox(int textColor) {
		this.textColor = textColor;
	}
	
	public final void reset() {
		this.scrollOffset = 0;
	}
	
	public final void drawBox(Graphics g, String text, int x, int y, int width, int rows) {
		int height = 6 + (GameConfig.imageCache.getHeight() + 3) * rows;
		UiPainter.drawFrameAlt(g, x, y, width, height, true);

		int startX = x + 13;
		int startY = y + 4;
		g.setClip(x, y + 3, width, (GameConfig.imageCache.getHeight() + 3) * rows - 3);
		g.setColor(this.textColor);

		int lineWidth = 0;
		int lineOffset = 0;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != '/')
				g.drawChar(text.charAt(i), startX + lineWidth, startY + lineOffset + this.scrollOffset, 20);
			// text taller than the box scrolls up while pressed and wraps around once fully out of view
			if (i == text.length() - 1 && startY + lineOffset > (GameConfig.imageCache.getHeight() + 3) * (rows - 1) + startY) {
				if (this.pressed)
					this.scrollOffset--;
				if (startY + lineOffset + this.scrollOffset < startY - (GameConfig.imageCache.getHeight() + 3))
					this.scrollOffset = height ;
			} 
			if (text.charAt(i) != '/')
				lineWidth += GameConfig.imageCache.charWidth(text.charAt(i));
			if (text.charAt(i) == '/' && lineWidth != 0 || startX + lineWidth >= x + width - 30) {
				lineWidth = 0;
				lineOffset += GameConfig.imageCache.getHeight() + 3;
			} 
		} 

		g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
	}
}
