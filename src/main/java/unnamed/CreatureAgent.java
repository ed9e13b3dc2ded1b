/*
 * Wandering creature that either walks in a random direction for a random number of frames and
 * then rests, or, while pursuing is set, only turns to face the player. render drives everything
 * each frame: when the sprite is on screen and not stationary it calls update. update runs
 * advanceState when a decision is due, and otherwise steps the body one pixel once updateAttack
 * has confirmed the step. updateAttack also raises hitTarget when the player's directional hitbox
 * overlaps the creature while the player is in the matching state. Walking is confined to the
 * rectangle given to setBounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CreatureAgent
{
  /**
   * Hitbox offset from the body's anchor, set in the constructor to minus half the sprite size;
   * (-w) >> 1 rounds down, so a 25-pixel-wide sprite gives -13.
   */
  public int           offsetX;
  public int           offsetY;
  public int           width;
  /**
   * Hitbox height is half the sprite height, so with offsetY the box spans from half the sprite
   * height above body.y down to body.y.
   */
  public int           halfHeight;
  public Sprite        body;
  /**
   * While set, update skips wandering and only turns the body to match the player's facing;
   * nothing in this class sets it.
   */
  public boolean       pursuing;
  /**
   * Set by updateAttack on contact; update clears it only when a step is actually taken, so it
   * stays true while the creature is blocked or resting.
   */
  public boolean       hitTarget;
  /**
   * Countdown in frames for the current walk or rest, reloaded by randomizeTimer on each decision.
   */
  private int          timer          = 10;
  private boolean      moving;
  /**
   * Starts true with moving false, so the first wandering update begins a walk.
   */
  private boolean      needsDecision;
  private boolean      stationary;
  private GameCanvas   owner;
  private int          boundLeft;
  private int          boundTop;
  private int          boundWidth;
  private int          boundHeight;
  /**
   * 0 moves down, 1 up, 2 left, 3 right, by the moveBy calls in update; it is also the body's
   * walking state, and 4 to 7 are the matching resting states.
   */
  private int          direction;

  // UPDATE
  // true when the next step is blocked by the map, the bounds or the player
  private boolean updateAttack()
  {
    // Each case tests a small probe rectangle just ahead of the body with canMove, the bound edge
    // on that side, and overlap with the player's hitbox for that direction, taken from a
    // per-member table row of x, y, width and height. The map view offset is added to both
    // rectangles of the overlap test, so it cancels out.
    boolean blocked = false;

    // Without a player unit nothing is checked and the step is never blocked.
    if (null != owner.party.unitA)
    {
      switch(direction)
      {
        case 0:
          // The step is clear only when canMove returns false for the probe, the body is above the
          // bottom bound edge and the player's hitbox isn't overlapped; any other outcome ends the
          // walk at once.
          if (!(
            owner.world.mapView.canMove(
              body.x - 8 - owner.world.mapView.offsetX, body.y + 3 - owner.world.mapView.offsetY, 16, 5))
            && body.y < (boundTop + boundHeight) + owner.world.mapView.offsetY
            && !ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.hitBoxes[owner.party.activeMember][0]
            + owner.world.mapView.offsetX,
            owner.party.unitA.y + GameConfig.hitBoxes[owner.party.activeMember][1] + owner.world.mapView.offsetY,
            GameConfig.hitBoxes[owner.party.activeMember][2],
            GameConfig.hitBoxes[owner.party.activeMember][3],
            body.x + offsetX + owner.world.mapView.offsetX,
            body.y + offsetY + owner.world.mapView.offsetY,
            width, halfHeight))
          {
            blocked = false;
          }

          else
          {
            // end action
            timer = 0;
            // advance state
            needsDecision = true;
            blocked = true;
          }

          // touched by the player facing this way
          if (ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.hitBoxes[owner.party.activeMember][0] + owner.world.mapView.offsetX,
              owner.party.unitA.y + GameConfig.hitBoxes[owner.party.activeMember][1] + owner.world.mapView.offsetY,
              GameConfig.hitBoxes[owner.party.activeMember][2],
              GameConfig.hitBoxes[owner.party.activeMember][3],
              body.x + offsetX + owner.world.mapView.offsetX,
              body.y + offsetY + owner.world.mapView.offsetY, width, halfHeight)
              &&
              owner.party.unitA.state == 5)
          {
            hitTarget = true;
          }

          break;

        case 1:
          // Upward: the sprite's top (body.y minus its height) must stay below boundTop; uses the
          // hitBoxesB rows and player state 4.
          if (!(owner.world.mapView.canMove(
            body.x - 8 - owner.world.mapView.offsetX,
            body.y - 16 - owner.world.mapView.offsetY, 16, 5)) &&
            body.y - body.getHeight() > boundTop + owner.world.mapView.offsetY &&
            !ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.hitBoxesB[owner.party.activeMember][0]
            + owner.world.mapView.offsetX,
            owner.party.unitA.y + GameConfig.hitBoxesB[owner.party.activeMember][1] + owner.world.mapView.offsetY,
            GameConfig.hitBoxesB[owner.party.activeMember][2],
            GameConfig.hitBoxesB[owner.party.activeMember][3],
            body.x + offsetX + owner.world.mapView.offsetX,
            body.y + offsetY + owner.world.mapView.offsetY,
            width, halfHeight))
          {
            blocked = false;
          }

          else
          {
            // end action
            timer = 0;
            // advance state
            needsDecision = true;
            blocked = true;
          }

          // touched by the player facing this way
          if (ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.hitBoxesB[owner.party.activeMember][0] + owner.world.mapView.offsetX,
            owner.party.unitA.y + GameConfig.hitBoxesB[owner.party.activeMember][1] + owner.world.mapView.offsetY, GameConfig.hitBoxesB[owner.party.activeMember][2],
            GameConfig.hitBoxesB[owner.party.activeMember][3],
            body.x + offsetX + owner.world.mapView.offsetX,
            body.y + offsetY + owner.world.mapView.offsetY, width, halfHeight)
            && owner.party.unitA.state == 4)
          {
            hitTarget = true;
          }

          break;

        case 2:
          // Leftward: the sprite's left edge (body.x minus half its width) must stay right of
          // boundLeft; uses the rewardTableB rows and player state 7.
          if (!(owner.world.mapView.canMove(
            body.x - 13 - owner.world.mapView.offsetX,
            body.y - 11 - owner.world.mapView.offsetY, 5, 14))
            && body.x - (body.getWidth() >> 1) > boundLeft + owner.world.mapView.offsetX
            && !ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.rewardTableB[owner.party.activeMember][0]
            + owner.world.mapView.offsetX,
            owner.party.unitA.y + GameConfig.rewardTableB[owner.party.activeMember][1] + owner.world.mapView.offsetY, GameConfig.rewardTableB[owner.party.activeMember][2], GameConfig.rewardTableB[owner.party.activeMember][3],
            body.x + offsetX + owner.world.mapView.offsetX,
            body.y + offsetY + owner.world.mapView.offsetY, width, halfHeight))
          {
            blocked = false;
          }

          else
          {
            // end action
            timer = 0;
            // advance state
            needsDecision = true;
            blocked = true;
          }

          // touched by the player facing this way
          if (ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.rewardTableB[owner.party.activeMember][0] + owner.world.mapView.offsetX,
            owner.party.unitA.y + GameConfig.rewardTableB[owner.party.activeMember][1] + owner.world.mapView.offsetY, GameConfig.rewardTableB[owner.party.activeMember][2], GameConfig.rewardTableB[owner.party.activeMember][3],
            body.x + offsetX + owner.world.mapView.offsetX,
            body.y + offsetY + owner.world.mapView.offsetY, width, halfHeight)
            && owner.party.unitA.state == 7)
          {
            hitTarget = true;
          }

          break;

        case 3:
          // Rightward mirror of case 2, checked against boundLeft + boundWidth, with the
          // rewardTableC rows and player state 6.
          if (!(owner.world.mapView.canMove(
            body.x + 8 - owner.world.mapView.offsetX, body.y - 11 - owner.world.mapView.offsetY, 5, 14)) && body.x + (body.getWidth() >> 1) < boundLeft
              + boundWidth + owner.world.mapView.offsetX
              && !ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.rewardTableC[owner.party.activeMember][0] + owner.world.mapView.offsetX,
              owner.party.unitA.y + GameConfig.rewardTableC[owner.party.activeMember][1] + owner.world.mapView.offsetY, GameConfig.rewardTableC[owner.party.activeMember][2], GameConfig.rewardTableC[owner.party.activeMember][3],
              body.x + offsetX + owner.world.mapView.offsetX, body.y + offsetY + owner.world.mapView.offsetY, width, halfHeight))
          {
            blocked = false;
          }

          else
          {
            // end action
            timer = 0;
            // advance state
            needsDecision = true;
            blocked = true;
          }

          // touched by the player facing this way
          if (ScreenUtil.rectsOverlap(owner.party.unitA.x + GameConfig.rewardTableC[owner.party.activeMember][0] + owner.world.mapView.offsetX,
            owner.party.unitA.y + GameConfig.rewardTableC[owner.party.activeMember][1] + owner.world.mapView.offsetY, GameConfig.rewardTableC[owner.party.activeMember][2], GameConfig.rewardTableC[owner.party.activeMember][3],
            body.x + offsetX + owner.world.mapView.offsetX,
            body.y + offsetY + owner.world.mapView.offsetY, width, halfHeight)
            && owner.party.unitA.state == 6)
          {
            hitTarget = true;
          }

          break;

        // Any other direction value counts as unblocked, and update's move switch then does
        // nothing.
        default:
          blocked = false;
          break;
      }
    }

    return blocked;
  }

  private void update()
  {
    if (pursuing)
    {
      // face the player
      switch(owner.party.unitA.state)
      {
        case 4:
          if (body.state != 5)
          {
            body.setState(5);
          }

          break;

        case 5:
          if (body.state != 4)
          {
            body.setState(4);
          }

          break;

        case 6:
          if (body.state != 7)
          {
            body.setState(7);
          }

          break;

        case 7:
          if (body.state != 6)
          {
            body.setState(6);
          }

          break;
      }
    }

    else
    {
      // A decision flagged in an earlier frame, by timeout or by a blocked step, is taken before
      // this frame's timer is checked.
      if (needsDecision)
      {
        advanceState();
      }

      if (moving)
      {
        // Post-decrement: from timer 10 the walk takes up to 10 one-pixel steps, and the 11th call
        // flags a decision.
        if (timer-- > 0)
        {
          // A blocked step leaves the body in place; updateAttack has already zeroed the timer and
          // flagged a decision, so the walk ends on the next frame.
          if (!updateAttack())
          {
            hitTarget = false;

            // move
            switch(direction)
            {
              case 0:
                body.moveBy(0, 1);
                break;

              case 1:
                body.moveBy(0, -1);
                break;

              case 2:
                body.moveBy(-1, 0);
                break;

              case 3:
                body.moveBy(1, 0);
                break;
            }
          }
        }

        else
        {
          // end action
          timer = 0;
          // advance state
          needsDecision = true;
        }
      }

      else
      {
        // Resting uses < 0, so it lasts one frame longer than a walk with the same timer: from 10
        // the check first passes at -1, on the 12th call.
        if (timer-- < 0)
        {
          // end action
          timer = 0;
          // advance state
          needsDecision = true;
        }
      }
    }
  }

  // TIMER
  private void randomizeTimer()
  {
    // The same range bounds both walk and rest length in frames.
    timer = ScreenUtil.randomRange(10, 80);
  }

  // DIRECTION
  private void randomizeDirection()
  {
    direction = ScreenUtil.randomRange(0, 4);

    body.setState(direction);
  }

  /**
   * Toggles between the two phases. A finished walk becomes a rest facing the same way (state 4 +
   * direction), and a finished rest picks a new direction and starts walking. Both paths reload
   * the timer and clear needsDecision.
   */
  private void advanceState()
  {
    if (moving)
    {
      randomizeTimer();

      // end action
      // begin rest
      switch(direction)
      {
        case 0:
          body.setState(4);
          break;

        case 1:
          body.setState(5);
          break;

        case 2:
          body.setState(6);
          break;

        case 3:
          body.setState(7);
          break;
      }

      moving = false;
    }

    else
    {
      randomizeTimer();

      // randomize action for next to do
      randomizeDirection();

      // begin action
      moving = true;
    }

    needsDecision = false;
  }

  ////
  // Make agent
  ////
  public CreatureAgent(GameCanvas owner, String specen, String activeSpecen,
      int x, int y,
      int action, int frozen)
  {
    this.owner = owner;
    body = new Sprite(specen, activeSpecen);
    body.setPosition(x, y);
    // action is only the initial pose; the first wandering update replaces it with a walking
    // state.
    body.setState(action);
    moving = false;
    needsDecision = true;

    // Hitbox is derived once from the sprite's size at construction.
    offsetX = -body.getWidth() >> 1;
    offsetY = -body.getHeight() >> 1;
    width = body.getWidth();
    halfHeight = body.getHeight() >> 1;

    // a frozen agent is only animated, never moved
    if (frozen == 1)
    {
      this.stationary = true;
    }
  }

  /**
   * Only clears fields; render reads body without a null check, so it mustn't run after this.
   */
  public final void dispose()
  {
    if (body != null)
    {
      body.frameData = null;

      body = null;
    }

    if(owner != null)
    {
      owner = null;
    }
  }

  public final void render(Graphics g)
  {
    // The visibility test treats body.x, body.y as the bottom-centre of the sprite. Off-screen
    // agents neither move nor animate, so their timers pause.
    if (ScreenUtil.isOnScreen(body.x - (body.getWidth() >> 1), body.y - body.getHeight(), body.getWidth(), body.getHeight()))
    {
      // Stationary agents skip update, so they never wander, pursue or set hitTarget.
      if (!stationary)
      {
        update();
      }

      // animate
      body.update();

      // draw
      body.draw(g);
    }
  }

  // SETTERS
  public final void setBounds(int minx, int miny, int width, int height)
  {
    // Bounds are in the coordinates passed to canMove; updateAttack adds the map view offset
    // before comparing them with the body.
    boundLeft = minx;
    boundTop = miny;
    boundWidth = width;
    boundHeight = height;
  }
}
