/*
 * Runs a skill-learning panel: for the party member picked by tab it shows five skill categories,
 * lists a category's eight skills, shows one skill's details, and lets the player spend the
 * member's UnitStats.growthSpirit to learn the next unlearned skill of a category. A state field
 * (0 main, 1 option menu, 2 list, 3 detail, 4 learn confirmation) advances inside paint, while the
 * key and pointer handlers mostly move a selection or set confirmFlag or cancelFlag, which the
 * next paint acts on and clears. Learned skills live in five FlagGrids boolean grids, one per
 * category, indexed [member id][slot] and filled in slot order. setLabels, setCategoryTexts and
 * setSkillsCat0 to setSkillsCat4 must run before painting, since paint reads the texts and skill
 * rows they copy in.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
public class SkillLearnPanel {
  /**
   * Owning menu; it supplies the party, the member sprites, shared images and the detailOpen flag
   * that the back inputs clear.
   */
  private MenuScreen3 owner;

  /**
   * Sheet of two 8x10 arrow frames side by side; drawBlinkArrows clips to one frame and shifts the
   * image 8 px left to show the second.
   */
  public Image arrowIcon; // "/ui/cc"
  /**
   * Blink counter cycling 0 to 3, advanced once per drawBlinkArrows call; 0 and 1 show the first
   * arrow frame, 2 and 3 the second.
   */
  public int animFrame;
  public Image xingIcon; // "/ui/xing"
  /**
   * Drawn clipped to a different region for each category row to mark the selected category on the
   * main panel.
   */
  public Image highlightIcon; // "/ui/chx"
  /**
   * Sheet of 31x13 cells: the left column is the normal label and the right column the selected
   * one, one row per category, picked by drawCursor.
   */
  private Image titleIcon; // "/ui/x1"
  /**
   * Two 5x5 frames side by side; drawLinkArrow shows the left one for a true flag and the right
   * one otherwise.
   */
  private Image nodeIcon; // "/ui/d"

  /**
   * Set by setLabels; used as the learn option label, after 已/未 in the list and as the start of
   * the confirmation title. Concatenating it while still null yields the text null.
   */
  private String unitName;
  /**
   * Name of the spent resource, shown in the requirement text and in the shortage message.
   */
  private String resourceName;
  /**
   * Appended to unitName to form the title of the learn confirmation.
   */
  private String unitSuffix;
  /**
   * Texts of state 3, built on its first paint and nulled when the player leaves it.
   */
  public String itemName;
  public String itemDesc;
  /**
   * Texts of state 4, built on its first paint and nulled when it closes, whether by back or after
   * a successful learn.
   */
  public String detailTitle;
  public String infoText;

  /**
   * State mapping:
   * 0 - main panel
   * 1 - option menu of the selected category
   * 2 - skill list of the selected category
   * 3 - detail of the selected skill
   * 4 - learn confirmation for the next skill of the selected category
   */
  private int state;
  /**
   * Selected category 0 to 4, wrapping at both ends; it picks the skillsCatN array, node
   * coordinates and FlagGrids grid that every later state uses.
   */
  public int selectedRow;
  /**
   * Left at 1 when state 2 opens state 3, so returning from the detail reuses the built list and
   * its selection; only cancelling state 2 resets it.
   */
  public int detailPhase; // state 2: 0 builds the list, 1 draws it
  public int itemStage; // state 3: 0 builds the texts, 1 draws them
  public int detailStage; // state 4: 0 builds the texts, 1 draws them
  /**
   * Computed in state 2 from font widths plus 2 px per character; it decides when the marquee
   * restarts.
   */
  public int scrollWidth; // state 2: pixel width of the scrolling category description

  /**
   * Action menu of state 1; reset after every confirm or cancel it handles.
   */
  private ListPanel optionMenu;
  /**
   * List of state 2; its selected index picks the skill row that state 3 describes.
   */
  private ListPanel skillMenu;
  /**
   * Scrolling text box shared by states 3 and 4; each resets its scroll when it closes.
   */
  private ScrollTextBox2 learnPanel;
  /**
   * Shows the shortage message in state 4 when payCost fails.
   */
  private MessageBox messageBox;

  /**
   * Five rows, one per category: [0] is the title shown in angle brackets, [1] the description
   * that scrolls in state 2.
   */
  private String[][] categoryTexts;
  /**
   * Animated mark drawn over each category whose grid has no unlearned slot left for the current
   * member.
   */
  public Sprite hxSprite;
  /**
   * Party tab 0 to memberCount-1; tabs 0, 1 and 2 map to the first, second and third member id of
   * the party.
   */
  private int tabIndex;
  /**
   * Member id of the current tab; the first index into every FlagGrids grid and UnitStats array
   * read here.
   */
  private int selectedIndex = 0;
  /**
   * Marquee offset in pixels, zero or negative, lowered by 2 on each state-2 draw.
   */
  public int scrollOffset;
  /**
   * Set by input handlers and cleared by the paint that acts on it; states 2 to 4 record no input
   * until their first paint has built their texts.
   */
  private boolean confirmFlag;
  /**
   * Set by back inputs, or by paint itself after a successful learn, and acted on by the next
   * paint to leave the current state.
   */
  private boolean cancelFlag;
  /**
   * Column texts of the state-2 list: skill names, and 已 or 未 plus unitName by learned status;
   * nulled when state 2 is cancelled.
   */
  public String[] itemNames;
  public String[] itemStates;
  /**
   * Eight skill rows per category. Each row is [0] name, [1] description, [2] cost, then by
   * length: 4 adds [3] an ItemTable id; 5 adds [3] a bonus code and [4] its amount; 6 adds both,
   * with the item id in [5].
   */
  private String[][] skillsCat0;
  private String[][] skillsCat1;
  private String[][] skillsCat2;
  private String[][] skillsCat3;
  private String[][] skillsCat4;
  /**
   * Nine [x, y] node positions per category relative to the panel origin; link i joins node i and
   * node i+1 and is drawn when slot i is learned.
   */
  private int[][] nodeCoordsCat0;
  private int[][] nodeCoordsCat1;
  private int[][] nodeCoordsCat2;
  private int[][] nodeCoordsCat3;
  private int[][] nodeCoordsCat4;

  /**
   * Allocates fixed shapes (5 categories of 2 texts, 8 skill rows and 9 nodes per category) and
   * loads the images and sprite; skill rows stay null until the matching setSkillsCat call, so
   * painting states 2 to 4 before then throws a NullPointerException.
   */
  public SkillLearnPanel(MenuScreen3 owner) {
    categoryTexts = new String[5][2];
    skillsCat0 = new String[8][];
    skillsCat1 = new String[8][];
    skillsCat2 = new String[8][];
    skillsCat3 = new String[8][];
    skillsCat4 = new String[8][];
    nodeCoordsCat0 = new int[9][2];
    nodeCoordsCat1 = new int[9][2];
    nodeCoordsCat2 = new int[9][2];
    nodeCoordsCat3 = new int[9][2];
    nodeCoordsCat4 = new int[9][2];
    this.owner = owner;
    titleIcon = ScreenUtil.loadImage("/ui/x1");
    arrowIcon = ScreenUtil.loadImage("/ui/cc");
    xingIcon = ScreenUtil.loadImage("/ui/xing");
    highlightIcon = ScreenUtil.loadImage("/ui/chx");
    nodeIcon = ScreenUtil.loadImage("/ui/d");
    optionMenu = new ListPanel(UiPainter.palette);
    skillMenu = new ListPanel(UiPainter.palette);

    learnPanel = new ScrollTextBox2(0);

    messageBox = new MessageBox();
    hxSprite = new Sprite("/ui/hx.sprite", "/ui/hx.png");
  }

  // First slot of the member's row that is not learned yet (0 when all are learned).
  private static int findFreeSlot(int owner, boolean[][] skillLocked) {
    // Scans all eight slots and keeps the first false one: a row true, true, false, false... gives
    // 2, while an all-true row falls back to 0, a learned slot, so callers depend on hasUnlearned
    // having offered the learn option first.
    int i = 0;
    boolean found = false;

    for (int i2 = 0; i2 < 8; ++i2) {
      if (!skillLocked[owner][i2] && !found) {
        found = true;
        i = i2;
      }
    }

    return i;
  }

  /**
   * Builds the state-4 text as slash-joined segments: <name>/, the full skill description, the
   * cost, the member's current growthSpirit and the closing question. Each segment looks up the
   * slot again; with the grid unchanged in between all lookups agree.
   */
  private String buildRequirementText(int skillId, String[][] skillData, boolean[][] skillLocked) {
    String requirements = "<" + skillData[findFreeSlot(skillId, skillLocked)][0] + ">/";
    requirements = requirements + buildSkillDescription(skillData, findFreeSlot(skillId, skillLocked));
    requirements = requirements + "需要" + this.resourceName + ":";
    requirements = requirements + skillData[findFreeSlot(skillId, skillLocked)][2] + "/";
    requirements = requirements + "当前" + this.resourceName + ":";
    // The current amount is read once, when the text is built, and is not refreshed while the
    // confirmation stays open.
    requirements = requirements + UnitStats.growthSpirit[skillId] + "/";
    requirements = requirements + "是否" + this.unitName + "?";
    return requirements;
  }

  /**
   * Describes one skill row: its description, an effect header, then a part chosen by row length;
   * rows of any other length get only the first two parts. A 5-long row with code z and amount 5
   * adds <textI率> and /永久提升5%/, while code a with 5 ends in /永久提升5/.
   */
  private String buildSkillDescription(String[][] skillData, int skillId) {
    StringBuffer result = new StringBuffer();
    result.append(skillData[skillId][1] + "/");
    result.append(this.unitName + "效果:/");

    if (skillData[skillId].length == 5) {
      appendBonusTag(skillData, result, skillId);
      // Codes a, s, m and h are shown as flat amounts; every other code gets a percent sign.
      if (!skillData[skillId][3].equals("a") && !skillData[skillId][3].equals("s") && !skillData[skillId][3].equals("m") && !skillData[skillId][3].equals("h")) {
        result.append("/永久提升" + skillData[skillId][4] + "%/");
      } else {
        result.append("/永久提升" + skillData[skillId][4] + "/");
      }
    } else if (skillData[skillId].length == 4) {
      result.append("领悟武技/<");
      // Column 3 must hold an ItemTable id as a decimal string, else parseInt throws
      // NumberFormatException.
      result.append(ItemTable.itemData[Integer.parseInt(skillData[skillId][3])][1] + ">/");
      result.append(ItemTable.describe(Integer.parseInt(skillData[skillId][3])) + "/");
    } else if (skillData[skillId].length == 6) {
      appendBonusTag(skillData, result, skillId);
      if (!skillData[skillId][3].equals("a") && !skillData[skillId][3].equals("s") && !skillData[skillId][3].equals("m") && !skillData[skillId][3].equals("h")) {
        result.append("/永久提升" + skillData[skillId][4] + "%/");
      } else {
        result.append("/永久提升" + skillData[skillId][4] + "/");
      }

      result.append("领悟武技/<");
      result.append(ItemTable.itemData[Integer.parseInt(skillData[skillId][5])][1] + ">/");
      result.append(ItemTable.describe(Integer.parseInt(skillData[skillId][5])) + "/");
    }

    return result.toString();
  }

  /**
   * Grants the first unlearned slot of the member's row (stat bonus, item or both by row length),
   * rebuilds the skill page tab of that member if it is one of the party's first three, and marks
   * the slot learned. payCost must run before this, as it reads the cost of the same slot; marking
   * first would move findFreeSlot to the next slot.
   */
  private void learnSkill(int skillId, boolean[][] skillLocked, String[][] skillData) {
    int slot = findFreeSlot(skillId, skillLocked);
    if (skillData[slot].length == 5) {
      applyPermanentBonus(skillData, skillId, slot);
    } else if (skillData[slot].length == 4) {
      // Here skillId is the member id, the same value that indexes the lock grid.
      ItemTable.addItem(skillId, Integer.parseInt(skillData[slot][3]));
    } else if (skillData[slot].length == 6) {
      applyPermanentBonus(skillData, skillId, slot);
      ItemTable.addItem(skillId, Integer.parseInt(skillData[slot][5]));
    }

    if (skillId == this.owner.game.party.firstMemberId) {
      this.owner.skillPage.buildTab0();
    } else if (skillId == this.owner.game.party.secondMemberId) {
      this.owner.skillPage.buildTab1();
    } else if (skillId == this.owner.game.party.thirdMemberId) {
      this.owner.skillPage.buildTab2();
    }

    // Marked last because findFreeSlot is called again here; it returns the granted slot as long
    // as nothing above changed this grid row.
    skillLocked[skillId][findFreeSlot(skillId, skillLocked)] = true;
  }

  /**
   * Paints the state-1 menu and acts on a pending confirm or back. The menu has three entries
   * (learn, view, back) while the category has an unlearned slot for the member, else two (view,
   * back), so one index means different actions: with three entries 0 opens state 4 and 1 state 2,
   * with two entries 0 opens state 2.
   */
  private void updateOptionMenu(Graphics g) {
    boolean hasUnlearned = false;
    if (this.selectedRow == 0) {
      hasUnlearned = this.hasUnlearned(this.selectedRow, FlagGrids.lockGridA);
    } else if (this.selectedRow == 1) {
      hasUnlearned = this.hasUnlearned(this.selectedRow, FlagGrids.lockGridB);
    } else if (this.selectedRow == 2) {
      hasUnlearned = this.hasUnlearned(this.selectedRow, FlagGrids.lockGridC);
    } else if (this.selectedRow == 3) {
      hasUnlearned = this.hasUnlearned(this.selectedRow, FlagGrids.lockGridD);
    } else if (this.selectedRow == 4) {
      hasUnlearned = this.hasUnlearned(this.selectedRow, FlagGrids.touchedGrid);
    }

    String[] optionLabels;
    if (hasUnlearned) {
      optionLabels = new String[]{this.unitName, "查看", "返回"};
      this.optionMenu.paintMenu(g, optionLabels);
    } else {
      optionLabels = new String[]{"查看", "返回"};
      this.optionMenu.paintMenu(g, optionLabels);
    }

    if (this.confirmFlag) {
      if (this.optionMenu.getSelectedIndex() == 1 && hasUnlearned) {
        this.state = 2;
      } else if (this.optionMenu.getSelectedIndex() == 0 && hasUnlearned) {
        this.state = 4;
      } else if (this.optionMenu.getSelectedIndex() == 2) {
        this.cancelFlag = true;
      } else if (this.optionMenu.getSelectedIndex() == 1 && !hasUnlearned) {
        this.cancelFlag = true;
      } else if (this.optionMenu.getSelectedIndex() == 0 && !hasUnlearned) {
        this.state = 2;
      }

      this.optionMenu.reset();
      this.confirmFlag = false;
    }

    // Handles both a back press and a back entry chosen just above, returning to the main panel in
    // the same paint.
    if (this.cancelFlag) {
      this.state = 0;
      this.optionMenu.reset();
      this.cancelFlag = false;
    }
  }

  /**
   * Draws one 31x13 label cell of titleIcon with anchor 20 (TOP|LEFT): frame picks the row 13 px
   * apart and selected shifts one 31 px column, so frame 2 selected draws the image at x-31, y-26
   * and the cell at column 1, row 2 lands in the clip.
   */
  private void drawCursor(Graphics g, int frame, int x, int y, boolean selected) {
    int offset = 0;
    if (selected) {
      offset = 31;
    }
    g.setClip(x, y, 31, 13);
    g.drawImage(this.titleIcon, x - offset, y - frame * 13, 20);
    // Restores the clip to GameConfig.itemCount by GameConfig.itemSpacing, the size the rest of
    // this class treats as the whole screen; without it later draws would be cut to this cell.
    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
  }

  /**
   * For slots 0 to 7 draws a line from node i to node i+1 when slot i is learned, and for nodes 1
   * to 7 draws the node icon when the slot before it is learned; nodes 0 and 8 get no icon here.
   * With slots 0 and 1 learned, links 0-1 and 1-2 are drawn and nodes 1 and 2 get the icon.
   */
  private void drawNodeLinks(Graphics g, int x, int y, int skillId, boolean[][] skillLocked, int[][] nodeCoords) {
    for (int i = 0; i < 9; ++i) {
      if (i != 8 && skillLocked[skillId][i]) {
        g.setColor(65279);
        // Both ends are shifted by 1 px; i+1 reaches at most 8, the last of the nine node entries.
        g.drawLine(nodeCoords[i][0] + x + 1, nodeCoords[i][1] + y + 1, nodeCoords[i + 1][0] + x + 1, nodeCoords[i + 1][1] + y + 1);
      }

      if (i > 0 && i != 8 && skillLocked[skillId][i - 1]) {
        // The flag passed is true in every case this branch runs, so only the first icon frame is
        // drawn from here.
        this.drawLinkArrow(g, nodeCoords[i][0] + x, nodeCoords[i][1] + y, skillLocked[skillId][i - 1]);
      }
    }
  }

  /**
   * Clips to a 5x5 cell at x, y and shifts nodeIcon 5 px left for a false flag so its second frame
   * falls inside the clip.
   */
  private void drawLinkArrow(Graphics g, int x, int y, boolean unlocked) {
    g.setClip(x, y, 5, 5);
    if (unlocked) {
      g.drawImage(nodeIcon, x, y, 20);
    } else {
      g.drawImage(nodeIcon, x - 5, y, 20);
    }

    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
  }

  /**
   * Adds column 4 of the slot's row to the member's UnitStats array chosen by the code in column
   * 3, e.g. code h with 20 adds 20 to baseAttack[member]; an unknown code adds nothing. skillId is
   * the member id here and slot the row index.
   */
  private static void applyPermanentBonus(String[][] skillData, int skillId, int slot) {
    if (skillData[slot][3].equals("a")) {
      UnitStats.agilityBonus[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("s")) {
      UnitStats.magicBonus[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("z")) {
      UnitStats.extraAttack[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("d")) {
      UnitStats.extraDefense[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("b")) {
      UnitStats.extraAgility[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("f")) {
      UnitStats.extraMagic[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("l")) {
      UnitStats.extraSpirit[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("h")) {
      UnitStats.baseAttack[skillId] += Integer.parseInt(skillData[slot][4]);
    } else if (skillData[slot][3].equals("m")) {
      UnitStats.baseDefense[skillId] += Integer.parseInt(skillData[slot][4]);
    }

  }

  /**
   * Appends the bonus name for the code in column 3, wrapped in angle brackets; skillId is a row
   * index here, and an unknown code yields just <>.
   */
  private static void appendBonusTag(String[][] skillData, StringBuffer result, int skillId) {
    result.append("<");
    if (skillData[skillId][3].equals("a")) {
      result.append(BuffManager.effectNameB);
    } else if (skillData[skillId][3].equals("s")) {
      result.append(BuffManager.descriptionThird);
    } else if (skillData[skillId][3].equals("z")) {
      result.append(BuffManager.textI + "率");
    } else if (skillData[skillId][3].equals("d")) {
      result.append(BuffManager.textJ + "率");
    } else if (skillData[skillId][3].equals("b")) {
      result.append(BuffManager.textK + "率");
    } else if (skillData[skillId][3].equals("f")) {
      result.append(BuffManager.textL + "率");
    } else if (skillData[skillId][3].equals("l")) {
      result.append(BuffManager.textM + "率");
    } else if (skillData[skillId][3].equals("h")) {
      result.append(BuffManager.descriptionFirst + "上限");
    } else if (skillData[skillId][3].equals("m")) {
      result.append(BuffManager.descriptionSecond + "上限");
    }

    result.append(">");
  }

  /**
   * Draws two 8x10 arrows 47 px apart, using arrowIcon's first frame on phases 0 and 1 and its
   * second on 2 and 3, then advances the phase, wrapping 4 to 0, so each frame lasts two calls.
   */
  private void drawBlinkArrows(Graphics g, int x, int y) {
    if (this.animFrame == 0 || this.animFrame == 1) {
      g.setClip(x, y, 8, 10);
      g.drawImage(this.arrowIcon, x, y, 20);
      g.setClip(x + 47, y, 8, 10);
      g.drawImage(this.arrowIcon, x + 47, y, 20);
    } else if (this.animFrame == 2 || this.animFrame == 3) {
      g.setClip(x, y, 8, 10);
      g.drawImage(this.arrowIcon, x - 8, y, 20);
      g.setClip(x + 47, y, 8, 10);
      g.drawImage(this.arrowIcon, x - 8 + 47, y, 20);
    }

    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    ++this.animFrame;
    // drawMainPanel reads animFrame after this increment, so its highlight shows on the calls that
    // started at phase 3 or 0.
    if (this.animFrame == 4) {
      this.animFrame = 0;
    }

  }

  /**
   * Compares the member's growthSpirit with column 2 of the first unlearned slot and, only when it
   * is at least that cost, subtracts it and returns true: 50 against a cost of 30 leaves 20, while
   * 25 stays untouched and returns false. Column 2 must be a decimal integer string.
   */
  private boolean payCost(int skillId, String[][] skillData, boolean[][] skillLocked) {
    boolean result;
    if (UnitStats.growthSpirit[skillId] >= Integer.parseInt(skillData[findFreeSlot(skillId, skillLocked)][2])) {
      result = true;
      UnitStats.growthSpirit[skillId] -= Integer.parseInt(skillData[findFreeSlot(skillId, skillLocked)][2]);
    } else {
      result = false;
    }

    return result;
  }

  /**
   * Reports whether the member in selectedIndex has any false slot among the eight of the given
   * grid. It returns false whenever skillId differs from selectedRow; every call in this class
   * passes selectedRow, so the grid argument alone decides.
   */
  private boolean hasUnlearned(int skillId, boolean[][] skillLocked) {
    boolean found = false;
    if (this.selectedRow == skillId) {
      for (int slot = 0; slot < 8; ++slot) {
        if (!skillLocked[this.selectedIndex][slot]) {
          found = true;
        }
      }
    }

    return found;
  }

  /**
   * Paints the main panel: frames, the current member's sprite, name and growthSpirit, the five
   * category labels, the node links of all categories and the completion marks. While
   * owner.detailOpen is set the current tab's sprite gets action 3 and the others 7; otherwise all
   * get 7.
   */
  private void drawMainPanel(Graphics g, int x, int y) {
    UiPainter.drawFrameAlt(g, x + 91, y + 17, 82, 83, true);
    UiPainter.drawFrameAlt(g, x + 3, y + 34, 86, 66, true);
    UiPainter.drawFrameAlt(g, x + 3, y + 102, 170, 103, true);
    g.drawImage(this.xingIcon, x + 18, y + 106, 20);
    if (this.owner.detailOpen) {
      if (this.tabIndex == 0) {
        MenuScreen3.setSpriteAction(this.owner.heroSprite, 3);
        MenuScreen3.setSpriteAction(this.owner.allySprite, 7);
        MenuScreen3.setSpriteAction(this.owner.petSprite, 7);
        this.selectedIndex = this.owner.game.party.firstMemberId;
      } else if (this.tabIndex == 1) {
        MenuScreen3.setSpriteAction(this.owner.allySprite, 3);
        MenuScreen3.setSpriteAction(this.owner.petSprite, 7);
        MenuScreen3.setSpriteAction(this.owner.heroSprite, 7);
        this.selectedIndex = this.owner.game.party.secondMemberId;
      } else if (this.tabIndex == 2) {
        MenuScreen3.setSpriteAction(this.owner.petSprite, 3);
        MenuScreen3.setSpriteAction(this.owner.allySprite, 7);
        MenuScreen3.setSpriteAction(this.owner.heroSprite, 7);
        this.selectedIndex = this.owner.game.party.thirdMemberId;
      }
    } else {
      MenuScreen3.setSpriteAction(this.owner.petSprite, 7);
      MenuScreen3.setSpriteAction(this.owner.allySprite, 7);
      MenuScreen3.setSpriteAction(this.owner.heroSprite, 7);
    }

    // Only the current tab's sprite is moved, advanced and drawn; a tabIndex above 2 draws none.
    if (this.tabIndex == 0) {
      this.owner.heroSprite.setPosition(x + 44, y + 80);
      this.owner.heroSprite.update();
      this.owner.heroSprite.draw(g);
    } else if (this.tabIndex == 1) {
      this.owner.allySprite.setPosition(x + 44, y + 80);
      this.owner.allySprite.update();
      this.owner.allySprite.draw(g);
    } else if (this.tabIndex == 2) {
      this.owner.petSprite.setPosition(x + 44, y + 80);
      this.owner.petSprite.update();
      this.owner.petSprite.draw(g);
    }

    // The clip limits drawing to a 15x15 cell of attributePage.cursorImage, drawn 90 px higher
    // than the cell so a lower part of that image shows.
    g.setClip(x + 3, y + 17, 15, 15);
    g.drawImage(this.owner.attributePage.cursorImage, x + 3, y - 73, 20);
    this.owner.drawWordTag(g, x + 38 - 18 - 2, y + 63 - 45, 10);
    this.owner.drawWordTag(g, x + 63 - 18 - 3, y + 63 - 45, 18);
    ScreenUtil.drawNumberOptions(this.owner.num2Image, g, UnitStats.growthSpirit[this.selectedIndex], x + 65 + 6 - 18 - 3, y + 65 - 45, 7, 10, true, false, 0);
    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    this.owner.drawNameTag(g, x + 44, y + 82, this.selectedIndex);
    if (this.owner.detailOpen) {
      UiPainter.drawArrows(g, x + 44 - 25, y + 62, 50, true);
    }

    int i;
    // All five labels are drawn unselected first, then the selected row is drawn again from the
    // selected column, rows 15 px apart.
    for (i = 0; i < 5; ++i) {
      this.drawCursor(g, i, x + 116 + 1, y + 22 + i * 15, false);
    }

    this.drawCursor(g, this.selectedRow, x + 116 + 1, y + 22 + this.selectedRow * 15, true);
    // The blinking arrows and the category highlight appear only while owner.detailOpen is set.
    if (this.owner.detailOpen) {
      this.drawBlinkArrows(g, x + 105, y + 24 + this.selectedRow * 15);
      if (this.animFrame == 0 || this.animFrame == 1) {
        // Each case clips its own region and offsets highlightIcon so a chosen part of it appears
        // there.
        switch (this.selectedRow) {
          case 0:
            g.setClip(x + 78, y + 116, 24, 29);
            g.drawImage(this.highlightIcon, x + 44, y + 76, 20);
            break;
          case 1:
            g.setClip(x + 40, y + 136, 47, 20);
            g.drawImage(this.highlightIcon, x + 5, y + 116, 20);
            break;
          case 2:
            g.setClip(x + 91, y + 135, 47, 20);
            g.drawImage(this.highlightIcon, x + 56, y + 135, 20);
            break;
          case 3:
            g.setClip(x + 51, y + 143, 35, 36);
            g.drawImage(this.highlightIcon, x + 51, y + 143, 20);
            break;
          case 4:
            g.setClip(x + 89, y + 145, 34, 34);
            g.drawImage(this.highlightIcon, x + 89, y + 109, 20);
        }
      }
    }

    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    UiPainter.drawScrollThumb(g, 1);
    UiPainter.drawScrollBarRight(g, 0);
    // Links of all five categories are drawn on every call, each from its own grid and node
    // coordinates, for the member in selectedIndex.
    this.drawNodeLinks(g, x, y, this.selectedIndex, FlagGrids.lockGridA, this.nodeCoordsCat0);
    this.drawNodeLinks(g, x, y, this.selectedIndex, FlagGrids.lockGridB, this.nodeCoordsCat1);
    this.drawNodeLinks(g, x, y, this.selectedIndex, FlagGrids.lockGridC, this.nodeCoordsCat2);
    this.drawNodeLinks(g, x, y, this.selectedIndex, FlagGrids.lockGridD, this.nodeCoordsCat3);
    this.drawNodeLinks(g, x, y, this.selectedIndex, FlagGrids.touchedGrid, this.nodeCoordsCat4);
    // Advanced even when no category is complete, so its animation keeps running.
    this.hxSprite.update();

    // Each category whose grid has no unlearned slot for the member gets the hx sprite at its own
    // fixed position, moved and drawn once per such category.
    if (!this.hasUnlearned(this.selectedRow, FlagGrids.lockGridA)) {
      this.hxSprite.setPosition(x + 88, y + 114);
      this.hxSprite.draw(g);
    }

    if (!this.hasUnlearned(this.selectedRow, FlagGrids.lockGridB)) {
      this.hxSprite.setPosition(x + 28, y + 142);
      this.hxSprite.draw(g);
    }

    if (!this.hasUnlearned(this.selectedRow, FlagGrids.lockGridC)) {
      this.hxSprite.setPosition(x + 148, y + 142);
      this.hxSprite.draw(g);
    }

    if (!this.hasUnlearned(this.selectedRow, FlagGrids.lockGridD)) {
      this.hxSprite.setPosition(x + 49, y + 189);
      this.hxSprite.draw(g);
    }

    if (!this.hasUnlearned(this.selectedRow, FlagGrids.touchedGrid)) {
      this.hxSprite.setPosition(x + 127, y + 189);
      this.hxSprite.draw(g);
    }

  }

  /**
   * State 2 in two phases: phase 0 measures the description and builds the list columns without
   * drawing; phase 1 draws the title, the scrolling description and the two-column list, then acts
   * on flags. Input is ignored until phase 1, so a confirm never meets null columns.
   */
  private void drawDetailPanel(Graphics g, int x, int y) {
    if (this.detailPhase == 0) {
      this.scrollWidth = 0;

      // Width sums each character's font width plus 2 px, so three 12-px characters give 42.
      for (int i = 0; i < this.categoryTexts[this.selectedRow][1].length(); ++i) {
        this.scrollWidth += GameConfig.imageCache.charWidth(this.categoryTexts[this.selectedRow][1].charAt(i));
        this.scrollWidth += 2;
      }

      this.itemNames = new String[8];
      this.itemStates = new String[8];

      // Each category copies its eight skill names and marks each by its own grid for the current
      // member; a selectedRow outside 0 to 4 would leave both arrays full of nulls.
      if (this.selectedRow == 0) {
        for (int i = 0; i < this.itemNames.length; ++i) {
          this.itemNames[i] = this.skillsCat0[i][0];
          if (FlagGrids.lockGridA[this.selectedIndex][i]) {
            this.itemStates[i] = "已" + this.unitName;
          } else {
            this.itemStates[i] = "未" + this.unitName;
          }
        }
      } else if (this.selectedRow == 1) {
        for (int i = 0; i < this.itemNames.length; ++i) {
          this.itemNames[i] = this.skillsCat1[i][0];
          if (FlagGrids.lockGridB[this.selectedIndex][i]) {
            this.itemStates[i] = "已" + this.unitName;
          } else {
            this.itemStates[i] = "未" + this.unitName;
          }
        }
      } else if (this.selectedRow == 2) {
        for (int i = 0; i < this.itemNames.length; ++i) {
          this.itemNames[i] = this.skillsCat2[i][0];
          if (FlagGrids.lockGridC[this.selectedIndex][i]) {
            this.itemStates[i] = "已" + this.unitName;
          } else {
            this.itemStates[i] = "未" + this.unitName;
          }
        }
      } else if (this.selectedRow == 3) {
        for (int i = 0; i < this.itemNames.length; ++i) {
          this.itemNames[i] = this.skillsCat3[i][0];
          if (FlagGrids.lockGridD[this.selectedIndex][i]) {
            this.itemStates[i] = "已" + this.unitName;
          } else {
            this.itemStates[i] = "未" + this.unitName;
          }
        }
      } else if (this.selectedRow == 4) {
        for (int i = 0; i < this.itemNames.length; ++i) {
          this.itemNames[i] = this.skillsCat4[i][0];
          if (FlagGrids.touchedGrid[this.selectedIndex][i]) {
            this.itemStates[i] = "已" + this.unitName;
          } else {
            this.itemStates[i] = "未" + this.unitName;
          }
        }
      }

      this.detailPhase = 1;
    } else if (this.detailPhase == 1) {
      MenuScreen3.drawBackdrop(g);
      UiPainter.drawFrameAlt(g, x, y, 176, (GameConfig.imageCache.getHeight() + 7) * 2, true);
      ScreenUtil.drawOutlinedText(g, "<" + this.categoryTexts[this.selectedRow][0] + ">", GameConfig.itemCount >> 1, y + 4, 17, 16777215, 0);
      g.setClip(x + 3, y + 4 + GameConfig.imageCache.getHeight() + 3, 170, GameConfig.imageCache.getHeight() + 5);
      // The text starts at the right end of the 170-px clip and moves left 2 px per draw; it
      // restarts once scrollOffset <= -(170+scrollWidth), i.e. after leaving the box. With
      // scrollWidth 42 that is at -212, after 106 draws.
      ScreenUtil.drawOutlinedText(g, this.categoryTexts[this.selectedRow][1], this.scrollOffset + (x + 170), y + 4 + GameConfig.imageCache.getHeight() + 3, 20, 16777215, 0);
      this.scrollOffset -= 2;
      if (x + 170 + this.scrollOffset <= x - this.scrollWidth) {
        this.scrollOffset = 0;
      }

      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
      // Rows that fit under the header: screen height minus margins of y above and below, the
      // two-line header and 30 px, divided by font height plus 3. With height 208, y 10 and font
      // height 12: (208-(20+38)-30)/15 = 8.
      int visibleRows = (GameConfig.itemSpacing - (y * 2 + (GameConfig.imageCache.getHeight() + 7) * 2) - 30) / (GameConfig.imageCache.getHeight() + 3);
      this.skillMenu.paintTwoColumns(g, this.itemNames, this.itemStates, x, y + (GameConfig.imageCache.getHeight() + 7) * 2, 176, visibleRows);
      UiPainter.drawScrollThumb(g, 1);
      UiPainter.drawScrollBarRight(g, 0);
      // Confirm opens state 3 for the list's selected row; detailPhase stays 1 so the list is kept
      // for the return.
      if (this.confirmFlag) {
        this.scrollOffset = 0;
        this.confirmFlag = false;
        this.state = 3;
      }

      // Cancel drops the columns and resets the list and marquee, so the next visit rebuilds them
      // from the current grids.
      if (this.cancelFlag) {
        this.detailPhase = 0;
        int i;
        if (this.itemNames != null) {
          for (i = 0; i < this.itemNames.length; ++i) {
            this.itemNames[i] = null;
          }

          this.itemNames = null;
        }

        if (this.itemStates != null) {
          for (i = 0; i < this.itemStates.length; ++i) {
            this.itemStates[i] = null;
          }

          this.itemStates = null;
        }

        this.scrollOffset = 0;
        this.skillMenu.reset();
        this.state = 0;
        this.cancelFlag = false;
      }
    }
  }

  /**
   * Drops every reference the panel holds, the owner included, so any later paint or handler call
   * throws a NullPointerException. Nested arrays are cleared element by element first, which reads
   * each skill row's length and so expects all five setSkillsCat calls to have run.
   */
  public final void dispose() {
    int i;
    int j;
    if (this.highlightIcon != null) {
      this.highlightIcon = null;
    }

    if (this.hxSprite != null) {
      // The sprite's frame data is dropped as well, since this panel built the sprite in its
      // constructor.
      this.hxSprite.frameData = null;
      this.hxSprite = null;
    }

    if (this.arrowIcon != null) {
      this.arrowIcon = null;
    }

    if (this.xingIcon != null) {
      this.xingIcon = null;
    }

    if (this.owner != null) {
      this.owner = null;
    }

    if (this.titleIcon != null) {
      this.titleIcon = null;
    }

    if (this.nodeIcon != null) {
      this.nodeIcon = null;
    }

    if (this.optionMenu != null) {
      this.optionMenu = null;
    }

    if (this.skillMenu != null) {
      this.skillMenu = null;
    }

    if (this.learnPanel != null) {
      this.learnPanel = null;
    }

    if (this.messageBox != null) {
      this.messageBox = null;
    }

    if (this.categoryTexts != null) {
      for (i = 0; i < this.categoryTexts.length; ++i) {
        for (j = 0; j < this.categoryTexts[i].length; ++j) {
          this.categoryTexts[i][j] = null;
        }

        this.categoryTexts[i] = null;
      }

      this.categoryTexts = null;
    }

    if (this.skillsCat0 != null) {
      for (i = 0; i < this.skillsCat0.length; ++i) {
        for (j = 0; j < this.skillsCat0[i].length; ++j) {
          this.skillsCat0[i][j] = null;
        }

        this.skillsCat0[i] = null;
      }

      this.skillsCat0 = null;
    }

    if (this.skillsCat1 != null) {
      for (i = 0; i < this.skillsCat1.length; ++i) {
        for (j = 0; j < this.skillsCat1[i].length; ++j) {
          this.skillsCat1[i][j] = null;
        }

        this.skillsCat1[i] = null;
      }

      this.skillsCat1 = null;
    }

    if (this.skillsCat2 != null) {
      for (i = 0; i < this.skillsCat2.length; ++i) {
        for (j = 0; j < this.skillsCat2[i].length; ++j) {
          this.skillsCat2[i][j] = null;
        }

        this.skillsCat2[i] = null;
      }

      this.skillsCat2 = null;
    }

    if (this.skillsCat3 != null) {
      for (i = 0; i < this.skillsCat3.length; ++i) {
        for (j = 0; j < this.skillsCat3[i].length; ++j) {
          this.skillsCat3[i][j] = null;
        }

        this.skillsCat3[i] = null;
      }

      this.skillsCat3 = null;
    }

    if (this.skillsCat4 != null) {
      for (i = 0; i < this.skillsCat4.length; ++i) {
        for (j = 0; j < this.skillsCat4[i].length; ++j) {
          this.skillsCat4[i][j] = null;
        }

        this.skillsCat4[i] = null;
      }

      this.skillsCat4 = null;
    }

    if (this.nodeCoordsCat0 != null) {
      for (i = 0; i < this.nodeCoordsCat0.length; ++i) {
        this.nodeCoordsCat0[i] = null;
      }

      this.nodeCoordsCat0 = null;
    }

    if (this.nodeCoordsCat1 != null) {
      for (i = 0; i < this.nodeCoordsCat1.length; ++i) {
        this.nodeCoordsCat1[i] = null;
      }

      this.nodeCoordsCat1 = null;
    }

    if (this.nodeCoordsCat2 != null) {
      for (i = 0; i < this.nodeCoordsCat2.length; ++i) {
        this.nodeCoordsCat2[i] = null;
      }

      this.nodeCoordsCat2 = null;
    }

    if (this.nodeCoordsCat3 != null) {
      for (i = 0; i < this.nodeCoordsCat3.length; ++i) {
        this.nodeCoordsCat3[i] = null;
      }

      this.nodeCoordsCat3 = null;
    }

    if (this.nodeCoordsCat4 != null) {
      for (i = 0; i < this.nodeCoordsCat4.length; ++i) {
        this.nodeCoordsCat4[i] = null;
      }

      this.nodeCoordsCat4 = null;
    }

    if (this.unitName != null) {
      this.unitName = null;
    }

    if (this.resourceName != null) {
      this.resourceName = null;
    }

    if (this.unitSuffix != null) {
      this.unitSuffix = null;
    }

    if (this.itemName != null) {
      this.itemName = null;
    }

    if (this.itemDesc != null) {
      this.itemDesc = null;
    }

    if (this.detailTitle != null) {
      this.detailTitle = null;
    }

    if (this.infoText != null) {
      this.infoText = null;
    }

    if (this.itemNames != null) {
      for (i = 0; i < this.itemNames.length; ++i) {
        this.itemNames[i] = null;
      }

      this.itemNames = null;
    }

    if (this.itemStates != null) {
      for (i = 0; i < this.itemStates.length; ++i) {
        this.itemStates[i] = null;
      }

      this.itemStates = null;
    }

  }

  /**
   * Turns a key press into a state change or a flag for the next paint. While
   * owner.game.starChartOpen is false only the back key acts, closing the detail view. States 2 to
   * 4 ignore keys until their first paint has built their texts.
   */
  public final void onKeyPressed(int key) {
    if (!this.owner.game.starChartOpen) {
      if (key == GameConfig.keyBack) {
        this.owner.detailOpen = false;
      }
    } else if (this.state == 0) {
      if (key != GameConfig.keyCodeRight && key != GameConfig.qwertyRight) {
        if (key != GameConfig.keyCodeLeft && key != GameConfig.qwertyLeft) {
          if (key == GameConfig.keyBack) {
            this.owner.detailOpen = false;
          } else if (key != GameConfig.resultCode && key != GameConfig.viewIndex && key != GameConfig.keyOk) {
            if (key != GameConfig.keyCodeUp && key != GameConfig.qwertyUp) {
              if (key == GameConfig.keyCodeDown || key == GameConfig.qwertyDown) {
                ++this.selectedRow;
                if (this.selectedRow > 4) {
                  this.selectedRow = 0;
                }
              }
            } else {
              --this.selectedRow;
              if (this.selectedRow < 0) {
                this.selectedRow = 4;
              }
            }
          } else {
            // Any of the three confirm keys opens the option menu for selectedRow.
            this.state = 1;
          }
        } else {
          // Post-decrement compares the old tab: from 0 it wraps to memberCount-1, e.g. 2 with
          // three members; otherwise it just steps back.
          if (this.tabIndex-- == 0) {
            this.tabIndex = this.owner.game.party.memberCount() - 1;
          }
        }
      } else {
        // Post-increment compares the old tab, so the last tab wraps to 0: with three members tab
        // 2 becomes 3 and is then set to 0.
        if (this.tabIndex++ == this.owner.game.party.memberCount() - 1) {
          this.tabIndex = 0;
        }
      }
    } else if (this.state == 1) {
      if (key != GameConfig.resultCode && key != GameConfig.viewIndex && key != GameConfig.keyOk) {
        if (key == GameConfig.keyBack) {
          this.cancelFlag = true;
        }
      } else {
        this.confirmFlag = true;
      }

      // Every key, confirm and back included, is also passed to the menu.
      this.optionMenu.handleKey(key);
    } else if (this.state == 2) {
      if (this.detailPhase != 0) {
        if (key != GameConfig.resultCode && key != GameConfig.viewIndex && key != GameConfig.keyOk) {
          if (key == GameConfig.keyBack) {
            this.cancelFlag = true;
          }
        } else {
          this.confirmFlag = true;
        }

        this.skillMenu.handleKey(key);
      }
    } else if (this.state == 3) {
      if (this.itemStage != 0) {
        // The detail view has nothing to confirm: resultCode and viewIndex close it like back, and
        // keyOk only reaches the text box.
        if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyBack) {
          this.cancelFlag = true;
        }

        this.learnPanel.onKeyPressed(key);
      }
    } else if (this.state == 4 && this.detailStage != 0) {
      if (key != GameConfig.resultCode && key != GameConfig.viewIndex && key != GameConfig.keyOk) {
        if (key == GameConfig.keyBack && !this.cancelFlag) {
          this.cancelFlag = true;
        }
      } else if (!this.confirmFlag) {
        this.confirmFlag = true;
      }

      // Keys also reach the text box and the message box, which is drawn only after a failed
      // payment.
      this.learnPanel.onKeyPressed(key);
      this.messageBox.onKey(key);
    }

  }

  /**
   * Pointer counterpart of onKeyPressed: hit tests on GameConfig button areas map to the same
   * actions, with keySoftLeft or keyUp confirming and keySoftRight going back.
   */
  public final void onPointerPressed(int px, int py) {
    if (!this.owner.game.starChartOpen) {
      if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
        this.owner.detailOpen = false;
      }
    } else if (this.state == 0) {
      if (ScreenUtil.hitButton(px, py, GameConfig.buttonRight, true)) {
        if (this.tabIndex++ == this.owner.game.party.memberCount() - 1) {
          this.tabIndex = 0;
        }
      } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonLeft, true)) {
        if (this.tabIndex-- == 0) {
          this.tabIndex = this.owner.game.party.memberCount() - 1;
        }
      } else if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
        this.owner.detailOpen = false;
      } else if (ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
        this.state = 1;
      } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonUp, true)) {
        --this.selectedRow;
        if (this.selectedRow < 0) {
          this.selectedRow = 4;
        }
      } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonDown, true)) {
        ++this.selectedRow;
        if (this.selectedRow > 4) {
          this.selectedRow = 0;
        }
      }
    } else if (this.state == 1) {
      if (ScreenUtil.hitButton(px, py, GameConfig.keyUp, true) || ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true)) {
        this.confirmFlag = true;
      } else if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
        this.cancelFlag = true;
      }

      this.optionMenu.handlePointer(px, py);
    } else if (this.state == 2) {
      if (this.detailPhase != 0) {
        if (!ScreenUtil.hitButton(px, py, GameConfig.keyUp, true) && !ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true)) {
          if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
            this.cancelFlag = true;
          }
        } else {
          this.confirmFlag = true;
        }

        this.skillMenu.handlePointer(px, py);
      }
    } else if (this.state == 3) {
      if (this.itemStage != 0) {
        // In the detail view keyUp closes it too, as there is nothing to confirm.
        if (ScreenUtil.hitButton(px, py, GameConfig.keyUp, true) || ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
          this.cancelFlag = true;
        }

        this.learnPanel.onPointerPressed(px, py);
      }
    } else if (this.state == 4 && this.detailStage != 0) {
      if (!ScreenUtil.hitButton(px, py, GameConfig.keyUp, true) && !ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true)) {
        if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true) && !this.cancelFlag) {
          this.cancelFlag = true;
        }
      } else if (!this.confirmFlag) {
        this.confirmFlag = true;
      }

      this.learnPanel.onPointerPressed(px, py);
      this.messageBox.onPointer(px, py);
    }

  }

  /**
   * Drives the state machine on each call. Without owner.game.starChartOpen it only draws a
   * centred notice. Otherwise it draws the current state and acts on flags left by input; states 3
   * and 4 spend their first call building texts and draw nothing then.
   */
  public final void paint(Graphics g, int x, int y) {
    if (!this.owner.game.starChartOpen) {
      MenuScreen3.drawBackdrop(g);
      this.owner.drawIcon(g);
      UiPainter.drawFrameAlt(g, x, (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1), 176, GameConfig.imageCache.getHeight() << 1, true);
      ScreenUtil.drawOutlinedText(g, "<星盘系统未开启>", GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 17, 16777215, 0);
      UiPainter.drawScrollBarRight(g, 0);
    } else {
      switch (this.state) {
        case 0:
          MenuScreen3.drawBackdrop(g);
          this.owner.drawIcon(g);
          // selectedIndex follows the tab before drawing, so grids and stats read in this call
          // belong to the member shown.
          if (this.tabIndex == 0) {
            this.selectedIndex = this.owner.game.party.firstMemberId;
          } else if (this.tabIndex == 1) {
            this.selectedIndex = this.owner.game.party.secondMemberId;
          } else if (this.tabIndex == 2) {
            this.selectedIndex = this.owner.game.party.thirdMemberId;
          }

          this.drawMainPanel(g, x, y);
          break;
        case 1:
          this.updateOptionMenu(g);
          break;
        case 2:
          this.drawDetailPanel(g, x, y);
          break;
        case 3:
          // The row described is the list's current selection from state 2, in the category of
          // selectedRow.
          if (this.itemStage == 0) {
            if (this.selectedRow == 0) {
              this.itemName = this.skillsCat0[this.skillMenu.getSelectedIndex()][0];
              this.itemDesc = this.buildSkillDescription(this.skillsCat0, this.skillMenu.getSelectedIndex());
            } else if (this.selectedRow == 1) {
              this.itemName = this.skillsCat1[this.skillMenu.getSelectedIndex()][0];
              this.itemDesc = this.buildSkillDescription(this.skillsCat1, this.skillMenu.getSelectedIndex());
            } else if (this.selectedRow == 2) {
              this.itemName = this.skillsCat2[this.skillMenu.getSelectedIndex()][0];
              this.itemDesc = this.buildSkillDescription(this.skillsCat2, this.skillMenu.getSelectedIndex());
            } else if (this.selectedRow == 3) {
              this.itemName = this.skillsCat3[this.skillMenu.getSelectedIndex()][0];
              this.itemDesc = this.buildSkillDescription(this.skillsCat3, this.skillMenu.getSelectedIndex());
            } else if (this.selectedRow == 4) {
              this.itemName = this.skillsCat4[this.skillMenu.getSelectedIndex()][0];
              this.itemDesc = this.buildSkillDescription(this.skillsCat4, this.skillMenu.getSelectedIndex());
            }

            this.itemStage = 1;
          } else if (this.itemStage == 1) {
            MenuScreen3.drawBackdrop(g);
            this.learnPanel.drawTitledPanel(g, this.itemName, this.itemDesc);
            UiPainter.drawScrollBarRight(g, 0);
            // Back returns to the still-built list of state 2, not to the main panel.
            if (this.cancelFlag) {
              this.itemStage = 0;
              this.itemName = null;
              this.itemDesc = null;
              this.learnPanel.resetScroll();
              this.state = 2;
              this.cancelFlag = false;
            }
          }
          break;
        case 4:
          if (this.detailStage == 0) {
            // Built once here, so the cost and current amount shown are those at opening.
            this.detailTitle = this.unitName + this.unitSuffix;
            if (this.selectedRow == 0) {
              this.infoText = this.buildRequirementText(this.selectedIndex, this.skillsCat0, FlagGrids.lockGridA);
            } else if (this.selectedRow == 1) {
              this.infoText = this.buildRequirementText(this.selectedIndex, this.skillsCat1, FlagGrids.lockGridB);
            } else if (this.selectedRow == 2) {
              this.infoText = this.buildRequirementText(this.selectedIndex, this.skillsCat2, FlagGrids.lockGridC);
            } else if (this.selectedRow == 3) {
              this.infoText = this.buildRequirementText(this.selectedIndex, this.skillsCat3, FlagGrids.lockGridD);
            } else if (this.selectedRow == 4) {
              this.infoText = this.buildRequirementText(this.selectedIndex, this.skillsCat4, FlagGrids.touchedGrid);
            }

            this.detailStage = 1;
          } else if (this.detailStage == 1) {
            MenuScreen3.drawBackdrop(g);
            this.learnPanel.drawTitledPanel(g, this.detailTitle, this.infoText);
            UiPainter.drawScrollThumb(g, 3);
            UiPainter.drawScrollBarRight(g, 0);
            // payCost is retried on each paint while confirmFlag stays set; a failure changes
            // nothing, so the shortage message is drawn until drawMessage returns true, while a
            // success is followed at once by learnSkill and clearing confirmFlag, so the cost is
            // taken once.
            if (this.confirmFlag) {
              if (this.selectedRow == 0) {
                if (!this.payCost(this.selectedIndex, this.skillsCat0, FlagGrids.lockGridA)) {
                  if (this.messageBox.drawMessage(GameConfig.labelList[this.selectedIndex] + this.resourceName + "不够!", g)) {
                    this.messageBox.reset();
                    this.confirmFlag = false;
                    if (GameConfig.loaded) {
                      // When GameConfig.loaded is set, switchScreen is also called with 1 and the
                      // game's current state in both state arguments.
                      this.owner.game.switchScreen(1, this.owner.game.state, this.owner.game.state, false);
                    }
                  }
                } else {
                  this.learnSkill(this.selectedIndex, FlagGrids.lockGridA, this.skillsCat0);
                  this.confirmFlag = false;
                  // Success sets cancelFlag, so the block below closes the confirmation in this
                  // same paint and returns to the main panel.
                  this.cancelFlag = true;
                }
              } else if (this.selectedRow == 1) {
                if (!this.payCost(this.selectedIndex, this.skillsCat1, FlagGrids.lockGridB)) {
                  if (this.messageBox.drawMessage(GameConfig.labelList[this.selectedIndex] + this.resourceName + "不够!", g)) {
                    this.messageBox.reset();
                    this.confirmFlag = false;
                    if (GameConfig.loaded) {
                      this.owner.game.switchScreen(1, this.owner.game.state, this.owner.game.state, false);
                    }
                  }
                } else {
                  this.learnSkill(this.selectedIndex, FlagGrids.lockGridB, this.skillsCat1);
                  this.confirmFlag = false;
                  this.cancelFlag = true;
                }
              } else if (this.selectedRow == 2) {
                if (!this.payCost(this.selectedIndex, this.skillsCat2, FlagGrids.lockGridC)) {
                  if (this.messageBox.drawMessage(GameConfig.labelList[this.selectedIndex] + this.resourceName + "不够!", g)) {
                    this.messageBox.reset();
                    this.confirmFlag = false;
                    if (GameConfig.loaded) {
                      this.owner.game.switchScreen(1, this.owner.game.state, this.owner.game.state, false);
                    }
                  }
                } else {
                  this.learnSkill(this.selectedIndex, FlagGrids.lockGridC, this.skillsCat2);
                  this.confirmFlag = false;
                  this.cancelFlag = true;
                }
              } else if (this.selectedRow == 3) {
                if (!this.payCost(this.selectedIndex, this.skillsCat3, FlagGrids.lockGridD)) {
                  if (this.messageBox.drawMessage(GameConfig.labelList[this.selectedIndex] + this.resourceName + "不够!", g)) {
                    this.messageBox.reset();
                    this.confirmFlag = false;
                    if (GameConfig.loaded) {
                      this.owner.game.switchScreen(1, this.owner.game.state, this.owner.game.state, false);
                    }
                  }
                } else {
                  this.learnSkill(this.selectedIndex, FlagGrids.lockGridD, this.skillsCat3);
                  this.confirmFlag = false;
                  this.cancelFlag = true;
                }
              } else if (this.selectedRow == 4) {
                if (!this.payCost(this.selectedIndex, this.skillsCat4, FlagGrids.touchedGrid)) {
                  if (this.messageBox.drawMessage(GameConfig.labelList[this.selectedIndex] + this.resourceName + "不够!", g)) {
                    this.messageBox.reset();
                    this.confirmFlag = false;
                    if (GameConfig.loaded) {
                      this.owner.game.switchScreen(1, this.owner.game.state, this.owner.game.state, false);
                    }
                  }
                } else {
                  this.learnSkill(this.selectedIndex, FlagGrids.touchedGrid, this.skillsCat4);
                  this.confirmFlag = false;
                  this.cancelFlag = true;
                }
              }
            }

            // Closing clears the cached texts, the text box scroll and detailStage, so the next
            // opening rebuilds the text from current data.
            if (this.cancelFlag) {
              this.detailStage = 0;
              this.detailTitle = null;
              this.infoText = null;
              this.learnPanel.resetScroll();
              this.state = 0;
              this.cancelFlag = false;
            }
          }
      }

    }
  }

  /**
   * Stores the three label words; call before painting, as every state concatenates them into its
   * texts.
   */
  public final void setLabels(String unitName, String resourceName, String unitSuffix) {
    this.unitName = unitName;
    this.resourceName = resourceName;
    this.unitSuffix = unitSuffix;
  }

  /**
   * Copies the 5x2 category texts entry by entry; texts needs at least five rows of two entries,
   * else ArrayIndexOutOfBoundsException is thrown partway.
   */
  public final void setCategoryTexts(String[][] texts) {
    int i;
    int j;
    for (i = 0; i < this.categoryTexts.length; ++i) {
      for (j = 0; j < this.categoryTexts[i].length; ++j) {
        this.categoryTexts[i][j] = texts[i][j];
      }
    }

  }

  /**
   * Copies the first eight skill rows of category 0 and its nine [x, y] node positions. Each row
   * is allocated afresh with the source row's length, which later selects its layout, so changes
   * to the caller's row arrays do not reach the panel; the strings themselves are shared.
   */
  public final void setSkillsCat0(String[][] skillsData, int[][] nodeData) {
    int i;
    int j;
    for (i = 0; i < this.skillsCat0.length; ++i) {
      this.skillsCat0[i] = new String[skillsData[i].length];
    }

    for (i = 0; i < this.skillsCat0.length; ++i) {
      for (j = 0; j < this.skillsCat0[i].length; ++j) {
        this.skillsCat0[i][j] = skillsData[i][j];
      }
    }

    for (i = 0; i < this.nodeCoordsCat0.length; ++i) {
      for (j = 0; j < this.nodeCoordsCat0[i].length; ++j) {
        this.nodeCoordsCat0[i][j] = nodeData[i][j];
      }
    }

  }

  /**
   * Forwards releases to the text box only in states 3 and 4 once their texts are built, the only
   * states that show it.
   */
  public final void onKeyReleased(int key) {
    if (this.owner.game.starChartOpen) {
      if (this.state == 3) {
        if (this.itemStage != 0) {
          this.learnPanel.onKeyReleased(key);
        }
      } else if (this.state == 4 && this.detailStage != 0) {
        this.learnPanel.onKeyReleased(key);
      }
    }

  }

  /**
   * Pointer-release counterpart; only the x coordinate is passed to clearScrollFlags.
   */
  public final void onPointerReleased(int px, int py) {
    if (this.owner.game.starChartOpen) {
      if (this.state == 3) {
        if (this.itemStage != 0) {
          this.learnPanel.clearScrollFlags(px);
        }
      } else if (this.state == 4 && this.detailStage != 0) {
        this.learnPanel.clearScrollFlags(px);
      }
    }

  }

  /**
   * Same copy as setSkillsCat0, for category 1, whose learned flags come from FlagGrids.lockGridB.
   */
  public final void setSkillsCat1(String[][] skillsData, int[][] nodeData) {
    int i;
    int j;
    for (i = 0; i < this.skillsCat1.length; ++i) {
      this.skillsCat1[i] = new String[skillsData[i].length];
    }

    for (i = 0; i < this.skillsCat1.length; ++i) {
      for (j = 0; j < this.skillsCat1[i].length; ++j) {
        this.skillsCat1[i][j] = skillsData[i][j];
      }
    }

    for (i = 0; i < this.nodeCoordsCat1.length; ++i) {
      for (j = 0; j < this.nodeCoordsCat1[i].length; ++j) {
        this.nodeCoordsCat1[i][j] = nodeData[i][j];
      }
    }

  }

  /**
   * Same copy as setSkillsCat0, for category 2, whose learned flags come from FlagGrids.lockGridC.
   */
  public final void setSkillsCat2(String[][] skillsData, int[][] nodeData) {
    int i;
    int j;
    for (i = 0; i < this.skillsCat2.length; ++i) {
      this.skillsCat2[i] = new String[skillsData[i].length];
    }

    for (i = 0; i < this.skillsCat2.length; ++i) {
      for (j = 0; j < this.skillsCat2[i].length; ++j) {
        this.skillsCat2[i][j] = skillsData[i][j];
      }
    }

    for (i = 0; i < this.nodeCoordsCat2.length; ++i) {
      for (j = 0; j < this.nodeCoordsCat2[i].length; ++j) {
        this.nodeCoordsCat2[i][j] = nodeData[i][j];
      }
    }

  }

  /**
   * Same copy as setSkillsCat0, for category 3, whose learned flags come from FlagGrids.lockGridD.
   */
  public final void setSkillsCat3(String[][] skillsData, int[][] nodeData) {
    int i;
    int j;
    for (i = 0; i < this.skillsCat3.length; ++i) {
      this.skillsCat3[i] = new String[skillsData[i].length];
    }

    for (i = 0; i < this.skillsCat3.length; ++i) {
      for (j = 0; j < this.skillsCat3[i].length; ++j) {
        this.skillsCat3[i][j] = skillsData[i][j];
      }
    }

    for (i = 0; i < this.nodeCoordsCat3.length; ++i) {
      for (j = 0; j < this.nodeCoordsCat3[i].length; ++j) {
        this.nodeCoordsCat3[i][j] = nodeData[i][j];
      }
    }

  }

  /**
   * Same copy as setSkillsCat0, for category 4, whose learned flags come from
   * FlagGrids.touchedGrid.
   */
  public final void setSkillsCat4(String[][] skillsData, int[][] nodeData) {
    int i;
    int j;
    for (i = 0; i < this.skillsCat4.length; ++i) {
      this.skillsCat4[i] = new String[skillsData[i].length];
    }

    for (i = 0; i < this.skillsCat4.length; ++i) {
      for (j = 0; j < this.skillsCat4[i].length; ++j) {
        this.skillsCat4[i][j] = skillsData[i][j];
      }
    }

    for (i = 0; i < this.nodeCoordsCat4.length; ++i) {
      for (j = 0; j < this.nodeCoordsCat4[i].length; ++j) {
        this.nodeCoordsCat4[i][j] = nodeData[i][j];
      }
    }

  }
}
