/*
 * Runs the equipment screen for each party member as a small state machine. handleKey and
 * handleClick only record intent: they set the state, the confirm flag (actionPending) or the
 * cancel flag (cancelRequested). The next render call dispatches on state, acts on those flags and
 * clears them. Slot contents come from EquipRules.equipTable, and item names and descriptions from
 * ItemTable2.table. Candidate items for a slot are rebuilt from BuffManager.typeTwoEntries[0] each
 * time they are needed. The selected candidate is the index held by actionMenu, and states 4, 5
 * and 6 all read it back through findItemIds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class EquipPanel {
   private MenuScreen3 screen;
   private ListPanel slotMenu;
   private ListPanel actionMenu;
   private ListPanel itemMenu;
   private ScrollTextBox2 infoPanel;
   private MessageBox messagePanel;
   private int state; // 主状态（0装备面板/1操作菜单/2查看/3候选列表/4装备菜单/5详情/6对比/7、8提示）
   /**
    * Set once the equipment panel has been drawn under a menu or message, so later frames paint
    * only the overlay; cleared whenever that overlay closes.
    */
   private boolean clipped;
   /**
    * Index of the shown party member: 0, 1 or 2, wrapping by memberCount in the input handlers.
    */
   private int tabIndex;
   /**
    * Confirm flag set by input and consumed by the next render of the current state.
    */
   private boolean actionPending;
   /**
    * Cancel flag set by input; a render step may also set it to close on the following frame.
    */
   private boolean cancelRequested;
   /**
    * Member id whose slot names are listed. It is refreshed from tabIndex only while
    * screen.detailOpen is true.
    */
   private int itemType;
   /**
    * 0 means the candidate id for the detail view must still be resolved; 1 means the detail panel
    * is drawn.
    */
   private int detailState;
   private int selectedItem;
   /**
    * Candidate list phase: 0 checks that candidates exist, 1 shows them.
    */
   private int listState;
   /**
    * Candidate names, built lazily in updateChoiceList and nulled by clearChoices, so every redraw
    * of the panel forces a rebuild.
    */
   private String[] choiceLabels;
   /**
    * 0 means compareText must be built; 1 means it is shown. compareText is dropped again on
    * cancel.
    */
   private int compareState;
   private String compareText;

   public EquipPanel(MenuScreen3 screen) {
      this.screen = screen;
      this.slotMenu = new ListPanel(UiPainter.palette);
      this.actionMenu = new ListPanel(UiPainter.palette);
      this.itemMenu = new ListPanel(UiPainter.palette);
      this.infoPanel = new ScrollTextBox2(0);
      this.messagePanel = new MessageBox();
      this.itemType = screen.game.party.firstMemberId;
   }

   /**
    * Returns six display names, one per slot, for member slot. An item id of -1 marks an empty
    * slot, shown as "<无>" after a GameConfig string that differs for each slot. Any other id shows
    * column 1 of that item's ItemTable2 row.
    */
   private static String[] getSlotNames(int slot) {
      String[] names = new String[6];
      if(EquipRules.equipTable[slot][0] == -1) {
         names[0] = GameConfig.serverHost + "<无>";
      } else {
         names[0] = ItemTable2.table[EquipRules.equipTable[slot][0]][1];
      }

      if(EquipRules.equipTable[slot][1] == -1) {
         names[1] = GameConfig.serverPath + "<无>";
      } else {
         names[1] = ItemTable2.table[EquipRules.equipTable[slot][1]][1];
      }

      if(EquipRules.equipTable[slot][2] == -1) {
         names[2] = GameConfig.apiKey + "<无>";
      } else {
         names[2] = ItemTable2.table[EquipRules.equipTable[slot][2]][1];
      }

      if(EquipRules.equipTable[slot][3] == -1) {
         names[3] = GameConfig.portNumber + "<无>";
      } else {
         names[3] = ItemTable2.table[EquipRules.equipTable[slot][3]][1];
      }

      if(EquipRules.equipTable[slot][4] == -1) {
         names[4] = GameConfig.hostName + "<无>";
      } else {
         names[4] = ItemTable2.table[EquipRules.equipTable[slot][4]][1];
      }

      if(EquipRules.equipTable[slot][5] == -1) {
         names[5] = GameConfig.userAgent + "<无>";
      } else {
         names[5] = ItemTable2.table[EquipRules.equipTable[slot][5]][1];
      }

      return names;
   }

   /**
    * Handles an attribute that only the old item has. It scans the new item's attribute codes,
    * held in columns 5 onward. If attribute is not among them, it appends "label:0->v/", where v
    * is the old item's value at effectValues[oldItem][oldIndex+1]. Index 0 of effectValues holds
    * the level requirement.
    */
   private static void appendUnmetRequirement(int newCount, int oldIndex, int newItem, int oldItem, StringBuffer buffer, int attribute, String label) {
      boolean found = false;

      for(int i = 0; i < newCount; ++i) {
         if(Integer.parseInt(ItemTable2.table[newItem][i + 5]) == attribute) {
            found = true;
         }
      }

      if(!found) {
         buffer.append(new StringBuffer(String.valueOf(label)).append(":0->").toString());
         buffer.append(BuffManager.effectValues[oldItem][oldIndex + 1]);
         buffer.append("/");
      }

   }

   /**
    * Handles state 1. An empty slot gets the menu 选择/返回; an occupied slot gets 选择/卸下/查看/返回, so the
    * same index means different actions depending on whether the slot is empty. A pending confirm
    * is acted on here: choosing goes to state 3, viewing to state 2, and returning sets the cancel
    * flag. For index 1 (卸下), it calls EquipRules.equipItem(hero, slot) and then cancels.
    */
   private void updateActionMenu(Graphics g, int hero) {
      if(EquipRules.equipTable[hero][this.slotMenu.getSelectedIndex()] == -1) {
         String[] labels = new String[]{"选择", "返回"};
         this.actionMenu.paintMenu(g, labels);
         if(this.actionPending) {
            if(this.actionMenu.getSelectedIndex() == 1) {
               this.cancelRequested = true;
            } else {
               this.state = 3;
            }

            this.actionPending = false;
         }
      } else {
         String[] labels = new String[]{"选择", "卸下", "查看", "返回"};
         this.actionMenu.paintMenu(g, labels);
         if(this.actionPending) {
            if(this.actionMenu.getSelectedIndex() == 3) {
               this.cancelRequested = true;
            } else if(this.actionMenu.getSelectedIndex() == 2) {
               this.state = 2;
            } else if(this.actionMenu.getSelectedIndex() == 0) {
               this.state = 3;
               this.actionMenu.reset();
            } else if(this.actionMenu.getSelectedIndex() == 1) {
               EquipRules.equipItem(hero, this.slotMenu.getSelectedIndex());
               this.screen.equipPage.itemMenu.reset();
               this.cancelRequested = true;
            }

            this.actionPending = false;
         }
      }

      // Handles the cancel flag from input and from the branches above in the same frame,
      // returning to the panel with the menu cursor reset.
      if(this.cancelRequested) {
         this.actionMenu.reset();
         this.state = 0;
         this.cancelRequested = false;
      }

   }

   /**
    * Draws the whole equipment page: the sprite frame, the slot list on the right, the stat block
    * and the member name. The slot column is five '国' glyphs wide, and the left frames fill the
    * rest of the 176-pixel width. For example, with 12-pixel glyphs, slotWidth is 60, the left
    * frame is 176-60-4-5=107 wide, and the sprites are centred at x+4+53.
    */
   private void drawEquipPanel(Graphics g, int x, int y, int hero) {
      MenuScreen3.drawBackdrop(g);
      this.screen.drawIcon(g);
      int slotWidth = 5 * GameConfig.imageCache.charWidth('国');
      UiPainter.drawFrameAlt(g, x + 4, y + 19, 176 - slotWidth - 4 - 5, 63, true);
      int centerX = (176 - slotWidth - 4 + x) >> 1;
      this.screen.heroSprite.setPosition(x + 4 + ((176 - slotWidth - 4 - 5) >> 1), y + 40 + 19);
      if(this.screen.allySprite != null) {
         this.screen.allySprite.setPosition(x + 4 + ((176 - slotWidth - 4 - 5) >> 1), y + 40 + 19);
      }

      if(this.screen.petSprite != null) {
         this.screen.petSprite.setPosition(x + 4 + ((176 - slotWidth - 4 - 5) >> 1), y + 40 + 19);
      }

      // While the detail view is open, the shown member plays action 3 and the others play action
      // 7, and itemType follows the tab. Otherwise all sprites play action 7 and itemType keeps
      // its last value.
      if(this.screen.detailOpen) {
         if(this.tabIndex == 0) {
            MenuScreen3.setSpriteAction(this.screen.heroSprite, 3);
            MenuScreen3.setSpriteAction(this.screen.allySprite, 7);
            MenuScreen3.setSpriteAction(this.screen.petSprite, 7);
            this.itemType = this.screen.game.party.firstMemberId;
         } else if(this.tabIndex == 1) {
            MenuScreen3.setSpriteAction(this.screen.allySprite, 3);
            MenuScreen3.setSpriteAction(this.screen.petSprite, 7);
            MenuScreen3.setSpriteAction(this.screen.heroSprite, 7);
            this.itemType = this.screen.game.party.secondMemberId;
         } else if(this.tabIndex == 2) {
            MenuScreen3.setSpriteAction(this.screen.petSprite, 3);
            MenuScreen3.setSpriteAction(this.screen.allySprite, 7);
            MenuScreen3.setSpriteAction(this.screen.heroSprite, 7);
            this.itemType = this.screen.game.party.thirdMemberId;
         }
      } else {
         if(this.screen.petSprite != null) {
            MenuScreen3.setSpriteAction(this.screen.petSprite, 7);
         }

         if(this.screen.allySprite != null) {
            MenuScreen3.setSpriteAction(this.screen.allySprite, 7);
         }

         if(this.screen.heroSprite != null) {
            MenuScreen3.setSpriteAction(this.screen.heroSprite, 7);
         }
      }

      // Drops the cached candidate names, so any state that redraws this panel makes
      // updateChoiceList rebuild them.
      this.clearChoices();
      String[] slotNames = getSlotNames(this.itemType);
      this.slotMenu.paintBoxAlt(g, slotNames, x + 176 - slotWidth - 4, y + 19, slotWidth, 6);
      UiPainter.drawFrameAlt(g, x + 4, y + 83, 176 - slotWidth - 4 - 5, 106, true);
      UiPainter.drawScrollBarRight(g, 0);
      UiPainter.drawScrollThumb(g, 1);
      if(this.screen.detailOpen) {
         UiPainter.drawArrows(g, x + 4 + ((176 - slotWidth - 4 - 5) >> 1) - 23, y + 42, 46, true);
      }

      // Each icon is a 15x15 clip window onto the cursor image. The first icon shows the top cell.
      g.setClip(x + 36 - 26, y + 137 - 50, 15, 15);
      g.drawImage(this.screen.attributePage.cursorImage, x + 36 - 26, y + 137 - 50, 20);
      this.screen.drawWordTag(g, x + 54 - 26, y + 138 - 50, 4);
      this.screen.drawWordTag(g, x + 79 - 26, y + 138 - 50, 18);

      for(int row = 0; row < 6; ++row) {
         g.setClip(x + 36 - 26, y + 137 + row * 14 + 14 - 50, 15, 15);
         // The image is shifted up by (7+row)*15 inside a clip 14 pixels lower per row, so row r
         // shows cell 7+r of a vertical strip of 15-pixel cells: cells 7 to 12.
         g.drawImage(this.screen.attributePage.cursorImage, x + 36 - 26, y + 137 + row * 14 - (7 + row) * 15 + 14 - 50, 20);
         this.screen.drawWordTag(g, x + 54 - 26, row * 14 + 152 + y - 50, row + 11);
         this.screen.drawWordTag(g, x + 79 - 26, row * 14 + 152 + y - 50, 18);
      }

      // Seven values for hero, drawn 14 pixels apart starting at y+90. The first two are drawn
      // with the eighth drawNumberOptions argument false, and the five totals with it true.
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getAgility(hero), x + 88 - 26, y + 140 - 50, 7, 10, true, false, 0);
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getMagic(hero), x + 88 - 26, y + 154 - 50, 7, 10, true, false, 0);
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getAttackTotal(hero), x + 88 - 26, y + 168 - 50, 7, 10, true, true, 0);
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getDefenseTotal(hero), x + 88 - 26, y + 182 - 50, 7, 10, true, true, 0);
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getAgilityTotal(hero), x + 88 - 26, y + 196 - 50, 7, 10, true, true, 0);
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getMagicTotal(hero), x + 88 - 26, y + 210 - 50, 7, 10, true, true, 0);
      ScreenUtil.drawNumberOptions(this.screen.num2Image, g, UnitStats.getSpiritTotal(hero), x + 88 - 26, y + 224 - 50, 7, 10, true, true, 0);
      // Widens the clip back to the GameConfig.itemCount by itemSpacing rectangle before the
      // sprite is drawn; otherwise the sprite would still be clipped to the last 15x15 icon cell.
      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
      if(this.tabIndex == 0) {
         this.screen.heroSprite.update();
         this.screen.heroSprite.draw(g);
      } else if(this.tabIndex == 1) {
         this.screen.allySprite.update();
         this.screen.allySprite.draw(g);
      } else if(this.tabIndex == 2) {
         this.screen.petSprite.update();
         this.screen.petSprite.draw(g);
      }

      // With x=0 and slotWidth 60, centerX is (176-60-4)>>1=56, so the name tag is placed at x 56.
      this.screen.drawNameTag(g, (x >> 1) + centerX, y + 40 + 19 + 2, hero);
   }

   /**
    * Appends one line for an attribute of the new item: "label:newValue" and then "->oldValue/"
    * for every attribute slot of the old item with the same code. If none match, it appends
    * "->0/". For example, new value 5 and old value 4 give "label:5->4/".
    */
   private static void appendRequirement(StringBuffer buffer, int oldCount, int oldItem, int attribute, String label, int newItem, int newIndex) {
      boolean found = false;
      buffer.append(new StringBuffer(String.valueOf(label)).append(":").toString());
      buffer.append(BuffManager.effectValues[newItem][newIndex + 1]);

      for(int i = 0; i < oldCount; ++i) {
         if(Integer.parseInt(ItemTable2.table[oldItem][i + 5]) == attribute) {
            buffer.append("->");
            buffer.append(BuffManager.effectValues[oldItem][i + 1]);
            buffer.append("/");
            found = true;
         }
      }

      if(!found) {
         buffer.append("->");
         buffer.append("0");
         buffer.append("/");
      }

   }

   /**
    * Nulls the array entries before dropping the array, and is a no-op when no labels are cached.
    */
   private void clearChoices() {
      if(this.choiceLabels != null) {
         for(int i = 0; i < this.choiceLabels.length; ++i) {
            this.choiceLabels[i] = null;
         }

         this.choiceLabels = null;
      }

   }

   /**
    * Handles state 2. It shows the name and description (ItemTable2 columns 1 and 2) of the item
    * currently in the selected slot, which state 1 only offers for an occupied slot. Cancel resets
    * the menu and scroll position and returns to state 0.
    */
   private void drawItemInfo(Graphics g, int x, int y, int hero) {
      MenuScreen3.drawBackdrop(g);
      int itemId = EquipRules.equipTable[hero][this.slotMenu.getSelectedIndex()];
      this.infoPanel.drawTitledPanel(g, ItemTable2.table[itemId][1], ItemTable2.table[itemId][2]);
      UiPainter.drawScrollBarRight(g, 0);
      if(this.cancelRequested) {
         this.actionMenu.reset();
         this.infoPanel.resetScroll();
         this.cancelRequested = false;
         this.state = 0;
      }

   }

   /**
    * Handles state 3, the candidate list for the selected slot. Phase 0 goes to phase 1 if
    * findItemIds returns anything; otherwise it switches to message state 7. Phase 1 redraws the
    * panel once, builds one label per candidate in findItemIds order, and paints them five rows at
    * a time in actionMenu. Its cursor index then identifies the chosen candidate.
    */
   private void updateChoiceList(Graphics g, int x, int y, int hero) {
      switch(this.listState) {
      case 0:
         if(findItemIds(hero, this.slotMenu.getSelectedIndex()).length != 0) {
            this.listState = 1;
         } else {
            this.state = 7;
         }
         break;
      case 1:
         if(this.choiceLabels == null) {
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            this.drawEquipPanel(g, x, y, hero);
            this.choiceLabels = new String[findItemIds(hero, this.slotMenu.getSelectedIndex()).length];

            for(int i = 0; i < this.choiceLabels.length; ++i) {
               int itemId = Integer.parseInt(findItemIds(hero, this.slotMenu.getSelectedIndex())[i]);
               this.choiceLabels[i] = ItemTable2.table[itemId][1];
            }
         }

         this.actionMenu.paintMenuRows(g, this.choiceLabels, 5);
         if(this.cancelRequested) {
            this.listState = 0;
            this.state = 0;
            this.cancelRequested = false;
            this.actionMenu.reset();
         }

         // On confirm, listState is reset, so coming back from state 4 re-checks for candidates
         // and, since drawEquipPanel cleared the labels, rebuilds them. actionMenu is not reset
         // here, so its index still points at the chosen candidate.
         if(this.actionPending) {
            this.listState = 0;
            this.state = 4;
            this.actionPending = false;
         }
      }

   }

   /**
    * Handles state 4, the menu for the chosen candidate. An empty slot offers 装备/查看/返回; an
    * occupied slot adds 对比 at index 1. So index 1 leads to state 5 (detail) or state 6 (compare),
    * and index 2 means return or detail, depending on the slot.
    */
   private void updateEquipMenu(Graphics g, int x, int y, int hero) {
      if(!this.clipped) {
         g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
         this.drawEquipPanel(g, x, y, hero);
         this.clipped = true;
      }

      String[] labels;
      if(EquipRules.equipTable[hero][this.slotMenu.getSelectedIndex()] == -1) {
         labels = new String[]{"装备", "查看", "返回"};
         this.itemMenu.paintMenu(g, labels);
      } else {
         labels = new String[]{"装备", "对比", "查看", "返回"};
         this.itemMenu.paintMenu(g, labels);
      }

      // The cancel check runs before the confirm handling, so a cancel set by the return choices
      // below takes effect on the next frame.
      if(this.cancelRequested) {
         this.clipped = false;
         this.state = 3;
         this.cancelRequested = false;
         this.itemMenu.reset();
      }

      if(this.actionPending) {
         int itemId;
         if(this.itemMenu.getSelectedIndex() == 1) {
            if(EquipRules.equipTable[hero][this.slotMenu.getSelectedIndex()] == -1) {
               this.state = 5;
            } else {
               this.state = 6;
            }
         } else if(this.itemMenu.getSelectedIndex() == 0) {
            // The candidate id is looked up again by the actionMenu index, which assumes the
            // candidate list has not changed since state 3.
            itemId = Integer.parseInt(findItemIds(hero, this.slotMenu.getSelectedIndex())[this.actionMenu.getSelectedIndex()]);
            // When EquipRules.canEquip returns false, message state 8 is shown, which then comes
            // back to this menu. When it returns true, all menus are reset and the page returns to
            // state 0.
            if(!EquipRules.canEquip(hero, this.slotMenu.getSelectedIndex(), itemId)) {
               this.state = 8;
            } else {
               this.screen.equipPage.itemMenu.reset();
               this.state = 0;
               this.itemMenu.reset();
               this.actionMenu.reset();
            }
         } else if(this.itemMenu.getSelectedIndex() == 2) {
            if(EquipRules.equipTable[hero][this.slotMenu.getSelectedIndex()] == -1) {
               this.cancelRequested = true;
            } else {
               this.state = 5;
            }
         } else if(this.itemMenu.getSelectedIndex() == 3) {
            this.cancelRequested = true;
         }

         this.actionPending = false;
         this.clipped = false;
      }

   }

   /**
    * Handles state 5. The first frame only draws the backdrop and resolves the candidate id into
    * selectedItem; the panel is drawn from the next frame on. Cancel clears both fields and the
    * scroll position and goes back to the candidate menu, state 4.
    */
   private void updateDetailInfo(Graphics g, int x, int y, int hero) {
      MenuScreen3.drawBackdrop(g);
      switch(this.detailState) {
      case 0:
         this.selectedItem = Integer.parseInt(findItemIds(hero, this.slotMenu.getSelectedIndex())[this.actionMenu.getSelectedIndex()]);
         this.detailState = 1;
         return;
      case 1:
         this.infoPanel.drawTitledPanel(g, ItemTable2.table[this.selectedItem][1], ItemTable2.table[this.selectedItem][2]);
         UiPainter.drawScrollBarRight(g, 0);
         if(this.cancelRequested) {
            this.detailState = 0;
            this.selectedItem = 0;
            this.cancelRequested = false;
            this.infoPanel.resetScroll();
            this.state = 4;
         }
      default:
      }
   }

   /**
    * Handles state 6. The first frame builds the comparison between the chosen candidate and the
    * item in the selected slot; state 4 only offers this for an occupied slot. Later frames show
    * it under the title 装备对比, and cancel discards the text and returns to state 4.
    */
   private void updateCompareInfo(Graphics g, int x, int y, int hero) {
      MenuScreen3.drawBackdrop(g);
      switch(this.compareState) {
      case 0:
         this.compareText = this.buildCompareText(Integer.parseInt(findItemIds(hero, this.slotMenu.getSelectedIndex())[this.actionMenu.getSelectedIndex()]), EquipRules.equipTable[hero][this.slotMenu.getSelectedIndex()]);
         this.compareState = 1;
         return;
      case 1:
         this.infoPanel.drawTitledPanel(g, "装备对比", this.compareText);
         UiPainter.drawScrollBarRight(g, 0);
         if(this.cancelRequested) {
            this.compareState = 0;
            this.compareText = null;
            this.cancelRequested = false;
            this.infoPanel.resetScroll();
            this.state = 4;
         }
      default:
      }
   }

   /**
    * Collects, in inventory order, the ids from BuffManager.typeTwoEntries[0] whose ItemTable2 row
    * fits this slot. Column 4 must equal slot, and column 3 must equal hero or the code 6; items
    * coded 6 are offered to every member. Ids are returned as decimal strings, ids listed twice
    * appear twice, and the array is empty when nothing fits.
    */
   private static String[] findItemIds(int hero, int slot) {
      Vector ids = new Vector();

      for(int i = 0; i < BuffManager.typeTwoEntries[0].size(); ++i) {
         int itemId = Integer.parseInt(BuffManager.typeTwoEntries[0].elementAt(i).toString());
         if(ItemTable2.table[itemId][3].equals(ScreenUtil.intToString(hero)) && ItemTable2.table[itemId][4].equals(ScreenUtil.intToString(slot))) {
            ids.addElement(new StringBuffer(String.valueOf(itemId)).toString());
         } else if(ItemTable2.table[itemId][3].equals(ScreenUtil.intToString(6)) && ItemTable2.table[itemId][4].equals(ScreenUtil.intToString(slot))) {
            ids.addElement(new StringBuffer(String.valueOf(itemId)).toString());
         }
      }

      String[] result = new String[ids.size()];

      for(int i = 0; i < result.length; ++i) {
         result[i] = ids.elementAt(i).toString();
      }

      return result;
   }

   /**
    * Builds a slash-separated comparison. It starts with "需要等级:" and the two level values from
    * effectValues index 0, new first. Then it adds one entry per attribute of the new item, and
    * then entries for attributes only the old item has. Attribute codes sit in ItemTable2 columns
    * 5 onward, and their values sit at effectValues[item][i+1]. For example, a new item with codes
    * [0,3] and values [10,5,2], against an old item with codes [0,1] and values [8,4,7], gives
    * "需要等级:10->8/" + label0 "5->4/" + label3 "2->0/" + label1 "0->7/".
    */
   private String buildCompareText(int newItem, int oldItem) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("需要等级:");
      buffer.append(BuffManager.effectValues[newItem][0]);
      buffer.append("->");
      buffer.append(BuffManager.effectValues[oldItem][0]);
      buffer.append("/");
      int newCount = ItemTable2.table[newItem].length - 5;
      int oldCount = ItemTable2.table[oldItem].length - 5;

      int i;
      for(i = 0; i < newCount; ++i) {
         // Each code from 0 to 13 picks its BuffManager label. Any other code adds nothing.
         switch(Integer.parseInt(ItemTable2.table[newItem][i + 5])) {
         case 0:
            appendRequirement(buffer, oldCount, oldItem, 0, BuffManager.descriptionFirst, newItem, i);
            break;
         case 1:
            appendRequirement(buffer, oldCount, oldItem, 1, BuffManager.descriptionSecond, newItem, i);
            break;
         case 2:
            appendRequirement(buffer, oldCount, oldItem, 2, BuffManager.effectNameB, newItem, i);
            break;
         case 3:
            appendRequirement(buffer, oldCount, oldItem, 3, BuffManager.descriptionThird, newItem, i);
            break;
         case 4:
            appendRequirement(buffer, oldCount, oldItem, 4, BuffManager.textI, newItem, i);
            break;
         case 5:
            appendRequirement(buffer, oldCount, oldItem, 5, BuffManager.textJ, newItem, i);
            break;
         case 6:
            appendRequirement(buffer, oldCount, oldItem, 6, BuffManager.textK, newItem, i);
            break;
         case 7:
            appendRequirement(buffer, oldCount, oldItem, 7, BuffManager.textL, newItem, i);
            break;
         case 8:
            appendRequirement(buffer, oldCount, oldItem, 8, BuffManager.textM, newItem, i);
            break;
         case 9:
            appendRequirement(buffer, oldCount, oldItem, 9, BuffManager.effectNameC, newItem, i);
            break;
         case 10:
            appendRequirement(buffer, oldCount, oldItem, 10, BuffManager.textN, newItem, i);
            break;
         case 11:
            appendRequirement(buffer, oldCount, oldItem, 11, BuffManager.textO, newItem, i);
            break;
         case 12:
            appendRequirement(buffer, oldCount, oldItem, 12, BuffManager.textP, newItem, i);
            break;
         case 13:
            appendRequirement(buffer, oldCount, oldItem, 13, BuffManager.effectNameA, newItem, i);
         }
      }

      for(i = 0; i < oldCount; ++i) {
         switch(Integer.parseInt(ItemTable2.table[oldItem][i + 5])) {
         case 0:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 0, BuffManager.descriptionFirst);
            break;
         case 1:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 1, BuffManager.descriptionSecond);
            break;
         case 2:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 2, BuffManager.effectNameB);
            break;
         case 3:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 3, BuffManager.descriptionThird);
            break;
         case 4:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 4, BuffManager.textI);
            break;
         case 5:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 5, BuffManager.textJ);
            break;
         case 6:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 6, BuffManager.textK);
            break;
         case 7:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 7, BuffManager.textL);
            break;
         case 8:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 8, BuffManager.textM);
            break;
         case 9:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 9, BuffManager.effectNameC);
            break;
         case 10:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 10, BuffManager.textN);
            break;
         case 11:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 11, BuffManager.textO);
            break;
         case 12:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 12, BuffManager.textP);
            break;
         case 13:
            appendUnmetRequirement(newCount, i, newItem, oldItem, buffer, 13, BuffManager.effectNameA);
         }
      }

      return buffer.toString();
   }

   /**
    * Drops every reference the panel holds, so it cannot be used after this call; any later call
    * would throw a NullPointerException.
    */
   public final void dispose() {
      if(this.screen != null) {
         this.screen = null;
      }

      if(this.slotMenu != null) {
         this.slotMenu = null;
      }

      if(this.actionMenu != null) {
         this.actionMenu = null;
      }

      if(this.itemMenu != null) {
         this.itemMenu = null;
      }

      if(this.infoPanel != null) {
         this.infoPanel = null;
      }

      if(this.messagePanel != null) {
         this.messagePanel = null;
      }

      if(this.choiceLabels != null) {
         for(int i = 0; i < this.choiceLabels.length; ++i) {
            this.choiceLabels[i] = null;
         }

         this.choiceLabels = null;
      }

      if(this.compareText != null) {
         this.compareText = null;
      }

   }

   public final void handleKey(int key) {
      if(this.state == 0) {
         if(key == GameConfig.keyCodeRight || key == GameConfig.qwertyRight) {
            // Post-increment wraps the tab. With 3 members, tabIndex 2 matches 3-1 and is set to
            // 0; otherwise it simply advances. Going left from 0 leaves -1, which is replaced by
            // memberCount-1.
            if(this.tabIndex++ == this.screen.game.party.memberCount() - 1) {
               this.tabIndex = 0;
            }
         } else if(key == GameConfig.keyCodeLeft || key == GameConfig.qwertyLeft) {
            if(this.tabIndex-- == 0) {
               this.tabIndex = this.screen.game.party.memberCount() - 1;
            }
         } else if(key == GameConfig.keyBack) {
            this.screen.detailOpen = false;
         } else if(key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            this.state = 1;
         }

         // Every key in state 0, including the tab and confirm keys, is also passed to the slot
         // list, so it can move the selected slot.
         this.slotMenu.handleKey(key);
      } else if(this.state == 1) {
         if(key == GameConfig.keyBack) {
            this.cancelRequested = true;
         } else if(key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            this.actionPending = true;
         }

         this.actionMenu.handleKey(key);
      } else if(this.state == 2) {
         // The text views close on keyBack, resultCode or viewIndex. keyOk is not in this set and
         // only reaches the scroll box.
         if(key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
            this.cancelRequested = true;
         }

         this.infoPanel.onKeyPressed(key);
      } else if(this.state == 3) {
         if(key == GameConfig.keyBack) {
            this.cancelRequested = true;
         } else if(key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            this.actionPending = true;
         }

         this.actionMenu.handleKey(key);
      } else if(this.state == 4) {
         if(key == GameConfig.keyBack) {
            this.cancelRequested = true;
         } else if(key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            this.actionPending = true;
         }

         this.itemMenu.handleKey(key);
      } else if(this.state == 5) {
         if(key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
            this.cancelRequested = true;
         }

         this.infoPanel.onKeyPressed(key);
      } else if(this.state == 6) {
         if(key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
            this.cancelRequested = true;
         }

         this.infoPanel.onKeyPressed(key);
      } else if(this.state == 7 || this.state == 8) {
         this.messagePanel.onKey(key);
      }

   }

   /**
    * Touch version of handleKey, with the same state transitions. GameConfig.keyUp and keySoftLeft
    * act as confirm, keySoftRight as cancel, and buttonLeft and buttonRight switch tabs. After the
    * checks, each state passes the point to its own list or scroll box.
    */
   public final void handleClick(int x, int y) {
      if(this.state == 0) {
         if(ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true)) {
            if(this.tabIndex++ == this.screen.game.party.memberCount() - 1) {
               this.tabIndex = 0;
            }
         } else if(ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
            if(this.tabIndex-- == 0) {
               this.tabIndex = this.screen.game.party.memberCount() - 1;
            }
         } else if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            this.state = 1;
         } else if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.screen.detailOpen = false;
         }

         this.slotMenu.handlePointer(x, y);
      } else if(this.state == 1) {
         if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.cancelRequested = true;
         } else if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            this.actionPending = true;
         }

         this.actionMenu.handlePointer(x, y);
      } else if(this.state == 2) {
         if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
            this.cancelRequested = true;
         }

         this.infoPanel.onPointerPressed(x, y);
      } else if(this.state == 3) {
         if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.cancelRequested = true;
         } else if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            this.actionPending = true;
         }

         this.actionMenu.handlePointer(x, y);
      } else if(this.state == 4) {
         if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.cancelRequested = true;
         } else if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            this.actionPending = true;
         }

         this.itemMenu.handlePointer(x, y);
      } else if(this.state == 5) {
         if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.cancelRequested = true;
         }

         this.infoPanel.onPointerPressed(x, y);
      } else if(this.state == 6) {
         if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.cancelRequested = true;
         }

         this.infoPanel.onPointerPressed(x, y);
      } else if(this.state == 7 || this.state == 8) {
         this.messagePanel.onPointer(x, y);
      }

   }

   /**
    * Draws the current state for the member on the active tab. A tabIndex outside 0 to 2 leaves
    * hero at 0.
    */
   public final void render(Graphics g, int x, int y) {
      int hero = 0;
      if(this.tabIndex == 0) {
         hero = this.screen.game.party.firstMemberId;
      } else if(this.tabIndex == 1) {
         hero = this.screen.game.party.secondMemberId;
      } else if(this.tabIndex == 2) {
         hero = this.screen.game.party.thirdMemberId;
      }

      switch(this.state) {
      case 0:
         this.drawEquipPanel(g, x, y, hero);
         break;
      case 1:
         this.updateActionMenu(g, hero);
         break;
      case 2:
         this.drawItemInfo(g, x, y, hero);
         break;
      case 3:
         this.updateChoiceList(g, x, y, hero);
         break;
      case 4:
         this.updateEquipMenu(g, x, y, hero);
         break;
      case 5:
         this.updateDetailInfo(g, x, y, hero);
         break;
      case 6:
         this.updateCompareInfo(g, x, y, hero);
         break;
      case 7:
         // States 7 and 8 paint the panel once under the message. When drawMessage returns true,
         // the message is reset and state 7 returns to the panel while state 8 returns to the
         // candidate menu.
         if(!this.clipped) {
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            this.drawEquipPanel(g, x, y, hero);
            this.clipped = true;
         }

         if(this.messagePanel.drawMessage("<" + GameConfig.labelList[hero] + "无可选装备>", g)) {
            this.clipped = false;
            this.messagePanel.reset();
            this.state = 0;
         }
         break;
      case 8:
         if(!this.clipped) {
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            this.drawEquipPanel(g, x, y, hero);
            this.clipped = true;
         }

         if(this.messagePanel.drawMessage("<" + GameConfig.labelList[hero] + "等级不够>", g)) {
            this.clipped = false;
            this.messagePanel.reset();
            this.state = 4;
         }
      }

   }

   /**
    * Key releases reach only the scrolling text views: item info, detail and compare.
    */
   public final void onScroll(int key) {
      if(this.state == 5 || this.state == 2 || this.state == 6) {
         this.infoPanel.onKeyReleased(key);
      }

   }

   /**
    * Pointer releases are likewise passed only while a scrolling text view is open, and only the x
    * coordinate is used.
    */
   public final void onScrollAt(int x, int y) {
      if(this.state == 5 || this.state == 2 || this.state == 6) {
         this.infoPanel.clearScrollFlags(x);
      }

   }
}
