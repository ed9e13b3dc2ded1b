/*
 * Draws scrollable, selectable lists and pop-up menus on a MIDP Graphics canvas, and keeps the
 * selection position between frames. The input handlers only raise a pending scroll-down or
 * scroll-up flag. Each paint method first draws the current state, then applies any pending step
 * and clears its flag, so a press shows on the following paint. Moving past the last entry wraps
 * to the first, and moving before the first wraps to the last. All paint methods share cursorRow,
 * scrollOffset and topIndex, and the selected entry is cursorRow minus scrollOffset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The scroll state is not tied to any one list, so drawing a different list with the same instance
 * keeps the old position unless reset is called first.
 */
public final class ListPanel {
	/**
	 * Highlighted row inside the visible window, counted from 0. The item loops clamp it to
	 * maxRows - 1 when fewer rows are shown than before.
	 */
	public int cursorRow;
	/**
	 * Zero, or minus the number of entries scrolled past the top. The paint methods only ever step
	 * it by one, so it stays at zero or below. Each entry's y is shifted by scrollOffset *
	 * rowHeight, where rowHeight is the font height of GameConfig.imageCache plus 3.
	 */
	public int scrollOffset;
	/**
	 * First entry drawn by the windowed paint methods. Their scroll steps keep it equal to
	 * -scrollOffset, while paintMenu never changes it and draws from entry 0.
	 */
	public int topIndex;
	/**
	 * Pending one-step requests, set by the input handlers and cleared by whichever paint method
	 * runs next. Two presses before a paint still give a single step.
	 */
	public boolean scrollDown;
	public boolean scrollUp;
	/**
	 * Border colours for the two pop-up menus, which read entries 2, 3 and 4, so those menus need
	 * an array of at least five entries.
	 */
	public int[] colors;

	public ListPanel(int[] colors)
	{
		// The array is copied element by element, so later changes to the caller's array do not
		// reach the panel.
		this.colors = new int[colors.length];
		for(int i = 0; i < this.colors.length; i++)
			this.colors[i] = colors[i];

		return;
	}

	public final void reset()
	{
		// Returns the selection to the first entry. The pending scroll flags are left as they are,
		// so a step requested before the reset still applies on the next paint.
		cursorRow = 0;
		scrollOffset = 0;
		topIndex = 0;

		return;
	}

	public final void handleKey(int gameAction)
	{
		// Down requests the next entry and up the previous one; any other action is ignored. Only
		// a flag is set here, and the move happens in the next paint call.
		if ((gameAction == GameConfig.keyCodeDown) || (gameAction == GameConfig.qwertyDown)) {
			scrollDown = true;
		}
		else if ((gameAction == GameConfig.keyCodeUp) || (gameAction == GameConfig.qwertyUp)) {
			scrollUp = true;
		}

		return;
	}



	public final void handlePointer(int pointerX, int pointerY)
	{
		// A tap on the on-screen down button counts as one step down, and a tap on the up button
		// as one step up. The down button is tested first.
		if (ScreenUtil.hitButton(pointerX, pointerY, GameConfig.buttonDown, true)) {
			scrollDown = true;
		}
		else if (ScreenUtil.hitButton(pointerX, pointerY, GameConfig.buttonUp, true)) {
			scrollUp = true;
		}

		return;
	}

