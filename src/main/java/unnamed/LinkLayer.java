package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

/**
 * The monsters roaming a stage (PatrolSprite). Rows given to init are in map pixels:
 * {x, y, frame width, frame height, frames, range x, range y, range width, range height}.
 * The sprites themselves live in screen pixels, so every scroll of the map moves them with it.
 */
public final class LinkLayer {
    public GameScreen3 screen;
    public PatrolSprite[] patrols;
    public int[][] homes;
    public Image image;
    /** The map offset the sprites were last placed for. */
    private int placedX;
    private int placedY;

    public LinkLayer(GameScreen3 screen) {
        this.screen = screen;
    }

    public final void init(int[][] paths, String res) {
        release();
        image = ScreenUtil.loadImage(res);
        homes = new int[paths.length][];
        patrols = new PatrolSprite[paths.length];
        for (int i = 0; i < paths.length; i++) {
            homes[i] = paths[i];
            patrols[i] = new PatrolSprite(screen.game, paths[i][0], paths[i][1], paths[i][2], paths[i][3], paths[i][4], paths[i][5], paths[i][6], paths[i][7], paths[i][8]);
        }
        placedX = 0;
        placedY = 0;
    }

    /**
     * Puts every monster back at its place on the map, for the current map offset.
     */
    public final void reset() {
        for (int i = 0; i < patrols.length; i++) {
            patrols[i].x = homes[i][0] + screen.mapView.offsetX;
            patrols[i].y = homes[i][1] + screen.mapView.offsetY;
        }
        placedX = screen.mapView.offsetX;
        placedY = screen.mapView.offsetY;
    }

    /**
     * Follows a jump of the map offset (scrollTo), keeping each monster where it is on the map.
     */
    public final void update() {
        int dx = screen.mapView.offsetX - placedX;
        int dy = screen.mapView.offsetY - placedY;
        handleKey(dx);
        handleKeyRelease(dy);
    }

    /**
     * One frame of the monsters' own movement.
     */
    public final void tick() {
        for (int i = 0; i < patrols.length; i++) {
            patrols[i].update();
        }
    }

    /** The map scrolled by dx along x. */
    public final void handleKey(int dx) {
        for (int i = 0; i < patrols.length; i++) {
            patrols[i].x += dx;
        }
        placedX += dx;
    }

    /** The map scrolled by dy along y. */
    public final void handleKeyRelease(int dy) {
        for (int i = 0; i < patrols.length; i++) {
            patrols[i].y += dy;
        }
        placedY += dy;
    }

    public final void drawAt(Graphics g, int[] ids, int index) {
        for (int i = 0; i < patrols.length; i++) {
            if (ids[index] == patrols[i].y) {
                patrols[i].render(image, g);
            }
        }
    }

    public final void collectLabels(Vector ids) {
        for (int i = 0; i < patrols.length; i++) {
            ids.addElement(new StringBuffer().append(patrols[i].y).toString());
        }
    }

    public final void release() {
        if (patrols != null) {
            for (int i = 0; i < patrols.length; i++) {
                patrols[i].release();
                patrols[i] = null;
            }
            patrols = null;
        }
        homes = null;
        image = null;
    }
}
