/*
 * Static drawing helpers for menu and dialogue chrome: a background sprite, two styles of bordered
 * frame, left and right scroll bars with a stepping thumb, a pair of bouncing arrows, a speaker
 * label and the dialogue bar. The images load once in the static initializer, on first use of the
 * class. Each helper that changes the clip sets it back to the full screen, itemCount by
 * itemSpacing, before returning, so callers can keep drawing. The arrow offset is static, so all
 * callers share one animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiPainter {
   public static Image cornerFrameA;
   public static Image cornerFrameB;
   public static Image arrowImage;
   public static Sprite beiSprite;
   public static Image scrollBar;
   public static Image scrollThumb;
   public static int[] palette;
   /**
    * Horizontal arrow offset, bouncing between -2 and 2; arrowReverse is true while it counts up.
    */
   public static int arrowPhase;
   public static boolean arrowReverse;

   static {
      cornerFrameA = ScreenUtil.loadImage("/ui/bei1");
      cornerFrameB = ScreenUtil.loadImage("/ui/bei2");
      arrowImage = ScreenUtil.loadImage("/ui/ch");
      beiSprite = new Sprite("/ui/bei.sprite", "/ui/bei.png");
      scrollBar = ScreenUtil.loadImage("/ui/bu");
      scrollThumb = ScreenUtil.loadImage("/ui/pre");
      palette = new int[]{7, 7, 2639401, 15781525, 1973790, 2181933};
   }

   public static void drawBackground(Graphics g) {
      // The frame is changed only when it differs.
      if (beiSprite.frame != 0) {
         beiSprite.setFrame(0);
      }

      beiSprite.setPosition(GameConfig.messageX, GameConfig.messageY);
      beiSprite.draw(g);
      // drawRect covers width plus one pixels, so this outline spans 176 by 208 pixels, the area
      // the mode 2 scroll bars are placed against.
      if (GameConfig.renderMode == 2) {
         g.setColor(1324070);
         g.drawRect(GameConfig.messageX, GameConfig.messageY, 175, 207);
      }

   }

   /**
    * The thumb image is a vertical strip of 13 px states shown through a 25 by 13 window, so
    * position 2 moves it up 26 px. Render modes other than 1 and 2 draw nothing.
    */
   public static void drawScrollThumb(Graphics g, int position) {
      if (GameConfig.renderMode == 1) {
         g.drawImage(scrollBar, GameConfig.messageX + 13, GameConfig.messageY + 292, 20);
         g.setClip(GameConfig.messageX + 21, GameConfig.messageY + 296, 25, 13);
         g.drawImage(scrollThumb, GameConfig.messageX + 21, 296 - position * 13 + GameConfig.messageY, 20);
      } else if (GameConfig.renderMode == 2) {
         // Mode 2 places the bar at the bottom-left of the 176 by 208 area.
         g.drawImage(scrollBar, GameConfig.messageX + 0, 208 - scrollBar.getHeight() + GameConfig.messageY, 20);
         g.setClip(GameConfig.messageX + 2, 208 - scrollBar.getHeight() + 1 + GameConfig.messageY, 25, 13);
         g.drawImage(scrollThumb, GameConfig.messageX + 2, 208 - scrollBar.getHeight() - position * 13 + 1 + GameConfig.messageY, 20);
      }

      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   /**
    * The fill is inset 3 px on each side. It uses ScreenUtil.drawColorBlock when GameConfig.dirty
    * is set and a plain fillRect otherwise.
    */
   public static void drawFrame(Graphics g, int x, int y, int width, int height, boolean filled) {
      if (filled) {
         if (GameConfig.dirty) {
            ScreenUtil.drawColorBlock(g, x + 3, y + 3, width - 6, height - 6, -1724079170);
         } else {
            g.setColor(3974078);
            g.fillRect(x + 3, y + 3, width - 6, height - 6);
         }
      }

      // Each edge is a 3 px band stopping 8 px short of the corners, with a 1 px line of a second
      // colour in its middle.
      g.setColor(339802);
      g.fillRect(x + 8, y, width - 16, 3);
      g.setColor(4304327);
      g.fillRect(x + 8, y + 1, width - 16, 1);
      g.setColor(339802);
      g.fillRect(x + 8, y + height - 3, width - 16, 3);
      g.setColor(4304327);
      g.fillRect(x + 8, y + height - 3 + 1, width - 16, 1);
      g.setColor(339802);
      g.fillRect(x, y + 8, 3, height - 16);
      g.setColor(4304327);
      g.fillRect(x + 1, y + 8, 1, height - 16);
      g.setColor(339802);
      g.fillRect(x + width - 3, y + 8, 3, height - 16);
      g.setColor(4304327);
      g.fillRect(x + width - 3 + 1, y + 8, 1, height - 16);
      // All four corners come from one image: each 8 by 8 clip exposes a different quadrant,
      // because drawing it at width - 16 or height - 16 shows its right or bottom half.
      g.setClip(x, y, 8, 8);
      g.drawImage(cornerFrameB, x, y, 20);
      g.setClip(x + width - 8, y, 8, 8);
      g.drawImage(cornerFrameB, x + width - 16, y, 20);
      g.setClip(x, y + height - 8, 8, 8);
      g.drawImage(cornerFrameB, x, y + height - 16, 20);
      g.setClip(x + width - 8, y + height - 8, 8, 8);
      g.drawImage(cornerFrameB, x + width - 16, y + height - 16, 20);
      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   public static void drawArrows(Graphics g, int x, int y, int width, boolean animated) {
      if (animated) {
         // The phase steps 0, -1, -2, then up to 2 and back down, one step per animated call.
         if (arrowReverse) {
            ++arrowPhase;
            if (arrowPhase == 2) {
               arrowReverse = false;
            }
         } else {
            --arrowPhase;
            if (arrowPhase == -2) {
               arrowReverse = true;
            }
         }

         // The left arrow moves by the phase and the right by minus the phase, so the two move in
         // mirror image. The right clip shows the second 7 px half of the arrow image.
         g.setClip(arrowPhase + x, y, 7, 8);
         g.drawImage(arrowImage, arrowPhase + x, y, 20);
         g.setClip(x + width - 7 - arrowPhase, y, 7, 8);
         g.drawImage(arrowImage, x + width - 14 - arrowPhase, y, 20);
      } else {
         g.setClip(x, y, 7, 8);
         g.drawImage(arrowImage, x, y, 20);
         g.setClip(x + width - 7, y, 7, 8);
         g.drawImage(arrowImage, x + width - 14, y, 20);
      }

      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   /**
    * Width is summed from the imageCache character widths. The black box sits directly on top of
    * the bar drawn by drawBottomBar and is one font line plus 4 px tall; with a 12 px font the bar
    * starts 32 px above the bottom and the box 48 px.
    */
   public static void drawLabel(Graphics g, String text, boolean leftSide) {
      int textWidth = 0;

      for(int index = 0; index < text.length(); ++index) {
         textWidth += GameConfig.imageCache.charWidth(text.charAt(index));
      }

      // On the left the box starts at x 0, and on the right it ends at the screen edge. Either way
      // it is 5 px wider than the text, and the text is placed 2 px in.
      if (leftSide) {
         g.setColor(0);
         int top = GameConfig.itemSpacing - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6) - GameConfig.imageCache.getHeight() - 4;
         textWidth += 5;
         g.fillRect(0, top, textWidth, GameConfig.imageCache.getHeight() + 4);
         g.setColor(16777215);
         g.drawString(text, 2, GameConfig.itemSpacing - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6) - GameConfig.imageCache.getHeight() - 2, 20);
      } else {
         g.setColor(0);
         g.fillRect(GameConfig.itemCount - textWidth - 5, GameConfig.itemSpacing - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6) - GameConfig.imageCache.getHeight() - 4, textWidth + 5, GameConfig.imageCache.getHeight() + 4);
         g.setColor(16777215);
         g.drawString(text, GameConfig.itemCount - textWidth - 2, GameConfig.itemSpacing - ((GameConfig.imageCache.getHeight() << 1) + 2 + 6) - GameConfig.imageCache.getHeight() - 2, 20);
      }

   }

   public static void drawScrollBarRight(Graphics g, int position) {
      if (GameConfig.renderMode == 1) {
         g.drawImage(scrollBar, GameConfig.messageX + 185, GameConfig.messageY + 292, 20);
         g.setClip(GameConfig.messageX + 193, GameConfig.messageY + 296, 25, 13);
         g.drawImage(scrollThumb, GameConfig.messageX + 193, 296 - position * 13 + GameConfig.messageY, 20);
      } else if (GameConfig.renderMode == 2) {
         // Mode 2 right-aligns the bar to the 176 px width.
         g.drawImage(scrollBar, 176 - scrollBar.getWidth() + GameConfig.messageX, 208 - scrollBar.getHeight() + GameConfig.messageY, 20);
         g.setClip(176 - scrollBar.getWidth() + 2 + GameConfig.messageX, 208 - scrollBar.getHeight() + 1 + GameConfig.messageY, 25, 13);
         g.drawImage(scrollThumb, 176 - scrollBar.getWidth() + 2 + GameConfig.messageX, 208 - scrollBar.getHeight() + 1 - position * 13 + GameConfig.messageY, 20);
      }

      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   /**
    * Same layout as drawFrame, but with three 1 px border lines inset 7 px from the corners and
    * corners taken from cornerFrameA. The colour order is mirrored on opposite sides, so the same
    * colour lies outermost all round.
    */
   public static void drawFrameAlt(Graphics g, int x, int y, int width, int height, boolean filled) {
      if (filled) {
         if (GameConfig.dirty) {
            ScreenUtil.drawColorBlock(g, x + 3, y + 3, width - 6, height - 6, -1943975123);
         } else {
            g.setColor(2181933);
            g.fillRect(x + 3, y + 3, width - 6, height - 6);
         }
      }

      g.setColor(2639401);
      g.fillRect(x + 7, y, width - 14, 1);
      g.setColor(15781525);
      g.fillRect(x + 7, y + 1, width - 14, 1);
      g.setColor(1973790);
      g.fillRect(x + 7, y + 2, width - 14, 1);
      g.setColor(1973790);
      g.fillRect(x + 7, y + height - 3, width - 14, 1);
      g.setColor(15781525);
      g.fillRect(x + 7, y + height - 3 + 1, width - 14, 1);
      g.setColor(2639401);
      g.fillRect(x + 7, y + height - 3 + 2, width - 14, 1);
      g.setColor(2639401);
      g.fillRect(x, y + 7, 1, height - 14);
      g.setColor(15781525);
      g.fillRect(x + 1, y + 7, 1, height - 14);
      g.setColor(1973790);
      g.fillRect(x + 2, y + 7, 1, height - 14);
      g.setColor(1973790);
      g.fillRect(x + width - 3, y + 7, 1, height - 14);
      g.setColor(15781525);
      g.fillRect(x + width - 3 + 1, y + 7, 1, height - 14);
      g.setColor(2639401);
      g.fillRect(x + width - 3 + 2, y + 7, 1, height - 14);
      g.setClip(x, y, 7, 7);
      g.drawImage(cornerFrameA, x, y, 20);
      g.setClip(x + width - 7, y, 7, 7);
      g.drawImage(cornerFrameA, x + width - 14, y, 20);
      g.setClip(x, y + height - 7, 7, 7);
      g.drawImage(cornerFrameA, x, y + height - 14, 20);
      g.setClip(x + width - 7, y + height - 7, 7, 7);
      g.drawImage(cornerFrameA, x + width - 14, y + height - 14, 20);
      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   /**
    * Returns zero when the arrow image did not load.
    */
   public static int getArrowHeight() {
      return arrowImage != null ? arrowImage.getHeight() : 0;
   }

   public static void drawBottomBar(Graphics g, int faceIndex) {
      // The bar is two font lines plus 8 px tall across the full width; face -1 hides it except in
      // the game-over state.
      if (faceIndex != -1 || GameConfig.gameOver) {
         ScreenUtil.drawColorBlock(g, 0, GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1) - 2 - 6, GameConfig.itemCount, (GameConfig.imageCache.getHeight() << 1) + 2 + 6, -1358954496);
      }

   }
}
