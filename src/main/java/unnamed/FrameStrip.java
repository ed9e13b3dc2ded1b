/*
 * Holds a list of images, each a grid of equal cells of size cellWidth by cellHeight, and draws
 * one cell chosen by image index and frame number.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
public final class FrameStrip extends BaseRecord {
   private ObjectList frames = new ObjectList();
   public int cellWidth;
   public int cellHeight;

   public FrameStrip(int cellWidth, int cellHeight) {
      super((byte) 0);
      this.cellWidth = cellWidth;
      this.cellHeight = cellHeight;
   }

   public final void clear() {
      this.frames.clear();
   }

   /**
    * Frames run row-major. For an image 64 wide with cellWidth 16, there are 4 columns, so frame 6
    * comes from x 32 in row 1, drawn untransformed with its top-left corner at (x, y).
    */
   public final void drawFrame(Graphics g, int sheet, int frame, int x, int y) {
      Image image = (Image)this.frames.get(sheet);
      int columns = image.getWidth() / this.cellWidth;
      int srcX = frame % columns * this.cellWidth;
      int row = frame / columns;
      g.drawRegion(image, srcX, this.cellHeight * row, this.cellWidth, this.cellHeight, 0, x, y, 0);
   }

   public final void addFrame(Image image) {
      this.frames.add(image);
   }
}
