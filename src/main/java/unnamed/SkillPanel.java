/*
 * Shows a per-member upgrade list with one tab per party member, a description box for the
 * selected entry, and an upgrade confirmation flow that spends UnitStats.growthSpirit. Each
 * buildTab method turns a member's slot list from ItemTable.slotData into parallel name, status
 * and slot-index arrays, ordered by the getType group of each slot. Key and pointer handlers only
 * set pending flags or the upgrade state and forward the input to the list. The next paint call
 * then acts on those flags, which is where tab changes, description refreshes and entry into
 * confirmation happen. While confirming is true, paint hands drawing to handleUpgrade, which
 * advances the upgrade state each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class SkillPanel {
  /**
   * Upgrade flow step: 0 idle, 1 requested by an OK key or tap, 2 showing the success message, 3
   * showing the not-enough message. States above 1 route input to confirmDialog.
   */
  public int state;
  /**
   * Selected tab, kept in 0 to memberCount()-1 by the wrap logic in paint; 0, 1 and 2 pick the
   * first, second and third member's arrays.
   */
  private int tab;
  /**
   * Set by input handlers and cleared by paint once it has switched the tab, so at most one tab
   * change happens per frame.
   */
  private boolean nextTabPending;
  private boolean prevTabPending;
  private String[] upgradeNames;
  private String[] upgradeStatus;
  /**
   * Maps each displayed row to the slot's original index in ItemTable.slotData, because rows are
   * reordered by getType group.
   */
  public int[] upgradeIndices;
  private String[] tab1Names;
  private String[] tab1Status;
  public int[] tab1Indices;
  private String[] tab2Names;
  private String[] tab2Status;
  public int[] tab2Indices;
  private String description;
  /**
   * While true, paint draws only the upgrade panel through handleUpgrade, and input goes to the
   * confirmation branch of the handlers.
   */
  public boolean confirming;
  /**
   * Set on up or down input; paint then resets descBox and rebuilds the description for the newly
   * selected row.
   */
  private boolean descDirty;
  /**
   * Set on an OK input in list mode; paint turns it into confirming = true only if canUpgrade()
   * holds for the selected row.
   */
  private boolean pendingConfirm;
  /**
   * Member id used to index ItemTable and growthSpirit; written by refreshDescription and by paint
   * from the current tab.
   */
  private int skillId;
  /**
   * One flag per tab, true when at least one entry in the getType-below-5 group has level text not
   * ending in "10".
   */
  public boolean[] canLevel = new boolean[3];
  private MenuScreen3 screen;
  private ListPanel list;
  public ScrollTextBox descBox;
  public ScrollTextBox2 msgBox;
  public MessageBox confirmDialog;

  /**
   * Tabs 1 and 2 are built only when the party is large enough, so their arrays stay null
   * otherwise. The tab wrap in paint keeps tab below memberCount(), so those null arrays are never
   * read.
   */
  public SkillPanel(MenuScreen3 screen) {
    this.screen = screen;
    this.list = new ListPanel(UiPainter.palette);
    this.descBox = new ScrollTextBox(16774876);
    this.buildTab0();
    if (screen.game.party.memberCount() > 1) {
      this.buildTab1();
    }

    if (screen.game.party.memberCount() > 2) {
      this.buildTab2();
    }

    this.msgBox = new ScrollTextBox2(0);
    this.confirmDialog = new MessageBox();
  }

  /**
   * Draws the upgrade prompt for the selected row and advances state. State 1 chooses 2 or 3 by
   * comparing the member's growthSpirit with the cost. States 2 and 3 wait until
   * confirmDialog.drawMessage returns true. Example: level text "3" gives next level 4 and cost 3
   * * 3 * 350 = 3150; with 3000 spirit the state goes to 3, with 3150 it goes to 2.
   */
  private void handleUpgrade(Graphics g) {
    int index;
    if (this.tab == 0) {
      index = this.upgradeIndices[this.list.getSelectedIndex()];
    } else if (this.tab == 1) {
      index = this.tab1Indices[this.list.getSelectedIndex()];
    } else if (this.tab == 2) {
      index = this.tab2Indices[this.list.getSelectedIndex()];
    } else {
      index = 0;
    }

    String name = ItemTable.getItemName(this.skillId, index);
    String level = ItemTable.getLevelText(this.skillId, index);
    // Level text must parse as an integer, otherwise parseInt throws NumberFormatException during
    // paint.
    int nextLevel = Integer.parseInt(level) + 1;
    // upgrade cost grows with the square of the current level
    int cost = Integer.parseInt(level) * Integer.parseInt(level) * 350;
    StringBuffer text = (new StringBuffer("<")).append(name).append(">")
        .append("\u5f53\u524d").append(level)
        .append("\u7ea7")
        .append("./")
        .append("\u63d0\u5347\u81f3")
        .append(nextLevel)
        .append("\u7ea7")
        .append("./")
        .append("\u9700\u8981").append(cost).append("\u9b42\u529b").append("./")
        .append("\u662f\u5426\u5347\u7ea7?");
    this.msgBox.drawTitledPanel(g, "\u5347 \u7ea7", text.toString());
    UiPainter.drawScrollBarRight(g, 0);
    UiPainter.drawScrollThumb(g, 9);
    // The spirit check runs once, on the frame after the request, so state 1 lasts a single frame.
    if (this.state == 1) {
      if (UnitStats.growthSpirit[this.skillId] >= cost) {
        this.state = 2;
      } else {
        this.state = 3;
      }
    } else if (this.state == 2) {
      // The deduction and ItemTable.upgrade run only after the success message is dismissed, so
      // the panel above still shows the old level while the message is up.
      if (this.confirmDialog.drawMessage((new StringBuffer("<")).append(name).append(">").append("\u5347\u7ea7\u6210\u529f!").toString(), g)) {
        this.confirmDialog.reset();
        UnitStats.growthSpirit[this.skillId] -= cost;
        this.state = 0;
        ItemTable.upgrade(this.skillId, index);
        // Only the current tab is rebuilt, since only its member's slot data changed. This
        // refreshes the level text shown in its row.
        if (this.tab == 0) {
          this.buildTab0();
        } else if (this.tab == 1) {
          this.buildTab1();
        } else if (this.tab == 2) {
          this.buildTab2();
        }

        this.descBox.reset();
        this.refreshDescription();
        // The panel stays open for another upgrade unless the entry is no longer eligible, for
        // example once it reaches level 10.
        if (!this.canUpgrade()) {
          this.confirming = false;
        }
      }
    } else if (this.state == 3) {
      // After the not-enough message is dismissed, and only when GameConfig.loaded is set, control
      // moves to screen 1 with the game's current state passed for both state arguments.
      if (this.confirmDialog.drawMessage((new StringBuffer("<")).append(GameConfig.labelList[this.skillId]).append(">")
          .append("\u9b42\u529b\u4e0d\u591f!").toString(), g)) {
        this.confirmDialog.reset();
        this.state = 0;
        if (GameConfig.loaded) {
          this.screen.game.switchScreen(1, this.screen.game.state, this.screen.game.state, false);
        }
      }
    }

  }

  /**
   * Eligible means the numeric level is below 10 and the slot's getType result is below 5.
   * Example: level "9" with type group 2 gives true, while level "10", or any group of 5 and
   * above, gives false. It relies on skillId matching the current tab.
   */
  private boolean canUpgrade() {
    boolean result = false;
    int index;
    if (this.tab == 0) {
      index = this.upgradeIndices[this.list.getSelectedIndex()];
    } else if (this.tab == 1) {
      index = this.tab1Indices[this.list.getSelectedIndex()];
    } else if (this.tab == 2) {
      index = this.tab2Indices[this.list.getSelectedIndex()];
    } else {
      index = 0;
    }

    int level = Integer.parseInt(ItemTable.getLevelText(this.skillId, index));
    int type = Integer.parseInt(ItemTable.slotData[this.skillId][0].elementAt(index).toString());
    return level < 10 && ItemTable.getType(type) < 5 ? true : result;
  }

  /**
   * Picks the member id and slot index from the current tab and selected row, then asks
   * ItemTable.describeFull for the text. Paint draws it on the next frame.
   */
  private void refreshDescription() {
    if (this.description != null) {
      this.description = null;
    }

    int index;
    if (this.tab == 0) {
      this.skillId = this.screen.game.party.firstMemberId;
      index = this.upgradeIndices[this.list.getSelectedIndex()];
    } else if (this.tab == 1) {
      this.skillId = this.screen.game.party.secondMemberId;
      index = this.tab1Indices[this.list.getSelectedIndex()];
    } else if (this.tab == 2) {
      this.skillId = this.screen.game.party.thirdMemberId;
      index = this.tab2Indices[this.list.getSelectedIndex()];
    } else {
      index = 0;
    }

    int type = Integer.parseInt(ItemTable.slotData[this.skillId][0].elementAt(index).toString());
    this.description = ItemTable.describeFull(type, this.skillId, index);
  }

  /**
   * Rebuilds the first member's rows in three passes. Slots in getType group below 5 come first
   * with their level appended, then group 5, then groups above 5. Every slot falls in exactly one
   * group, so the collected labels fill the arrays exactly. Example: slots with groups {6, 2, 5}
   * become rows for slots 1, 2, 0, and upgradeIndices becomes {1, 2, 0}.
   */
  public final void buildTab0() {
    int start = 0;
    this.canLevel[0] = false;
    int i;
    if (this.upgradeNames != null) {
      for (i = 0; i < this.upgradeNames.length; ++i) {
        this.upgradeNames[i] = null;
      }

      this.upgradeNames = null;
    }

    if (this.upgradeStatus != null) {
      for (i = 0; i < this.upgradeStatus.length; ++i) {
        this.upgradeStatus[i] = null;
      }

      this.upgradeStatus = null;
    }

    if (this.upgradeIndices != null) {
      this.upgradeIndices = null;
    }

    // All three arrays are sized to the member's slot count, so names, status and indices stay
    // parallel by row.
    this.upgradeNames = new String[ItemTable.slotData[this.screen.game.party.firstMemberId][0].size()];
    this.upgradeStatus = new String[ItemTable.slotData[this.screen.game.party.firstMemberId][0].size()];
    this.upgradeIndices = new int[ItemTable.slotData[this.screen.game.party.firstMemberId][0].size()];
    Vector labels = new Vector();
    Vector indices = new Vector();

    for (i = 0; i < this.upgradeNames.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.firstMemberId][0].elementAt(i).toString())) < 5) {
        if (!ItemTable.getLevelText(this.screen.game.party.firstMemberId, i).endsWith("10")) {
          this.canLevel[0] = true;
        }

        labels.addElement((new StringBuffer(String.valueOf(ItemTable.getItemName(this.screen.game.party.firstMemberId, i)))).append("(")
            .append(ItemTable.getLevelText(this.screen.game.party.firstMemberId, i)).append("\u7ea7)").toString());
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.upgradeNames.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.firstMemberId][0].elementAt(i).toString())) == 5) {
        labels.addElement(ItemTable.getItemName(this.screen.game.party.firstMemberId, i));
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.upgradeNames.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.firstMemberId][0].elementAt(i).toString())) > 5) {
        labels.addElement(ItemTable.getItemName(this.screen.game.party.firstMemberId, i));
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    // The vectors hold rows in display order, so row i maps back to slot index upgradeIndices[i].
    for (i = 0; i < this.upgradeNames.length; ++i) {
      this.upgradeNames[i] = labels.elementAt(i).toString();
      this.upgradeIndices[i] = Integer.parseInt(indices.elementAt(i).toString());
    }

    labels = new Vector();

    // The status column is built in the same group order as the names so the rows line up. Group
    // below 5 shows the status text with "%", or "--" when the level text ends in "10". Group 5
    // shows "--", and groups above 5 show a fixed label.
    for (i = 0; i < this.upgradeStatus.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.firstMemberId][0].elementAt(i).toString())) < 5) {
        if (!ItemTable.getLevelText(this.screen.game.party.firstMemberId, i).endsWith("10")) {
          labels.addElement((new StringBuffer(String.valueOf(ItemTable.getStatusText(this.screen.game.party.firstMemberId, i)))).append("%").toString());
        } else {
          labels.addElement("--");
        }
      }
    }

    for (i = 0; i < this.upgradeStatus.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.firstMemberId][0].elementAt(i).toString())) == 5) {
        labels.addElement("--");
      }
    }

    for (i = 0; i < this.upgradeStatus.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.firstMemberId][0].elementAt(i).toString())) > 5) {
        labels.addElement("\u88ab\u52a8");
      }
    }

    for (i = start; i < this.upgradeStatus.length; ++i) {
      this.upgradeStatus[i] = labels.elementAt(i).toString();
    }

  }

  /**
   * Confirmation mode: once a message is showing, keys go to the dialog; back leaves the panel,
   * and any of the three OK codes requests the upgrade.
   */
  public final void onKeyPressed(int key) {
    if (this.confirming) {
      if (this.state > 1) {
        this.confirmDialog.onKey(key);
      } else if (key == GameConfig.keyBack) {
        this.confirming = false;
        this.msgBox.resetScroll();
      } else if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
        this.state = 1;
      }
    } else {
      // List mode only records what to do: vertical keys mark the description stale, horizontal
      // keys queue a tab change, OK queues a confirm, and back closes the detail view. Paint
      // consumes these flags.
      if (key != GameConfig.keyCodeUp && key != GameConfig.qwertyUp && key != GameConfig.keyCodeDown && key != GameConfig.qwertyDown) {
        if (key != GameConfig.keyCodeRight && key != GameConfig.qwertyRight) {
          if (key != GameConfig.keyCodeLeft && key != GameConfig.qwertyLeft) {
            if (key != GameConfig.resultCode && key != GameConfig.viewIndex && key != GameConfig.keyOk) {
              if (key == GameConfig.keyBack) {
                this.screen.detailOpen = false;
              }
            } else if (!this.pendingConfirm) {
              this.pendingConfirm = true;
            }
          } else if (!this.prevTabPending) {
            this.prevTabPending = true;
          }
        } else if (!this.nextTabPending) {
          this.nextTabPending = true;
        }
      } else if (!this.descDirty) {
        this.descDirty = true;
      }

      // The list sees every key, including the tab and OK keys, after the flags are set.
      this.list.handleKey(key);
    }
  }

  /**
   * Mirrors onKeyPressed for taps. In confirmation, soft-right leaves and keyUp or soft-left
   * requests the upgrade. In list mode, the arrow buttons and soft keys set the same pending
   * flags, and every tap is also passed to the list.
   */
  public final void onPointerPressed(int x, int y) {
    if (this.confirming) {
      if (this.state > 1) {
        this.confirmDialog.onPointer(x, y);
      } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
        this.confirming = false;
        this.msgBox.resetScroll();
      } else if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
        this.state = 1;
      }
    } else {
      if (!ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true) && !ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true)) {
        if (ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true)) {
          if (!this.nextTabPending) {
            this.nextTabPending = true;
          }
        } else if (ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
          if (!this.prevTabPending) {
            this.prevTabPending = true;
          }
        } else if (!ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) && !ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
          if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.screen.detailOpen = false;
          }
        } else if (!this.pendingConfirm) {
          this.pendingConfirm = true;
        }
      } else if (!this.descDirty) {
        this.descDirty = true;
      }

      this.list.handlePointer(x, y);
    }
  }

  /**
   * Draws one frame and applies queued input afterward. Flag changes made here show from the next
   * frame on. The three member sprites sit 52 pixels apart at x+36, x+88 and x+140.
   */
  public final void paint(Graphics g, int x, int y) {
    MenuScreen3.drawBackdrop(g);
    if (this.confirming) {
      this.handleUpgrade(g);
    } else {
      this.screen.drawIcon(g);
      UiPainter.drawFrameAlt(g, x, y + 15, 176, 63, true);
      if (this.screen.heroSprite != null) {
        this.screen.heroSprite.setPosition(x + 36, y + 55);
        this.screen.heroSprite.update();
        this.screen.heroSprite.draw(g);
        this.screen.drawNameTag(g, x + 36, y + 57, this.screen.game.party.firstMemberId);
      }

      if (this.screen.allySprite != null) {
        this.screen.allySprite.setPosition(x + 88, y + 55);
        this.screen.allySprite.update();
        this.screen.allySprite.draw(g);
        this.screen.drawNameTag(g, x + 88, y + 57, this.screen.game.party.secondMemberId);
      }

      if (this.screen.petSprite != null) {
        this.screen.petSprite.setPosition(x + 140, y + 55);
        this.screen.petSprite.update();
        this.screen.petSprite.draw(g);
        this.screen.drawNameTag(g, x + 140, y + 57, this.screen.game.party.thirdMemberId);
      }

      // In detail view, the current tab's member sprite gets action 3 and the others action 7.
      // Outside it, all three get action 7.
      if (this.screen.detailOpen) {
        this.descBox.pressed = true;
        if (this.tab == 0) {
          this.skillId = this.screen.game.party.firstMemberId;
          MenuScreen3.setSpriteAction(this.screen.heroSprite, 3);
          MenuScreen3.setSpriteAction(this.screen.allySprite, 7);
          MenuScreen3.setSpriteAction(this.screen.petSprite, 7);
        } else if (this.tab == 1) {
          this.skillId = this.screen.game.party.secondMemberId;
          MenuScreen3.setSpriteAction(this.screen.allySprite, 3);
          MenuScreen3.setSpriteAction(this.screen.petSprite, 7);
          MenuScreen3.setSpriteAction(this.screen.heroSprite, 7);
        } else if (this.tab == 2) {
          this.skillId = this.screen.game.party.thirdMemberId;
          MenuScreen3.setSpriteAction(this.screen.petSprite, 3);
          MenuScreen3.setSpriteAction(this.screen.allySprite, 7);
          MenuScreen3.setSpriteAction(this.screen.heroSprite, 7);
        }

        // The arrow marker moves 52 pixels per tab: x+13, x+65 and x+117 for tabs 0, 1 and 2,
        // matching the sprite spacing.
        UiPainter.drawArrows(g, x + 13 + this.tab * 52, y + 40, 46, true);
      } else {
        this.descBox.pressed = false;
        MenuScreen3.setSpriteAction(this.screen.heroSprite, 7);
        MenuScreen3.setSpriteAction(this.screen.allySprite, 7);
        MenuScreen3.setSpriteAction(this.screen.petSprite, 7);
      }

      // number of list rows that fit above the description box
      int rows = (GameConfig.iconY - (y + 80) - 10) / (GameConfig.imageCache.getHeight() + 3);
      // Example for the row count: iconY 250, y 20 and an image height of 12 give (250 - 100 - 10)
      // / 15 = 9 rows.
      if (this.tab == 0) {
        this.list.paintTwoColumns(g, this.upgradeNames, this.upgradeStatus, x, y + 80, 176, rows);
      } else if (this.tab == 1) {
        this.list.paintTwoColumns(g, this.tab1Names, this.tab1Status, x, y + 80, 176, rows);
      } else if (this.tab == 2) {
        this.list.paintTwoColumns(g, this.tab2Names, this.tab2Status, x, y + 80, 176, rows);
      }

      // On the first frame, or after a reset, the description is built instead of drawn, so it
      // first appears one frame later.
      if (this.description != null) {
        this.descBox.drawBox(g, this.description, GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
      } else {
        this.refreshDescription();
      }

      UiPainter.drawScrollBarRight(g, 0);
      if (this.canUpgrade()) {
        UiPainter.drawScrollThumb(g, 9);
      }

      // The else-if means a stale description is handled before a pending confirm. An OK pressed
      // in the same frame as a move waits a frame and is re-checked against the new selection.
      if (this.descDirty) {
        this.descBox.reset();
        this.refreshDescription();
        this.descDirty = false;
      } else if (this.pendingConfirm) {
        this.pendingConfirm = false;
        if (this.canUpgrade()) {
          this.confirming = true;
        }
      }

      // With one member no tab change occurs, and the pending tab flags are left set.
      if (this.screen.game.party.memberCount() != 1) {
        if (this.nextTabPending) {
          this.list.reset();
          this.tab++;
          // memberCount() - 1 + 1 equals memberCount(). With three members, tab 2 advances to 3
          // and wraps to 0.
          if (this.tab == this.screen.game.party.memberCount() - 1 + 1) {
            this.tab = 0;
          }

          this.descBox.reset();
          this.refreshDescription();
          this.nextTabPending = false;
        } else if (this.prevTabPending) {
          this.list.reset();
          --this.tab;
          // Going back from tab 0 wraps to the last member, so with three members tab becomes 2.
          if (this.tab == -1) {
            this.tab = this.screen.game.party.memberCount() - 1;
          }

          this.descBox.reset();
          this.refreshDescription();
          this.prevTabPending = false;
        }
      }
    }

  }

  /**
   * Same three-pass build as buildTab0, applied to the second member's slots, filling the tab1
   * arrays and canLevel[1].
   */
  public final void buildTab1() {
    int start = 0;
    this.canLevel[1] = false;
    int i;
    if (this.tab1Names != null) {
      for (i = 0; i < this.tab1Names.length; ++i) {
        this.tab1Names[i] = null;
      }

      this.tab1Names = null;
    }

    if (this.tab1Status != null) {
      for (i = 0; i < this.tab1Status.length; ++i) {
        this.tab1Status[i] = null;
      }

      this.tab1Status = null;
    }

    if (this.tab1Indices != null) {
      this.tab1Indices = null;
    }

    this.tab1Names = new String[ItemTable.slotData[this.screen.game.party.secondMemberId][0].size()];
    this.tab1Status = new String[ItemTable.slotData[this.screen.game.party.secondMemberId][0].size()];
    this.tab1Indices = new int[ItemTable.slotData[this.screen.game.party.secondMemberId][0].size()];
    Vector labels = new Vector();
    Vector indices = new Vector();

    for (i = 0; i < this.tab1Names.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.secondMemberId][0].elementAt(i).toString())) < 5) {
        if (!ItemTable.getLevelText(this.screen.game.party.secondMemberId, i).endsWith("10")) {
          this.canLevel[1] = true;
        }

        labels.addElement((new StringBuffer(String.valueOf(ItemTable.getItemName(this.screen.game.party.secondMemberId, i)))).append("(")
            .append(ItemTable.getLevelText(this.screen.game.party.secondMemberId, i)).append("\u7ea7)").toString());
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.tab1Names.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.secondMemberId][0].elementAt(i).toString())) == 5) {
        labels.addElement(ItemTable.getItemName(this.screen.game.party.secondMemberId, i));
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.tab1Names.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.secondMemberId][0].elementAt(i).toString())) > 5) {
        labels.addElement(ItemTable.getItemName(this.screen.game.party.secondMemberId, i));
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.tab1Names.length; ++i) {
      this.tab1Names[i] = labels.elementAt(i).toString();
      this.tab1Indices[i] = Integer.parseInt(indices.elementAt(i).toString());
    }

    labels = new Vector();

    for (i = 0; i < this.tab1Status.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.secondMemberId][0].elementAt(i).toString())) < 5) {
        if (!ItemTable.getLevelText(this.screen.game.party.secondMemberId, i).endsWith("10")) {
          labels.addElement((new StringBuffer(String.valueOf(ItemTable.getStatusText(this.screen.game.party.secondMemberId, i)))).append("%").toString());
        } else {
          labels.addElement("--");
        }
      }
    }

    for (i = 0; i < this.tab1Status.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.secondMemberId][0].elementAt(i).toString())) == 5) {
        labels.addElement("--");
      }
    }

    for (i = 0; i < this.tab1Status.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.secondMemberId][0].elementAt(i).toString())) > 5) {
        labels.addElement("\u88ab\u52a8");
      }
    }

    for (i = start; i < this.tab1Status.length; ++i) {
      this.tab1Status[i] = labels.elementAt(i).toString();
    }

  }

  /**
   * Same three-pass build as buildTab0, applied to the third member's slots, filling the tab2
   * arrays and canLevel[2].
   */
  public final void buildTab2() {
    int start = 0;
    this.canLevel[2] = false;
    int i;
    if (this.tab2Names != null) {
      for (i = 0; i < this.tab2Names.length; ++i) {
        this.tab2Names[i] = null;
      }

      this.tab2Names = null;
    }

    if (this.tab2Status != null) {
      for (i = 0; i < this.tab2Status.length; ++i) {
        this.tab2Status[i] = null;
      }

      this.tab2Status = null;
    }

    if (this.tab2Indices != null) {
      this.tab2Indices = null;
    }

    this.tab2Names = new String[ItemTable.slotData[this.screen.game.party.thirdMemberId][0].size()];
    this.tab2Status = new String[ItemTable.slotData[this.screen.game.party.thirdMemberId][0].size()];
    this.tab2Indices = new int[ItemTable.slotData[this.screen.game.party.thirdMemberId][0].size()];
    Vector labels = new Vector();
    Vector indices = new Vector();

    for (i = 0; i < this.tab2Names.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.thirdMemberId][0].elementAt(i).toString())) < 5) {
        if (!ItemTable.getLevelText(this.screen.game.party.thirdMemberId, i).endsWith("10")) {
          this.canLevel[2] = true;
        }

        labels.addElement((new StringBuffer(String.valueOf(ItemTable.getItemName(this.screen.game.party.thirdMemberId, i)))).append("(")
            .append(ItemTable.getLevelText(this.screen.game.party.thirdMemberId, i)).append("\u7ea7)").toString());
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.tab2Names.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.thirdMemberId][0].elementAt(i).toString())) == 5) {
        labels.addElement(ItemTable.getItemName(this.screen.game.party.thirdMemberId, i));
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.tab2Names.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.thirdMemberId][0].elementAt(i).toString())) > 5) {
        labels.addElement(ItemTable.getItemName(this.screen.game.party.thirdMemberId, i));
        indices.addElement((new StringBuffer(String.valueOf(i))).toString());
      }
    }

    for (i = 0; i < this.tab2Names.length; ++i) {
      this.tab2Names[i] = labels.elementAt(i).toString();
      this.tab2Indices[i] = Integer.parseInt(indices.elementAt(i).toString());
    }

    labels = new Vector();

    for (i = 0; i < this.tab2Status.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.thirdMemberId][0].elementAt(i).toString())) < 5) {
        if (!ItemTable.getLevelText(this.screen.game.party.thirdMemberId, i).endsWith("10")) {
          labels.addElement((new StringBuffer(String.valueOf(ItemTable.getStatusText(this.screen.game.party.thirdMemberId, i)))).append("%").toString());
        } else {
          labels.addElement("--");
        }
      }
    }

    for (i = 0; i < this.tab2Status.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.thirdMemberId][0].elementAt(i).toString())) == 5) {
        labels.addElement("--");
      }
    }

    for (i = 0; i < this.tab2Status.length; ++i) {
      if (ItemTable.getType(Integer.parseInt(ItemTable.slotData[this.screen.game.party.thirdMemberId][0].elementAt(i).toString())) > 5) {
        labels.addElement("\u88ab\u52a8");
      }
    }

    for (i = start; i < this.tab2Status.length; ++i) {
      this.tab2Status[i] = labels.elementAt(i).toString();
    }

  }

  /**
   * Drops the screen, list, boxes, dialog and all row arrays. The other methods dereference these
   * fields, so after this call only the object itself remains.
   */
  public final void release() {
    int j = 0;
    if (this.screen != null) {
      this.screen = null;
    }

    if (this.list != null) {
      this.list = null;
    }

    int i;
    if (this.upgradeNames != null) {
      for (i = 0; i < this.upgradeNames.length; ++i) {
        this.upgradeNames[i] = null;
      }

      this.upgradeNames = null;
    }

    if (this.upgradeStatus != null) {
      for (i = 0; i < this.upgradeStatus.length; ++i) {
        this.upgradeStatus[i] = null;
      }

      this.upgradeStatus = null;
    }

    if (this.upgradeIndices != null) {
      this.upgradeIndices = null;
    }

    if (this.tab1Names != null) {
      for (i = 0; i < this.tab1Names.length; ++i) {
        this.tab1Names[i] = null;
      }

      this.tab1Names = null;
    }

    if (this.tab1Status != null) {
      for (i = 0; i < this.tab1Status.length; ++i) {
        this.tab1Status[i] = null;
      }

      this.tab1Status = null;
    }

    if (this.tab1Indices != null) {
      this.tab1Indices = null;
    }

    if (this.tab2Names != null) {
      for (i = 0; i < this.tab2Names.length; ++i) {
        this.tab2Names[i] = null;
      }

      this.tab2Names = null;
    }

    if (this.tab2Status != null) {
      for (j = 0; j < this.tab2Status.length; ++j) {
        this.tab2Status[j] = null;
      }

      this.tab2Status = null;
    }

    if (this.tab2Indices != null) {
      this.tab2Indices = null;
    }

    if (this.descBox != null) {
      this.descBox = null;
    }

    if (this.description != null) {
      this.description = null;
    }

    if (this.canLevel != null) {
      this.canLevel = null;
    }

    if (this.msgBox != null) {
      this.msgBox = null;
    }

    if (this.confirmDialog != null) {
      this.confirmDialog = null;
    }

  }
}
