/*
 * Static drawing and input helpers: outlined text, numbers cut from an image strip, clipped colour
 * blocks, rectangle tests, button hits, PNG loading and a striped fade. Each helper that narrows
 * the clip restores the full clip of itemCount by itemSpacing afterwards. fadeIn and fadeOut share
 * fadeProgress and fading, so one fade should finish before the other starts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.io.IOException;
import java.util.Random;

public final class ScreenUtil {

    public static boolean fading;
    public static final Random random = new Random();

    private static int fadeProgress = 0;
    /**
     * Example: a width of 240 gives 12 + 21 = 33, which lets the last 20-pixel stripe reach a
     * width of 21 and cover its column.
     */
    private static int fadeMax = GameConfig.itemCount / 20 + 21;

    public static String intToString(int value) {
        return new StringBuffer(String.valueOf(value)).toString();
    }

    public static int randomRange(int min, int max) {
        // The result lies in min to min + max - 1, not min to max. For example, (5, 80) gives 5 to
        // 84. A max of 0 throws ArithmeticException.
        return Math.abs(random.nextInt() % max) + min;
    }

    public static void drawColorBlock(Graphics g, int x, int y, int width, int height, int color) {
        // MicroEmulator's drawRGB does not clip and throws past the screen: trim to the clip.
        int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
        x = Math.max(x, g.getClipX());
        y = Math.max(y, g.getClipY());
        width = right - x;
        height = bottom - y;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = new int[width * height];

        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = color;
        }

        g.drawRGB(pixels, 0, width, x, y, width, height, true);
    }

    /**
     * Shows the image area at (srcX, srcY + yOffset) inside the given clip rectangle by offsetting
     * the image by that amount.
     */
    private static void drawImageClipped(Graphics g, Image image, int srcX, int srcY, int clipX,
                                         int clipY, int clipWidth, int clipHeight, int yOffset) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(image, clipX - srcX, clipY - srcY - yOffset, 20);
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    public static void drawOutlinedText(Graphics g, String text, int x,
                                        int y, int anchor, int fillColor, int outlineColor) {
        // Anchor 24 is RIGHT | TOP. The text is nudged one pixel towards its anchor side and one
        // pixel up, drawn four times offset by one in the outline colour, and then filled on top.
        if (anchor == 24) {
            x++;
        } else {
            x--;
        }

        y--;
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(fillColor);
        g.drawString(text, x, y, anchor);
    }

    // Digits are taken from a horizontal strip; the glyph at index 10 is drawn before the number.
    public static void drawNumber(Image image, Graphics g, int value, int x,
                                  int y, int digitWidth, int digitHeight, int yOffset) {
        // Glyph 10 of the strip is drawn in the cell just left of x. Digits are then drawn right
        // to left from the least significant one, each cell overlapping the last by one pixel.
        int digits = String.valueOf(value).length();
        g.setClip(x - digitWidth * 1, y, digitWidth, digitHeight);
        g.drawImage(image, x - digitWidth * 10 - digitWidth * 1, y - yOffset, 20);

        if (value != 0) {
            // shift puts the most significant digit at x. Example: 123 with width 7 gives shift
            // 12, so 3 is at x + 12, 2 at x + 6 and 1 at x.
            int shift = (digits - 1) * digitWidth - (digits - 1);

            for (int i = 0; i < digits; ++i) {
                drawImageClipped(g, image, value % 10 * digitWidth, 0, x - i
                        * digitWidth + i + shift, y, digitWidth, digitHeight, yOffset);
                value /= 10;
            }
        } else {
            // Zero draws glyph 0 at x.
            g.setClip(x, y, digitWidth, digitHeight);
            g.drawImage(image, x, y - yOffset, 20);
        }

        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    public static void drawNumberOptions(Image image, Graphics g, int value, int x,
                                         int y, int digitWidth, int digitHeight, boolean alignRight, boolean drawSuffix, int yOffset) {
        int digits = String.valueOf(value).length();
        if (drawSuffix) {
            // The suffix glyph goes right after the digits, at x + digits * (digitWidth - 1).
            g.setClip(digits * digitWidth + x - digits * 1, y, digitWidth, digitHeight);
            g.drawImage(image, digits * digitWidth + x - digitWidth * 10 - digits * 1, y, 20);
        }

        if (value != 0) {
            // Without alignRight, the least significant digit sits at x and the higher digits run
            // to its left.
            int shift = alignRight ? (digits - 1) * digitWidth - (digits - 1) : 0;

            for (int i = 0; i < digits; ++i) {
                drawImageClipped(g, image, value % 10 * digitWidth, 0, x - i * digitWidth + i + shift, y, digitWidth, digitHeight, yOffset);
                value /= 10;
            }
        } else {
            g.setClip(x, y, digitWidth, digitHeight);
            g.drawImage(image, x, y - yOffset, 20);
        }

        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    /**
     * Width of a 63-pixel bar that shows value out of max; 0 when max is 0.
     */
    public static int barWidth(int value, int max) {
        return max > 0 ? value * 63 / max : 0;
    }

    public static boolean isOnScreen(int x, int y,
                                     int width, int height) {
        // True when the rectangle touches the screen area; touching edges count.
        return !(x > GameConfig.itemCount) && !(y > GameConfig.itemSpacing) && x + width >= 0 && y + height >= 0;
    }

    public static boolean rectsOverlap(int x1, int y1, int width1, int height1,
                                       int x2, int y2, int width2, int height2) {
        // The far edges of the second rectangle are tested inclusively and the far edges of the
        // first exclusively.
        return y2 + height2 >= y1 && y2 < y1 + height1 && x2 + width2 >= x1 && x2 < x1 + width1;
    }

    public static boolean hitButton(int x, int y, int button, boolean select) {
        boolean hit = true;
        // itemSlots[button] holds x, y, width, height, with both ends inclusive. A hit with select
        // stores the button index in pressedButton.
        if (x < GameConfig.itemSlots[button][0]
                || x > GameConfig.itemSlots[button][0] + GameConfig.itemSlots[button][2]
                || y < GameConfig.itemSlots[button][1]
                || y > GameConfig.itemSlots[button][1] + GameConfig.itemSlots[button][3]) {
            hit = false;
        } else if (select) {
            GameConfig.pressedButton = button;
        }

        return hit;
    }

    public static Image loadImage(String path) {
        Image image = null;
        try {
            // ".png" is appended to the path. On an IOException the stack trace is printed and
            // null is returned.
            image = Image.createImage((new StringBuffer(String.valueOf(path))).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
            return image;
        }

        return image;
    }

    /**
     * Starts at fadeMax unless a fade is already running, then shrinks the black stripes by 2 per
     * call and returns true on the call that reaches 0.
     */
    public static boolean fadeOut(Graphics g) {
        if (fadeProgress != fadeMax && !fading) {
            fadeProgress = fadeMax;
            fading = true;
        }

        g.setColor(0);
        fadeProgress -= 2;
        boolean done = false;
        if (fadeProgress <= 0) {
            fadeProgress = 0;
            done = true;
        }

        if (done) {
            fading = false;
        }

        // Stripe i starts at i * 20 and is fadeProgress - i wide, so stripes further right lag by
        // one pixel each.
        for (int i = 0; i < GameConfig.itemCount / 20 + 1; ++i) {
            g.fillRect(i * 20, 0, fadeProgress - i, GameConfig.itemSpacing);
        }

        return done;
    }

    /**
     * The reverse of fadeOut: it starts at 0 and widens the stripes by 2 per call until they reach
     * fadeMax and cover the screen, returning true then.
     */
    public static boolean fadeIn(Graphics g) {
        if (fadeProgress != 0 && !fading) {
            fadeProgress = 0;
            fading = true;
        }

        g.setColor(0);
        fadeProgress += 2;
        boolean done = false;
        if (fadeProgress >= fadeMax) {
            fadeProgress = fadeMax;
            done = true;
        }

        if (done) {
            fading = false;
        }

        for (int i = 0; i < GameConfig.itemCount / 20 + 1; ++i) {
            g.fillRect(i * 20, 0, fadeProgress - i, GameConfig.itemSpacing);
        }

        return done;
    }
}
