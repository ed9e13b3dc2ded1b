/*
 * Runs a card screen in steps: a list of cards (state 0), a command menu (1), a detail panel (2),
 * a cost confirmation (3) and three result messages (4 to 6). Key and pointer handlers never
 * change state themselves; they only set actionPending or backPending and forward the event, and
 * the next paint call consumes those flags and moves between states. setData must run before the
 * first paint because states 0, 2 and 3 read cardIds and cardNames. loadSprites may follow it to
 * switch state 0 to an image view.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public class ChoiceScreen 
{
    /**
     * Set by the input handlers on a confirm key or button, and cleared by whichever paint step
     * acts on it.
     */
    private boolean actionPending;
    /**
     * Text for the confirmation panel of state 3, rebuilt by buildCardLabel each time menu entry 0
     * is chosen.
     */
    private String resultText;
    public String title;
    /**
     * Current step: 0 card list, 1 command menu, 2 detail panel, 3 confirmation, 4 success
     * message, 5 and 6 failure messages.
     */
    private int state;
    public GameCanvas game;
    private String[] cardNames;
    /**
     * One label per menu entry; paint maps selections 0, 1 and 2 of this menu to confirmation,
     * detail panel and back.
     */
    private String[] commandLabels = {
        GameConfig.helpTextA[0], GameConfig.helpTextA[4], GameConfig.helpTextA[3]
    };
    
    private ListPanel commandList;
    private ListPanel cardList;
    /**
     * Set by the input handlers on a back key or button. In state 0 it ends the screen through
     * game.exitRequested; in other states it returns toward state 0.
     */
    private boolean backPending;
    private ScrollTextBox infoBox;
    /**
     * Null until loadSprites runs. When set, state 0 shows sprites[selected index], so the array
     * needs an entry for each card.
     */
    private Image[] sprites;
    /**
     * Row indices into LevelTable.spriteTable, copied by setData; the selected card is
     * cardIds[cardList.getSelectedIndex()].
     */
    public int cardIds[];
    /**
     * Number of list rows that fit between the list top and GameConfig.iconY; it stays 0 when
     * renderMode is neither 1 nor 2.
     */
    private int visibleRows;
    private Image atIcon;
    private Image digitImages;
    private Image wordImage;
    private ScrollTextBox2 buttonPanel;
    private MessageBox messageBox;

    public ChoiceScreen(GameCanvas g) 
    {
        game = g;
        messageBox = new MessageBox();
        cardList = new ListPanel(UiPainter.palette);
        commandList = new ListPanel(UiPainter.palette);
        infoBox = new ScrollTextBox(16774876);
        infoBox.pressed = true;
        buttonPanel = new ScrollTextBox2(0);
        if (GameConfig.renderMode == 1) {
            // Each row takes the cache image height plus 3 pixels. For example, iconY 300,
            // messageY 0 and a height of 12 give (300 - 86 - 10) / 15 = 13 rows.
            visibleRows = (GameConfig.iconY - (GameConfig.messageY + 86) - 10) / (GameConfig.imageCache.getHeight() + 3);
        } else if (GameConfig.renderMode == 2) {
            // The list starts below the title, the 3-line rule and the 17-pixel icon row, the same
            // top that paintMain computes in this mode.
            int rowTop = GameConfig.messageY + 5 + GameConfig.imageCache.getHeight() + 2 + 17;
            visibleRows = (GameConfig.iconY - rowTop - 10) / (GameConfig.imageCache.getHeight() + 3);
        }
        atIcon = ScreenUtil.loadImage("/ui/at");
        digitImages = ScreenUtil.loadImage("/ui/num2");
        wordImage = ScreenUtil.loadImage("/ui/word");
    }

    /**
     * Draws state 0 and only then consumes the input flags. A confirm opens the command menu
     * (state 1) on the next frame, and a back sets game.exitRequested.
     */
    private void paintMain(Graphics gfx) 
    {
        UiPainter.drawBackground(gfx);
        if (GameConfig.renderMode == 1) {
            // Anchor 17 is TOP|HCENTER in MIDP Graphics, and 16777215 is white (0xFFFFFF).
            ScreenUtil.drawOutlinedText(gfx, title, GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
            // The 15x15 clip, together with the image drawn 195 pixels higher, shows the part of
            // atIcon that starts at row 195.
            gfx.setClip(GameConfig.messageX + 23, GameConfig.messageY + 62, 15, 15);
            gfx.drawImage(atIcon, GameConfig.messageX + 23, GameConfig.messageY - 133, 20);
            drawSlot(gfx, GameConfig.messageX + 40, GameConfig.messageY + 63, 17);
            drawSlot(gfx, GameConfig.messageX + 65, GameConfig.messageY + 63, 18);
            // Draws the current UnitStats.focus value after the two word slots.
            ScreenUtil.drawNumberOptions(digitImages, gfx, UnitStats.focus, GameConfig.messageX + 65 + 8, GameConfig.messageY + 65, 7, 10, true, false, 0);
            // Restores the full clip after the clipped icon and slot drawing.
            gfx.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            // Three one-pixel lines in palette colours 2 to 4 form the rule under the header.
            for (int k = 0; k < 3; k++) {
                gfx.setColor(UiPainter.palette[k + 2]);
                gfx.fillRect(GameConfig.messageX + 18, GameConfig.messageY + 80 + k, 204, 1);
            }
            if (sprites != null) {
                gfx.drawImage(sprites[cardList.getSelectedIndex()], GameConfig.itemCount >> 1, GameConfig.messageY + 86, 17);
                UiPainter.drawArrows(gfx, GameConfig.messageX + 46, GameConfig.messageY + 156, 149, true);
                // In sprite mode the list is still painted, but at 900,900, while the selected
                // card's sprite is drawn centred under the rule.
                cardList.paintBoxAlt(gfx, cardNames, 900, 900, 194, visibleRows);
            } else {
                cardList.paintBoxAlt(gfx, cardNames, GameConfig.messageX + 18 + 5, GameConfig.messageY + 86, 194, visibleRows);
            }
            // table column 2 holds the text shown in the info box; column 1 holds the name
            // used in the list.
            infoBox.drawBox(gfx, ItemTable2.table[LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][0]][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
        } else if (GameConfig.renderMode == 2) {
            // Mode 2 draws the same parts in a 176-pixel layout shifted 21 pixels left, with the
            // rule above the icon row instead of below it.
            ScreenUtil.drawOutlinedText(gfx, title, GameConfig.itemCount >> 1, GameConfig.messageY + 2, 17, 16777215, 0);
            for (int k = 0; k < 3; k++) {
                gfx.setColor(UiPainter.palette[k + 2]);
                gfx.fillRect(GameConfig.messageX, GameConfig.messageY + k + GameConfig.imageCache.getHeight() + 2, 176, 1);
            }
            int rowTop = GameConfig.imageCache.getHeight() + 5 + 2;
            gfx.setClip(GameConfig.messageX + 23 - 21, GameConfig.messageY + rowTop, 15, 15);
            // Uses the same 195-pixel offset into atIcon as mode 1, measured from rowTop.
            gfx.drawImage(atIcon, GameConfig.messageX + 23 - 21, rowTop - 195 + GameConfig.messageY, 20);
            drawSlot(gfx, GameConfig.messageX + 40 - 21, GameConfig.messageY + rowTop + 1, 17);
            drawSlot(gfx, GameConfig.messageX + 65 - 21, GameConfig.messageY + rowTop + 1, 18);
            ScreenUtil.drawNumberOptions(digitImages, gfx, UnitStats.focus, GameConfig.messageX + 65 + 8 - 21, GameConfig.messageY + rowTop + 3, 7, 10, true, false, 0);
            gfx.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            // Moves past the 17-pixel icon row to the top of the list or sprite.
            rowTop = rowTop + 17;
            if (sprites != null) {
                gfx.drawImage(sprites[cardList.getSelectedIndex()], GameConfig.itemCount >> 1, rowTop + GameConfig.messageY, 17);
                UiPainter.drawArrows(gfx, GameConfig.messageX + 11, GameConfig.messageY + 99, 155, true);
                cardList.paintBoxAlt(gfx, cardNames, 900, 900, 176, visibleRows);
            } else {
                cardList.paintBoxAlt(gfx, cardNames, GameConfig.messageX, GameConfig.messageY + rowTop, 176, visibleRows);
                // In mode 2 the info box shows only in list mode, while mode 1 draws it in both
                // modes.
                infoBox.drawBox(gfx, ItemTable2.table[LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][0]][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
            }
        }
        UiPainter.drawScrollBarRight(gfx, 0);
        UiPainter.drawScrollThumb(gfx, 1);
        if (actionPending) {
            actionPending = false;
            state = 1;
        } else if (backPending) {
            backPending = false;
            game.exitRequested = true;
        }
    }

    /**
     * A spriteTable row is laid out as [item, cost, id, count, id, count, ...]. Returns 1 when
     * UnitStats.focus is below the cost. Returns 2 when the entries in
     * BuffManager.typeThreeEntries fall short. Returns 0 after paying the cost, consuming the
     * listed entries and adding the item.
     */
    private int applyCardEffect() 
    {
        boolean hasEffect = true;
        // The cost is column 1 of the card's row; failing this check returns 1 without changing
        // anything.
        if (UnitStats.focus >= LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][1]) {
            boolean meetsRequirements = true;
            int matchCount = 0;
            // For every owned entry, each even column from 2 on is an id. A match adds to
            // matchCount and fails the check if the owned count is below the paired requirement.
            // Rows need an even length so that k + 1 stays inside the row.
            for (int i = 0; i < BuffManager.typeThreeEntries[0].size(); i++) {
                for (int k = 2; k < LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]].length; k++) {
                    // Ids are compared as decimal strings because typeThreeEntries[0] stores them
                    // as strings. typeThreeEntries[1] holds the owned count at the same index.
                    if (k % 2 == 0 && BuffManager.typeThreeEntries[0].elementAt(i).toString().equals(new StringBuffer(String.valueOf(LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][k])).toString())) {
                        matchCount++;
                        if (Integer.parseInt(BuffManager.typeThreeEntries[1].elementAt(i).toString()) < LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][k + 1]) {
                            meetsRequirements = false;
                        }
                    }
                }
            }
            // Shift binds looser than subtraction, so this is (length - 2) / 2, the number of
            // id/count pairs. A row of length 6 needs 2 matches.
            if (matchCount < LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]].length - 2 >> 1) {
                meetsRequirements = false;
            }
            // An empty owned list always fails, even for a row with no pairs.
            hasEffect = BuffManager.typeThreeEntries[0].size() == 0 ? false : meetsRequirements;
            if (hasEffect) {
                UnitStats.focus -= LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][1];
                // Gathers the required count and column of each matched pair before calling
                // removeEntry, so the scan over typeThreeEntries finishes before any removal
                // starts.
                Vector effectValues = new Vector();
                Vector effectIndices = new Vector();
                for (int k = 0; k < BuffManager.typeThreeEntries[0].size(); k++) {
                    for (int k2 = 2; k2 < LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]].length; k2++) {
                        if (k2 % 2 == 0 && BuffManager.typeThreeEntries[0].elementAt(k).toString().equals(new StringBuffer(String.valueOf(LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][k2])).toString())) {
                            int effectValue = LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][k2 + 1];
                            effectValues.addElement(new StringBuffer(String.valueOf(effectValue)).toString());
                            effectIndices.addElement(new StringBuffer(String.valueOf(k2)).toString());
                        }
                    }
                }
                for (int k = 0; k < effectValues.size(); k++) {
                    // removeEntry runs once per required unit, so a pair needing 3 of an id
                    // removes that id three times.
                    for (int k3 = 0; k3 < Integer.parseInt(effectValues.elementAt(k).toString()); k3++) {
                        BuffManager.removeEntry(BuffManager.typeThreeEntries, new StringBuffer(String.valueOf(LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][Integer.parseInt(effectIndices.elementAt(k).toString())])).toString(), false);
                    }
                }
                // The card's item id from column 0 is added as a decimal string.
                BuffManager.addToList(new StringBuffer(String.valueOf(LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][0])).toString());
                return 0;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Builds the confirmation text from the card's row: a header with the item name in angle
     * brackets, one part per id/count pair, then the cost and a closing question. For a row {5,
     * 30, 7, 2} it yields helpTextA[0] + "<" + name of 5 + ">" + helpTextB[20] + ":/-->" + name of
     * 7 + "x2;/-->30" + helpTextB[21] + "./-->" + helpTextB[22] + "?".
     */
    private String buildCardLabel() 
    {
        StringBuffer labelText = new StringBuffer();
        labelText.append(new StringBuffer(String.valueOf(GameConfig.helpTextA[0])).append("<").append(ItemTable2.table[LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][0]][1]).append(">").append(GameConfig.helpTextB[20]).append(":/").toString());
        for (int k = 2; k < LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]].length; k++) {
            if (k % 2 == 0) {
                labelText.append(new StringBuffer("-->").append(ItemTable2.table[LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][k]][1]).toString());
            } else {
                labelText.append(new StringBuffer("x").append(LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][k]).append(";/").toString());
            }
        }
        labelText.append(new StringBuffer("-->").append(LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][1]).append(GameConfig.helpTextB[21]).append("./-->").append(GameConfig.helpTextB[22]).append("?").toString());
        return labelText.toString();
    }

    /**
     * Drops every reference and clears array slots. Painting and input paths dereference these
     * fields, so the screen cannot be used afterwards.
     */
    public final void release() 
    {
        if (game != null) {
            game = null;
        }
        if (cardList != null) {
            cardList = null;
        }
        if (commandList != null) {
            commandList = null;
        }
        if (infoBox != null) {
            infoBox = null;
        }
        if (buttonPanel != null) {
            buttonPanel = null;
        }
        if(messageBox!=null) {
	    messageBox=null;
	}


        if (commandLabels != null) {
            for (int i = 0; i < commandLabels.length; i++) {
                commandLabels[i] = null;
            }
            commandLabels = null;
        }
        if (cardNames != null) {
            for (int i = 0; i < cardNames.length; i++) {
                cardNames[i] = null;
            }
            cardNames = null;
        }
        if (resultText != null) {
            resultText = null;
        }
        if (title != null) {
            title = null;
        }
        if (cardIds != null) {
            cardIds = null;
        }
        if (atIcon != null) {
            atIcon = null;
        }
        if (digitImages != null) {
            digitImages = null;
        }
        if (wordImage != null) {
            wordImage = null;
        }
        if (sprites != null) {
            for (int j = 0; j < sprites.length; j++) {
                sprites[j] = null;
            }
            sprites = null;
        }
    }

    /**
     * Loads images /other/sq1 to /other/sqN for a count of N; a count of 3 gives sq1, sq2 and sq3.
     * Once this runs, state 0 uses the sprite layout and the Alt list handlers.
     */
    public final void loadSprites(int count) 
    {
        sprites = new Image[count];
        for (int k = 0; k < sprites.length; k++) {
            sprites[k] = ScreenUtil.loadImage(new StringBuffer("/other/sq").append(k + 1).toString());
        }
    }

    /**
     * Maps taps to the same flags that onKeyPressed sets for the current state. In states 0 to 3
     * every tap is still forwarded to the active list or panel.
     */
    public final void onPointerPressed(int x, int y) 
    {
        if (state == 0) {
            // Direction buttons only reset infoBox here; every tap still reaches cardList below.
            if (ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
                infoBox.reset();
            } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                backPending = true;
            } else if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
                actionPending = true;
            }
            if (sprites != null) {
                cardList.handlePointerAlt(x, y);
            } else {
                cardList.handlePointer(x, y);
            }
        } else if (state == 1) {
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                backPending = true;
            } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
                actionPending = true;
            }
            commandList.handlePointer(x, y);
        } else if (state == 2) {
            // In the detail panel both the up-key button and the right soft button go back, and
            // there is no confirm action.
            if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                backPending = true;
            }
            buttonPanel.onPointerPressed(x, y);
        } else if (state == 3) {
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                backPending = true;
            } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
                actionPending = true;
            }
            buttonPanel.onPointerPressed(x, y);
        }else if(state==4||state==5||state==6) {              
	    messageBox.onPointer(x, y);
	}

    }

    /**
     * Dispatches on state. In states 1 to 3 a pending flag that changes state returns without
     * drawing, so the new state appears on the next frame.
     */
    public final void paint(Graphics gfx) 
    {
        switch (state) {
            case 0:
                paintMain(gfx);
                return;
            case 1:
                if (actionPending) {
                    actionPending = false;
                    // Selection 0 opens the confirmation with fresh text and 1 opens the detail
                    // panel. Selection 2 sets backPending, so the next paint in this state resets
                    // the menu and returns to state 0.
                    switch (commandList.getSelectedIndex()) {
                        case 0:
                            state = 3;
                            resultText = null;
                            resultText = buildCardLabel();
                            break;
                        case 1:
                            state = 2;
                            break;
                        case 2:
                            backPending = true;
                            break;
                    }
                    commandList.reset();
                    return;
                } else if (backPending) {
                    backPending = false;
                    commandList.reset();
                    state = 0;
                    return;
                } else {
                    commandList.paintMenu(gfx, commandLabels);
                    return;
                }
            case 2:
                if (backPending) {
                    backPending = false;
                    buttonPanel.resetScroll();
                    state = 0;
                    return;
                }
                UiPainter.drawBackground(gfx);
                // Shows column 1 of the selected card's item row as the title and column 2 as the
                // body.
                buttonPanel.drawTitledPanel(gfx, ItemTable2.table[LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][0]][1], ItemTable2.table[LevelTable.spriteTable[cardIds[cardList.getSelectedIndex()]][0]][2]);
                if (GameConfig.renderMode == 1) {
                    ScreenUtil.drawOutlinedText(gfx, title, GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
                }
                UiPainter.drawScrollBarRight(gfx, 0);
                return;
            case 3:
                if (backPending) {
                    backPending = false;
                    buttonPanel.resetScroll();
                    state = 0;
                    return;
                }
                if (actionPending) {
                    actionPending = false;
                    // A result of 0 means the cost was paid and the card applied (success message,
                    // state 4). A result of 1 means not enough focus (state 5), and 2 means
                    // missing entries (state 6).
                    int result = applyCardEffect();
                    if (result == 0) {
                        state = 4;
                        buttonPanel.resetScroll();
                        return;
                    } else if (result == 1) {
                        state = 5;
                        return;
                    } else if (result == 2) {
                        state = 6;
                        return;
                    } else {
                        return;
                    }
                } else {
                    UiPainter.drawBackground(gfx);
                    buttonPanel.drawTitledPanel(gfx, GameConfig.helpTextB[25], resultText);
                    if (GameConfig.renderMode == 1) {
                        ScreenUtil.drawOutlinedText(gfx, title, GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
                    }
                    UiPainter.drawScrollBarRight(gfx, 0);
                    UiPainter.drawScrollThumb(gfx, 7);
                    return;
                }
            case 4:
	      // The box is reset and the state left only once drawMessage returns true.
	      if(this.messageBox.drawMessage(GameConfig.helpTextB[23],gfx)) {
                this.messageBox.reset();
                state = 0;
	      }
                return;
            case 5:
	      if(this.messageBox.drawMessage(GameConfig.helpTextB[8],gfx)) {
                this.messageBox.reset();
                // After the focus failure the confirmation returns. When GameConfig.loaded is set,
                // the game also switches screens with the shown arguments.
                state = 3;
		if(GameConfig.loaded)
                game.switchScreen(GameConfig.stepCounts[3], 8, 8, false);
	      }
                return;
            case 6:
	      if(this.messageBox.drawMessage(GameConfig.helpTextB[24],gfx)) {
		this.messageBox.reset();
                // After the missing-entries failure the confirmation returns.
                state = 3;
		
	      }
                return;
            default:
                return;
        }
    }

    /**
     * Shows the slot-th 13-pixel strip of wordImage in a 25x13 window; slot 17 draws the image 221
     * pixels higher. Anchor 20 is TOP|LEFT.
     */
    public final void drawSlot(Graphics gfx, int x, int y, int slot) 
    {
        gfx.setClip(x, y, 25, 13);
        gfx.drawImage(wordImage, x, y - slot * 13, 20);
        gfx.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    /**
     * Copies ids and caches each card's list name from column 1 of its item row. An empty ids
     * array gives empty lists.
     */
    public final void setData(String title, int[] ids) 
    {
        this.title = title;
        cardIds = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            cardIds[i] = ids[i];
        }
        cardNames = new String[cardIds.length];
        for (int i = 0; i < cardIds.length; i++) {
            cardNames[i] = ItemTable2.table[LevelTable.spriteTable[cardIds[i]][0]][1];
        }
    }

    public final void onKeyPressed(int key) 
    {
        if (state == 0) {
            // Down, up, right and left, each as a key code and as a qwerty code, reset infoBox
            // before cardList sees the key.
            if (key == GameConfig.keyCodeDown || key == GameConfig.keyCodeUp || key == GameConfig.qwertyDown || key == GameConfig.qwertyUp || key == GameConfig.keyCodeRight || key == GameConfig.keyCodeLeft || key == GameConfig.qwertyRight || key == GameConfig.qwertyLeft) {
                infoBox.reset();
            } else if (key == GameConfig.keyBack) {
                backPending = true;
            } else if (key == GameConfig.keyOk || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
                actionPending = true;
            }
            if (sprites != null) {
                cardList.handleKeyAlt(key);
            } else {
                cardList.handleKey(key);
            }
        } else if (state == 1) {
            if (key == GameConfig.keyBack) {
                backPending = true;
            } else if (key == GameConfig.keyOk || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
                actionPending = true;
            }
            commandList.handleKey(key);
        } else if (state == 2) {
            // In the detail panel keyOk does nothing, while back, resultCode and viewIndex all
            // leave.
            if (key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
                backPending = true;
            }
            buttonPanel.onKeyPressed(key);
        } else if (state == 3) {
            if (key == GameConfig.keyBack) {
                backPending = true;
            } else if (key == GameConfig.keyOk || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
                actionPending = true;
            }
            buttonPanel.onKeyPressed(key);
        }else if(state==4||state==5||state==6) {
	   messageBox.onKey(key);
	}

    }

    /**
     * Pointer releases reach buttonPanel only in the two states that show it.
     */
    public final void onPointerReleased(int x, int y) 
    {
        if (state == 2 || state == 3) {
            buttonPanel.clearScrollFlags(x);
        }
    }

    /**
     * Key releases follow the same rule as pointer releases.
     */
    public final void onKeyReleased(int x) 
    {
        if (state == 2 || state == 3) {
            buttonPanel.onKeyReleased(x);
        }
    }
}
