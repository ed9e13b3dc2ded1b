/*
 * Abstract base for screens owned by a GameCanvas; subclasses supply initialisation, painting, key
 * handling and pointer handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
public abstract class GameScreen2 {
   public GameCanvas owner;

   public GameScreen2(GameCanvas owner) {
      this.owner = owner;
   }

   public abstract void init();

   public abstract void paint(Graphics g);

   public abstract void onKey(int keyCode);

   public abstract void onPointer(int x, int y);
}
