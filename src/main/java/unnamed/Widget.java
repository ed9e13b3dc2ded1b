/*
 * Abstract screen component owned by a GameCanvas and holding a height; subclasses supply update,
 * argument, pointer and paint handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
   public GameCanvas owner;
   public int height;

   public Widget(GameCanvas owner) {
      this.owner = owner;
   }

   public abstract void update();

   public abstract void onArg(int arg);

   public abstract void onPoint(int x, int y);

   public abstract void paint(Graphics g);
}