	/**
	 * Draws a window of item entries. names holds item ids as text, numbers holds the value shown
	 * at the right, and levels, when not null, holds a value shown in brackets after the label. An
	 * id that does not parse as an int throws NumberFormatException, and one outside
	 * ItemTable2.table throws an index exception.
	 */
	public final void paintItems(Graphics graphics, Vector names, Vector numbers, Vector levels, int x, int y, int width, int maxRows)
	{
		// No more rows than entries are shown, so with 3 entries and maxRows 5 the box is 3 rows
		// tall.
		if (maxRows > names.size()) {
			maxRows = names.size();
		}

		// The block is 6 + maxRows * rowHeight + 2 pixels tall. With font height 12 (row 15) and 4
		// rows, that is 68 pixels.
		ScreenUtil.drawColorBlock(graphics, x + 3, y + 3, width - 6, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1, -1724079170);

		// nameOffset becomes 4 when every entry fits. That widens the highlight and moves the
		// right-hand column 4 pixels right, into the space the scrollbar would use.
		int nameOffset = 0;

		if (names.size() > maxRows) {
			graphics.setColor(16777215);
			// Scrollbar thumb: with track T = maxRows * rowHeight + 3, the thumb is T / size tall
			// and its top sits selectedIndex * T / size down. With row 15, 4 rows and 8 entries, T
			// is 63 and the thumb is 7 pixels. Selecting entry 5 puts it at 315 / 8 = 39 pixels.
			graphics.fillRect(x + width - 6, y + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.size(), 3, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.size());
		}
		else {
			nameOffset = 4;
		}

		if (names.size() > maxRows) {
			graphics.setColor(13141);
			// One-pixel track line just left of the thumb, drawn only when the list scrolls.
			graphics.fillRect(x + width - 6 - 1, y + 3 + 2, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 4);
		}

		graphics.setColor(14161);
		// The highlight bar sits on cursorRow and is shifted 4 pixels down, the same +4 the text
		// rows carry, so the two line up.
		graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset, GameConfig.imageCache.getHeight() + 3);

		boolean up = false;
		boolean down = false;

