/*
 * A base for screens driven by progress. Subclasses advance progress, setScene chooses the Painter
 * and a random midpoint, and updateAndDraw latches one-shot flags before painting the scene.
 * setScene must run before updateAndDraw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TimedScreen {
    private int randomThreshold;
    public boolean midReached;
    public boolean midDone;
    public boolean finishRequested;
    public boolean completed;
    public int progress;
    public int maxProgress;
    public Painter currentScene;

    public TimedScreen(int maxProgress) {
        this.progress = 1;

        this.maxProgress = maxProgress;
    }

    // A '/' in the body forces a line break.
    public static void drawWrappedText(Graphics g, String title,
                                       String body, int x, int y, int width) {
        // The title is always drawn at (5, 5), whatever x and y are. The body starts one font
        // height plus 2 below y.
        g.drawString(title, 5, 5, 20);
        int offsetY = 0 + GameConfig.imageCache.getHeight() + 2;
        int offsetX = 0;

        for (int i = 0; i < body.length(); ++i) {
            if (body.charAt(i) != '/') {
                g.drawChar(body.charAt(i), x + offsetX, y + offsetY, 20);
                offsetX += GameConfig.imageCache.charWidth(body.charAt(i));
            }

            // A line breaks after a character pushes the width past width - 30, or at a '/' that
            // is not at the start of a line. The '/' itself is never drawn.
            if (offsetX > width - 30 || (body.charAt(i) == '/' && offsetX != 0)) {
                GameConfig.imageCache.getHeight();
                GameConfig.imageCache.getHeight();

                offsetY += GameConfig.imageCache.getHeight() + 2;
                offsetX = 0;
            }
        }
    }

    public abstract void reset();

    public final void setScene(Painter scene) {
        this.currentScene = scene;

        // The midpoint threshold is redrawn in the range 5 to 84 each time a scene is set.
        this.randomThreshold = ScreenUtil.randomRange(5, 80);
    }

    public final void updateAndDraw(Graphics g) {
        // completed and midDone make each flag fire only once; progress is clamped to maxProgress.
        if (this.progress >= this.maxProgress && !this.completed) {
            this.progress = this.maxProgress;
            this.finishRequested = true;
            this.completed = true;
        }

        if (this.progress >= this.randomThreshold && !this.midDone) {
            this.midReached = true;
            this.midDone = true;
        }

        this.currentScene.paint(g);
    }
}
