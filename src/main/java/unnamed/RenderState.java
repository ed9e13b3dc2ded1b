/*
 * A contract for a state that can be reset and painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class RenderState {
    public abstract void reset();

    public abstract void paint(Graphics g);
}