		// The upper bound is re-read on each pass, so the correction below, which lowers topIndex,
		// also shortens the loop.
		for (int i = topIndex; i < topIndex + maxRows; i++) {
			// If the list has shrunk since the last frame and the window now runs past its end,
			// the window is pulled back one entry per pass. With 6 entries, 4 rows and
			// scrollOffset -4, the test is 4 > 2, and one pass gives scrollOffset -3 and topIndex
			// 3.
			if (-scrollOffset > names.size() - maxRows) {
				scrollOffset++;
				topIndex--;
			}

			// Keeps the cursor inside the window when maxRows has dropped below the stored row.
			if (cursorRow > maxRows - 1) {
				cursorRow = maxRows - 1;
			}

			// Without levels, the right column shows the number prefixed with x. With levels, the
			// level is appended to the label in brackets and the number is drawn bare.
			if (levels == null) {
				// The selected entry differs only in text colour: palette entry 2 against entry 1
				// for the rest.
				if (i == getSelectedIndex()) {
					graphics.setColor(GameConfig.colorPalette[2]);

					// Each entry of names is a number held as text, parsed to index
					// ItemTable2.table; column 1 of that row is the label. Text y is y + 10 + (i
					// - topIndex) * rowHeight. With font height 12 (row 15) and topIndex 3, entry
					// 5 is drawn at y + 40.
					graphics.drawString(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1], x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
					// Anchor 24 is TOP|RIGHT, so the text ends 9 pixels in from the box's right
					// edge, or 5 when nameOffset is 4.
					graphics.drawString(new StringBuffer().append("x").append(numbers.elementAt(i).toString()).toString(), x + width - 3 - 2 - 4 + nameOffset, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
				}
				else
				{
					graphics.setColor(GameConfig.colorPalette[1]);

					graphics.drawString(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1], x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
					graphics.drawString(new StringBuffer().append("x").append(numbers.elementAt(i).toString()).toString(), x + width - 3 - 2 - 4 + nameOffset, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
				}
			}
			else if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);

				graphics.drawString(new StringBuffer().append(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1]).append("(").append(levels.elementAt(i).toString()).append(")").toString(), x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
				graphics.drawString(numbers.elementAt(i).toString(), x + width - 3 - 2 - 4 + nameOffset, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
			}
			else {
				graphics.setColor(GameConfig.colorPalette[1]);

				graphics.drawString(new StringBuffer().append(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1]).append("(").append(levels.elementAt(i).toString()).append(")").toString(), x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
				graphics.drawString(numbers.elementAt(i).toString(), x + width - 3 - 2 - 4 + nameOffset, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
			}

			// down and up depend only on the selection, not on i. After the loop they tell whether
			// the selection is off the last entry and off the first. With an empty list the loop
			// never runs and both stay false.
			if (getSelectedIndex() != names.size() - 1) {
				down = true;
			}

			if (getSelectedIndex() != 0) {
				up = true;
			}
		}

		// The frame is drawn last, over the block and the text, and is 6 pixels taller than the
		// block.
		UiPainter.drawFrame(graphics, x, y, width, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 6, false);

		// Moving down first steps the cursor while it is above the bottom row. At the bottom row
		// it scrolls the window one entry unless the last entry is selected, and in that case it
		// wraps to the top.
		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				topIndex += 1;
				scrollOffset -= 1;
			}
			else
			{
				topIndex = 0;
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			// Moving up mirrors moving down: cursor first, then the window, then a wrap to the
			// end.
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				topIndex -= 1;
				scrollOffset += 1;
			}
			else
			{
				// Wrap to the last entry: with 8 entries and 4 rows, topIndex 4, cursorRow 3 and
				// scrollOffset -4 select entry 3 + 4 = 7.
				topIndex = names.size() - maxRows;
				cursorRow = maxRows - 1;
				scrollOffset = -(names.size() - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	/**
	 * Draws a pop-up of all options, centred on screen, with three nested borders in the panel's
	 * colours. The rows area is clipped to the window.
	 */
	public final void paintMenu(Graphics graphics, String[] options)
	{
		// The width is 30 plus, for each character of the first option, one full-width glyph width
		// plus 3. Other options are not measured. With a 12-pixel glyph and a 4-character first
		// option, the width is 30 + 4 * 15 = 90.
		int menuWidth = 10 + 20;

		for (int i = 0; i < options[0].length(); i++) {
			menuWidth += GameConfig.imageCache.charWidth('国') + 3;
		}

		int maxRows = options.length;

		// menuX is the horizontal centre. menuY places the box, 6 + rows * rowHeight + 3 pixels
		// tall, so that its middle lies at GameConfig.itemSpacing / 2.
		int menuX = GameConfig.itemCount / 2;
		int menuY = GameConfig.itemSpacing / 2 - (6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 >> 1);

		if (maxRows > options.length) {
			maxRows = options.length;
		}

		graphics.setColor(7901030);
		// A background fill comes first, then borders in colors[2], colors[3] and colors[4], each
		// inset one pixel more than the last.
		graphics.fillRect(menuX - (menuWidth >> 1), menuY + 3, menuWidth, maxRows * (GameConfig.imageCache.getHeight() + 3) + 3);

		graphics.setColor(colors[2]);
		graphics.drawRect(menuX - (menuWidth >> 1), menuY, menuWidth - 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1);

		int nameOffset = 0;

		if (options.length > maxRows) {
			graphics.fillRect(menuX + menuWidth - 6, menuY + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / options.length, 3, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / options.length);
		}
		else {
			nameOffset = 4;
		}

		graphics.setColor(colors[3]);
		graphics.drawRect(menuX + 1 - (menuWidth >> 1), menuY + 1, menuWidth - 1 - 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 2);

		graphics.setColor(colors[4]);
		graphics.drawRect(menuX + 2 - (menuWidth >> 1), menuY + 2, menuWidth - 1 - 2 - 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 2 - 2);

		if (options.length > maxRows) {
			graphics.fillRect(menuX + menuWidth - 6 - 1 - (menuWidth >> 1), menuY + 2, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 3);
		}

		graphics.setColor(GameConfig.colorPalette[0]);
		// Unlike the list panels, the highlight has no extra 4-pixel shift, because the menu text
		// starts at menuY + 6.
		graphics.fillRect(menuX + 3 - (menuWidth >> 1), menuY + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3), menuWidth - 10 + nameOffset, GameConfig.imageCache.getHeight() + 3);

		// Only the rows area is drawn into, so entries shifted outside it by scrollOffset are cut
		// off. The clip is still set when the method returns.
		graphics.setClip(menuX - (menuWidth >> 1), menuY + 3, menuWidth, maxRows * (GameConfig.imageCache.getHeight() + 3));

		boolean up = false;
		boolean down = false;

		// Every option is drawn, starting from entry 0, with its y shifted by scrollOffset rows,
		// and the clip hides the rest. That is why topIndex plays no part here.
		for (int i = 0; i < options.length; i++) {
			if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);
				// Anchor 17 is TOP|HCENTER, so each option is centred on menuX.
				graphics.drawString(options[i], menuX, menuY + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i, 17);
			}
			else {
				graphics.setColor(GameConfig.colorPalette[1]);
				graphics.drawString(options[i], menuX, menuY + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i, 17);
			}

			// the last entry lies below the visible area
			if ((i == options.length - 1) && (menuY + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i > menuY + 3 + 3 + (maxRows - 1) * (GameConfig.imageCache.getHeight() + 3))) {
				// With equal row heights the test reduces to options.length - 1 + scrollOffset >
				// maxRows - 1.
				down = true;
			}

			// the first entry lies above the visible area
			if ((i == 0) && (menuY + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i < menuY + 3 + 3)) {
				// With equal row heights the test reduces to scrollOffset < 0.
				up = true;
			}
		}

		// Scrolling here changes only cursorRow and scrollOffset, since the loop always starts at
		// entry 0.
		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				scrollOffset -= 1;
			}
			else
			{
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				scrollOffset += 1;
			}
			else
			{
				// Wrap to the last option: the bottom row, with the window scrolled by
				// options.length - maxRows.
				cursorRow = maxRows - 1;
				scrollOffset = -(options.length - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	/**
	 * A centred pop-up like paintMenu, but with a fixed width and at most maxRows rows drawn from
	 * topIndex, without a clip.
	 */
	public final void paintMenuRows(Graphics graphics, String[] options, int maxRows)
	{
		// The width is 20 plus four glyph widths, whatever the options' lengths.
		int menuWidth = 10 + 10;

		for (int i = 0; i < 4; i++) {
			menuWidth += GameConfig.imageCache.charWidth('国');
		}

		int menuX = GameConfig.itemCount / 2;
		// menuY is computed from the requested maxRows before the clamp. With fewer options than
		// maxRows, the shorter box starts where a taller box would have been centred.
		int menuY = GameConfig.itemSpacing / 2 - (6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 >> 1);

		if (maxRows > options.length) {
			maxRows = options.length;
		}

		graphics.setColor(7901030);
		graphics.fillRect(menuX - (menuWidth >> 1), menuY + 3, menuWidth, maxRows * (GameConfig.imageCache.getHeight() + 3) + 3);

		graphics.setColor(colors[2]);
		graphics.drawRect(menuX - (menuWidth >> 1), menuY, menuWidth - 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1);

		int nameOffset = 0;

		if (options.length > maxRows) {
			graphics.setColor(15990736);
			// Same thumb formula as the item lists, measured from the menu's left edge.
			graphics.fillRect(menuX - (menuWidth >> 1) + menuWidth - 6, menuY + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / options.length, 3, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / options.length);
		}
		else {
			nameOffset = 4;
		}

		graphics.setColor(colors[3]);
		graphics.drawRect(menuX + 1 - (menuWidth >> 1), menuY + 1, menuWidth - 1 - 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 2);

		graphics.setColor(colors[4]);
		graphics.drawRect(menuX + 2 - (menuWidth >> 1), menuY + 2, menuWidth - 1 - 2 - 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 2 - 2);

		if (options.length > maxRows) {
			graphics.fillRect(menuX + menuWidth - 6 - 1 - (menuWidth >> 1), menuY + 2, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 3);
		}

		graphics.setColor(GameConfig.colorPalette[0]);
		graphics.fillRect(menuX + 3 - (menuWidth >> 1), menuY + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3), menuWidth - 10 + nameOffset, GameConfig.imageCache.getHeight() + 3);

		boolean up = false;
		boolean down = false;

		// Draws maxRows entries from topIndex. There is no end-of-list correction here, so an
		// options array shorter than topIndex + maxRows throws an index exception.
		for (int i = topIndex; i < topIndex + maxRows; i++)
		{
			if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);
				// When topIndex equals -scrollOffset, the text y reduces to menuY + 6 + (i -
				// topIndex) * rowHeight.
				graphics.drawString(options[i], menuX, menuY + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i, 17);
			}
			else {
				graphics.setColor(GameConfig.colorPalette[1]);
				graphics.drawString(options[i], menuX, menuY + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i, 17);
			}

			if (getSelectedIndex() != options.length - 1) {
				down = true;
			}

			if (getSelectedIndex() != 0) {
				up = true;
			}
		}

