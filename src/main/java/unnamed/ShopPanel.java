/*
 * Runs a buy window with two states: state 0 draws the item list with the current UnitStats.focus
 * and a description box, and state 1 draws a quantity picker for the selected item. onKey and
 * onPointer only set flags, which paint consumes on the next frame to change state, confirm or
 * cancel. A confirmed purchase deducts the total from focus and adds the item id to BuffManager
 * once per unit. BuffManager.getMaxValue(id) serves as both the listed price and the picker's
 * per-unit value. setItems must be called before the first paint.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
//商品购买窗口
public class ShopPanel {

    //状态
	private int state;
    //选择
    private boolean backPressed;
    /**
     * Set by the input handlers and cleared by the page drawn in the next paint.
     */
    private boolean selectPressed;
    //确认标识
    private boolean cancelPending;
    /**
     * While either flag is set, all input goes to confirmBox until its message is dismissed.
     */
    private boolean buyPending;
    //商品编号表
    private int[] itemIds;
    private String[] itemNames;
    /**
     * Runs parallel to itemIds: names and price strings, both filled by setItems.
     */
    private String[] itemPrices;

    //可见行数
    private int visibleRows;
    //购买列表标题
    private String title;

    //游戏引用
    private GameCanvas game;

    //购买界面滚动菜单
    private ListPanel itemList;
    //第二个滚动菜单
    private ListPanel secondList;
    //商品信息介绍框
    private ScrollTextBox infoPanel;
    //购买数量框
    private QuantityPicker countPanel;
    //滚动信息
    private ScrollTextBox2 scrollState;
    //对话框
    private MessageBox confirmBox;
    //图标图片
    private Image atlasImage;
    //数字图片
    private Image numberImage;
    //文字图片
    private Image wordImage;

    public ShopPanel(GameCanvas g) {
    	this.game = g;
		this.itemList = new ListPanel(UiPainter.palette);
		this.secondList = new ListPanel(UiPainter.palette);
		this.infoPanel = new ScrollTextBox(0xfff6dc);
		this.countPanel = new QuantityPicker();
		this.scrollState = new ScrollTextBox2(0);
		this.confirmBox = new MessageBox();
        this.infoPanel.pressed = true;
        // Images are loaded once here and reused by every paint; drawCell depends on wordImage.
        atlasImage = ScreenUtil.loadImage("/ui/at");
        numberImage = ScreenUtil.loadImage("/ui/num2");
        wordImage = ScreenUtil.loadImage("/ui/word");
	}

    private void drawBuyPage(Graphics graphics) {
        UiPainter.drawBackground(graphics);
        // Only render modes 1 and 2 lay out the header and list; any other mode draws just the
        // info box and scroll bar below.
        if (GameConfig.renderMode == 1) {
        	//普通模式购买界面
            ScreenUtil.drawOutlinedText(graphics, title, GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 0xffffff, 0);
            // The 15 by 15 clip, with the atlas drawn 133 pixels above the window top, shows the
            // atlas cell at y 195 (62 + 133). Mode 2 draws with the same 195 offset.
            graphics.setClip(GameConfig.messageX + 23, GameConfig.messageY + 62, 15, 15);
            graphics.drawImage(atlasImage, GameConfig.messageX + 23, GameConfig.messageY - 133, 20);
            drawCell(graphics,GameConfig.messageX + 40,GameConfig.messageY + 63, 17);
            drawCell(graphics,GameConfig.messageX + 65,GameConfig.messageY + 63, 18);
            ScreenUtil.drawNumberOptions(numberImage, graphics,UnitStats.focus, GameConfig.messageX + 65 + 8,GameConfig.messageY + 65, 7, 10,true, false, 0);
            graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            // Three one-pixel lines in palette colours 2 to 4 form a separator above the list.
            for(int i = 0; i < 3; ++i) {
                graphics.setColor(UiPainter.palette[i + 2]);
                graphics.fillRect(GameConfig.messageX + 18,GameConfig.messageY + 80 + i, 204, 1);
            }
            itemList.paintTwoColumns(graphics,
            		itemNames,
            		itemPrices,
            		GameConfig.messageX + 18 + 5, GameConfig.messageY + 86,
                    194, visibleRows);
        } else if (GameConfig.renderMode == 2) {
        	//第二种布局
            ScreenUtil.drawOutlinedText(graphics, title, GameConfig.itemCount >> 1, GameConfig.messageY + 2, 17, 0xffffff, 0);
            for(int i = 0; i < 3; ++i) {
                graphics.setColor(UiPainter.palette[i + 2]);
                graphics.fillRect(GameConfig.messageX,GameConfig.messageY + i + GameConfig.imageCache.getHeight() + 2, 176, 1);
            }
            int top = GameConfig.imageCache.getHeight() + 5 + 2;
            graphics.setClip(GameConfig.messageX + 23 - 21,GameConfig.messageY + top, 15, 15);
            graphics.drawImage(atlasImage, GameConfig.messageX + 23 - 21,top - 195 + GameConfig.messageY, 20);
            drawCell(graphics,GameConfig.messageX + 40 - 21,GameConfig.messageY + top + 1, 17);
            drawCell(graphics,GameConfig.messageX + 65 - 21,GameConfig.messageY + top + 1, 18);
            ScreenUtil.drawNumberOptions(numberImage, graphics,UnitStats.focus, GameConfig.messageX + 65 + 8 - 21,GameConfig.messageY + top + 3, 7, 10,true, false, 0);
            graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            itemList.paintTwoColumns(graphics,
            		itemNames,
            		itemPrices,
            		GameConfig.messageX,GameConfig.messageY + (top + 17), 176, visibleRows);
        }
        //绘制商品信息面板
        infoPanel.drawBox(graphics, ItemTable2.table[itemIds[itemList.getSelectedIndex()]][2], GameConfig.iconX, GameConfig.iconY, GameConfig.bannerX, GameConfig.bannerY);
        UiPainter.drawScrollBarRight(graphics,0);
        UiPainter.drawScrollThumb(graphics,5);
        // Select is acted on only here, after a full frame has been drawn, and switches to the
        // picker.
        if (selectPressed) {
            selectPressed = false;
            state = 1;
        }
    }

    private void drawSellPage(Graphics graphics) {
        // The picker is titled with the item name from column 1 and receives the same getMaxValue
        // price shown in the list.
        countPanel.drawPicker(graphics,ItemTable2.table[itemIds[itemList.getSelectedIndex()]][1],BuffManager.getMaxValue(itemIds[itemList.getSelectedIndex()]), 99);
        if (backPressed) {
            countPanel.reset();
            backPressed = false;
            state = 0;
        }

        if (selectPressed) {
            selectPressed = false;
            // Focus is only compared here; it is deducted later, once the success message is
            // dismissed.
            if (UnitStats.focus >= countPanel.getTotal()) {
            	buyPending = true;
            } else {
            	cancelPending = true;
            }
        }

        // The shortfall message returns to the list. If GameConfig.loaded is set, it also switches
        // screens with stepCounts[3], 6, 6.
        if (cancelPending && confirmBox.drawMessage(GameConfig.helpTextB[8], graphics)) {
            confirmBox.reset();
            cancelPending = false;
            state = 0;
            buyPending = false;
            countPanel.reset();
            if (GameConfig.loaded) {
                game.switchScreen(GameConfig.stepCounts[3], 6, 6, false);
            }
        }

        if (buyPending && confirmBox.drawMessage(GameConfig.helpTextB[11], graphics)) {
            confirmBox.reset();
            UnitStats.focus -= countPanel.getTotal();

            // Adds the selected id once per unit; for example, a count of 3 adds three entries.
            for(int i = 0; i < countPanel.count; ++i) {
                BuffManager.addToList((new StringBuffer(String.valueOf(itemIds[itemList.getSelectedIndex()]))).toString());
            }

            state = 0;
            buyPending = false;
            countPanel.reset();
        }

    }


    public final void release() {
        // Drops every reference; paint or input after this throws NullPointerException.
        if(game != null) {
            game = null;
        }

        if(itemList != null) {
        	itemList = null;
        }

        if(infoPanel != null) {
        	infoPanel = null;
        }

        if(countPanel != null) {
        	countPanel = null;
        }

        if(scrollState != null) {
        	scrollState = null;
        }

        if(secondList != null) {
        	secondList = null;
        }

        if(confirmBox != null) {
        	confirmBox = null;
        }

        if(title != null) {
        	title = null;
        }

        int index;
        if(itemIds != null) {
        	itemIds = null;
        }

        if(itemNames != null) {
            for(index = 0; index < itemNames.length; ++index) {
            	itemNames[index] = null;
            }

            itemNames = null;
        }

        if(itemPrices != null) {
            for(index = 0; index < itemPrices.length; ++index) {
            	itemPrices[index] = null;
            }

            itemPrices = null;
        }

        if(atlasImage != null) {
        	atlasImage = null;
        }

        if(numberImage != null) {
        	numberImage = null;
        }

        if(wordImage != null) {
        	wordImage = null;
        }

    }

    public final void onKey(int key) {
        // Input is routed to confirmBox alone while a purchase outcome is pending.
        if(!cancelPending && !buyPending) {
            if(state == 0) {
                if(key == GameConfig.resultCode || key == GameConfig.keyOk || key == GameConfig.viewIndex) {
                    selectPressed = true;
                } else if(key == GameConfig.keyCodeDown || key == GameConfig.keyCodeUp || key == GameConfig.qwertyDown || key == GameConfig.qwertyUp) {
                    // Moving the selection resets infoPanel. itemList.handleKey runs after every
                    // branch, so the list still receives confirm and back keys.
                    infoPanel.reset();
                } else if(key == GameConfig.keyBack) {
                    game.exitRequested = true;
                }

                itemList.handleKey(key);
            } else if(state == 1) {
                countPanel.onKey(key);
                if(key == GameConfig.keyBack) {
                    backPressed = true;
                } else if(key == GameConfig.keyOk || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
                    selectPressed = true;
                }
            }
        } else {
            confirmBox.onKey(key);
        }
    }

    public final void onPointer(int x, int y) {
        if(!cancelPending && !buyPending) {
            if(state == 0) {
                if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
                    selectPressed = true;
                } else if(!ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true) && !ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true)) {
                    if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                        game.exitRequested = true;
                    }
                } else {
                    infoPanel.reset();
                }
                itemList.handlePointer(x,y);
            } else if(state == 1) {
                countPanel.onPointer(x, y);
                if(ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                    backPressed = true;
                } else if(ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
                    selectPressed = true;
                }
            }
        } else {
            confirmBox.onPointer(x, y);
        }
    }

    public final void paint(Graphics graphics) {
        switch(state) {
            case 0:
                drawBuyPage(graphics);
                break;
            case 1:
                drawSellPage(graphics);
        }

    }
    
    /**
     * Shows one 25 by 13 strip of wordImage. For row 17 the image is drawn 221 pixels up, so strip
     * 17 lands inside the clip. Anchor 20 is Graphics.TOP | Graphics.LEFT.
     */
    public final void drawCell(Graphics graphics, int x, int y, int row) {
        graphics.setClip(x, y, 25, 13);
        graphics.drawImage(wordImage, x, y - row * 13, 20);
        graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    public final void setItems(String newTitle, int[] ids) {
       title = newTitle;
       //保存商品编号
       itemIds = new int[ids.length];
       // ids is copied, so later changes to the caller's array do not alter the list.
       for(int i = 0; i < ids.length; ++i) {
    	   itemIds[i] = ids[i];
       }
       //设置商品信息
       itemNames = new String[ids.length];
       itemPrices = new String[ids.length];
       for(int i = 0; i < itemNames.length; ++i) {
            itemNames[i] = ItemTable2.table[ids[i]][1];
            // Each price is getMaxValue(id) as a string, the same value drawSellPage passes to the
            // picker.
            itemPrices[i] = (new StringBuffer(String.valueOf(BuffManager.getMaxValue(ids[i])))).toString();
       }

       if(GameConfig.renderMode == 1) {
        // Counts the rows that fit between the list top and iconY, less a 10 pixel margin, at font
        // height plus 3 per row. Example: iconY 300, messageY 20 and height 13 give (300 - 106 -
        // 10) / 16 = 11.
        visibleRows = (GameConfig.iconY - (GameConfig.messageY + 86) - 10) / (GameConfig.imageCache.getHeight() + 3);
    } else {
        // listTop equals the list position drawBuyPage uses in render mode 2, which is messageY
        // plus font height plus 24.
        int listTop = GameConfig.messageY + 5 + GameConfig.imageCache.getHeight() + 2 + 17;
        visibleRows = (GameConfig.iconY - listTop - 10) / (GameConfig.imageCache.getHeight() + 3);
    }
    }
}
