/*
 * Callback for anything that draws itself onto a given Graphics context.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
public interface Painter {
   void paint(Graphics g);
}
