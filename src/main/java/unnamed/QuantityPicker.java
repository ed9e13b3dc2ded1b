/*
 * Lets the player pick a quantity, wrapping between 1 and maxCount, with the left/right keys or
 * the on-screen arrow buttons, and shows the resulting price. drawPicker stores maxCount and
 * unitPrice on each call, so input handling and getTotal use the values from the latest draw.
 * reset puts count back to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class QuantityPicker {
	public int count = 1;
	
	public int maxCount;
	
	public int unitPrice;
	
	public final void reset() {
		this.count = 1;
	}
	
	public final void onKey(int key) {
		// The count wraps at both ends: with maxCount 5, right on 5 gives 1 and left on 1 gives 5.
		if (key == GameConfig.keyCodeRight || key == GameConfig.qwertyRight) {
			this.count++;
			if (this.count > this.maxCount)
				this.count = 1;
		} else if ((key == GameConfig.keyCodeLeft || key == GameConfig.qwertyLeft) && 
			--this.count < 1) {
			this.count = this.maxCount;
		} 
	}
	
	public final void onPointer(int x, int y) {
		if (ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true)) {
			this.count++;
			if (this.count > this.maxCount)
				this.count = 1;
		} else if (ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
			this.count--;
			if (this.count < 1)
				this.count = this.maxCount;
		} 
	}
	
	public final void drawPicker(Graphics g, String title, int unitPrice, int maxCount) {
		this.maxCount = maxCount;
		this.unitPrice = unitPrice;
		// Width of the title as drawn, including the surrounding angle brackets.
		int titleWidth = GameConfig.imageCache.charWidth('<') + GameConfig.imageCache.charWidth('>');
		for (int i = 0; i < title.length(); i++) {
			titleWidth += GameConfig.imageCache.charWidth(title.charAt(i));
		} 
		// box must be wide enough for the widest possible total line
		int priceLabelWidth = 0;
		for (int i = 0; i < "总价:999999".length(); i++)
			priceLabelWidth += GameConfig.imageCache.charWidth("总价:999999".charAt(i)); 
		// Width is 24 pixels of padding plus the wider of the title and the six-digit total
		// sample. Height fits four rows of font height plus 3, plus 6 pixels of border.
		int boxWidth = 24 + ((titleWidth <= priceLabelWidth) ? priceLabelWidth : titleWidth);
		int boxHeight = 6 + (GameConfig.imageCache.getHeight() + 3) * 4;
		UiPainter.drawFrameAlt(g, (GameConfig.itemCount >> 1) - (boxWidth >> 1), (GameConfig.itemSpacing >> 1) - (boxHeight >> 1), boxWidth, boxHeight, true);
		// Text is centred horizontally (anchor TOP|HCENTER): the title in row 0, the quantity in
		// row 1 and the total in row 2, each half a row down. The arrows flank row 1, 15 pixels in
		// from each side.
		ScreenUtil.drawOutlinedText(g, new StringBuffer("<").append(title).append(">").toString(), GameConfig.itemCount >> 1, (GameConfig.itemSpacing >> 1) - (boxHeight >> 1) + 3 + (GameConfig.imageCache.getHeight() + 3 >> 1), 17, 16777215, 0);
		ScreenUtil.drawOutlinedText(g, new StringBuffer("x ").append(this.count).toString(), GameConfig.itemCount >> 1, (GameConfig.itemSpacing >> 1) - (boxHeight >> 1) + 3 + (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3 >> 1), 17, 16777215, 0);
		ScreenUtil.drawOutlinedText(g, new StringBuffer(String.valueOf(GameConfig.helpTextB[26])).append(":").append(this.count * this.unitPrice).toString(), GameConfig.itemCount >> 1, (GameConfig.itemSpacing >> 1) - (boxHeight >> 1) + 3 + (GameConfig.imageCache.getHeight() + 3) * 2 + (GameConfig.imageCache.getHeight() + 3 >> 1), 17, 16777215, 0);
		UiPainter.drawArrows(g, (GameConfig.itemCount >> 1) - (boxWidth >> 1) + 15, (GameConfig.itemSpacing >> 1) - (boxHeight >> 1) + 3 + (GameConfig.imageCache.getHeight() + 3) + 3 + (GameConfig.imageCache.getHeight() + 3 >> 1), boxWidth - 30, true);
	}
	
	public final int getTotal() {
		return this.count * this.unitPrice;
	}
}
