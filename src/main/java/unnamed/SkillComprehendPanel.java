/*
 * Runs the talent comprehension menu, where each party member (tabs for up to three members)
 * spends growth points to learn entries listed for them in SlotLists. Input handlers only latch
 * flags or switch the state field. render consumes those flags each frame, so the state machine
 * (list, then action menu, then detail view or confirm dialog) advances during drawing. Learning
 * checks requirements through getUnlockStatus. unlockSkill then removes the listed entry, grants
 * the item, deducts the cost and rebuilds that member's tab names. When talentEnabled is false,
 * only a notice is drawn and back closes the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
public final class SkillComprehendPanel {
   // Returns 0 if the entry can be learned, 1 if the required skill is missing,
   // 2 if the required skill's level is too low and 3 if the cost cannot be paid.
   private static int getUnlockStatus(int unit, int entry) {
      // Column 2 of a weaponTable row is the required item id, column 1 the item granted and
      // column 3 the point cost. The requirement is matched against slotData[unit][0] by string
      // form, so the stored text must equal the table text exactly.
      int requiredId = Integer.parseInt(WeaponTable.weaponTable[entry][2]);
      int levelMet = 0;
      int learned = 0;

      // The scan does not stop at a match, and the flags only ever go from 0 to 1, so any single
      // matching slot with a met level is enough.
      for(int index = 0; index < ItemTable.slotData[unit][0].size(); ++index) {
         if (ItemTable.slotData[unit][0].elementAt(index).toString().equals(WeaponTable.weaponTable[entry][2])) {
            if (ItemTable.getType(requiredId) >= 5) {
               levelMet = 1;
               learned = 1;
            } else if (ItemTable.slotData[unit][1].elementAt(index).toString().endsWith("10")) {
               levelMet = 1;
               learned = 1;
            } else {
               learned = 1;
            }
         }
      }

      int pointsMet = 0;
      // Points are checked only after both earlier tests pass, and an exact match passes: 30
      // growthSpirit against a cost of 30 gives status 0.
      if (learned != 0 && levelMet != 0 && UnitStats.growthSpirit[unit] >= Integer.parseInt(WeaponTable.weaponTable[entry][3])) {
         pointsMet = 1;
      }

      return learned == 0 ? 1 : (levelMet == 0 ? 2 : (pointsMet == 0 ? 3 : 0));
   }

   private static String getPrimaryName(int entry) {
      // Display name (itemData column 1) of the item the entry grants, from weaponTable column 1.
      return ItemTable.itemData[Integer.parseInt(WeaponTable.weaponTable[entry][1])][1];
   }

   private static String getRequirementName(int entry) {
      // Display name of the required item, from weaponTable column 2.
      return ItemTable.itemData[Integer.parseInt(WeaponTable.weaponTable[entry][2])][1];
   }

   private MenuScreen3 game;
   /**
    * Selected tab, from 0 to memberCount-1; tab n shows tabNames n.
    */
   private int tabIndex;
   /**
    * Unit id of the member on the selected tab, refreshed from tabIndex at the start of each
    * state-0 render. handleKey and handlePointer read the value set by the last render, and it
    * stays 0 until the first one.
    */
   private int category = 0;
   // 0: skill list, 1: action menu, 2: detail view, 3: confirm dialog
   private int state;
   /**
    * Sub-step of the detail view: 0 builds the title and text, and 1 draws them.
    */
   public int step;
   private ListPanel skillList;
   private ListPanel actionMenu;
   private ScrollTextBox2 detailView;
   private MessageBox confirmDialog;
   /**
    * Tab-change requests latched by input and consumed by the next state-0 render.
    */
   private boolean prevPressed;
   private boolean nextPressed;
   /**
    * Confirm request. In state 1 it picks the highlighted action; in state 2 it closes the detail
    * view.
    */
   private boolean actionPressed;
   /**
    * Back request in state 1; render then returns to the list and resets the action menu.
    */
   private boolean closeRequested;
   /**
    * Entry names for tabs 0, 1 and 2, in the same order as the member's SlotLists list, so a list
    * cursor index maps straight to a slot index.
    */
   private String[] tabNames0;
   private String[] tabNames1;
   private String[] tabNames2;
   public String selectedSkillName;
   public String selectedSkillDetail;

   /**
    * Rebuilds the tab 0 names from the first member's list. Unlike the tab 1 and tab 2 loaders, it
    * also runs when that list is empty, giving a zero-length array.
    */
   private void loadTabNames() {
      int index;
      if (this.tabNames0 != null) {
         for(index = 0; index < this.tabNames0.length; ++index) {
            this.tabNames0[index] = null;
         }

         this.tabNames0 = null;
      }

      this.tabNames0 = new String[SlotLists.slots[this.game.game.party.firstMemberId].size()];

      for(index = 0; index < this.tabNames0.length; ++index) {
         this.tabNames0[index] = getEntryName(this.game.game.party.firstMemberId, index);
      }

   }

   private void unlockSkill(int unit, int entry) {
      // Removes by the list cursor rather than by entry, so the caller must pass the entry read
      // from that same selected slot, as render does.
      SlotLists.slots[unit].removeElementAt(this.skillList.getSelectedIndex());
      ItemTable.addItem(unit, Integer.parseInt(WeaponTable.weaponTable[entry][1]));
      // render reaches this only after getUnlockStatus returned 0, which required growthSpirit to
      // be at least this cost.
      UnitStats.growthSpirit[unit] -= Integer.parseInt(WeaponTable.weaponTable[entry][3]);
      // Only the tab of the matching member is rebuilt, both here and on the skill page; a unit
      // matching no member gets no refresh.
      if (unit == this.game.game.party.firstMemberId) {
         this.loadTabNames();
         this.game.skillPage.buildTab0();
      } else if (unit == this.game.game.party.secondMemberId) {
         this.loadTab1Names();
         this.game.skillPage.buildTab1();
      } else if (unit == this.game.game.party.thirdMemberId) {
         this.loadTab2Names();
         this.game.skillPage.buildTab2();
      }

   }

   private void loadTab1Names() {
      // An empty list leaves any earlier array in place. render checks the list size first and
      // draws a notice instead, so those names are not shown.
      if (SlotLists.slots[this.game.game.party.secondMemberId].size() != 0) {
         int index;
         if (this.tabNames1 != null) {
            for(index = 0; index < this.tabNames1.length; ++index) {
               this.tabNames1[index] = null;
            }

            this.tabNames1 = null;
         }

         this.tabNames1 = new String[SlotLists.slots[this.game.game.party.secondMemberId].size()];

         for(index = 0; index < this.tabNames1.length; ++index) {
            this.tabNames1[index] = getEntryName(this.game.game.party.secondMemberId, index);
         }
      }

   }

   private void loadTab2Names() {
      if (SlotLists.slots[this.game.game.party.thirdMemberId].size() != 0) {
         int index;
         if (this.tabNames2 != null) {
            for(index = 0; index < this.tabNames2.length; ++index) {
               this.tabNames2[index] = null;
            }

            this.tabNames2 = null;
         }

         this.tabNames2 = new String[SlotLists.slots[this.game.game.party.thirdMemberId].size()];

         for(index = 0; index < this.tabNames2.length; ++index) {
            this.tabNames2[index] = getEntryName(this.game.game.party.thirdMemberId, index);
         }
      }

   }

   public SkillComprehendPanel(MenuScreen3 game) {
      this.game = game;
      this.skillList = new ListPanel(UiPainter.palette);
      this.actionMenu = new ListPanel(UiPainter.palette);
      this.detailView = new ScrollTextBox2(0);
      this.confirmDialog = new MessageBox();
      this.loadTabNames();
      // Tab 0 is loaded unconditionally. Tabs 1 and 2 are loaded only when the party has that many
      // members, so otherwise their arrays stay null.
      if (this.game.game.party.memberCount() > 1) {
         this.loadTab1Names();
      }

      if (this.game.game.party.memberCount() > 2) {
         this.loadTab2Names();
      }

   }

   public final void handleKey(int key) {
      // With talents off, only back has an effect, closing the panel through detailOpen.
      if (!this.game.game.talentEnabled) {
         if (key == GameConfig.keyBack) {
            this.game.detailOpen = false;
         }
      } else if (this.state == 0) {
         if (key == GameConfig.keyCodeRight || key == GameConfig.qwertyRight) {
            if (!this.nextPressed) {
               this.nextPressed = true;
            }
         } else if (key == GameConfig.keyCodeLeft || key == GameConfig.qwertyLeft) {
            if (!this.prevPressed) {
               this.prevPressed = true;
            }
         } else if (key == GameConfig.resultCode || key == GameConfig.keyOk || key == GameConfig.viewIndex) {
            // Entering the action menu needs a non-empty list for the current category, because
            // later states index that list by the cursor.
            if (SlotLists.slots[this.category].size() != 0) {
               this.state = 1;
            }
         } else if (key == GameConfig.keyBack) {
            this.game.detailOpen = false;
         }

         // The same key also goes to the list so it can move its cursor; an empty list receives
         // nothing.
         if (SlotLists.slots[this.category].size() != 0) {
            this.skillList.handleKey(key);
         }
      } else if (this.state == 1) {
         if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            this.actionPressed = true;
         } else if (key == GameConfig.keyBack) {
            this.closeRequested = true;
         }

         // The action menu also receives confirm keys; render reads its selected index when it
         // handles actionPressed.
         this.actionMenu.handleKey(key);
      } else if (this.state == 2) {
         this.detailView.onKeyPressed(key);
         // Confirm and back both end the detail view.
         if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyBack) {
            this.actionPressed = true;
         }
      } else if (this.state == 3) {
         // The dialog handles its own keys; render leaves state 3 once drawMessage reports true.
         this.confirmDialog.onKey(key);
      }

   }

   /**
    * Mirrors handleKey for touch: the keySoftLeft and keyUp buttons act as confirm and
    * keySoftRight acts as back, tested through ScreenUtil.hitButton.
    */
   public final void handlePointer(int x, int y) {
      if (!this.game.game.talentEnabled) {
         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.game.detailOpen = false;
         }
      } else if (this.state == 0) {
         if (ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true)) {
            if (!this.nextPressed) {
               this.nextPressed = true;
            }
         } else if (ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
            if (!this.prevPressed) {
               this.prevPressed = true;
            }
         } else if (!ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true) && !ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
               this.game.detailOpen = false;
            }
         } else if (SlotLists.slots[this.category].size() != 0) {
            this.state = 1;
         }

         if (SlotLists.slots[this.category].size() != 0) {
            this.skillList.handlePointer(x, y);
         }
      } else if (this.state == 1) {
         // keyUp or keySoftLeft confirms the highlighted action, and keySoftRight goes back to the
         // list.
         if (!ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) && !ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
               this.closeRequested = true;
            }
         } else {
            this.actionPressed = true;
         }

         this.actionMenu.handlePointer(x, y);
      } else if (this.state == 2) {
         this.detailView.onPointerPressed(x, y);
         // keyUp or keySoftRight closes the detail view.
         if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.actionPressed = true;
         }
      } else if (this.state == 3) {
         this.confirmDialog.onPointer(x, y);
      }

   }

   /**
    * Builds the detail page from the weaponTable row whose number is stored at index in the unit's
    * list. It adds the granted item's name and ItemTable.describe text, the requirement, and the
    * column 3 cost followed by SlotLists.labelR. The requirement gets a level-10 suffix only when
    * its item type is below 5, matching the rule in getUnlockStatus.
    */
   private static String buildDetailText(int unit, int index) {
      StringBuffer text = new StringBuffer();
      int entry = Integer.parseInt(SlotLists.slots[unit].elementAt(index).toString());
      text.append("可领悟武技<");
      text.append(new StringBuffer(String.valueOf(ItemTable.itemData[Integer.parseInt(WeaponTable.weaponTable[entry][1])][1])).append(">/").toString());
      text.append(ItemTable.describe(Integer.parseInt(WeaponTable.weaponTable[entry][1])));
      text.append("/需要<");
      if (ItemTable.getType(Integer.parseInt(WeaponTable.weaponTable[entry][2])) >= 5) {
         text.append(new StringBuffer(String.valueOf(ItemTable.itemData[Integer.parseInt(WeaponTable.weaponTable[entry][2])][1])).append(">/").toString());
      } else {
         text.append(new StringBuffer(String.valueOf(ItemTable.itemData[Integer.parseInt(WeaponTable.weaponTable[entry][2])][1])).append(">10级./").toString());
      }

      text.append("需要").append(WeaponTable.weaponTable[entry][3]).append(new StringBuffer(String.valueOf(SlotLists.labelR)).append(".").toString());
      return text.toString();
   }

   private static String getEntryName(int unit, int index) {
      // List elements hold weaponTable row numbers as strings; column 0 is the entry's display
      // name.
      int entry = Integer.parseInt(SlotLists.slots[unit].elementAt(index).toString());
      return WeaponTable.weaponTable[entry][0];
   }

   public final void render(Graphics g, int x, int y) {
      if (!this.game.game.talentEnabled) {
         MenuScreen3.drawBackdrop(g);
         this.game.drawIcon(g);
         // The notice frame is twice the cached image height h tall and starts at itemSpacing/2 -
         // h/2. With itemSpacing 200 and h 16 it spans y 92 to 124, and the text is anchored
         // top-centre (1|16 is HCENTER|TOP) at y 100.
         UiPainter.drawFrameAlt(g, x, (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1), 176, GameConfig.imageCache.getHeight() << 1, true);
         ScreenUtil.drawOutlinedText(g, "<天赋系统未开启>", GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 1 | 16, 16777215, 0);
         UiPainter.drawScrollBarRight(g, 0);
      } else {
         switch(this.state) {
         case 0:
            MenuScreen3.drawBackdrop(g);
            this.game.drawIcon(g);
            UiPainter.drawFrameAlt(g, x, y + 15, 176, 63, true);
            // category is re-derived every frame, so a tab change made at the end of the previous
            // frame takes effect here.
            if (this.tabIndex == 0) {
               this.category = this.game.game.party.firstMemberId;
            } else if (this.tabIndex == 1) {
               this.category = this.game.game.party.secondMemberId;
            } else if (this.tabIndex == 2) {
               this.category = this.game.game.party.thirdMemberId;
            }

            if (this.game.heroSprite != null) {
               // The three portraits sit 52 px apart (x+36, x+88, x+140), matching the 52 px step
               // of the selection arrows drawn below.
               this.game.heroSprite.setPosition(x + 36, y + 55);
               this.game.heroSprite.update();
               this.game.heroSprite.draw(g);
               this.game.drawNameTag(g, x + 36, y + 57, this.game.game.party.firstMemberId);
            }

            if (this.game.allySprite != null) {
               this.game.allySprite.setPosition(x + 88, y + 55);
               this.game.allySprite.update();
               this.game.allySprite.draw(g);
               this.game.drawNameTag(g, x + 88, y + 57, this.game.game.party.secondMemberId);
            }

            if (this.game.petSprite != null) {
               this.game.petSprite.setPosition(x + 140, y + 55);
               this.game.petSprite.update();
               this.game.petSprite.draw(g);
               this.game.drawNameTag(g, x + 140, y + 57, this.game.game.party.thirdMemberId);
            }

            if (this.game.detailOpen) {
               int arrowY = y + 42;
               // The selected member's sprite gets action 3 and the others action 7; with
               // detailOpen false, all three use action 7.
               if (this.tabIndex == 0) {
                  MenuScreen3.setSpriteAction(this.game.heroSprite, 3);
                  MenuScreen3.setSpriteAction(this.game.allySprite, 7);
                  MenuScreen3.setSpriteAction(this.game.petSprite, 7);
               } else if (this.tabIndex == 1) {
                  MenuScreen3.setSpriteAction(this.game.allySprite, 3);
                  MenuScreen3.setSpriteAction(this.game.petSprite, 7);
                  MenuScreen3.setSpriteAction(this.game.heroSprite, 7);
               } else if (this.tabIndex == 2) {
                  MenuScreen3.setSpriteAction(this.game.petSprite, 3);
                  MenuScreen3.setSpriteAction(this.game.allySprite, 7);
                  MenuScreen3.setSpriteAction(this.game.heroSprite, 7);
               }

               // Arrow x is x+13+52*tabIndex, and its y works out to y+37 (arrowY+45-50).
               UiPainter.drawArrows(g, x + 13 + this.tabIndex * 52, arrowY + 45 - 50, 46, true);
            } else {
               MenuScreen3.setSpriteAction(this.game.heroSprite, 7);
               MenuScreen3.setSpriteAction(this.game.allySprite, 7);
               MenuScreen3.setSpriteAction(this.game.petSprite, 7);
            }

            UiPainter.drawScrollBarRight(g, 0);
            // Rows = (itemSpacing - (2y+81) - 20) / (h+6), where h is the cached image height.
            // With itemSpacing 208, y 10 and h 16: (208-101-20)/22 = 3 rows, drawn from y+81.
            int rows = (GameConfig.itemSpacing - (y * 2 + 131 - 50) - 20) / (GameConfig.imageCache.getHeight() + 6);
            // An empty list for this member shows a notice built from the member's label and
            // SlotLists.labelS instead of the list.
            if (SlotLists.slots[this.category].size() == 0) {
               UiPainter.drawFrameAlt(g, x, (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1), 176, GameConfig.imageCache.getHeight() << 1, true);
               ScreenUtil.drawOutlinedText(g, new StringBuffer("<").append(GameConfig.labelList[this.category]).append("没有").append(SlotLists.labelS).append(">").toString(), GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 1 | 16, 16777215, 0);
            } else {
               if (this.tabIndex == 0) {
                  this.skillList.paintBoxAlt(g, this.tabNames0, x, y + 131 - 50, 176, rows);
               } else if (this.tabIndex == 1) {
                  this.skillList.paintBoxAlt(g, this.tabNames1, x, y + 131 - 50, 176, rows);
               } else if (this.tabIndex == 2) {
                  this.skillList.paintBoxAlt(g, this.tabNames2, x, y + 131 - 50, 176, rows);
               }

               UiPainter.drawScrollThumb(g, 2);
            }

            if (this.nextPressed) {
               // The list cursor is reset on a tab change only when there is more than one member;
               // a single-member party keeps its cursor and stays on tab 0.
               if (this.game.game.party.memberCount() != 1) {
                  this.skillList.reset();
               }

               // Post-increment compares the old value. With 3 members and tabIndex 2, the test is
               // 2 == 2, tabIndex becomes 3 and is then set back to 0.
               if (this.tabIndex++ == this.game.game.party.memberCount() - 1) {
                  this.tabIndex = 0;
               }

               this.nextPressed = false;
            } else if (this.prevPressed) {
               if (this.game.game.party.memberCount() != 1) {
                  this.skillList.reset();
               }

               // Likewise tabIndex 0 compares true, becomes -1 and is then set to memberCount-1.
               if (this.tabIndex-- == 0) {
                  this.tabIndex = this.game.game.party.memberCount() - 1;
               }

               this.prevPressed = false;
            }
            break;
         case 1:
            // Actions are view, learn and back; selected index 0, 1 or 2 leads to state 2, state 3
            // or back to the list.
            String[] actions = new String[]{"查看", "领悟", "返回"};
            this.actionMenu.paintMenu(g, actions);
            if (this.actionPressed) {
               if (this.actionMenu.getSelectedIndex() == 0) {
                  this.state = 2;
               } else if (this.actionMenu.getSelectedIndex() == 1) {
                  this.state = 3;
               } else if (this.actionMenu.getSelectedIndex() == 2) {
                  this.closeRequested = true;
               }

               this.actionPressed = false;
            }

            // Back from the action menu returns to the list and resets the action menu.
            if (this.closeRequested) {
               this.closeRequested = false;
               this.state = 0;
               this.actionMenu.reset();
            }
            break;
         case 2:
            // The first frame in this state only builds the title and text and draws nothing;
            // drawing starts on the next frame.
            if (this.step == 0) {
               this.selectedSkillName = getEntryName(this.category, this.skillList.getSelectedIndex());
               this.selectedSkillDetail = buildDetailText(this.category, this.skillList.getSelectedIndex());
               this.step = 1;
            } else if (this.step == 1) {
               MenuScreen3.drawBackdrop(g);
               this.detailView.drawTitledPanel(g, this.selectedSkillName, this.selectedSkillDetail);
               UiPainter.drawScrollBarRight(g, 0);
               // Closing clears the cached strings, rewinds the scroll and returns straight to the
               // list; the action menu is not reset on this path.
               if (this.actionPressed) {
                  this.step = 0;
                  this.selectedSkillName = null;
                  this.selectedSkillDetail = null;
                  this.actionPressed = false;
                  this.state = 0;
                  this.detailView.resetScroll();
               }
            }
            break;
         case 3:
            // Status is recomputed on every frame the dialog is shown, from the entry at the list
            // cursor.
            int status = getUnlockStatus(this.category, Integer.parseInt(SlotLists.slots[this.category].elementAt(this.skillList.getSelectedIndex()).toString()));
            if (status == 1) {
               // For each outcome, the dialog is drawn until drawMessage returns true. The panel
               // then returns to the list with both the action menu and the dialog reset.
               if (this.confirmDialog.drawMessage(new StringBuffer(String.valueOf(GameConfig.labelList[this.category])).append("未领悟<").append(getRequirementName(Integer.parseInt(SlotLists.slots[this.category].elementAt(this.skillList.getSelectedIndex()).toString()))).append(">!").toString(), g)) {
                  this.actionMenu.reset();
                  this.state = 0;
                  this.confirmDialog.reset();
               }
            } else if (status == 2) {
               if (this.confirmDialog.drawMessage(new StringBuffer(String.valueOf(GameConfig.labelList[this.category])).append("<").append(getRequirementName(Integer.parseInt(SlotLists.slots[this.category].elementAt(this.skillList.getSelectedIndex()).toString()))).append(">等级不够!").toString(), g)) {
                  this.actionMenu.reset();
                  this.state = 0;
                  this.confirmDialog.reset();
               }
            } else if (status == 3) {
               if (this.confirmDialog.drawMessage(new StringBuffer(String.valueOf(GameConfig.labelList[this.category])).append(SlotLists.labelR).append("不够!").toString(), g)) {
                  this.actionMenu.reset();
                  this.state = 0;
                  this.confirmDialog.reset();
                  // When points are short and GameConfig.loaded is set, dismissing the dialog also
                  // calls switchScreen(1, ...) with the current game state passed twice.
                  if (GameConfig.loaded) {
                     this.game.game.switchScreen(1, this.game.game.state, this.game.game.state, false);
                  }
               }
            } else if (this.confirmDialog.drawMessage(new StringBuffer(String.valueOf(GameConfig.labelList[this.category])).append("领悟<").append(getPrimaryName(Integer.parseInt(SlotLists.slots[this.category].elementAt(this.skillList.getSelectedIndex()).toString()))).append(">").toString(), g)) {
               // Status 0: the learn takes place only when the dialog returns true, using the same
               // selected entry. unlockSkill removes that entry, so the list shrinks by one.
               this.unlockSkill(this.category, Integer.parseInt(SlotLists.slots[this.category].elementAt(this.skillList.getSelectedIndex()).toString()));
               this.actionMenu.reset();
               this.state = 0;
               this.confirmDialog.reset();
            }
         }
      }

   }

   public final void handleDetailKey(int key) {
      // Key releases reach the detail view only while it is open with talents enabled.
      if (this.game.game.talentEnabled && this.state == 2) {
         this.detailView.onKeyReleased(key);
      }

   }

   public final void handleDetailPointer(int x, int y) {
      // Pointer releases are forwarded only in the same case, passing just the x coordinate to
      // clearScrollFlags.
      if (this.game.game.talentEnabled && this.state == 2) {
         this.detailView.clearScrollFlags(x);
      }

   }

   /**
    * Drops every reference, including game. render and the input handlers dereference game, so
    * they would throw NullPointerException after this call.
    */
   public final void release() {
      if (this.game != null) {
         this.game = null;
      }

      if (this.skillList != null) {
         this.skillList = null;
      }

      if (this.actionMenu != null) {
         this.actionMenu = null;
      }

      if (this.detailView != null) {
         this.detailView = null;
      }

      if (this.confirmDialog != null) {
         this.confirmDialog = null;
      }

      int index;
      if (this.tabNames0 != null) {
         for(index = 0; index < this.tabNames0.length; ++index) {
            this.tabNames0[index] = null;
         }

         this.tabNames0 = null;
      }

      if (this.tabNames1 != null) {
         for(index = 0; index < this.tabNames1.length; ++index) {
            this.tabNames1[index] = null;
         }

         this.tabNames1 = null;
      }

      if (this.tabNames2 != null) {
         for(index = 0; index < this.tabNames2.length; ++index) {
            this.tabNames2[index] = null;
         }

         this.tabNames2 = null;
      }

      if (this.selectedSkillName != null) {
         this.selectedSkillName = null;
      }

      if (this.selectedSkillDetail != null) {
         this.selectedSkillDetail = null;
      }

   }
}
