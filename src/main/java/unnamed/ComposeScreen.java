/*
 * Runs a screen for selling buff entries. The constructor copies the two BuffManager entry lists
 * into rowData as id, quantity and price columns. The screen then moves between a list (state 0),
 * a quantity picker (state 3) and a confirmation message (state 4). Input handlers only set
 * selectPending or closePending or pass the event to the active panel. paint and drawList act on
 * those flags, change state and add each sale to UnitStats.focus. On close, paint writes the
 * remaining rows back through commitSelections before asking the owner to exit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.util.Vector;

public final class ComposeScreen
{
    /**
     * 0 shows the list, 3 the quantity picker and 4 the message; the input handlers ignore any
     * other value and paint draws nothing for it.
     */
    private int state;
    /**
     * Set by the back key or the right soft button. In state 0 paint then commits and exits; in
     * state 3 it cancels the picker.
     */
    private boolean closePending;
    /**
     * Set by a confirm key or button; drawList consumes it in state 0 and paint consumes it in
     * state 3.
     */
    private boolean selectPending;
    public GameCanvas owner;
    private ListPanel itemList;
    private ListPanel secondList;
    private ScrollTextBox infoBox;
    private QuantityPicker quantityPanel;
    /**
     * The name, price and quantity of the highlighted row, copied when the picker opens and passed
     * to drawPicker on every frame.
     */
    public String selectedName;
    public int selectedPrice;
    public int selectedQty;
    private ScrollTextBox2 timerPanel;
    private MessageBox messageBox;
    private Image atImage;
    private Image numImage;
    private Image wordImage;
    /**
     * The number of rows that fit between the list top and 10 pixels above iconY, at one font
     * height plus 3 pixels per row.
     */
    private int rowsPerPage;
    public String itemName;
    /**
     * Three parallel Vectors of Strings, where index i of each one is the same row, so rows must
     * always be added and removed in all three together.
     */
    public Vector[] rowData;

    public ComposeScreen(GameCanvas owner) {
        this.owner = owner;
        this.itemList = new ListPanel(UiPainter.palette);
        this.secondList = new ListPanel(UiPainter.palette);
        this.infoBox = new ScrollTextBox(16774876);
        this.infoBox.pressed = true;
        this.quantityPanel = new QuantityPicker();
        this.timerPanel = new ScrollTextBox2(0);
        this.messageBox = new MessageBox();
        this.atImage = ScreenUtil.loadImage("/ui/at");
        this.numImage = ScreenUtil.loadImage("/ui/num2");
        this.wordImage = ScreenUtil.loadImage("/ui/word");
        if (GameConfig.renderMode == 1) {
            // Example: with iconY 300, messageY 20 and font height 12, the result is (300 - 106 -
            // 10) / 15 = 12 rows. The list top messageY + 86 matches where drawList paints the
            // list in mode 1.
            this.rowsPerPage = (GameConfig.iconY - (GameConfig.messageY + 58 + 28) - 10) / (GameConfig.imageCache.getHeight() + 3);
        } else if (GameConfig.renderMode == 2) {
            // This works out to messageY + font height + 24, the same top that drawList reaches in
            // mode 2 (offsetY = height + 7, then + 17), so the two must change together.
            int listTop = GameConfig.messageY + 5 + GameConfig.imageCache.getHeight() + 2 + 3 + 14;
            this.rowsPerPage = (GameConfig.iconY - listTop - 10) / (GameConfig.imageCache.getHeight() + 3);
        }

        // Columns: item id, quantity, price
        this.rowData = new Vector[3];

        for (int i = 0; i < this.rowData.length; ++i) {
            this.rowData[i] = new Vector();
        }

        // Rows from typeOneEntries come first, then typeTwoEntries; commitSelections later sorts
        // them back by id.
        for (int i = 0; i < BuffManager.typeOneEntries[0].size(); ++i) {
            this.rowData[0].addElement(BuffManager.typeOneEntries[0].elementAt(i).toString());
            this.rowData[1].addElement(BuffManager.typeOneEntries[1].elementAt(i).toString());
            // The price is half of getMaxValue for the id, rounded down, so 25 gives 12.
            this.rowData[2].addElement((new StringBuffer(String.valueOf(BuffManager.getMaxValue(Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(i).toString())) >> 1))).toString());
        }

        for (int i = 0; i < BuffManager.typeTwoEntries[0].size(); ++i) {
            this.rowData[0].addElement(BuffManager.typeTwoEntries[0].elementAt(i).toString());
            this.rowData[1].addElement(BuffManager.typeTwoEntries[1].elementAt(i).toString());
            this.rowData[2].addElement((new StringBuffer(String.valueOf(BuffManager.getMaxValue(Integer.parseInt(BuffManager.typeTwoEntries[0].elementAt(i).toString())) >> 1))).toString());
        }
    }

    /**
     * wordImage is a vertical strip of 13-pixel cells. Clipping to one 25x13 cell and shifting the
     * image up by index * 13 shows that cell (index 17 shifts by 221). Drawing after this relies
     * on the full-screen clip being restored.
     */
    private void drawWordImage(Graphics g, int x, int y, int index) {
        g.setClip(x, y, 25, 13);
        g.drawImage(this.wordImage, x, y - index * 13, 20);
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    // Writes the remaining rows back into the two effect lists they came from.
    private void commitSelections() {
        Vector[] firstRows = new Vector[2];
        Vector[] secondRows = new Vector[2];
        firstRows[0] = new Vector();
        firstRows[1] = new Vector();
        secondRows[0] = new Vector();
        secondRows[1] = new Vector();

        // Membership is tested against typeOneEntries before they are cleared below, so this loop
        // must stay ahead of removeAllElements. An id found there goes back to it; every other id
        // goes to typeTwoEntries. Sold-out rows are already gone from rowData and drop out.
        for (int i = 0; i < this.rowData[0].size(); ++i) {
            // Setting j to the size ends the inner loop at the first match.
            int found = 0;

            for (int j = 0; j < BuffManager.typeOneEntries[0].size(); ++j) {
                if (this.rowData[0].elementAt(i).toString().equals(BuffManager.typeOneEntries[0].elementAt(j).toString())) {
                    j = BuffManager.typeOneEntries[0].size();
                    found = 1;
                }
            }

            if (found != 0) {
                // Only the id and quantity columns go back; the price is computed again from
                // getMaxValue when a new screen is built.
                firstRows[0].addElement(this.rowData[0].elementAt(i).toString());
                firstRows[1].addElement(this.rowData[1].elementAt(i).toString());
            } else {
                secondRows[0].addElement(this.rowData[0].elementAt(i).toString());
                secondRows[1].addElement(this.rowData[1].elementAt(i).toString());
            }
        }

        BuffManager.typeOneEntries[0].removeAllElements();
        BuffManager.typeOneEntries[1].removeAllElements();
        BuffManager.typeTwoEntries[0].removeAllElements();
        BuffManager.typeTwoEntries[1].removeAllElements();

        for (int i = 0; i < firstRows[0].size(); ++i) {
            BuffManager.typeOneEntries[0].addElement(firstRows[0].elementAt(i).toString());
            BuffManager.typeOneEntries[1].addElement(firstRows[1].elementAt(i).toString());
        }

        for (int i = 0; i < secondRows[0].size(); ++i) {
            BuffManager.typeTwoEntries[0].addElement(secondRows[0].elementAt(i).toString());
            BuffManager.typeTwoEntries[1].addElement(secondRows[1].elementAt(i).toString());
        }
    }

    /**
     * Draws the header, the focus total, the list and the info box for the highlighted row. When
     * no rows remain it draws an empty-list frame and returns early, so the selection check at the
     * end is skipped and no picker opens.
     */
    private void drawList(Graphics g) {
        UiPainter.drawBackground(g);
        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(g, GameConfig.helpTextB[17], GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
            g.setClip(GameConfig.messageX + 23, GameConfig.messageY + 62, 15, 15);
            // The clip sits at messageY + 62 and the image at messageY - 133, so the 15x15 area
            // shown starts 195 pixels down the image; mode 2 uses the same 195.
            g.drawImage(this.atImage, GameConfig.messageX + 23, GameConfig.messageY - 133, 20);
            this.drawWordImage(g, GameConfig.messageX + 40, GameConfig.messageY + 63, 17);
            this.drawWordImage(g, GameConfig.messageX + 65, GameConfig.messageY + 63, 18);
            // UnitStats.focus is the total that each sale in paint adds to.
            ScreenUtil.drawNumberOptions(this.numImage, g, UnitStats.focus, GameConfig.messageX + 65 + 8, GameConfig.messageY + 65, 7, 10, true, false, 0);
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);

            // Three 1-pixel separator lines in palette colours 2, 3 and 4.
            for (int i = 0; i < 3; ++i) {
                g.setColor(UiPainter.palette[i + 2]);
                g.fillRect(GameConfig.messageX + 18, GameConfig.messageY + 80 + i, 204, 1);
            }

            if (this.rowData[0].size() == 0) {
                int frameX = GameConfig.messageX + 18 + 5;
                // The frame is centred on the message text. Its top is half a font height above
                // the text top, and it is two font heights tall.
                int baseY = GameConfig.messageY + (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight();
                int frameY = baseY + (GameConfig.imageCache.getHeight() >> 1);
                UiPainter.drawFrameAlt(g, frameX, frameY, 194, GameConfig.imageCache.getHeight() << 1, true);
                String text = GameConfig.helpTextB[18];
                int textX = GameConfig.itemCount >> 1;
                int textY = GameConfig.messageY + (GameConfig.itemSpacing >> 1);
                ScreenUtil.drawOutlinedText(g, text, textX, textY, 17, 16777215, 0);
                UiPainter.drawScrollBarRight(g, 0);
                return;
            }

            // The columns are passed in the order id, price, quantity.
            this.itemList.paintItemsAlt(g, this.rowData[0], this.rowData[2], this.rowData[1], GameConfig.messageX + 18 + 5, GameConfig.messageY + 58 + 28, 194, this.rowsPerPage);
        } else if (GameConfig.renderMode == 2) {
            ScreenUtil.drawOutlinedText(g, GameConfig.helpTextB[17], GameConfig.itemCount >> 1, GameConfig.messageY + 2, 17, 16777215, 0);

            for (int i = 0; i < 3; ++i) {
                g.setColor(UiPainter.palette[i + 2]);
                g.fillRect(GameConfig.messageX, GameConfig.messageY + i + GameConfig.imageCache.getHeight() + 2, 176, 1);
            }

            // height + 7 puts the focus row just under the separator lines, which sit at height +
            // 2 to height + 4.
            int offsetY = GameConfig.imageCache.getHeight() + 5 + 2;
            g.setClip(GameConfig.messageX + 23 - 21, GameConfig.messageY + offsetY, 15, 15);
            g.drawImage(this.atImage, GameConfig.messageX + 23 - 21, offsetY - 195 + GameConfig.messageY, 20);
            this.drawWordImage(g, GameConfig.messageX + 40 - 21, GameConfig.messageY + offsetY + 1, 17);
            this.drawWordImage(g, GameConfig.messageX + 65 - 21, GameConfig.messageY + offsetY + 1, 18);
            ScreenUtil.drawNumberOptions(this.numImage, g, UnitStats.focus, GameConfig.messageX + 65 + 8 - 21, GameConfig.messageY + offsetY + 3, 7, 10, true, false, 0);
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            offsetY += 17;
            if (this.rowData[0].size() == 0) {
                for (int i = 0; i < 3; ++i) {
                    g.setColor(UiPainter.palette[i + 2]);
                    g.fillRect(GameConfig.messageX, GameConfig.messageY + i + offsetY, 176, 1);
                }

                UiPainter.drawFrameAlt(g, GameConfig.messageX, GameConfig.messageY + (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1) - GameConfig.messageY, 176, GameConfig.imageCache.getHeight() << 1, true);
                ScreenUtil.drawOutlinedText(g, GameConfig.helpTextB[18], GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 17, 16777215, 0);
                UiPainter.drawScrollBarRight(g, 0);
                return;
            }

            this.itemList.paintItemsAlt(g, this.rowData[0], this.rowData[2], this.rowData[1], GameConfig.messageX, GameConfig.messageY + offsetY, 176, this.rowsPerPage);
        }

        // getSelectedIndex picks the same row in all three columns; table[id][2] feeds the info
        // box and table[id][1] is the name.
        this.infoBox.drawBox(g, ItemTable2.table[Integer.parseInt(this.rowData[0].elementAt(this.itemList.getSelectedIndex()).toString())][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
        UiPainter.drawScrollBarRight(g, 0);
        UiPainter.drawScrollThumb(g, 6);
        // The selection is acted on during paint. It copies the highlighted row's name, price and
        // quantity from ItemTable2 and rowData, then opens the picker.
        if (this.selectPending) {
            this.selectPending = false;
            this.state = 3;
            this.selectedName = null;
            this.selectedName = ItemTable2.table[Integer.parseInt(this.rowData[0].elementAt(this.itemList.getSelectedIndex()).toString())][1];
            this.selectedPrice = Integer.parseInt(this.rowData[2].elementAt(this.itemList.getSelectedIndex()).toString());
            this.selectedQty = Integer.parseInt(this.rowData[1].elementAt(this.itemList.getSelectedIndex()).toString());
        }
    }

    /**
     * Drops every reference. paint and the input handlers would then dereference null, so the
     * screen must not be used after this call.
     */
    public final void release() {
        if (this.owner != null) {
            this.owner = null;
        }

        if (this.itemList != null) {
            this.itemList = null;
        }

        if (this.secondList != null) {
            this.secondList = null;
        }

        if (this.infoBox != null) {
            this.infoBox = null;
        }

        if (this.quantityPanel != null) {
            this.quantityPanel = null;
        }

        if (this.timerPanel != null) {
            this.timerPanel = null;
        }

        if (this.messageBox != null) {
            this.messageBox = null;
        }

        if (this.rowData != null) {
            for (int i = 0; i < this.rowData.length; ++i) {
                this.rowData[i] = null;
            }

            this.rowData = null;
        }

        if (this.selectedName != null) {
            this.selectedName = null;
        }

        if (this.itemName != null) {
            this.itemName = null;
        }

        if (this.atImage != null) {
            this.atImage = null;
        }

        if (this.numImage != null) {
            this.numImage = null;
        }

        if (this.wordImage != null) {
            this.wordImage = null;
        }
    }

    public final void onKeyPress(int key) {
        switch (this.state) {
            case 0:
                // Every key in state 0 also reaches itemList.handleKey below, so the list both
                // moves and sees the confirm key.
                if (key == GameConfig.resultCode || key == GameConfig.keyOk || key == GameConfig.viewIndex) {
                    this.selectPending = true;
                } else if (key == GameConfig.keyCodeDown || key == GameConfig.keyCodeUp || key == GameConfig.qwertyDown || key == GameConfig.qwertyUp) {
                    // The info box is reset whenever the highlight can move, so it starts over for
                    // the new row.
                    this.infoBox.reset();
                } else if (key == GameConfig.keyBack) {
                    this.closePending = true;
                }

                this.itemList.handleKey(key);
                return;
            case 1:
            case 2:
            default:
                return;
            case 3:
                if (key == GameConfig.resultCode || key == GameConfig.keyOk || key == GameConfig.viewIndex) {
                    this.selectPending = true;
                } else if (key == GameConfig.keyBack) {
                    this.closePending = true;
                }

                // Every key in state 3 also reaches the picker, whose count is used by the sale
                // loop in paint.
                this.quantityPanel.onKey(key);
                return;
            case 4:
                // The message box reacts only while it is active, that is, after drawMessage has
                // drawn it.
                this.messageBox.onKey(key);
        }
    }

    public final void onPointerPress(int x, int y) {
        switch (this.state) {
            case 0:
                // hitButton is called with select true, so a hit also records the button in
                // GameConfig.pressedButton.
                if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
                    this.selectPending = true;
                } else if (ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true)) {
                    this.infoBox.reset();
                } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                    this.closePending = true;
                }

                this.itemList.handlePointer(x, y);
                return;
            case 1:
            case 2:
            default:
                return;
            case 3:
                if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
                    this.selectPending = true;
                } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                    this.closePending = true;
                }

                this.quantityPanel.onPointer(x, y);
                return;
            case 4:
                this.messageBox.onPointer(x, y);
        }
    }

    public final void paint(Graphics g) {
        switch (this.state) {
            case 0:
                this.drawList(g);
                // closePending is handled after the list is drawn, so commitSelections sees
                // rowData as it stands. The rows are written back before the owner is told to
                // exit.
                if (this.closePending) {
                    this.closePending = false;
                    this.commitSelections();
                    this.owner.exitRequested = true;
                }
                break;
            case 3:
                this.quantityPanel.drawPicker(g, this.selectedName, this.selectedPrice, this.selectedQty);
                if (this.closePending) {
                    // Back in the picker clears it and returns to the list without selling
                    // anything.
                    this.quantityPanel.reset();
                    this.closePending = false;
                    this.state = 0;
                    break;
                }

                if (this.selectPending) {
                    this.selectPending = false;

                    // Sell the chosen amount one by one, dropping the row once it runs out
                    for (int i = 0; i < this.quantityPanel.count; ++i) {
                        // The quantity is read again for each unit. Example: with quantity 3 and
                        // count 2 it goes 3 → 2 → 1, focus gains twice the price, and the row
                        // stays with 1. With quantity 1 the first unit removes the row.
                        int remaining = Integer.parseInt(this.rowData[1].elementAt(this.itemList.getSelectedIndex()).toString());
                        --remaining;
                        if (remaining <= 0) {
                            UnitStats.focus += Integer.parseInt(this.rowData[2].elementAt(this.itemList.getSelectedIndex()).toString());
                            // The same index is removed from all three columns so they stay
                            // parallel.
                            this.rowData[0].removeElementAt(this.itemList.getSelectedIndex());
                            this.rowData[1].removeElementAt(this.itemList.getSelectedIndex());
                            this.rowData[2].removeElementAt(this.itemList.getSelectedIndex());
                        } else {
                            UnitStats.focus += Integer.parseInt(this.rowData[2].elementAt(this.itemList.getSelectedIndex()).toString());
                            this.rowData[1].setElementAt((new StringBuffer(String.valueOf(remaining))).toString(), this.itemList.getSelectedIndex());
                        }
                    }

                    this.quantityPanel.reset();
                    // The picker is cleared and state 4 shows the confirmation message.
                    this.state = 4;
                }
                break;
            case 4:
                // drawMessage returns true once the box is dismissed by input or by its frame
                // limit. reset clears its counter so the next message starts fresh.
                if (this.messageBox.drawMessage(GameConfig.helpTextB[19], g)) {
                    this.messageBox.reset();
                    this.state = 0;
                }
                break;
            default:
        }

    }
}
