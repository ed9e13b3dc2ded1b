package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the story scene while it plays on the map. open(true) comes from laying out a stage,
 * open(false) from reaching a story place on it. Stages and places wait on even story ids and the
 * scenes play on the odd id after them: open steps the id onto the scene, and release steps it on
 * to the id the story waits on next (a scene that ends on an id of its own, such as 17, leads to
 * 18).
 */
public final class DialogLayer {
    public GameScreen3 game;
    public DialogScene panel;
    /** Set while the scene is open: its sprite links are drawn over the map. */
    public boolean panelOpen;

    public DialogLayer(GameScreen3 game) {
        this.game = game;
    }

    public final void open(boolean opening) {
        IdMatcher.currentId++;
        panel = new StoryScene(game);
        panelOpen = true;
    }

    public final void paint(Graphics g) {
        if (panel != null) {
            panel.paint(g);
        }
    }

    public final void release() {
        if (panel != null) {
            panel.release();
            panel = null;
            panelOpen = false;
            IdMatcher.currentId++;
        }
        game = null;
    }
}
