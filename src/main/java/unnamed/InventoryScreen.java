/*
 * Draws and drives an inventory screen with three tabs, each backed by a static BuffManager entry
 * list whose first vector holds numeric item ids into ItemTable2.table. The key and pointer
 * handlers only raise request flags or forward input to the active list, and render consumes those
 * flags once per frame to switch tabs and move through a four-state machine of item list, action
 * menu, item details and party-member choice. drawPanel derives actionSet from tabIndex and the
 * action menu reads it, so the list frame is painted before the action menu opens. Choosing a
 * party member applies the selected first-tab item through BuffManager.applyEffect, and discarding
 * removes the entry from its tab's list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the whole UI state in instance fields, so one instance serves one open inventory until
 * release is called.
 */
public final class InventoryScreen {
    /**
     * Tab captions indexed by tabIndex; they are drawn as the tab headers and also spliced into
     * the empty-tab message.
     */
    public String[] tabNames;
    // 1 for the first tab (offers "use"), 2 and 3 for the other tabs
    private int actionSet;
    // 0: item list, 1: action menu, 2: item details, 3: choose party member
    private int state;
    /**
     * Scrollable body shown in state 2; its scroll state is reset when details close so the next
     * item starts at the top.
     */
    private ScrollTextBox2 detailView;
    /**
     * Action menu for state 1; its selected index decides the next state, and it is reset whenever
     * the flow returns to the item list so it reopens on its first entry.
     */
    private ListPanel actionMenu;
    /**
     * List of the current tab's items; its selected index is read by every later state to pick the
     * item id, so it must stay unchanged while states 1 to 3 are active.
     */
    public ListPanel itemMenu;
    /**
     * Input flags set by the handlers and cleared by render once acted on, so one press causes one
     * transition even though render runs every frame.
     */
    private boolean prevTabRequested;
    private boolean nextTabRequested;
    private boolean confirmRequested;
    private boolean backRequested;
    /**
     * Current tab, kept in 0..2 by the wraparound in render.
     */
    private int tabIndex;
    /**
     * Box showing column 2 of the selected item's table row; reset on tab change, on up/down input
     * and after an item is used, and its pressed flag is refreshed every frame in render.
     */
    private ScrollTextBox cursor;
    /**
     * Owning menu; supplies images, the detailOpen flag that closes this screen, and the party
     * through game.game.party.
     */
    private MenuScreen3 game;
    /**
     * 0 means details still have to be loaded, 1 means they are loaded and drawn; loading takes
     * one frame of its own, so nothing is drawn by this class on the first frame of state 2.
     */
    private int detailStage;
    private String detailName;
    private String detailIcon;
    /**
     * Guards the one-time repaint of the item panel behind the party-member menu when state 3 is
     * entered; cleared on both exits from state 3.
     */
    private boolean equipInitialized;
    /**
     * Party-member chooser for state 3; index 0, 1 and 2 map to the first, second and third member
     * ids.
     */
    private ListPanel equipMenu;

    public InventoryScreen(MenuScreen3 game) {
        this.actionSet = 0;
        this.tabNames = new String[] {"\u836f\u54c1", "\u88c5\u5907", "\u6750\u6599"};
        this.game = game;
        this.itemMenu = new ListPanel(UiPainter.palette);
        this.actionMenu = new ListPanel(UiPainter.palette);
        this.equipMenu = new ListPanel(UiPainter.palette);
        this.detailView = new ScrollTextBox2(0);
        // The cursor box colour is fixed at construction.
        this.cursor = new ScrollTextBox(16774876);
    }

