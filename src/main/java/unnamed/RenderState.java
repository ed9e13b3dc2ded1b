package unnamed;

import com.a.a.e.o;

/**
 * Holds no state; subclasses supply reset and the per-frame paint.
 */
public abstract class RenderState {
    public abstract void reset();

    public abstract void paint(o g);
}
