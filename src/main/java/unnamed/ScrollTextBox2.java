/*
 * Draws a framed panel with a title and word-wrapped body text, scrolling one line per frame while
 * an up or down input is held. Press handlers set scrollUp or scrollDown and release handlers
 * clear them. Each draw call then moves scrollOffset and paints a scroll bar sized from how far
 * the text overflows. scrollOffset is zero at the top and goes negative as the text moves up. The
 * two draw methods differ only in their line-break character and in highlighting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
public final class ScrollTextBox2 {
    public int scrollOffset;
    public boolean scrollUp;
    /**
     * 0xFF0000, red, used by drawTitledPanel for highlighted characters.
     */
    public int highlightColor = 16711680;
    // Characters drawn in the highlight color
    public char[] highlightChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%', '+'};
    public boolean scrollDown;
    /**
     * Color for ordinary characters, fixed by the constructor.
     */
    public int textColor;

    public ScrollTextBox2(int k) {
        this.textColor = k;
    }

    public final void resetScroll() {
        // Returns to the top; callers do this when the panel closes so the next text starts
        // unscrolled.
        this.scrollOffset = 0;
    }

    public final void onKeyPressed(int k) {
        if (k == GameConfig.keyCodeDown || k == GameConfig.qwertyDown) {
            if (!this.scrollDown) this.scrollDown = true;
        } else if ((k == GameConfig.keyCodeUp || k == GameConfig.qwertyUp) && !this.scrollUp)
            this.scrollUp = true;
    }

    public final void onPointerPressed(int k, int k1) {
        if (ScreenUtil.hitButton(k, k1, GameConfig.buttonDown, true)) {
            if (!this.scrollDown) this.scrollDown = true;
        } else if (ScreenUtil.hitButton(k, k1, GameConfig.buttonUp, true) && !this.scrollUp)
            this.scrollUp = true;
    }

    public final void drawStarredPanel(Graphics iGraphics, String title, String text) {
        int x = GameConfig.bannerW;
        int y = GameConfig.bannerH;
        int w = GameConfig.bannerGap;
        int h = GameConfig.bannerPad;
        String txt = new StringBuffer(text).toString();
        UiPainter.drawFrameAlt(iGraphics, x, y, w, GameConfig.imageCache.getHeight() + 7, true);
        ScreenUtil.drawOutlinedText(iGraphics, new StringBuffer("<").append(title).append(">").toString(), x + (w >> 1), y + 4, 17, 16777215, 0);
        // Clips drawing to the area below the title bar; the final setClip restores a full-screen
        // clip.
        iGraphics.setClip(x, y + GameConfig.imageCache.getHeight() + 3 + 4, w, h - (GameConfig.imageCache.getHeight() + 3 + 4));
        int tx = 0;
        // Baseline of the first line, moved by one line height (font height plus 2) per
        // scrollOffset step. For example, a 12 px font at offset -2 gives 12+5-28+4 = -7.
        int ty = GameConfig.imageCache.getHeight() + 5 + this.scrollOffset * (GameConfig.imageCache.getHeight() + 2) + 4;
        boolean arrowDown = false;
        boolean arrowUp = false;
        boolean dragBar = false;
        int segments = 1;
        for (int i = 0; i < txt.length(); i++) {
            // True when the first character sits above the text area, meaning there are lines to
            // scroll back to.
            if (i == 0 && ty < GameConfig.imageCache.getHeight() + 5) arrowUp = true;
            if (i == txt.length() - 1) {
                // dragBar compares the last line's unscrolled position with the bottom, so it
                // tells whether the text overflows at all. arrowDown uses the scrolled position,
                // so it tells whether lines remain below.
                if (ty - this.scrollOffset * (GameConfig.imageCache.getHeight() + 2) > h - GameConfig.imageCache.getHeight() - 2) dragBar = true;
                if (ty > h - GameConfig.imageCache.getHeight() - 2) arrowDown = true;
            }
            if (txt.charAt(i) != '*') {
                iGraphics.setColor(this.textColor);
                iGraphics.drawChar(txt.charAt(i), x + tx, y + ty, 20);
                tx += GameConfig.imageCache.charWidth(txt.charAt(i));
            }
            // '*' forces a line break
            boolean newline = ((txt.charAt(i) == '*' && tx != 0) || tx > w - 30);
            // A '*' breaks only when the line already has text, so a leading or repeated '*' adds
            // no blank line. Lines also wrap once they pass 30 pixels short of the width.
            if (newline) {
                // Counts the breaks whose unscrolled line falls below the visible area; the bar
                // divides its track by this count plus one.
                if (ty - this.scrollOffset * (GameConfig.imageCache.getHeight() + 2) > h - GameConfig.imageCache.getHeight() - 5) segments++;
                ty += GameConfig.imageCache.getHeight() + 2;
                tx = 0;
            }
        }
        if (this.scrollDown) {
            // Down is taken only while lines remain below and up only while lines are above, so
            // each frame moves at most one line within those bounds.
            if (arrowDown) this.scrollOffset--;
        } else if (this.scrollUp) {
            if (arrowUp) this.scrollOffset++;
        }
        // Scroll bar track and thumb
        if (dragBar) {
            // At least two segments keep the thumb shorter than the track. For example, a 12 px
            // font and a height of 100 give a track of 84 and, with 3 segments, a 28 px thumb.
            if (segments == 1) segments = 2;
            iGraphics.setColor(3355443);
            iGraphics.drawRect(x + w - 5 - 3, y + GameConfig.imageCache.getHeight() + 3, 6, h - (GameConfig.imageCache.getHeight() + 3) - 1);
            iGraphics.setColor(16777215);
            // With nothing left below, the thumb sits at the bottom. Otherwise it starts at the
            // top, moves one thumb length per scrolled line and stops at the bottom.
            if (!arrowDown) {
                iGraphics.fillRect(x + w - 5 + 1 - 3, y + h - 1 - (h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments, 5, (h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments);
            } else {
                if (y + GameConfig.imageCache.getHeight() + 3 + 1 - this.scrollOffset * ((h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments) > y + h - 1 - (h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments)
                    iGraphics.fillRect(x + w - 5 + 1 - 3, y + h - 1 - (h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments, 5, (h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments);
                else
                    iGraphics.fillRect(x + w - 5 + 1 - 3, y + GameConfig.imageCache.getHeight() + 3 + 1 - this.scrollOffset * ((h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments), 5, (h - (GameConfig.imageCache.getHeight() + 3) - 1) / segments);
            }
        }
        iGraphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    public final void onKeyReleased(int k) {
        if (k == GameConfig.keyCodeDown || k == GameConfig.qwertyDown) {
            if (this.scrollDown) this.scrollDown = false;
        } else if ((k == GameConfig.keyCodeUp || k == GameConfig.qwertyUp) && this.scrollUp)
            this.scrollUp = false;
    }

    public final void drawTitledPanel(Graphics iGraphics, String title, String text) {
        int x = GameConfig.bannerW;
        int y = GameConfig.bannerH;
        int w = GameConfig.bannerGap;
        int h = GameConfig.bannerPad;
        String txt = new StringBuffer(text).toString();
        UiPainter.drawFrameAlt(iGraphics, x, y, w, GameConfig.imageCache.getHeight() + 7, true);
        ScreenUtil.drawOutlinedText(iGraphics, new StringBuffer("<").append(title).append(">").toString(), x + (w >> 1), y + 4, 17, 16777215, 0);
        iGraphics.setClip(x, y + GameConfig.imageCache.getHeight() + 3 + 4, w, h - (GameConfig.imageCache.getHeight() + 3 + 4));
        int tx = 0;
        int ty = GameConfig.imageCache.getHeight() + 5 + this.scrollOffset * (GameConfig.imageCache.getHeight() + 2) + 4;
        boolean arrowDown = false;
        boolean arrowUp = false;
        boolean dragBar = false;
        int pages = 1;
        for (int i = 0; i < txt.length(); i++) {
            if (i == 0 && ty < GameConfig.imageCache.getHeight() + 5) arrowUp = true;
            if (i == txt.length() - 1) {
                if (ty - this.scrollOffset * (GameConfig.imageCache.getHeight() + 2) > h - GameConfig.imageCache.getHeight() - 2) dragBar = true;
                if (ty > h - GameConfig.imageCache.getHeight() - 2) arrowDown = true;
            }
            // Same layout as drawStarredPanel, with '/' as the break character.
            if (txt.charAt(i) != '/') {
                boolean specialChar = false;
                // Digits, '%' and '+' are drawn in highlightColor.
                for (int j = 0; j < this.highlightChars.length; j++)
                    if (txt.charAt(i) == this.highlightChars[j]) specialChar = true;
                // Characters belonging to a two-character pair are highlighted too
                for (int j = 0; j < PairTable.pairs.length; j++) {
                    // Each pairs entry needs at least two characters; the pair is checked forward
                    // from the current character and backward from it, so both of its characters
                    // get the color.
                    if (i + 1 < txt.length() && txt.charAt(i) == PairTable.pairs[j].charAt(0)
                            && txt.charAt(i + 1) == PairTable.pairs[j].charAt(1))
                        specialChar = true;
                    if (i > 0 && txt.charAt(i) == PairTable.pairs[j].charAt(1)
                            && txt.charAt(i - 1) == PairTable.pairs[j].charAt(0))
                        specialChar = true;
                }
                if (specialChar) iGraphics.setColor(this.highlightColor);
                else iGraphics.setColor(this.textColor);
                iGraphics.drawChar(txt.charAt(i), x + tx, y + ty, 20);
                tx += GameConfig.imageCache.charWidth(txt.charAt(i));
            }
            // '/' forces a line break
            boolean newline = ((txt.charAt(i) == '/' && tx != 0) || tx > w - 30);
            if (newline) {
                if (ty - this.scrollOffset * (GameConfig.imageCache.getHeight() + 2) > h - GameConfig.imageCache.getHeight() - 5) pages++;
                ty += GameConfig.imageCache.getHeight() + 2;
                tx = 0;
            }
        }
        if (this.scrollDown) {
            if (arrowDown) this.scrollOffset--;
        } else if (this.scrollUp) {
            if (arrowUp) this.scrollOffset++;
        }
        // Scroll bar track and thumb
        if (dragBar) {
            if (pages == 1) pages = 2;
            iGraphics.setColor(3355443);
            iGraphics.drawRect(x + w - 5 - 3, y + GameConfig.imageCache.getHeight() + 3, 6, h - (GameConfig.imageCache.getHeight() + 3) - 1);
            iGraphics.setColor(16777215);
            if (!arrowDown) {
                iGraphics.fillRect(x + w - 5 + 1 - 3, y + h - 1 - (h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages, 5, (h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages);
            } else {
                if (y + GameConfig.imageCache.getHeight() + 3 + 1 - this.scrollOffset * ((h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages) > y + h - 1 - (h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages)
                    iGraphics.fillRect(x + w - 5 + 1 - 3, y + h - 1 - (h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages, 5, (h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages);
                else
                    iGraphics.fillRect(x + w - 5 + 1 - 3, y + GameConfig.imageCache.getHeight() + 3 + 1 - this.scrollOffset * ((h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages), 5, (h - (GameConfig.imageCache.getHeight() + 3) - 1) / pages);
            }
        }
        iGraphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    public final void clearScrollFlags(int k) {
        // Only a positive x clears the flags, so a release at x 0 leaves scrolling active.
        if (k > 0) {
            if (this.scrollDown) this.scrollDown = false;
            if (this.scrollUp) this.scrollUp = false;
        }
    }
}
