/*
 * Runs an in-game pause menu as a small state machine on the state field. Value 0 is the main
 * list; other values open the slot text (1), a topic list (2) and its detail text (-2), a
 * sound-level screen (3), the save (4) and load (5) flows, and a buy/sell/back list (6). Key and
 * pointer handlers only forward input to the active widget and raise actionPressed or stepDone.
 * render, called each frame, consumes those flags and performs the transition, so a change takes
 * effect on the next render after the input. Labels and slot rows must be installed through the
 * setters before render reaches state 0 or 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;

public class GameMenu {
    /**
     * Main list entries; entry 0 also titles the slot text screen of state 1.
     */
    public String[] labels;
    /**
     * Rows of at least two strings: column 0 holds a number matched against IdMatcher.currentId,
     * and column 1 holds the text shown for that row.
     */
    public String[][] slotTable;
    public int[] values;
    public MenuScreen3 game;
    public ListPanel listMenu;
    public MessageBox dialogBox;
    public ScrollTextBox2 textPanel;
    /**
     * Current screen; the cases of render show what each value draws and where it leads.
     */
    public int state;
    public ListPanel choiceMenu;
    /**
     * Row of slotTable picked by the search in state 1; it keeps its old value when no row
     * matches.
     */
    public int selectedSlot;
    /**
     * Save flow step: 0 picks the outcome, 1 shows the success message, 2 shows the refusal.
     */
    public int archiveStep;
    /**
     * Load flow step: 0 checks for a save, 1 hands over to the load state, 2 shows the no-save
     * message.
     */
    public int loadStep;
    /**
     * Set by input to leave the current sub-screen; render clears it when it acts on it.
     */
    public boolean stepDone;
    /**
     * State 1 phase: 0 searches for the slot, 1 draws it.
     */
    public int subStep;
    /**
     * Set by a confirm input; render clears it and acts on the current selection.
     */
    public boolean actionPressed;

    /**
     * Both list panels share UiPainter.palette, and the text box draws in color 0.
     */
    public GameMenu(MenuScreen3 g) {
        this.game = g;
        this.listMenu = new ListPanel(UiPainter.palette);
        this.choiceMenu = new ListPanel(UiPainter.palette);
        this.textPanel = new ScrollTextBox2(0);
        this.dialogBox = new MessageBox();
    }

    /**
     * Drops every reference. The handlers and render dereference these fields, so none of them may
     * be called afterwards.
     */
    public final void dispose() {
        if (this.listMenu != null) this.listMenu = null;
        if (this.textPanel != null) this.textPanel = null;
        if (this.dialogBox != null) this.dialogBox = null;
        if (this.labels != null) {
            for (int i = 0; i < this.labels.length; i++)
                this.labels[i] = null;
            this.labels = null;
        }
        if (this.slotTable != null) {
            for (int i = 0; i < this.slotTable.length; i++) {
                for (int j = 0; j < this.slotTable[i].length; j++)
                    this.slotTable[i][j] = null;
                this.slotTable[i] = null;
            }
            this.slotTable = null;
        }
        if (this.values != null) this.values = null;
        if (this.choiceMenu != null) this.choiceMenu = null;
        if (this.game != null) this.game = null;
    }

    /**
     * In list states, resultCode, keyOk and viewIndex count as confirm. In text states,
     * resultCode, keyBack and viewIndex all close the text. Only state 3 changes state directly;
     * the others leave the change to render.
     */
    public final void onKeyPressed(int k) {
        if (this.state == 0) {
            this.listMenu.handleKey(k);
            if (k == GameConfig.resultCode || k == GameConfig.keyOk || k == GameConfig.viewIndex) this.actionPressed = true;
            // Back on the main list closes the menu through the owner's detailOpen flag.
            if (k == GameConfig.keyBack) this.game.detailOpen = false;
        } else if (this.state == -2) {
            this.textPanel.onKeyPressed(k);
            if (k == GameConfig.resultCode || k == GameConfig.keyBack || k == GameConfig.viewIndex) this.stepDone = true;
        } else if (this.state == 2) {
            this.choiceMenu.handleKey(k);
            if (k == GameConfig.keyBack) this.stepDone = true;
            else if (k == GameConfig.resultCode || k == GameConfig.keyOk || k == GameConfig.viewIndex) this.actionPressed = true;
        } else if (this.state == 1) {
            this.textPanel.onKeyPressed(k);
            if (k == GameConfig.resultCode || k == GameConfig.keyBack || k == GameConfig.viewIndex) this.stepDone = true;
        } else if (this.state == 3) {
            // There are four keys for each direction. soundLevel is clamped to 0..3, and apply
            // runs even when the clamp left the index unchanged.
            if (k == GameConfig.keyCodeLeft || k == GameConfig.qwertyLeft || k == GameConfig.keyCodeUp || k == GameConfig.qwertyUp) {
                this.game.game.music.soundLevel--;
                if (this.game.game.music.soundLevel < 0) this.game.game.music.soundLevel = 0;
                this.game.game.music.applySound();
            } else if (k == GameConfig.keyCodeRight || k == GameConfig.qwertyRight || k == GameConfig.keyCodeDown || k == GameConfig.qwertyDown) {
                this.game.game.music.soundLevel++;
                if (this.game.game.music.soundLevel > 3) this.game.game.music.soundLevel = 3;
                this.game.game.music.applySound();
            } else {
                if (k == GameConfig.keyBack || k == GameConfig.resultCode || k == GameConfig.viewIndex) this.state = 0;
            }
        } else if (this.state == 4) {
            // Keys are ignored during step 0, which lasts only until the next render picks the
            // message.
            if (this.archiveStep != 0) this.dialogBox.onKey(k);
        } else if (this.state == 5) {
            // Only the no-save message takes input; step 1 switches the game state without waiting
            // for a key.
            if (this.loadStep == 2) this.dialogBox.onKey(k);
        } else if (this.state == 6) {
            this.choiceMenu.handleKey(k);
            if (k == GameConfig.keyBack) this.stepDone = true;
            else if (k == GameConfig.resultCode || k == GameConfig.keyOk || k == GameConfig.viewIndex) this.actionPressed = true;
        }
    }

    /**
     * Only the text states forward releases, which clear the scroll flags the text box set on
     * press.
     */
    public final void onKeyReleased(int k) {
        if (this.state == -2 || this.state == 1) this.textPanel.onKeyReleased(k);
    }

    /**
     * Touch counterpart of onKeyPressed: the keyUp and keySoftLeft buttons confirm, and
     * keySoftRight backs out.
     */
    public final void onPointerPressed(int x, int y) {
        if (this.state == 0) {
            this.listMenu.handlePointer(x, y);
            if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) this.actionPressed = true;
            else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) this.game.detailOpen = false;
        } else if (this.state == -2) {
            this.textPanel.onPointerPressed(x, y);
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) this.stepDone = true;
        } else if (this.state == 2 || this.state == 6) {
            // States 2 and 6 share the same list handling.
            this.choiceMenu.handlePointer(x, y);
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) this.stepDone = true;
            else if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) this.actionPressed = true;
        } else if (this.state == 1) {
            this.textPanel.onPointerPressed(x, y);
            if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) this.stepDone = true;
        } else if (this.state == 3) {
            if (ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
                this.game.game.music.soundLevel--;
                if (this.game.game.music.soundLevel < 0) this.game.game.music.soundLevel = 0;
                this.game.game.music.applySound();
            } else if (ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true)) {
                this.game.game.music.soundLevel++;
                if (this.game.game.music.soundLevel > 3) this.game.game.music.soundLevel = 3;
                this.game.game.music.applySound();
            } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) this.state = 0;
        } else if (this.state == 4) {
            if (this.archiveStep != 0) this.dialogBox.onPointer(x, y);
        } else if (this.state == 5) {
            if (this.loadStep == 2) this.dialogBox.onPointer(x, y);
        }
    }

    public final void onPointerReleased(int x, int y) {
        // The text box clears its scroll flags only when x is above 0.
        if (this.state == -2 || this.state == 1) this.textPanel.clearScrollFlags(x);
    }

    public final void render(Graphics iGraphics, int x, int y) {
        switch (this.state) {
            case 0: {
                MenuScreen3.drawBackdrop(iGraphics);
                this.game.drawIcon(iGraphics);
                // Number of rows that fit: the screen height less 35 for margins, divided by the
                // font height plus 3 of spacing. For example, a height of 208 and a 14 px font
                // give 173 / 17 = 10 rows.
                int maxItems = (GameConfig.itemSpacing - 20 - 15) / (GameConfig.imageCache.getHeight() + 3);
                this.listMenu.paintBoxAlt(iGraphics, this.labels, x, y + 20, 176, maxItems);
                UiPainter.drawScrollBarRight(iGraphics, 0);
                UiPainter.drawScrollThumb(iGraphics, 4);
                if (this.actionPressed) {
                    this.actionPressed = false;
                    // Maps main list positions to screens: 0 slot text, 1 store list, 2 save, 3
                    // load, 4 sound, 5 topic list, and 6 hands the game over to its saveState.
                    // Other indexes do nothing.
                    if (this.listMenu.getSelectedIndex() == 1) {
                        this.state = 6;
                    } else if (this.listMenu.getSelectedIndex() == 0) {
                        this.state = 1;
                    } else if (this.listMenu.getSelectedIndex() == 5) {
                        this.state = 2;
                    } else if (this.listMenu.getSelectedIndex() == 4) {
                        this.state = 3;
                    } else if (this.listMenu.getSelectedIndex() == 6) {
                        this.game.game.stateChanged = true;
                        this.game.game.nextState = this.game.game.saveState;
                    } else if (this.listMenu.getSelectedIndex() == 2) {
                        this.state = 4;
                    } else if (this.listMenu.getSelectedIndex() == 3) {
                        this.state = 5;
                    }
                }
                break;
            }
            case -2:
                MenuScreen3.drawBackdrop(iGraphics);
                // Title and body come from rows 0 and 1 of TextConfig.textTable at the topic
                // chosen in state 2, so both rows need at least as many entries as that list.
                this.textPanel.drawStarredPanel(iGraphics, TextConfig.textTable[0][this.choiceMenu.getSelectedIndex()], TextConfig.textTable[1][this.choiceMenu.getSelectedIndex()]);
                UiPainter.drawScrollBarRight(iGraphics, 0);
                if (this.stepDone) {
                    // Resetting the list and the scroll here makes the next visit start at the
                    // first topic and at the top of the text.
                    this.choiceMenu.reset();
                    this.stepDone = false;
                    this.state = 0;
                    this.textPanel.resetScroll();
                }
                break;
            case 2:
                // The topic list shows row 0 of TextConfig.textTable.
                this.choiceMenu.paintMenu(iGraphics, TextConfig.textTable[0]);
                if (this.stepDone) {
                    this.state = 0;
                    this.choiceMenu.reset();
                    this.stepDone = false;
                } else if (this.actionPressed) {
                    this.actionPressed = false;
                    this.state = -2;
                }
                break;
            case 1:
                if (this.subStep == 0) {
                    // Takes the first row whose numeric column 0 equals IdMatcher.currentId; a
                    // non-numeric cell makes parseInt throw NumberFormatException.
                    for (int i = 0; i < this.slotTable.length; i++) {
                        if (Integer.parseInt(this.slotTable[i][0]) == IdMatcher.currentId) {
                            this.selectedSlot = i;
                            break;
                        }
                    }
                    // The search frame draws nothing; drawing starts on the next render.
                    this.subStep = 1;
                } else if (this.subStep == 1) {
                    MenuScreen3.drawBackdrop(iGraphics);
                    UiPainter.drawScrollBarRight(iGraphics, 0);
                    this.textPanel.drawTitledPanel(iGraphics, this.labels[0], this.slotTable[this.selectedSlot][1]);
                    if (this.stepDone) {
                        this.subStep = 0;
                        this.state = 0;
                        this.textPanel.resetScroll();
                        this.stepDone = false;
                    }
                }
                break;
            case 3:
                MenuScreen3.drawBackdrop(iGraphics);
                this.game.drawIcon(iGraphics);
                UiPainter.drawFrameAlt(iGraphics, x, y + 50, 176, GameConfig.imageCache.getHeight() * 4, true);
                // soundLevelNames needs at least 4 entries to cover the clamped index.
                ScreenUtil.drawOutlinedText(iGraphics, new StringBuffer("音乐：< ").append(this.game.game.music.soundLevelNames[this.game.game.music.soundLevel]).append(" >").toString(), GameConfig.itemCount >> 1, y + 50 + 5, 17, 16777215, 0);
                ScreenUtil.drawOutlinedText(iGraphics, "<按左右键调整>", GameConfig.itemCount >> 1, GameConfig.imageCache.getHeight() * 2 + (y + 50 + 10), 17, 16777215, 0);
                UiPainter.drawScrollBarRight(iGraphics, 0);
                break;
            case 4:
                switch (this.archiveStep) {
                    case 0:
                        // Saving is allowed only while the game has a world; otherwise the refusal
                        // message is shown.
                        if (this.game.game.world != null) this.archiveStep = 1;
                        else this.archiveStep = 2;
                        break;
                    case 1:
                        // drawMessage returns true once the box is done. Only then does
                        // PlatformCheck.execute run and the menu return to the list.
                        if (this.dialogBox.drawMessage("保存成功!", iGraphics)) {
                            new PlatformCheck(this.game.game).execute();
                            this.archiveStep = 0;
                            this.dialogBox.reset();
                            this.state = 0;
                        }
                        break;
                    case 2:
                        if (this.dialogBox.drawMessage("当前地图无法在此存档!", iGraphics)) {
                            this.archiveStep = 0;
                            this.dialogBox.reset();
                            this.state = 0;
                        }
                        break;
                }
                break;
            case 5:
                if (this.loadStep == 0) {
                    // The constructed check is not kept; hasSave is called statically.
                    new PlatformCheck(this.game.game);
                    if (PlatformCheck.hasSave()) this.loadStep = 1;
                    else this.loadStep = 2;
                } else if (this.loadStep == 1) {
                    // loadStep stays 1, so these two fields are set again on every render until
                    // the game switches state.
                    this.game.game.stateChanged = true;
                    this.game.game.nextState = this.game.game.loadState;
                } else if (this.loadStep == 2) {
                    if (this.dialogBox.drawMessage("没有存档,无法读取!", iGraphics)) {
                        this.loadStep = 0;
                        this.dialogBox.reset();
                        this.state = 0;
                    }
                }
                break;
            case 6: {
                // Entries are buy, sell and back; index 2 matches no case and only returns to the
                // main list.
                String[] storeOptions = {"购买", "出售", "返回"};
                this.choiceMenu.paintMenu(iGraphics, storeOptions);
                if (this.stepDone) {
                    this.state = 0;
                    this.choiceMenu.reset();
                    this.stepDone = false;
                } else if (this.actionPressed) {
                    this.actionPressed = false;
                    switch (this.choiceMenu.getSelectedIndex()) {
                        case 0:
                            // world may be null here; its direction is set only when it is
                            // present.
                            if (this.game.game.world != null) this.game.game.world.direction = 4;
                            this.game.game.nextState = this.game.game.buyState;
                            break;
                        case 1:
                            // Selling clears the game's shopOpen flag before choosing sellState.
                            this.game.game.shopOpen = false;
                            this.game.game.nextState = this.game.game.sellState;
                            break;
                    }
                    this.state = 0;
                    this.choiceMenu.reset();
                }
                break;
            }
        }
    }

    public final void setLabels(String[] s) {
        // Copies element by element, so later edits to the caller's array do not reach the menu.
        this.labels = new String[s.length];
        for (int i = 0; i < this.labels.length; i++)
            this.labels[i] = s[i];
    }

    public final void setValues(int[] i) {
        this.values = new int[i.length];
        for (int j = 0; j < this.values.length; j++)
            this.values[j] = i[j];
    }

    public final void setSlotTable(String[][] s) {
        // Builds a fresh n-by-2 table and keeps only the first two columns of each source row; a
        // row shorter than 2 throws ArrayIndexOutOfBoundsException.
        this.slotTable = (String[][]) Array.newInstance(String.class, new int[]{s.length, 2});
        for (int i = 0; i < s.length; i++) {
            for (int j = 0; j < 2; j++)
                this.slotTable[i][j] = s[i][j];
        }
    }
}
