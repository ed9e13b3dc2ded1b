/*
 * Shows a list of services and opens the chosen one. paintMenu drives it: in menuState 0 it draws
 * the list, rebuilding it first when needsRebuild is set. The input handlers move to menuState 1
 * on confirm. The next paintMenu reads the selected option's value, passes it to
 * owner.switchScreen and flags a rebuild. Back leaves the menu by setting owner.nextState (0 with
 * a world, 1 without) and raising owner.stateChanged. usesSimpleMenu replaces the list with a
 * single MessageBox text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class ServiceMenu {
    public GameCanvas owner;
    /**
     * Its selected index picks an entry of optionValues, which lines up index for index with
     * optionLabels.
     */
    private ListPanel optionList;
    public String[] optionLabels;
    public String[] optionValues;
    /**
     * 0 shows and accepts input. 1 means a selection is waiting to be carried out on the next
     * paint.
     */
    private int menuState;
    public boolean usesSimpleMenu;
    public MessageBox titleView;
    public boolean needsRebuild;

	public ServiceMenu(GameCanvas canvas) {
        this.owner = canvas;
        this.optionList = new ListPanel(UiPainter.palette);
        this.titleView = new MessageBox();
        this.needsRebuild = true;
    }
	
	/**
	 * Collects option ids, then maps each id to a row of GameConfig.fileEntries. Column 1 is the
	 * shown label, and column 0 is the value later parsed for switchScreen. Id 0 appears only
	 * without doubleExperience, and id 3 only while the bike is locked and IdMatcher.currentId
	 * exceeds dialogY. Example: with doubleExperience on and the bike locked past dialogY, the ids
	 * are 1, 2, 3.
	 */
	private void buildOptions() {
        if (this.optionLabels != null) {
            for (int i = 0; i < this.optionLabels.length; ++i) {
                this.optionLabels[i] = null;
            }
            this.optionLabels = null;
        }
        if (this.optionValues != null) {
            for (int i = 0; i < this.optionValues.length; ++i) {
                this.optionValues[i] = null;
            }
            this.optionValues = null;
        }
        Vector list = new Vector();
        if (!this.owner.doubleExperience) {
            list.addElement("0");
        }
        list.addElement("1");
        list.addElement("2");
        if (!this.owner.bikeUnlocked && IdMatcher.currentId > GameConfig.dialogY) {
            list.addElement("3");
        }
        if (list.size() == 0) {
            this.usesSimpleMenu = true;
            this.optionList = null;
            return;
        }
        this.usesSimpleMenu = false;
        this.optionLabels = new String[list.size()];
        this.optionValues = new String[list.size()];
        for (int i = 0; i < this.optionLabels.length; ++i) {
            this.optionLabels[i] = GameConfig.fileEntries[Integer.parseInt(list.elementAt(i).toString())][1];
            this.optionValues[i] = GameConfig.fileEntries[Integer.parseInt(list.elementAt(i).toString())][0];
        }
        this.optionList.reset();
    }
	
    /**
     * For render modes other than 1 and 2, only the background and scroll parts are drawn.
     */
    private void drawMenu(Graphics g) {
        if (this.usesSimpleMenu) {
            String msg = GameConfig.appVersion;
            // A true result from drawMessage leaves the menu the same way Back does.
            if (this.titleView.drawMessage(msg, g)) {
                GameCanvas gc = this.owner;
                if (this.owner.world == null) {
                    gc.nextState = 1;
                }
                else {
                    gc.nextState = 0;
                }
                this.owner.stateChanged = true;
            }
        }
        else {
            // Rebuilding at draw time lets conditions changed by a service take effect the next
            // time the menu is shown.
            if (this.needsRebuild) {
                this.needsRebuild = false;
                this.buildOptions();
            }
            if (this.optionList != null) {
                UiPainter.drawBackground(g);
                UiPainter.drawScrollBarRight(g, 0);
                UiPainter.drawScrollThumb(g, 1);
                if (GameConfig.renderMode == 1) {
                    ScreenUtil.drawOutlinedText(g, GameConfig.appName, GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
                    this.optionList.paintBoxAlt(g, this.optionLabels, GameConfig.messageX + 23, GameConfig.messageY + 75, 194, 5);
                }
                else if (GameConfig.renderMode == 2) {
                    ScreenUtil.drawOutlinedText(g, GameConfig.appName, GameConfig.itemCount >> 1, GameConfig.messageY + 2, 17, 16777215, 0);
                    this.optionList.paintMenu(g, this.optionLabels);
                }
            }
        }
    }
	
	public final void releaseResources() {
        int i = 0;
        if (this.owner != null) {
            this.owner = null;
        }
        if (this.optionList != null) {
            this.optionList = null;
        }
        if (this.optionLabels != null) {
            for (int j = 0; j < this.optionLabels.length; ++j) {
                this.optionLabels[j] = null;
            }
            this.optionLabels = null;
        }
        if (this.optionValues != null) {
            while (i < this.optionValues.length) {
                this.optionValues[i] = null;
                ++i;
            }
            this.optionValues = null;
        }
        if (this.titleView != null) {
            this.titleView = null;
        }
    }
    
    /**
     * keyBack leaves the menu, and resultCode, keyOk or viewIndex move to menuState 1. The key is
     * always passed on to the list afterwards, so the list has handled it before paintMenu reads
     * the selection.
     */
    public final void handleKey(int key) {
        if (this.usesSimpleMenu) {
            this.titleView.onKey(key);
        }
        else {
            switch (this.menuState) {
                case 0: {
                    if (this.optionList == null) {
                        break;
                    }
                    if (key == GameConfig.keyBack) {
                        GameCanvas gc = this.owner;
                        if (this.owner.world == null) {
                            gc.nextState = 1;
                        }
                        else {
                            gc.nextState = 0;
                        }
                        this.owner.stateChanged = true;
                    }
                    else if (key == GameConfig.resultCode || key == GameConfig.keyOk || key == GameConfig.viewIndex) {
                        this.menuState = 1;
                    }
                    this.optionList.handleKey(key);
                }
            }
        }
    }

    /**
     * Pointer form of handleKey: the keySoftRight button leaves, and the keySoftLeft or keyUp
     * buttons confirm. The list then receives the point in every case.
     */
    public final void handlePointer(int x, int y) {
        if (this.usesSimpleMenu) {
            this.titleView.onPointer(x, y);
        }
        else {
            switch (this.menuState) {
                case 0: {
                    if (this.optionList == null) {
                        break;
                    }
                    if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
                        GameCanvas gc = this.owner;
                        if (this.owner.world == null) {
                            gc.nextState = 1;
                        }
                        else {
                            gc.nextState = 0;
                        }
                        this.owner.stateChanged = true;
                    }
                    else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
                        this.menuState = 1;
                    }
                    this.optionList.handlePointer(x, y);
                }
            }
        }
    }
    
    /**
     * The selection is carried out during painting. State 1 parses the selected value and switches
     * screen. It then returns to state 0 and sets needsRebuild, so the next draw rebuilds the
     * list.
     */
    public final void paintMenu(Graphics g) {
        switch (this.menuState) {
            case 0: {
                this.drawMenu(g);
                break;
            }
            case 1: {
                GameCanvas gc = this.owner;
                int n = Integer.parseInt(this.optionValues[this.optionList.getSelectedIndex()]);
                gc.switchScreen(n, 14, 14, false);
                this.menuState = 0;
                this.needsRebuild = true;
                break;
            }
        }
        // Resets the clip to the full GameConfig.itemCount by itemSpacing area after every paint,
        // whatever clip the drawing left behind.
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }
}
