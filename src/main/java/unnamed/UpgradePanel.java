/*
 * Party stats menu page with a level-up dialog, owned by a MenuScreen3 whose game, sprites and
 * drawing helpers it uses. While active is false, render shows either three member slots or, when
 * owner.detailOpen is set, the full attributes of the member chosen by selectedTab; input cycles
 * tabs, closes the detail view or opens the dialog. While active is true, render calls
 * drawUpgradePanel, which both draws the dialog and advances dialogState, applying the level-up
 * once the message box reports done. The key and pointer handlers mirror each other.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UpgradePanel
{
  private MenuScreen3        owner;
  public Image          slotImage;
  public Image          barImage;
  public Image          cursorImage;
  /**
   * 0, 1 or 2 selects the party's first, second or third member; any other value makes the stat
   * lookups fall back to member id 0.
   */
  private int       selectedTab;
  public boolean    active;
  /**
   * 0 idle, 1 confirmed and waiting for the check in the next render, 2 success message showing, 3
   * failure message showing; values above 1 route all input to messageBox.
   */
  public int        dialogState;
  public ScrollTextBox2     dialog;
  public MessageBox messageBox;

  private void drawUpgradePanel(Graphics g)
  {
    // Same tab-to-member mapping as in drawDetailPanel and canLevelUp.
    int statIndex = 0;

    if (selectedTab == 0)
    {
      statIndex = owner.game.party.firstMemberId;
    }

    else if (selectedTab == 1)
    {
      statIndex = owner.game.party.secondMemberId;
    }

    else if (selectedTab == 2)
    {
      statIndex = owner.game.party.thirdMemberId;
    }

    // The price in growthSpirit grows with level: level 3 costs 3 * 800 = 2400.
    int cost = UnitStats.level[statIndex] * 800;

    // DESCRIPTION
    StringBuffer gui = new StringBuffer();
    gui.append("<");
    gui.append(GameConfig.labelList[statIndex]);
    gui.append(">\u5f53\u524d");
    gui.append(UnitStats.level[statIndex]);
    gui.append("\u7ea7./\u63d0\u5347\u81f3");
    gui.append(UnitStats.level[statIndex] + 1);
    gui.append("\u7ea7./\u9700\u8981");
    gui.append(cost);
    gui.append("\u9b42\u529b./\u662f\u5426\u5347\u7ea7?");
    // The text joins the member's label, current level, next level and cost between fixed strings.
    String description = gui.toString();

    dialog.drawTitledPanel(g, "\u5347 \u7ea7", description);

    // The confirmation is resolved here, one frame after the input handler set state 1, not in the
    // handler itself.
    if (dialogState == 1)
    {
      // At the normal cap, unless the game has raised it, and only when GameConfig.loaded is set,
      // the dialog is dropped and screen 6 is shown; the return skips the scroll bar for this
      // frame.
      if (UnitStats.level[statIndex] >= UnitStats.normalCap && !owner.game.levelCapRaised
        && GameConfig.loaded)
      {
        dialogState = 0;
        // level cap reached
        owner.game.switchScreen(6, owner.game.state, owner.game.state, false);
        return;
      }

      else if (UnitStats.growthSpirit[statIndex] >= cost)
      {
        // Past the cap check only the price matters: enough growthSpirit leads to state 2,
        // otherwise to state 3.
        dialogState = 2;
      }

      else
      {
        dialogState = 3;
      }
    }

    else if (dialogState == 2)
    {
      // level up succeeded: pay the cost
      if (messageBox.drawMessage("<" + GameConfig.labelList[statIndex]
        +
        ">\u5347\u7ea7\u6210\u529f!", g))
      {
        // Runs once, on the frame drawMessage returns true; until then the state stays 2 and the
        // message is redrawn every frame.
        UnitStats.growthSpirit[statIndex] -= cost;
        UnitStats.levelUp(statIndex);

        messageBox.reset();
        dialogState = 0;

        // Reaching extendedCap closes the dialog; otherwise it stays open for another
        // confirmation.
        if (!canLevelUp())
        {
          active = false;
        }
      }
    }

    else if (dialogState == 3)
    {
      // Nothing is spent on this path; once the message completes, screen 1 is shown when
      // GameConfig.loaded is set.
      if (messageBox.drawMessage("<" + GameConfig.labelList[statIndex]
        +
        ">\u9b42\u529b\u4e0d\u591f!", g))
      {
        messageBox.reset();
        dialogState = 0;

        if (GameConfig.loaded)
        {
          owner.game.switchScreen(1, owner.game.state, owner.game.state, false);
        }
      }
    }

    // scroll bar
    UiPainter.drawScrollBarRight(g, 0);

    // thumb
    UiPainter.drawScrollThumb(g, 9);
  }

  ////
  // Display slot
  ////
  private void drawSlot(Graphics g, int x, int y, int slot, Sprite unit)
  {
    // Draws one member's card: the animated sprite with its name tag, then level, exp, hp and mp
    // with their bars. Anchor 20 in the drawImage calls is TOP | LEFT.
    UiPainter.drawFrameAlt(g, x, y, 203 - 27, 63, true);
    // The sprite is animated and repositioned on each call, so the same sprite appears wherever
    // the slot is drawn.
    unit.update();

    unit.setPosition(x + 35, y + 40);

    unit.draw(g);

    // unit class
    owner.drawNameTag(g, x + 35, y + 42, slot);

    // stat column offset
    x -= 7;

    // Three bar backgrounds at 14-pixel row spacing, for exp, hp and mp.
    g.drawImage(slotImage, x + 108, y + 18, 20);

    g.drawImage(slotImage, x + 108, y + 32, 20);

    g.drawImage(slotImage, x + 108, y + 46, 20);

    // Display unit attributes

    // labels
    for (int i = 0; i < 4; ++i)
    {
      // Four label rows 14 pixels apart use word tags 0 to 3, each followed by tag 18.
      owner.drawWordTag(g, x + 75, y + 4 + (i * 14), i);

      // slash
      owner.drawWordTag(g, x + 75 + 25, y + 5 + (i * 14), 18);
    }

    // level
    ScreenUtil.drawNumberOptions(owner.num2Image, g, UnitStats.level[slot], x
      + 108, y + 6, 7, 0xa, true, false, 0);

    // exp gen/next
    ScreenUtil.drawNumberOptions(owner.numImage, g, UnitStats
        .exp[slot], x + 135, y + 18, 6, 7, false, false,
      0);

    ScreenUtil.drawNumberOptions(owner.numImage, g, UnitStats.expToNext[slot
      ], x + 145, y + 18, 6, 7, true, false, 0);

    // bars are 63 pixels wide
    g.setClip(x + 111, y + 25, UnitStats
          .exp[slot]
          / (UnitStats.expToNext[slot]
          / 63),
          2);

    // The clip set above limits the 63-pixel bar to exp / (expToNext / 63) pixels in integer
    // steps: exp 315 of 630 gives 315 / 10 = 31 pixels. The image is drawn 4 pixels above the
    // 2-pixel clip, so each bar exposes a different strip of it.
    g.drawImage(barImage, x + 111, y + 25 - 4, 20);

    // hp
    ScreenUtil.drawNumberOptions(owner.numImage, g,
        UnitStats.hp[slot], x + 135, y + 18 + 14, 6, 7,
      false, false, 0);

    ScreenUtil.drawNumberOptions(owner.numImage, g, UnitStats
        .getMaxHp(slot), x + 145, y + 18 + 14, 6, 7, true,
      false, 0);

    // The hp bar width comes from ScreenUtil.barWidth with current and maximum hp.
    g.setClip(x + 111, y + 25 + 14,
          ScreenUtil.barWidth(UnitStats.hp[slot], UnitStats.getMaxHp(slot)),
          2);

    g.drawImage(barImage, x + 111, y + 25 + 14, 20);

    // mp
    ScreenUtil.drawNumberOptions(owner.numImage, g,
        UnitStats.mp[slot], x + 135, y + 18 + 14 + 14, 6,
      7, false, false, 0);

    ScreenUtil.drawNumberOptions(owner.numImage, g, UnitStats
        .getMaxMp(slot), x + 145, y + 18 + 14 + 14, 6, 7,
      true, false, 0);

    g.setClip(x + 111, y + 25 + 14 + 14,
          ScreenUtil.barWidth(UnitStats.mp[slot], UnitStats.getMaxMp(slot)),
          2);

    // Drawn 2 pixels up, exposing a third strip of the bar image.
    g.drawImage(barImage, x + 111, y + 25 + 14 + 14 - 2, 20);

    // reset clip
    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
  }

  /**
   * Draws the selected member's card, then a grid of attribute icons and word tags, with seven
   * rows on the left and six on the right, 18 pixels apart, followed by their values.
   */
  private void drawDetailPanel(Graphics g, int x, int y)
  {
    // panel
    UiPainter.drawFrameAlt(g, x, y + 68 - 6, 176, 131, true);

    int statIndex = 0;

    if (selectedTab == 0)
    {
      statIndex = owner.game.party.firstMemberId;
      // display
      drawSlot(g, x, y, owner.game.party.firstMemberId, owner.heroSprite);
    }

    else if (selectedTab == 1)
    {
      statIndex = owner.game.party.secondMemberId;
      // display
      drawSlot(g, x, y, owner.game.party.secondMemberId, owner.allySprite);
    }

    else if (selectedTab == 2)
    {
      statIndex = owner.game.party.thirdMemberId;
      // display
      drawSlot(g, x, y, owner.game.party.thirdMemberId, owner.petSprite);
    }

    // Moves the grid up 13 pixels so its first row, at y + 81, starts inside the panel drawn at y
    // + 62.
    y -= 13;

    // attribute icons and names, two columns
    for (int i = 0; i < 7; ++i)
    {
      // The seventh left row is shifted 22 pixels right; x stays shifted after the loop until x -=
      // 22 below.
      if (i == 6)
      {
        x += 22;
      }

      // icon
      g.setClip(x + 10, y + 81 + (i * 18), 15, 15);

      // cursorImage is a vertical strip of 15-pixel icons: drawing it i * 15 pixels up inside a
      // 15x15 clip shows icon i.
      g.drawImage(cursorImage, x + 10, y + 81 + (i * 18) - (i * 15), 20);

      // text - name
      owner.drawWordTag(g, x + 28, y + 82 + (i * 18), i + 4);

      // slash
      owner.drawWordTag(g, x + 28 + 25, y + 82 + (i * 18), 18);

      // second column
      if (i < 6)
      {
        // The right column has only six rows, 83 pixels to the right, showing icons 7 to 12 and
        // word tags 11 to 16.
        g.setClip(x + 10 + 91 - 8, y + 81 + (i * 18), 15, 15);

        g.drawImage(cursorImage, x + 10 + 91 - 8, y + 81 + (i * 18) - ((i + 7) * 15), 20);

        owner.drawWordTag(g, x + 28 + 91 - 8, y + 82 + (i * 18), i + 4 + 7);

        owner.drawWordTag(g, x + 28 + 25 + 91 - 8, y + 82 + (i * 18), 18);
      }
    }

    // Undoes the shift, so left values start at x + 62, and only the growthSpirit value re-adds 22
    // to follow its shifted row. Values are 18 pixels apart, matching the icon rows.
    x -= 22;

    // value1

    // base agility
    ScreenUtil.drawNumberOptions(owner.num2Image,
      g, UnitStats.getAgility(statIndex),
      x + 62, y + 84, 7, 10, true, false, 0);

    // growth agility
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.growthAgility[statIndex], x + 62, y + 84 + 18,
        7, 10, true, false, 0);

    // growth attack
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.growthAttack[statIndex], x + 62, y + 84 + 36,
        7, 10, true, false, 0);

    // growth magic
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.growthMagic[statIndex], x + 62, y + 84 + 54,
        7, 10, true, false, 0);

    // growth defense
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.growthDefense[statIndex], x + 62, y + 84 + 72,
        7, 10, true, false, 0);

    // growth hp
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.growthHp[statIndex], x + 62, y + 84 + 90,
        7, 10, true, false, 0);

    // growth spirit
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.growthSpirit[statIndex
        ], x + 62 + 22, y + 84 + 108,
        7, 10, true, false, 0);

    // value2

    // base magic
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.getMagic(statIndex), x + 62 + 91 - 8, y + 84,
        7, 10, true, false, 0);

    // attack total
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.getAttackTotal(statIndex), x + 62 + 91 - 8, y + 84 + 18,
        7, 10, true, true, 0);

    // defense total
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.getDefenseTotal(statIndex), x + 62 + 91 - 8, y + 84 + 36,
        7, 10, true, true, 0);

    // agility total
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.getAgilityTotal(statIndex), x + 62 + 91 - 8, y + 84 + 54,
        7, 10, true, true, 0);

    // magic total
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.getMagicTotal(statIndex), x + 62 + 91 - 8, y + 84 + 72,
        7, 10, true, true, 0);

    // spirit total
    ScreenUtil.drawNumberOptions(owner.num2Image,
        g, UnitStats.getSpiritTotal(statIndex), x + 62 + 91 - 8, y + 84 + 90,
        7, 10, true, true, 0);

    // reset clip
    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
  }

  /**
   * Uses the same tab mapping. The limit is extendedCap, so the stats screen still offers a
   * level-up at normalCap and drawUpgradePanel decides whether the normal cap blocks it.
   */
  private boolean canLevelUp()
  {
    int statIndex = 0;

    if (selectedTab == 0)
    {
      statIndex = owner.game.party.firstMemberId;
    }

    else if (selectedTab == 1)
    {
      statIndex = owner.game.party.secondMemberId;
    }

    else if (selectedTab == 2)
    {
      statIndex = owner.game.party.thirdMemberId;
    }

    // available?
    return UnitStats.level[statIndex] < UnitStats.extendedCap;
  }

  ////
  // Make upgrade panel
  ////
  public UpgradePanel(MenuScreen3 owner)
  {
    // Loads the three images by resource path and builds the dialog and message box used while
    // active.
    this.owner = owner;

    slotImage = ScreenUtil.loadImage("/ui/di");

    cursorImage = ScreenUtil.loadImage("/ui/at");

    barImage = ScreenUtil.loadImage("/ui/t");

    dialog = new ScrollTextBox2(0);

    messageBox = new MessageBox();
  }

  // DESTROY
  public final void dispose()
  {
    // Only clears fields; render and the input handlers use owner without a null check, so they
    // mustn't run after this.
    if (owner != null)
    {
      owner = null;
    }

    if (slotImage != null)
    {
      slotImage = null;
    }

    if (barImage != null)
    {
      barImage = null;
    }

    if (cursorImage != null)
    {
      cursorImage = null;
    }

    if (dialog != null)
    {
      dialog = null;
    }

    if (messageBox != null)
    {
      messageBox = null;
    }
  }

  // KEYS
  public final void onKeyPress(int keyCode)
  {
    if (active)
    {
      // While a message shows every key goes to messageBox, so back can't close the dialog until
      // the message ends.
      if (dialogState > 1)
      {
        messageBox.onKey(keyCode);
      }

      else if (keyCode == GameConfig.keyBack)
      {
        // close
        active = false;
      }

      else if (keyCode == GameConfig.keyOk
        || keyCode == GameConfig.viewIndex || keyCode == GameConfig.resultCode)
      {
        // yes
        dialogState = 1;
      }
    }

    else
    {
      // Right/down and left/up cycle the tab through the party size, wrapping at both ends.
      if (keyCode == GameConfig.keyCodeRight || keyCode == GameConfig.qwertyRight
        || keyCode == GameConfig.keyCodeDown || keyCode == GameConfig.qwertyDown)
      {
        // next tab
        if (selectedTab++ == (owner.game.party.memberCount() - 1))
        {
          // The post-increment compares the old value: with 3 members, tab 2 matches 2, briefly
          // becomes 3 and is reset to 0.
          selectedTab = 0;
        }
      }

      else if (keyCode == GameConfig.keyCodeLeft || keyCode == GameConfig.qwertyLeft
        || keyCode == GameConfig.keyCodeUp
        || keyCode == GameConfig.qwertyUp)
      {
        // previous tab
        if (selectedTab-- == 0)
        {
          // Tab 0 compares equal, briefly becomes -1, then wraps to the last member.
          selectedTab = owner.game.party.memberCount()
            - 1;
        }
      }

      // close
      else if (keyCode == GameConfig.keyBack)
      {
        // Leaving the detail view resets to the first member for the next opening.
        selectedTab = 0;
        owner.detailOpen = false;
      }

      // level up
      else if (keyCode == GameConfig.keyOk
        || keyCode == GameConfig.resultCode
        || keyCode == GameConfig.viewIndex)
      {
        // The dialog opens only below extendedCap, whether or not the detail view is shown.
        if (canLevelUp())
        {
          active = true;
        }
      }
    }
  }

  public final void onPointerPress(int x, int y)
  {
    // Pointer input mirrors onKeyPress, with soft-key and arrow areas hit-tested by
    // ScreenUtil.hitButton.
    if (active)
    {
      // message box
      if (dialogState > 1)
      {
        messageBox.onPointer(x, y);
      }

      // cancel
      else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true))
      {
        active = false;
      }

      // ok
      else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)
        || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true))
      {
        dialogState = 1;
      }
    }

    else
    {
      // tab next
      if (ScreenUtil.hitButton(x, y,
        GameConfig.buttonDown, true)
        || ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true))
      {
        if (selectedTab++ == (owner.game.party.memberCount() - 1))
        {
          selectedTab = 0;
        }
      }

      // back tab
      else if (ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true)
        || ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true))
      {
        if (selectedTab-- == 0)
        {
          selectedTab = owner.game.party.memberCount()
            - 1;
        }
      }

      // close
      else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true))
      {
        selectedTab = 0;
        owner.detailOpen = false;
      }

      // level up
      else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)
        || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true))
      {
        if (canLevelUp())
        {
          active = true;
        }
      }
    }
  }

  // RENDER
  public final void render(Graphics g, int x, int y)
  {
    // draw backdrop
    MenuScreen3.drawBackdrop(g);

    // Dialog and stats screen are exclusive: while active, neither owner.drawIcon nor any slot is
    // drawn.
    if (active)
    {
      // draw level up panel
      drawUpgradePanel(g);
    }

    else
    {
      // draw stats screen
      owner.drawIcon(g);

      // draw specific unit detailed panel
      if (owner.detailOpen)
      {
        // The detail panel sits 15 pixels below the given origin, level with the first slot of the
        // overview.
        drawDetailPanel(g, x, y + 15);

        // Action 3 on the selected member's sprite and 7 on the other two mark which member the
        // detail view shows.
        if (selectedTab == 0)
        {
          MenuScreen3.setSpriteAction(owner.heroSprite, 3);

          // others = OFF
          MenuScreen3.setSpriteAction(owner.allySprite, 7);

          MenuScreen3.setSpriteAction(owner.petSprite, 7);
        }

        else if (selectedTab == 1)
        {
          MenuScreen3.setSpriteAction(owner.allySprite, 3);

          // others = OFF

          MenuScreen3.setSpriteAction(owner.petSprite, 7);

          MenuScreen3.setSpriteAction(owner.heroSprite, 7);
        }

        else if (selectedTab == 2)
        {
          MenuScreen3.setSpriteAction(owner.petSprite, 3);

          // others = OFF

          MenuScreen3.setSpriteAction(owner.allySprite, 7);

          MenuScreen3.setSpriteAction(owner.heroSprite, 7);
        }

        // tab arrows
        UiPainter.drawArrows(g,
          x + 33 - 23,
          (y + 42 + 45) - 50, 50, true);

        // scroll bar
        UiPainter.drawScrollBarRight(g, 0);

        // thumb
        if(canLevelUp())
        {
          // The thumb appears only when canLevelUp would let OK open the dialog.
          UiPainter.drawScrollThumb(g, 9);
        }
      }

      else
      {
        // units = OFF
        MenuScreen3.setSpriteAction(owner.heroSprite, 7);

        MenuScreen3.setSpriteAction(owner.allySprite, 7);

        MenuScreen3.setSpriteAction(owner.petSprite, 7);

        // hero
        if (owner.heroSprite != null)
        {
          // Slots are stacked 60 pixels apart from y + 15, and a missing sprite leaves its slot
          // undrawn.
          drawSlot(g, x, y + 15, owner.game.party.firstMemberId, owner.heroSprite);
        }

        // ally
        if (owner.allySprite != null)
        {
          drawSlot(g, x, y + 60 + 15, owner.game.party.secondMemberId, owner.allySprite);
        }

        // pet
        if (owner.petSprite != null)
        {
          drawSlot(g, x, y + 60 + 60 + 15,
            owner.game.party.thirdMemberId, owner.petSprite);
        }

        // scroll bar
        UiPainter.drawScrollBarRight(g, 0);
      }
    }
  }
}
