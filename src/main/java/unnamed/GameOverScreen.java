/*
 * Runs the game-over sequence as a state machine advanced once per paint. State 0 blacks out the
 * screen, state 1 types gameOverText a character at a time, state 2 runs ScreenUtil.fadeIn until
 * it reports completion, and state 3 sets game.stateChanged and moves game.state to
 * game.nextState. typeText keeps the pen position, character index and timers in fields between
 * paints. When a page fills, typeText sends state back to 0 so the screen is cleared before typing
 * resumes. The constructor starts the "bei" sound through game.music, and reset drops the text and
 * game references.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameOverScreen extends RenderState {
    public GameCanvas game;
    public String gameOverText;
    public int charPos;
    public int tick;
    public int timer;
    public int penX;
    public int penY;
    public int state;
    public boolean pageFull;
    public boolean finished;

    public GameOverScreen(GameCanvas game) {
        this.gameOverText = "***游戏结束***";
        this.penX = 3;
        this.penY = 5;
        game.music.loadSound("bei", true);
        this.game = game;
    }

    // types one character every few frames; '/' forces a line break
    private boolean typeText(Graphics g, String text) {
        boolean autoConfirm = false;
        g.setColor(16777215);
        // tick is reset only after a character is typed, so a character appears on every fourth
        // call (ticks 0, 1 and 2 skip, tick 3 types). Once tick has reached 3, the waiting
        // branches below run on every call.
        if (this.tick++ >= 3) {
            if (this.finished) {
                if (this.timer++ > 50) {
                    this.timer = 0;
                    this.finished = false;
                    autoConfirm = true;
                }
            } else if (this.pageFull) {
                if (this.timer++ > 50) {
                    this.timer = 0;
                    this.pageFull = false;
                    this.penX = 3;
                    this.penY = 5;
                    this.state = 0;
                }
            } else {
                this.tick = 0;
                if (text.charAt(this.charPos) != '/')
                    g.drawChar(text.charAt(this.charPos), this.penX, this.penY, 20);
                this.penX += GameConfig.imageCache.charWidth(text.charAt(this.charPos));
                // A line breaks when the pen passes 30 pixels short of the screen width, or on a
                // '/' that is not at the start of a line.
                if (this.penX > GameConfig.itemCount - 30 || text.charAt(this.charPos) == '/' && this.penX != 3) {
                    this.penY += GameConfig.imageCache.getHeight() + 2;
                    this.penX = 3;
                }
                if (this.penY > GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 10)
                    this.pageFull = true;
                if (this.charPos++ == text.length() - 1) {
                    this.charPos = text.length() - 1;
                    this.finished = true;
                }
            }
        }
        return autoConfirm;
    }

    @Override
    public final void reset() {
        if (this.gameOverText != null)
            this.gameOverText = null;
        if (this.game != null)
            this.game = null;
    }

    @Override
    public final void paint(Graphics g) {
        switch (this.state) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                this.state = 1;
                break;
            case 1:
                if (typeText(g, this.gameOverText)) {
                    this.state = 2;
                }
                break;
            case 2:
                if (ScreenUtil.fadeIn(g)) {
                    this.state = 3;
                }
                break;
            case 3:
                this.game.stateChanged = true;
                this.game.state = this.game.nextState;
                break;
            default:
                break;
        }
    }
}
