/*
 * Represents one collectible cell: draw renders its sprite, and paint types a message into a
 * two-line dialog frame. mode 1 sizes the sprite with GameConfig.enemyX; any other mode uses
 * GameConfig.enemyHp and adds an animated overlay while the cell is locked. On every draw,
 * game.unlockedFlags[index] decides between the locked and unlocked picture. onKey and onPointer
 * only raise confirmed, which drawText consumes to page through wrapped text or, after the last
 * character, to set world.animFinishing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemCell {
	private int lineX = 0;

	private int lineY = 0;

	private int charCount;
	
	private int mode;
	
	public int[] counts;
	
	private GameCanvas game;
	
	private int index;
	
	private int textStart;
	
	public boolean confirmed;
	
	public boolean unlocked;
	
	private boolean wrapped;
	
	private boolean wrapPending;
	
	private int frameCounter;
	
	private int frameOffset;
	
	/**
	 * counts is copied into a new two-element array. unlocked is a snapshot of the game flag taken
	 * here, so paint keeps showing the same message after it sets that flag.
	 */
	public ItemCell(GameCanvas game, int mode, int[] counts, int index) {
		this.counts = new int[2];
		this.mode = mode;
		this.game = game;
		this.counts[0] = counts[0];
		this.counts[1] = counts[1];
		this.index = index;
		
		this.unlocked = game.unlockedFlags[this.index];
	}
	
	private void drawAnimated(Image image, int x, int y, int width, int height, Graphics g, int frameCount) {
		g.setClip(x, y, width, height);
		// frames are laid out horizontally in the strip; advance one frame every second call
		g.drawImage(image, x - this.frameOffset * width, y, 20);	
		this.frameCounter++;
		if (this.frameCounter % 2 == 0) {
			this.frameOffset++;
		}
		// Each frame is shown for two calls: with frameCount 3 the offsets run 0,0,1,1,2,2 before
		// wrapping to 0.
		if (this.frameOffset == frameCount) {
			this.frameOffset = 0;
			this.frameCounter = 0;
		}
		g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
	}
	
	/**
	 * Types one more character per call starting from textStart and redraws the visible part each
	 * time. Returns true only while the whole text is shown and no confirmation arrived this call.
	 */
	private boolean drawText(StringBuffer text, int x, int y, Graphics g) {
		boolean reveal = false;
		this.lineX = 0;
		this.lineY = 0;
		g.setColor(16777215);
		if (this.charCount < text.length() && !this.wrapped)
			this.charCount++;
		else {
			this.game.world.spriteAnim.setPosition(GameConfig.itemCount - 12, (GameConfig.itemSpacing >> 1) - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6 >> 1) + ((GameConfig.imageCache.getHeight() << 1) + 2 + 6) - 3);
			this.game.world.spriteAnim.draw(g);
			this.game.world.spriteAnim.update();
		}
		// A confirm while the box is full only sets wrapPending, and the loop below moves
		// textStart on the next call.
		if (this.wrapped) {
			if (this.confirmed)
				this.wrapPending = true;
		} else if (this.charCount == text.length()) {
			if (this.confirmed)
				this.game.world.animFinishing = true;
			else {
				reveal = true;
			}
		}
		for (int i = this.textStart;  i < this.charCount; i++) {
			// Overflowing the second line marks the box full. With wrapPending set, the next page
			// starts at charCount - 1, the first character that did not fit: if the break happens
			// while charCount is 40, text resumes from index 39.
			if (this.lineX >= GameConfig.itemCount - 60) {
				if (this.lineY != 0) {
					this.wrapped = true;
					if (this.wrapPending) {
						this.textStart = this.charCount - 1;
						this.wrapped = false;
						this.wrapPending = false;
					} 
					break;
				} 
				this.lineX = 0;
				this.lineY += GameConfig.imageCache.getHeight() + 2;
			} 
			// '*' switches to highlight color, '&' back to white
			if (text.charAt(i) == '*') {
				g.setColor(16711680);
				// Markers use up a charCount step like any character, so typing pauses one call on
				// each marker.
				i++;
			} 
			if (text.charAt(i) == '&') {
				g.setColor(16777215);
				i++;
			} 
			g.drawChar(text.charAt(i), this.lineX + x, this.lineY + y, 20);
			this.lineX += GameConfig.imageCache.charWidth(text.charAt(i));
		} 
		// Confirmation lasts a single call, so each key press or tap advances at most one step.
		if (this.confirmed)
			this.confirmed = false; 
		return reveal;
	}
	
	public final void reset() {
		this.lineX = 0;
		this.lineY = 0;
		this.textStart = 0;
		this.charCount = 0;
		this.wrapPending = false;
		this.wrapped = false;
		this.confirmed = false;
	}
	
	public final void onKey(int key) {
		if ((key == GameConfig.resultCode || key == GameConfig.viewIndex) && !this.confirmed)
			this.confirmed = true; 
	}
	
	public final void onPointer(int x, int y) {
		if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) && !this.confirmed)
			this.confirmed = true; 
	}
	
	public final void paint(Graphics g) {
		UiPainter.drawFrameAlt(g, 0, (GameConfig.itemSpacing >> 1) - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6 >> 1), GameConfig.itemCount, (GameConfig.imageCache.getHeight() << 1) + 2 + 6, true);
		if (this.unlocked) {
			drawText(new StringBuffer(GameConfig.enemyNames[0]), 12, (GameConfig.itemSpacing >> 1) - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6 >> 1) + 3, g);
		} else {
			// A locked cell builds its message from enemyNames[1], the ItemTable2 name for
			// counts[1] and the amount counts[0], with the name and amount highlighted. It then
			// marks the cell unlocked in the game.
			drawText(new StringBuffer(String.valueOf(GameConfig.enemyNames[1]) + "\uff1a*" + ItemTable2.table[this.counts[1]][1] + " x " + this.counts[0] + "&."), 12, (GameConfig.itemSpacing >> 1) - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6 >> 1) + 3, g);
			this.game.unlockedFlags[this.index] = true;
		}
	}
	
	public final void draw(Image image, Image animationImage, Graphics g, int x, int y) {
		if (this.mode == 1) {
			if (!ScreenUtil.isOnScreen(x, y, GameConfig.enemyX[0], GameConfig.enemyX[1]))
				return;
			if (!this.game.unlockedFlags[this.index]) {
				g.setClip(x, y, GameConfig.enemyX[0], GameConfig.enemyX[1]);
				g.drawImage(image, x, y, 20);
			} else {
				g.setClip(x, y, GameConfig.enemyX[0], GameConfig.enemyX[1]);
				// An unlocked cell shifts the image left by one cell width so the clip shows its
				// second column.
				g.drawImage(image, x - GameConfig.enemyX[0], y, 20);
			}
		} else {
			if (!ScreenUtil.isOnScreen(x, y, GameConfig.enemyHp[0], GameConfig.enemyHp[1]))
				return;
			if (!this.game.unlockedFlags[this.index]) {
				g.setClip(x, y, GameConfig.enemyHp[0], GameConfig.enemyHp[1]);
				g.drawImage(image, x, y, 20);
				drawAnimated(animationImage, x + GameConfig.enemySpeed[3], y + GameConfig.enemySpeed[4], GameConfig.enemySpeed[0], GameConfig.enemySpeed[1], g, GameConfig.enemySpeed[2]);
			} else {
				g.setClip(x, y, GameConfig.enemyHp[0], GameConfig.enemyHp[1]);
				g.drawImage(image, x - GameConfig.enemyHp[0], y, 20);
			}
		}
		g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
	}
	
	public final void release() {
		if (this.counts != null)
			this.counts = null; 
		if (this.game != null)
			this.game = null; 
	}
}
