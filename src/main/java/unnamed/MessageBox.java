/*
 * A modal message box that counts frames. drawMessage draws it and marks it active; onKey and
 * onPointer can dismiss it only while active; reset must be called before it is reused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {
    public int frameCount;
    public boolean dismissed;

    /**
     * True after drawMessage has drawn an undismissed box; it gates the input handlers.
     */
    public boolean active;

    /**
     * The frame width is the text length plus two, times the width of one reference glyph, centred
     * across itemCount at y 20 and one font height plus 8 tall.
     */
    public static void drawTitle(String text, Graphics g) {
        int width = (text.length() + 2) * GameConfig.imageCache.charWidth('\u56fd');
        UiPainter.drawFrameAlt(g, (GameConfig.itemCount - width) >> 1, 20, width, GameConfig.imageCache.getHeight() + 8, true);
        ScreenUtil.drawOutlinedText(g, text, GameConfig.itemCount >> 1, 24, 17, 16777215, 0x000000);
    }

    public final void reset() {
        this.frameCount = 0;
        this.dismissed = false;
        this.active = false;
    }

    public final void onKey(int key) {
        if (this.active && (key == GameConfig.resultCode || key == GameConfig.keyOk || key == GameConfig.keyBack || key == GameConfig.viewIndex)) {
            this.dismissed = true;
        }
    }

    public final void onPointer(int x, int y) {
        if (!this.active || !ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
            return;
        }

        this.dismissed = true;
    }

    // Draws the message box; it closes itself after about 50 frames.
    public final boolean drawMessage(String text, Graphics g) {
        int boxWidth = 0;
        if (GameConfig.renderMode == 1) {
            boxWidth = 220;
        } else if (GameConfig.renderMode == 2) {
            boxWidth = 176;
        }

        // frameCount is tested before it increments, so the box dismisses itself on the 52nd call
        // (51 > 50). result is captured before drawing, so the box still draws on the frame that
        // returns true.
        if (this.frameCount++ > 50) {
            this.dismissed = true;
        }

        boolean result = this.dismissed;
        if (this.dismissed) {
            this.active = false;
        } else {
            this.active = true;
        }

        StringBuffer buffer = new StringBuffer(text);
        int lines = 1;
        int lineWidth = 0;

        // Counts lines by summing glyph widths and starting a new line once the width reaches
        // boxWidth - 30, except at the last character. Example: in mode 1 lines wrap at 190
        // pixels.
        for (int i = 0; i < buffer.length(); ++i) {
            lineWidth += GameConfig.imageCache.charWidth(buffer.charAt(i));
            if ((lineWidth >= boxWidth - 30 && i != buffer.length() - 1) || (i == buffer.length() - 1 && lineWidth == 0)) {
                ++lines;
                GameConfig.imageCache.getHeight();

                lineWidth = 0;
            }
        }

        int centerX = GameConfig.itemCount >> 1;
        int centerY = GameConfig.itemSpacing >> 1;
        int boxX = centerX - (boxWidth >> 1);
        // The box is (font height + 3) pixels per line plus 6, centred vertically on itemSpacing /
        // 2.
        int boxY = centerY - (((GameConfig.imageCache.getHeight() + 3) * lines + 6) >> 1);
        UiPainter.drawFrameAlt(g, boxX, boxY, boxWidth, (GameConfig.imageCache.getHeight() + 3) * lines + 6, true);
        g.setColor(16777215);
        if (lines == 1) {
            ScreenUtil.drawOutlinedText(g, buffer.toString(), GameConfig.itemCount >> 1, boxY + 4 + 0, 17, 16777215, 0x000000);
        } else {
            int offsetY = 0;
            int offsetX = 0;

            // Text with more than one line is drawn one character at a time with the same wrap
            // width, so it matches the line count above.
            for (int i = 0; i < buffer.length(); ++i) {
                ScreenUtil.drawOutlinedText(g, new StringBuffer(String.valueOf(buffer.charAt(i))).toString(), boxX + 12 + offsetX, boxY + 4 + offsetY, 20, 16777215, 0x000000);
                offsetX += GameConfig.imageCache.charWidth(buffer.charAt(i));
                if (offsetX >= boxWidth - 30) {
                    offsetY = GameConfig.imageCache.getHeight() + 3 + offsetY;
                    offsetX = 0;
                }
            }
        }

        return result;
    }
}
