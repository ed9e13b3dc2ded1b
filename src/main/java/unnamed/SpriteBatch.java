/*
 * Draws a group of sprites from one image. init loads the image, copies one x,y pair per sprite,
 * and creates frame and delay arrays of the same length. paint then passes each index, with its
 * position, the shared offsets and spacing and both whole arrays, to renderer.drawSprite. init
 * must run before paint.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;

public final class SpriteBatch 
{
    public Image image;
    public GameScreen3 renderer;
    private int[] frames;
    private int[] delays;
    private int[][] positions;
    private int offsetX;
    private int offsetY;
    private int spacing;

    public SpriteBatch(GameScreen3 r) 
    {
        renderer = r;
    }

    public final void release() 
    {
        if (image != null) {
            image = null;
        }
        if (frames != null) {
            frames = null;
        }
        if (delays != null) {
            delays = null;
        }
        if (positions != null) {
            for (int index = 0; index < positions.length; index++) {
                positions[index] = null;
            }
            positions = null;
        }
        if (renderer != null) {
            renderer = null;
        }
    }

    public final void paint(Graphics g) 
    {
        // One drawSprite call is made for each slot of frames, which has one slot per row of the
        // pos array given to init.
        for (int index = 0; index < frames.length; index++) {
            renderer.drawSprite(image, index, positions[index][0], positions[index][1], offsetX, offsetY, g, spacing, delays, frames);
        }
    }
    
    public final void init(int[][] pos, String name, int x, int y, int space) 
    {
        image = ScreenUtil.loadImage(name);
        frames = new int[pos.length];
        delays = new int[pos.length];
        int[] dims = {pos.length, 2};
        // Equivalent to new int[pos.length][2]; only the first two values of each pos row are
        // copied.
        positions = (int[][]) Array.newInstance(Integer.TYPE, dims);
        for (int index = 0; index < pos.length; index++) {
            positions[index][0] = pos[index][0];
            positions[index][1] = pos[index][1];
        }
        offsetX = x;
        offsetY = y;
        spacing = space;
    }
}
