/*
 * Plays a prologue that types lines of text onto a black screen, one character per frame. Each
 * frame, paint first stops the music if sound is on. It then calls typeText until every line has
 * been shown, and finally restores the default frame period and moves the owner to its next state.
 * onKey and onPointer only set skipRequested while lineDone is true, and typeText consumes that
 * flag to advance to the next line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

public final class PrologueScreen extends GameScreen2 {
	  public int charIndex;
	  public int state;
	  public int lineIndex;
	  public boolean lineDone;
	  public String[] lines;
	  public boolean skipRequested;
	  public int cursorX = 0;
	  public int cursorY = 0;
	  public Sprite continueIcon;

	  public PrologueScreen(GameCanvas canvas)
	  {
	    super(canvas);
	    continueIcon = new Sprite("/other/al.sprite", "/other/al.png");
	    setLines(new String[] {
	    	"国仇家恨。/乃七尺男儿肩上不可推卸的重担。/但真正的国家兴亡，不仅仅是靠男人……",
	    	"侠之大者，为国为家。/只要心中有侠义二字，不论男女，任何人都可是英雄。",
	    	"英雄者，为常人所不能为，不敢为。/需要的是胆识，更需要的是见识。",
	    	"为心中的侠义和天下的苍生赌上自己的人生，才是真英雄。",
	    	"这样的豪气与胆气，乃是每一个江湖儿女的追求与梦想。",
	    	"放眼望去，/历史的黄沙中，他们的光荣与热血仍然鲜艳夺目……"
	      });
	    // The typing speed follows this frame period; paint's state 2 puts the default back.
	    GameConfig.framePeriod =GameConfig.prologueFramePeriod;
	  }

	  private void setLines(String[] newLines)
	  {
	    if (lines != null) {
	      for (int i = 0; i < lines.length; i++) {
	        lines[i] = null;
	      }
	      lines = null;
	    }
	    // Copies the references into a new array and rewinds to the first character of the first
	    // line.
	    lines = new String[newLines.length];
	    for (int i = 0; i < lines.length; i++) {
	      lines[i] = newLines[i];
	    }
	    lineIndex = 0;
	    charIndex = 0;
	    cursorX = 0;
	    cursorY = 0;
	  }

	  // Reveals the current line one character per frame; '/' forces a line break.
	  private boolean typeText(Graphics g)
	  {
	    g.setColor(16777215);
	    cursorX = 0;
	    cursorY = 0;
	    lineDone = false;
	    // lineIndex equal to lines.length means every line has been shown, so the counters reset
	    // and true is returned.
	    if (lineIndex != lines.length) {
	      if (charIndex < this.lines[lineIndex].length()) {
	        charIndex += 1;
	      } else {
	        lineDone = true;
	        continueIcon.setPosition((GameConfig.itemCount >> 1) + 11, GameConfig.itemSpacing - 2);
	        continueIcon.draw(g);
	        continueIcon.update();
	        if (skipRequested) {
	          lineIndex += 1;
	          // Zeroing charIndex here also keeps the drawing loop below from running when
	          // lineIndex has just reached lines.length.
	          charIndex = 0;
	          cursorX = 0;
	          cursorY = 0;
	          skipRequested = false;
	        }
	      }

	      // A '/' or a cursorX reaching itemCount - 25 falls through to the wrap, which moves down
	      // by the font height plus 2; the '/' itself is never drawn.
	      for (int i = 0; i < charIndex; i++) {
	        if (lines[lineIndex].charAt(i) != '/') {
	          g.drawChar(lines[lineIndex].charAt(i), cursorX + 3, cursorY + 10, 20);
	          cursorX += GameConfig.imageCache.charWidth(lines[lineIndex].charAt(i));
	          if (cursorX < GameConfig.itemCount - 25)
	            continue;
	        }
	        cursorX = 0;
	        cursorY += GameConfig.imageCache.getHeight() + 2;
	      }
	      if (skipRequested) {
	        skipRequested = false;
	      }
	      return false;
	    }
	    lineIndex = 0;
	    charIndex = 0;
	    cursorX = 0;
	    cursorY = 0;
	    return true;
	  }

	  @Override
	  public final void init()
	  {
	    // Drops the line strings and the icon image rather than building anything.
	    if (lines != null) {
	      for (int i = 0; i < lines.length; i++) {
	        lines[i] = null;
	      }
	      lines = null;
	    }
	    if (continueIcon != null) {
	      continueIcon.image = null;
	      continueIcon = null;
	    }
	  }

	  @Override
	  public final void onKey(int keyCode) {
	    // A press counts only once the current line is fully typed and no earlier press is still
	    // pending.
	    if ((lineDone) && ((keyCode == GameConfig.resultCode) || (keyCode == GameConfig.viewIndex)) && 
	      (!skipRequested))
	      skipRequested = true;
	  }

	  @Override
	  public final void onPointer(int x, int y)
	  {
	    if ((lineDone) && (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) && 
	      (!skipRequested))
	      skipRequested = true;
	  }

	  @Override
	  public final void paint(Graphics g)
	  {
	    g.setColor(0);
	    g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
	    switch (state) {
	    case 0:
	      if (owner.music.soundLevel != 0)
		try {
		  owner.music.player.stop();
	        } catch (MediaException e) {
		  e.printStackTrace();
		}
	      // Case 0 runs for a single frame only.
	      state = 1;
	      break;
	    case 1:
	      if (typeText(g))
		state = 2;
	      break;
	    case 2:
	      GameConfig.framePeriod =GameConfig.defaultFramePeriod;
	      owner.stateChanged = true;
	      owner.state =owner.nextState;
	      break;
	    default:
	      break;
	    }
	  }
}