		// Same down, up and wrap steps as the item lists, with topIndex moving together with
		// scrollOffset.
		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				topIndex += 1;
				scrollOffset -= 1;
			}
			else
			{
				topIndex = 0;
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				topIndex -= 1;
				scrollOffset += 1;
			}
			else
			{
				topIndex = options.length - maxRows;
				cursorRow = maxRows - 1;
				scrollOffset = -(options.length - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	/**
	 * A single-column list of plain strings, each centred in the box. Its layout, scrollbar,
	 * end-of-list correction and scroll steps match paintItems.
	 */
	public final void paintBox(Graphics graphics, String[] names, int x, int y, int width, int maxRows)
	{
		if (maxRows > names.length) {
			maxRows = names.length;
		}

		ScreenUtil.drawColorBlock(graphics, x + 3, y + 3, width - 6, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1, -1724079170);

		int nameOffset = 0;

		if (names.length > maxRows) {
			graphics.setColor(16777215);
			graphics.fillRect(x + width - 6, y + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.length, 3, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.length);
		}
		else {
			nameOffset = 4;
		}

		if (names.length > maxRows) {
			graphics.setColor(13141);
			// The track line here starts one pixel higher and is one pixel shorter than in
			// paintItems.
			graphics.fillRect(x + width - 6 - 1, y + 3 + 2 - 1, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 3);
		}

		graphics.setColor(14161);
		graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset, GameConfig.imageCache.getHeight() + 3);

		boolean up = false;
		boolean down = false;

		for (int i = topIndex; i < topIndex + maxRows; i++) {
			if (-scrollOffset > names.length - maxRows) {
				scrollOffset++;
				topIndex--;
			}

			if (cursorRow > maxRows - 1) {
				cursorRow = maxRows - 1;
			}

			// Horizontal centre of the box, (2x + width) >> 1. For example, x 10 and width 100
			// give 60, and anchor 17 centres each name on it.
			int centerX = (x << 1) + width >> 1;

			if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);
				graphics.drawString(names[i], centerX, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 17);
			}
			else {
				graphics.setColor(GameConfig.colorPalette[1]);
				graphics.drawString(names[i], centerX, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 17);
			}

			// As in paintItems, these reflect only whether the selection is off the last and off
			// the first entry.
			if (getSelectedIndex() != names.length - 1) {
				down = true;
			}

			if (getSelectedIndex() != 0) {
				up = true;
			}
		}

		UiPainter.drawFrame(graphics, x, y, width, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 6, false);

		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				topIndex += 1;
				scrollOffset -= 1;
			}
			else
			{
				topIndex = 0;
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				topIndex -= 1;
				scrollOffset += 1;
			}
			else
			{
				// The clamp of maxRows to names.length keeps this window start at zero or above.
				topIndex = names.length - maxRows;
				cursorRow = maxRows - 1;
				scrollOffset = -(names.length - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	/**
	 * Left-aligned names with right-aligned numbers, taken from two parallel arrays, so numbers
	 * needs an entry at every index drawn from names. It uses the second frame style: a block one
	 * pixel larger on each side, a 5-pixel thumb and drawFrameAlt.
	 */
	public final void paintTwoColumns(Graphics graphics, String[] names, String[] numbers, int x, int y, int width, int maxRows)
	{
		if (maxRows > names.length) {
			maxRows = names.length;
		}

		ScreenUtil.drawColorBlock(graphics, x + 3 - 1, y + 3 - 1, width - 6 + 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 2, -1943975123);

		int nameOffset = 0;

		if (names.length > maxRows) {
			graphics.setColor(15990736);
			// The thumb is 5 pixels wide and starts 2 pixels further left than in paintItems. Its
			// position and height follow the same formula.
			graphics.fillRect(x + width - 6 - 2, y + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.length, 5, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.length);
		}
		else {
			nameOffset = 4;
		}

		if (names.length > maxRows) {
			graphics.setColor(1118481);
			graphics.fillRect(x + width - 6 - 1 - 2, y + 3 - 1, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 3 + 4);
		}

		graphics.setColor(2236945);

		// The highlight is 2 pixels narrower than in paintItems when the scrollbar shows, and 2
		// wider when it does not. With width 120 it is 108 pixels with the scrollbar and 116
		// without.
		if (names.length > maxRows) {
			graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset - 2, GameConfig.imageCache.getHeight() + 3);
		}
		else {
			graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset + 2, GameConfig.imageCache.getHeight() + 3);
		}

		boolean up = false;
		boolean down = false;

		for (int i = topIndex; i < topIndex + maxRows; i++) {
			if (-scrollOffset > names.length - maxRows) {
				scrollOffset++;
				topIndex--;
			}

			if (cursorRow > maxRows - 1) {
				cursorRow = maxRows - 1;
			}

			if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);

				graphics.drawString(names[i], x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
				// The right column ends 2 pixels further left than in paintItems, to clear the
				// wider thumb.
				graphics.drawString(numbers[i], x + width - 3 - 2 - 4 + nameOffset - 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
			}
			else
			{
				graphics.setColor(GameConfig.colorPalette[1]);

				graphics.drawString(names[i], x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
				graphics.drawString(numbers[i], x + width - 3 - 2 - 4 + nameOffset - 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
			}

			if (getSelectedIndex() != names.length - 1) {
				down = true;
			}

			if (getSelectedIndex() != 0) {
				up = true;
			}
		}

		// The alternative frame is drawn last, over the text, with the same height rule as the
		// other panels.
		UiPainter.drawFrameAlt(graphics, x, y, width, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 6, false);

		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				topIndex += 1;
				scrollOffset -= 1;
			}
			else
			{
				topIndex = 0;
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				topIndex -= 1;
				scrollOffset += 1;
			}
			else
			{
				topIndex = names.length - maxRows;
				cursorRow = maxRows - 1;
				scrollOffset = -(names.length - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	public final void handleKeyAlt(int gameAction)
	{
		// Sets the same flags as handleKey: right requests the next entry and left the previous
		// one.
		if ((gameAction == GameConfig.keyCodeRight) || (gameAction == GameConfig.qwertyRight)) {
			scrollDown = true;
		}
		else if ((gameAction == GameConfig.keyCodeLeft) || (gameAction == GameConfig.qwertyLeft)) {
			scrollUp = true;
		}

		return;
	}

	public final void handlePointerAlt(int pointerX, int pointerY)
	{
		// The right button acts as down and the left button as up. The right button is tested
		// first.
		if (ScreenUtil.hitButton(pointerX, pointerY, GameConfig.buttonRight, true)) {
			scrollDown = true;
		}
		else if (ScreenUtil.hitButton(pointerX, pointerY, GameConfig.buttonLeft, true)) {
			scrollUp = true;
		}

		return;
	}

	/**
	 * paintItems in the second frame style. The entry data rules are the same, and the highlight
	 * width and right column follow paintTwoColumns' offsets.
	 */
	public final void paintItemsAlt(Graphics graphics, Vector names, Vector numbers, Vector levels, int x, int y, int width, int maxRows)
	{
		if (maxRows > names.size()) {
			maxRows = names.size();
		}

		ScreenUtil.drawColorBlock(graphics, x + 3 - 1, y + 3 - 1, width - 6 + 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 2, -1943975123);

		int nameOffset = 0;

		if (names.size() > maxRows) {
			graphics.setColor(15990736);
			graphics.fillRect(x + width - 6 - 2, y + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.size(), 5, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.size());
		}
		else {
			nameOffset = 4;
		}

		if (names.size() > maxRows) {
			graphics.setColor(1118481);
			graphics.fillRect(x + width - 6 - 1 - 2, y + 3 - 1, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 3 + 4);
		}

		graphics.setColor(2236945);

		if (names.size() > maxRows) {
			graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset - 2, GameConfig.imageCache.getHeight() + 3);
		}
		else {
			graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset + 2, GameConfig.imageCache.getHeight() + 3);
		}

		boolean up = false;
		boolean down = false;

		for (int i = topIndex; i < topIndex + maxRows; i++) {
			// The same correction as paintItems for a list that has shrunk below the current
			// window.
			if (-scrollOffset > names.size() - maxRows) {
				scrollOffset++;
				topIndex--;
			}

			if (cursorRow > maxRows - 1) {
				cursorRow = maxRows - 1;
			}

			if (levels == null) {
				if (i == getSelectedIndex()) {
					graphics.setColor(GameConfig.colorPalette[2]);

					graphics.drawString(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1], x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
					graphics.drawString(new StringBuffer().append("x").append(numbers.elementAt(i).toString()).toString(), x + width - 3 - 2 - 4 + nameOffset - 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
				}
				else
				{
					graphics.setColor(GameConfig.colorPalette[1]);

					graphics.drawString(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1], x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
					graphics.drawString(new StringBuffer().append("x").append(numbers.elementAt(i).toString()).toString(), x + width - 3 - 2 - 4 + nameOffset - 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
				}
			}
			else if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);

				graphics.drawString(new StringBuffer().append(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1]).append("(").append(levels.elementAt(i).toString()).append(")").toString(), x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
				graphics.drawString(numbers.elementAt(i).toString(), x + width - 3 - 2 - 4 + nameOffset - 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
			}
			else {
				graphics.setColor(GameConfig.colorPalette[1]);

				graphics.drawString(new StringBuffer().append(ItemTable2.table[Integer.parseInt(names.elementAt(i).toString())][1]).append("(").append(levels.elementAt(i).toString()).append(")").toString(), x + 3 + 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 20);
				graphics.drawString(numbers.elementAt(i).toString(), x + width - 3 - 2 - 4 + nameOffset - 2, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 24);
			}

			if (getSelectedIndex() != names.size() - 1) {
				down = true;
			}

			if (getSelectedIndex() != 0) {
				up = true;
			}
		}

		UiPainter.drawFrameAlt(graphics, x, y, width, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 6, false);

		// Scroll steps and wrapping match paintItems, so the selection moves identically in both
		// styles.
		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				topIndex += 1;
				scrollOffset -= 1;
			}
			else
			{
				topIndex = 0;
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				topIndex -= 1;
				scrollOffset += 1;
			}
			else
			{
				topIndex = names.size() - maxRows;
				cursorRow = maxRows - 1;
				scrollOffset = -(names.size() - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	/**
	 * paintBox in the second frame style. When every name fits, the highlight is width - 6 pixels
	 * wide, without the extra 2 pixels that paintTwoColumns adds.
	 */
	public final void paintBoxAlt(Graphics graphics, String[] names, int x, int y, int width, int maxRows)
	{
		if (maxRows > names.length) {
			maxRows = names.length;
		}

		ScreenUtil.drawColorBlock(graphics, x + 3 - 1, y + 3 - 1, width - 6 + 2, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 2, -1943975123);

		int nameOffset = 0;

		if (names.length > maxRows) {
			graphics.setColor(15990736);
			graphics.fillRect(x + width - 6 - 2, y + 3 + (cursorRow - scrollOffset) * (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.length, 5, (maxRows * (GameConfig.imageCache.getHeight() + 3) + 3) / names.length);
		}
		else {
			nameOffset = 4;
		}

		if (names.length > maxRows) {
			graphics.setColor(1118481);
			graphics.fillRect(x + width - 6 - 1 - 2, y + 3 - 1, 1, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 - 3 + 4);
		}

		// The highlight colour here differs from the one used by paintTwoColumns and
		// paintItemsAlt.
		graphics.setColor(2239263);

		if (names.length > maxRows) {
			graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset - 2, GameConfig.imageCache.getHeight() + 3);
		}
		else {
			graphics.fillRect(x + 3, y + 3 + cursorRow * (GameConfig.imageCache.getHeight() + 3) + 4, width - 10 + nameOffset, GameConfig.imageCache.getHeight() + 3);
		}

		boolean up = false;
		boolean down = false;

		for (int i = topIndex; i < topIndex + maxRows; i++) {
			if (-scrollOffset > names.length - maxRows) {
				scrollOffset++;
				topIndex--;
			}

			if (cursorRow > maxRows - 1) {
				cursorRow = maxRows - 1;
			}

			// Same centring as paintBox: x 10 and width 100 give 60.
			int centerX = (x << 1) + width >> 1;

			if (i == getSelectedIndex()) {
				graphics.setColor(GameConfig.colorPalette[2]);
				graphics.drawString(names[i], centerX, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 17);
			}
			else {
				graphics.setColor(GameConfig.colorPalette[1]);
				graphics.drawString(names[i], centerX, y + 3 + 3 + scrollOffset * (GameConfig.imageCache.getHeight() + 3) + (GameConfig.imageCache.getHeight() + 3) * i + 4, 17);
			}

			if (getSelectedIndex() != names.length - 1) {
				down = true;
			}

			if (getSelectedIndex() != 0) {
				up = true;
			}
		}

		UiPainter.drawFrameAlt(graphics, x, y, width, 6 + maxRows * (GameConfig.imageCache.getHeight() + 3) + 3 - 1 + 6, false);

		if (scrollDown) {
			if (cursorRow < maxRows - 1) {
				cursorRow += 1;
			}
			else if (down) {
				topIndex += 1;
				scrollOffset -= 1;
			}
			else
			{
				topIndex = 0;
				cursorRow = 0;
				scrollOffset = 0;
			}

			scrollDown = false;
		}

		if (scrollUp) {
			if (cursorRow > 0) {
				cursorRow -= 1;
			}
			else if (up) {
				topIndex -= 1;
				scrollOffset += 1;
			}
			else
			{
				// The wrap to the last entry uses the clamped maxRows, so with 5 names and 3 rows
				// it selects entry 2 + 2 = 4.
				topIndex = names.length - maxRows;
				cursorRow = maxRows - 1;
				scrollOffset = -(names.length - maxRows);
			}

			scrollUp = false;
		}

		return;
	}

	// index of the highlighted entry: cursor row plus the rows scrolled past
	public final int getSelectedIndex() {
		// For example, cursorRow 2 with scrollOffset -3 selects entry 5.
		return cursorRow - scrollOffset;
	}
}
