package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;

/**
 * Draws the frames whose paired id equals {@link IdMatcher#currentId}.
 */
public final class FrameAnimation {
  /**
   * Loaded by load() and drawn by draw() for every matching frame.
   */
  public Image sprite;
  /** Per-frame draw positions: {@code [i][0]} = x, {@code [i][1]} = y. */
  public int[][] frames;
  /** Id that each frame in {@code frames} is drawn for. */
  public int[] frameIds;
  /**
   * One-element arrays passed to drawSprite on every call.
   */
  public int[] offsetX = new int[1];
  public int[] offsetY = new int[1];
  public GameScreen3 owner;

  public FrameAnimation(GameScreen3 owner) {
    this.owner = owner;
  }

  public final void release() {
    if (this.sprite != null) {
      this.sprite = null;
    }

    if (this.offsetX != null) {
      this.offsetX = null;
    }

    if (this.offsetY != null) {
      this.offsetY = null;
    }

    if (this.frames != null) {
      for (int j = 0; j < this.frames.length; ++j) {
        this.frames[j] = null;
      }

      this.frames = null;
    }

    if (this.frameIds != null) {
      this.frameIds = null;
    }

    if (this.owner != null) {
      this.owner = null;
    }

  }

  /**
   * Draws every frame whose id matches, so several can appear at once, or none. load() must run
   * first.
   */
  public final void draw(Graphics g) {
    for (int i = 0; i < this.frameIds.length; ++i) {
      if (IdMatcher.currentId == this.frameIds[i]) {
        this.owner.drawSprite(this.sprite, 0, this.frames[i][0], this.frames[i][1],
            GameConfig.tiers[0], GameConfig.tiers[1],
            g, GameConfig.tiers[2], this.offsetX, this.offsetY);
      }
    }
  }

  /**
   * Copies the position and id tables and loads the sprite sheet.
   *
   * @param positions  per-frame {@code {x, y}} draw positions
   * @param ids        per-frame ids; indexed in lockstep with {@code positions}
   * @param resource   path passed to {@link ScreenUtil#loadImage(String)}
   */
  public final void load(int[][] positions, int[] ids, String resource) {
    this.sprite = ScreenUtil.loadImage(resource);
    int[] shape = { positions.length, 2 };
    // Same shape as new int[positions.length][2]. Each row of positions needs at least two
    // entries, and any extra are ignored.
    this.frames = (int[][]) Array.newInstance(int.class, shape);
    this.frameIds = new int[ids.length];
    // ids and positions must have the same length, because draw() walks frameIds and indexes
    // frames in step with it.
    for (int i = 0; i < positions.length; i++) {
      this.frames[i][0] = positions[i][0];
      this.frames[i][1] = positions[i][1];
      this.frameIds[i] = ids[i];
    }
  }
}