    /**
     * Paints the item list state: backdrop, a clipped icon, word tags and focus number, three
     * separator lines, the tab headers, then either the empty message or the list with the
     * selected item's box. Also sets actionSet from tabIndex, which render reads in state 1.
     */
    private void drawPanel(Graphics g, int x, int y) {
        MenuScreen3.drawBackdrop(g);
        this.game.drawIcon(g);
        if (this.tabIndex == 0) {
            this.actionSet = 1;
        } else if (this.tabIndex == 1) {
            this.actionSet = 2;
        } else if (this.tabIndex == 2) {
            this.actionSet = 3;
        }

        // The clip exposes only a 15x15 square at (x+6, y+17), while the image is placed at y-178,
        // so the visible part is the image area starting 195 pixels below its top.
        g.setClip((x + 23) - 17, (y + 62) - 45, 15, 15);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT; 17 in the later calls is TOP | HCENTER.
        g.drawImage(this.game.attributePage.cursorImage, x + 23 - 17, (y - 133) - 45, 20);
        this.game.drawWordTag(g, x + 40 - 17, y + 63 - 45, 17);
        this.game.drawWordTag(g, x + 65 - 17, y + 63 - 45, 18);
        ScreenUtil.drawNumberOptions(this.game.num2Image, g, UnitStats.focus, x + 65 + 8 - 17, y + 65 - 45, 7, 10, true, false, 0);
        // Restores a clip of (0, 0, itemCount, itemSpacing), which this class uses as the full
        // drawing area; the text in drawEmptyMessage is centred on half of these two values.
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        int value = 0;

        // The loop first draws three 1-pixel rules with palette entries 2 to 4 at y+34, y+35 and
        // y+36, and only on the fourth pass draws the rest and returns.
        while (true) {
            if (value >= 3) {
                // The selected tab header gets one colour value and the other two share another;
                // headers are centred at x+45, x+88 and x+131.
                if (this.tabIndex == 0) {
                    ScreenUtil.drawOutlinedText(g, this.tabNames[0], x + 45, y + 38, 17, 16777215, 0);
                    ScreenUtil.drawOutlinedText(g, this.tabNames[1], x + 88, y + 38, 17, 10066329, 0);
                    ScreenUtil.drawOutlinedText(g, this.tabNames[2], x + 131, y + 38, 17, 10066329, 0);
                } else if (this.tabIndex == 1) {
                    ScreenUtil.drawOutlinedText(g, this.tabNames[0], x + 45, y + 38, 17, 10066329, 0);
                    ScreenUtil.drawOutlinedText(g, this.tabNames[1], x + 88, y + 38, 17, 16777215, 0);
                    ScreenUtil.drawOutlinedText(g, this.tabNames[2], x + 131, y + 38, 17, 10066329, 0);
                } else if (this.tabIndex == 2) {
                    ScreenUtil.drawOutlinedText(g, this.tabNames[0], x + 45, y + 38, 17, 10066329, 0);
                    ScreenUtil.drawOutlinedText(g, this.tabNames[1], x + 88, y + 38, 17, 10066329, 0);
                    ScreenUtil.drawOutlinedText(g, this.tabNames[2], x + 131, y + 38, 17, 16777215, 0);
                }

                value = GameConfig.itemSpacing;
                if (value > 220) {
                    value = 220;
                }

                // The expression reduces to the space between the list top (y+38+h+3, h being the
                // image height) and GameConfig.iconY, divided by the row height h+3; with y=0,
                // h=20 and iconY=200 that is (200-61)/23 = 6 rows.
                int rows = (value - (value - GameConfig.iconY) - (y + 38 + GameConfig.imageCache.getHeight() + 3)) / (GameConfig.imageCache.getHeight() + 3);
                if (this.tabIndex == 0) {
                    // An empty tab returns straight after the message, so no list, cursor box or
                    // scroll thumb is drawn for it.
                    if (BuffManager.typeOneEntries[0].size() == 0) {
                        this.drawEmptyMessage(g, x, y);
                        return;
                    }

                    this.itemMenu.paintItemsAlt(g, BuffManager.typeOneEntries[0], BuffManager.typeOneEntries[1], null, x, y + 38 + GameConfig.imageCache.getHeight() + 3, 176, rows);
                    // List elements are numeric strings that index ItemTable2.table. Column 2 is
                    // what the cursor box and detailIcon take, and a non-numeric element makes
                    // parseInt throw.
                    this.cursor.drawBox(g, ItemTable2.table[Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
                    // The first tab passes 8 here and the other two pass 1.
                    UiPainter.drawScrollThumb(g, 8);
                } else if (this.tabIndex == 1) {
                    if (BuffManager.typeTwoEntries[0].size() == 0) {
                        this.drawEmptyMessage(g, x, y);
                        return;
                    }

                    this.itemMenu.paintItemsAlt(g, BuffManager.typeTwoEntries[0], BuffManager.typeTwoEntries[1], null, x, y + 38 + GameConfig.imageCache.getHeight() + 3, 176, rows);
                    this.cursor.drawBox(g, ItemTable2.table[Integer.parseInt(BuffManager.typeTwoEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
                    UiPainter.drawScrollThumb(g, 1);
                } else if (this.tabIndex == 2) {
                    if (BuffManager.typeThreeEntries[0].size() == 0) {
                        this.drawEmptyMessage(g, x, y);
                        return;
                    }

                    this.itemMenu.paintItemsAlt(g, BuffManager.typeThreeEntries[0], BuffManager.typeThreeEntries[1], null, x, y + 38 + GameConfig.imageCache.getHeight() + 3, 176, rows);
                    this.cursor.drawBox(g, ItemTable2.table[Integer.parseInt(BuffManager.typeThreeEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
                    UiPainter.drawScrollThumb(g, 1);
                }

                UiPainter.drawScrollBarRight(g, 0);
                return;
            }

            g.setColor(UiPainter.palette[value + 2]);
            g.fillRect(x, y + 80 + value - 46, 175, 1);
            ++value;
        }
    }

    /**
     * Draws the same three rules as drawPanel but placed just under the tab headers, then a frame
     * and the tab caption in the middle of the drawing area.
     */
    private void drawEmptyMessage(Graphics g, int x, int y) {
        int line = 0;

        while (true) {
            if (line >= 3) {
                // The frame is 176 wide and two image heights tall; with itemSpacing 320 and image
                // height 20 it starts at y = 160 - 20 + 10 = 150 and ends at 190.
                UiPainter.drawFrameAlt(g, x, (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1), 176, GameConfig.imageCache.getHeight() << 1, true);
                ScreenUtil.drawOutlinedText(g, "<" + this.tabNames[this.tabIndex] + "\u680f\u4e3a\u7a7a>", GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 17, 16777215, 0);
                UiPainter.drawScrollBarRight(g, 0);
                return;
            }

            g.setColor(UiPainter.palette[line + 2]);
            g.fillRect(x + 0, y + 38 + GameConfig.imageCache.getHeight() + 3 + line, 175, 1);
            ++line;
        }
    }

    /**
     * Drops every reference, including each tab caption; render and the handlers dereference these
     * fields, so this must be the last call on the instance.
     */
    public final void release() {
        if (this.game != null) {
            this.game = null;
        }

        if (this.itemMenu != null) {
            this.itemMenu = null;
        }

        if (this.actionMenu != null) {
            this.actionMenu = null;
        }

        if (this.equipMenu != null) {
            this.equipMenu = null;
        }

        if (this.detailView != null) {
            this.detailView = null;
        }

        if (this.cursor != null) {
            this.cursor = null;
        }

        if (this.detailName != null) {
            this.detailName = null;
        }

        if (this.detailIcon != null) {
            this.detailIcon = null;
        }

        if (this.tabNames != null) {
            for (int i = 0; i < this.tabNames.length; ++i) {
                this.tabNames[i] = null;
            }

            this.tabNames = null;
        }

    }

    /**
     * Maps a key to request flags for the current state and forwards it to that state's list or
     * text view; no state changes happen here.
     */
    public final void handleKey(int key) {
        if (this.state == 0) {
            if (key == GameConfig.keyCodeRight || key == GameConfig.qwertyRight) {
                this.nextTabRequested = true;
            } else if (key == GameConfig.keyCodeLeft || key == GameConfig.qwertyLeft) {
                this.prevTabRequested = true;
            } else if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
                this.confirmRequested = true;
            } else if (key == GameConfig.keyBack) {
                // Back on the item list clears the owner's detailOpen flag instead of setting a
                // flag here.
                this.game.detailOpen = false;
            } else if (key == GameConfig.keyCodeUp || key == GameConfig.keyCodeDown || key == GameConfig.qwertyUp || key == GameConfig.qwertyDown) {
                // Up and down only reset the cursor box here; the actual selection move is done by
                // itemMenu below.
                this.cursor.reset();
            }

            // the list only takes input while the current tab has items
            if (this.tabIndex == 0 ? BuffManager.typeOneEntries[0].size() != 0 : this.tabIndex == 1 ? BuffManager.typeTwoEntries[0].size() != 0 : this.tabIndex != 2 || BuffManager.typeThreeEntries[0].size() != 0) {
                this.itemMenu.handleKey(key);
            }
        } else if (this.state == 1) {
            if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
                this.confirmRequested = true;
            } else if (key == GameConfig.keyBack) {
                this.backRequested = true;
            }

            this.actionMenu.handleKey(key);
        } else if (this.state == 2) {
            // In details, back and two of the three confirm keys all close the view; keyOk is not
            // among them.
            if (key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
                this.confirmRequested = true;
            }

            // The detail view gets every key so it can scroll.
            this.detailView.onKeyPressed(key);
        } else if (this.state == 3) {
            if (key == GameConfig.keyBack) {
                this.backRequested = true;
            }

            // Back is tested before confirm but both can be set by one key if codes coincide;
            // render handles back first.
            if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
                this.confirmRequested = true;
            }

            this.equipMenu.handleKey(key);
        }

    }

    /**
     * Pointer counterpart of handleKey: on-screen buttons map to the same request flags, and the
     * point is then forwarded to the active list.
     */
    public final void handlePointer(int px, int py) {
        if (this.state == 0) {
            if (ScreenUtil.hitButton(px, py, GameConfig.buttonRight, true)) {
                this.nextTabRequested = true;
            } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonLeft, true)) {
                this.prevTabRequested = true;
            } else if (!ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true) && !ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
                if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
                    this.game.detailOpen = false;
                } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonUp, true) || ScreenUtil.hitButton(px, py, GameConfig.buttonDown, true)) {
                    this.cursor.reset();
                }
            } else {
                this.confirmRequested = true;
            }

            // the list only takes input while the current tab has items
            if (this.tabIndex == 0 ? BuffManager.typeOneEntries[0].size() != 0 : this.tabIndex == 1 ? BuffManager.typeTwoEntries[0].size() != 0 : this.tabIndex != 2 || BuffManager.typeThreeEntries[0].size() != 0) {
                this.itemMenu.handlePointer(px, py);
            }
        } else if (this.state == 1) {
            // In the action menu keySoftRight is back, while keySoftLeft or keyUp confirm.
            if (!ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true) && !ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
                if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
                    this.backRequested = true;
                }
            } else {
                this.confirmRequested = true;
            }

            this.actionMenu.handlePointer(px, py);
        } else if (this.state == 2) {
            // In details either keySoftRight or keyUp closes the view.
            if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true) || ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
                this.confirmRequested = true;
            }

            this.detailView.onPointerPressed(px, py);
        } else if (this.state == 3) {
            if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
                this.backRequested = true;
            } else if (ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
                this.confirmRequested = true;
            }

            this.equipMenu.handlePointer(px, py);
        }

    }

    /**
     * Runs once per frame: applies pending request flags for the current state, then draws that
     * state. Transitions set here take effect in drawing on the next frame, except in state 0,
     * where drawPanel still runs in the same frame.
     */
    public final void render(Graphics g, int x, int y) {
        // The cursor box shows as pressed only while the owner has detailOpen set and the item
        // list is active.
        if (this.game.detailOpen) {
            if (this.state == 0) {
                this.cursor.pressed = true;
            } else {
                this.cursor.pressed = false;
            }
        } else {
            this.cursor.pressed = false;
        }

        String[] options;
        switch(this.state) {
            case 0:
                if (this.nextTabRequested) {
                    this.cursor.reset();
                    // Post-increment wraps forward: from 2 the test 2 > 1 is true and tabIndex is
                    // set to 0, from 1 it becomes 2.
                    if (this.tabIndex++ > 1) {
                        this.tabIndex = 0;
                    }

                    this.itemMenu.reset();
                    this.nextTabRequested = false;
                } else if (this.prevTabRequested) {
                    this.cursor.reset();
                    this.itemMenu.reset();
                    // Post-decrement wraps backward: from 0 the test 0 < 1 is true, so the -1 is
                    // replaced by 2.
                    if (this.tabIndex-- < 1) {
                        this.tabIndex = 2;
                    }

                    this.prevTabRequested = false;
                } else if (this.confirmRequested) {
                    // Confirm on an empty tab does nothing except clear the flag. Otherwise
                    // every tab opens the action menu.
                    if (this.tabIndex == 0) {
                        if (BuffManager.typeOneEntries[0].size() != 0) {
                            this.state = 1;
                        }
                    } else if (this.tabIndex == 1) {
                        if (BuffManager.typeTwoEntries[0].size() != 0) {
                            this.state = 1;
                        }
                    } else if (this.tabIndex == 2 && BuffManager.typeThreeEntries[0].size() != 0) {
                        this.state = 1;
                    }

                    this.confirmRequested = false;
                }

                this.drawPanel(g, x, y);
                break;
            case 1:
                // Back is checked before confirm, so a pending confirm stays set and is acted on
                // only when the menu opens again.
                if (this.backRequested) {
                    this.actionMenu.reset();
                    this.state = 0;
                    this.backRequested = false;
                } else {
                    // actionSet 1 gives four entries (view, use, discard, back by index); any
                    // other value gives three without use, which shifts discard to index 1 and
                    // back to index 2.
                    switch(this.actionSet) {
                        case 1:
                            options = new String[]{"\u67e5\u770b", "\u4f7f\u7528", "\u4e22\u5f03", "\u8fd4\u56de"};
                            this.actionMenu.paintMenu(g, options);
                            break;
                        default:
                            options = new String[]{"\u67e5\u770b", "\u4e22\u5f03", "\u8fd4\u56de"};
                            this.actionMenu.paintMenu(g, options);
                    }

                    if (this.confirmRequested) {
                        if (this.actionMenu.getSelectedIndex() == 0) {
                            this.state = 2;
                        } else if (this.actionMenu.getSelectedIndex() == 3 && this.actionSet == 1 || this.actionMenu.getSelectedIndex() == 2 && this.actionSet != 1) {
                            this.state = 0;
                            this.actionMenu.reset();
                        } else if (this.actionMenu.getSelectedIndex() == 1 && this.actionSet == 1) {
                            this.state = 3;
                        } else if (this.actionMenu.getSelectedIndex() == 2 && this.actionSet == 1) {
                            // Discarding removes the selected id from the first tab's list;
                            // itemMenu is not reset here.
                            BuffManager.removeEntry(BuffManager.typeOneEntries, BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString(), true);
                            this.state = 0;
                            this.actionMenu.reset();
                        } else if (this.actionMenu.getSelectedIndex() == 1 && this.actionSet != 1) {
                            // Only tabs 1 and 2 reach this branch, since actionSet is not 1 for
                            // them.
                            if (this.tabIndex == 1) {
                                BuffManager.removeEntry(BuffManager.typeTwoEntries, BuffManager.typeTwoEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString(), true);
                            } else {
                                BuffManager.removeEntry(BuffManager.typeThreeEntries, BuffManager.typeThreeEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString(), true);
                            }

                            this.state = 0;
                            this.actionMenu.reset();
                        }

                        this.confirmRequested = false;
                    }
                }
                break;
            case 2:
                // Column 1 of the item's table row becomes the title and column 2 the icon passed
                // to the titled panel.
                if (this.detailStage == 0) {
                    if (this.tabIndex == 0) {
                        this.detailName = ItemTable2.table[Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][1];
                        this.detailIcon = ItemTable2.table[Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][2];
                    } else if (this.tabIndex == 1) {
                        this.detailName = ItemTable2.table[Integer.parseInt(BuffManager.typeTwoEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][1];
                        this.detailIcon = ItemTable2.table[Integer.parseInt(BuffManager.typeTwoEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][2];
                    } else if (this.tabIndex == 2) {
                        this.detailName = ItemTable2.table[Integer.parseInt(BuffManager.typeThreeEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][1];
                        this.detailIcon = ItemTable2.table[Integer.parseInt(BuffManager.typeThreeEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString())][2];
                    }

                    this.detailStage = 1;
                } else if (this.detailStage == 1) {
                    MenuScreen3.drawBackdrop(g);
                    this.detailView.drawTitledPanel(g, this.detailName, this.detailIcon);
                    UiPainter.drawScrollBarRight(g, 0);
                    // Confirm clears the cached strings and detailStage so the next item is loaded
                    // fresh; actionMenu is not reset, so it reopens on the view entry.
                    if (this.confirmRequested) {
                        if (this.detailName != null) {
                            this.detailName = null;
                        }

                        if (this.detailIcon != null) {
                            this.detailIcon = null;
                        }

                        this.detailStage = 0;
                        this.confirmRequested = false;
                        this.state = 0;
                        this.detailView.resetScroll();
                    }
                }
                break;
            case 3:
                // The item panel is repainted only on the first frame of this state; later frames
                // draw just the member menu over it.
                if (!this.equipInitialized) {
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                    this.drawPanel(g, x, y);
                    this.equipInitialized = true;
                }

                if (this.backRequested) {
                    this.equipInitialized = false;
                    this.actionMenu.reset();
                    this.equipMenu.reset();
                    this.state = 0;
                    this.backRequested = false;
                } else if (this.confirmRequested) {
                    // Only the first tab can reach this state, so the item id always comes from
                    // typeOneEntries.
                    if (this.equipMenu.getSelectedIndex() == 0) {
                        BuffManager.applyEffect(this.game.game.party.firstMemberId, Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString()));
                    } else if (this.equipMenu.getSelectedIndex() == 1) {
                        BuffManager.applyEffect(this.game.game.party.secondMemberId, Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString()));
                    } else if (this.equipMenu.getSelectedIndex() == 2) {
                        BuffManager.applyEffect(this.game.game.party.thirdMemberId, Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(this.itemMenu.getSelectedIndex()).toString()));
                    }

                    // Leaving after use resets both menus and the cursor box, so the list reopens
                    // with its action menu on the first entry.
                    this.equipInitialized = false;
                    this.actionMenu.reset();
                    this.equipMenu.reset();
                    this.state = 0;
                    this.confirmRequested = false;
                    this.cursor.reset();
                } else {
                    // One option per party member; slot 0 is filled unconditionally, so
                    // memberCount must be at least 1, and extra slots are filled only up to three.
                    options = new String[this.game.game.party.memberCount()];
                    options[0] = GameConfig.labelList[this.game.game.party.firstMemberId];
                    if (options.length > 1) {
                        options[1] = GameConfig.labelList[this.game.game.party.secondMemberId];
                    }

                    if (options.length > 2) {
                        options[2] = GameConfig.labelList[this.game.game.party.thirdMemberId];
                    }

                    this.equipMenu.paintMenu(g, options);
                }
        }

    }

    /**
     * Key releases only matter to the scrolling detail view; other states ignore them.
     */
    public final void handleKeyRelease(int key) {
        if (this.state == 2) {
            this.detailView.onKeyReleased(key);
        }

    }

    /**
     * Pointer releases are forwarded only in the detail state, passing just the x coordinate.
     */
    public final void handlePointerRelease(int px, int py) {
        if (this.state == 2) {
            this.detailView.clearScrollFlags(px);
        }

    }
}
