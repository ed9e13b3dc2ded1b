/*
 * Runs the game's front end on a full-screen canvas: an optional logo sequence, a hint page, a
 * looping main menu and its sub-pages (list and entry panels, sound setting, confirmation pages,
 * exit confirm, a pause page), until a sub-screen starts the game or the app quits. The input
 * callbacks only store the latest key, tap and release under the object's lock. The run loop owns
 * everything else: each frame it draws the page for the integer state, then takes the stored
 * events and sends them to that state's key or pointer handler, which may change state. Subclasses
 * must supply loadAssets and loadMenu. startThread must be called to start the loop.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

import kuleGame.main.GameMidlet;

/**
 * Abstract base for a menu canvas; a subclass's loadMenu is expected to call setMenuItems, and
 * setInfoTexts, before the first frame draws.
 */
public abstract class MenuScreen extends GameCanvas implements Runnable {

    /**
     * Last press position, written by pointerPressed and consumed (reset to -999) by
     * flushPointerEvent.
     */
    public int pointerX;
    public int pointerY;
    /**
     * True from a press until its release; drawState uses it, with GameConfig.pressedButton, to
     * draw the held soft-key highlight.
     */
    public boolean pointerHeld;
    /**
     * Last release position; only releasedX is passed on, to the option panel in states -3 and 5.
     */
    public int releasedX;
    public int releasedY;
    /**
     * Latest pressed key; a newer press before the loop takes it replaces it, so at most one key
     * counts per frame.
     */
    private int lastKeyCode;
    private int lastKeyReleased;
    public GameMidlet midlet;
    /**
     * Public and only cleared here, so the owner must assign it before state 1 or 2 is drawn.
     */
    public TimedScreen subScreen;

    private Graphics graphics;
    private ScrollTextBox2 optionPanel;
    private ListPanel listPanel;
    private boolean running;
    private boolean exitRequested;
    private int fpsCounter;
    private Image menuBackground;
    private Image[] logoImages;
    private int[] bgColors;
    private int logoIndex;
    private int logoTicks;
    private int logoCount;
    private String[] menuItems;
    private int menuY;
    private int menuBgColor;
    private int textColor;
    private int margin;
    private String saveName;
    private String[] bottomHints;
    private String[] centerTexts;
    private String[] infoTexts;
    /**
     * Set from PlatformCheck.hasSave(); when true, menu item 0 asks for confirmation first and
     * state 2 starts the game with false instead of true.
     */
    private boolean directMode;
    /**
     * Page selector: -3 entry panel, -1 overwrite confirm, 0 main menu, 1 and 2 sub-screen, 3
     * list, 4 sound setting, 5 info panel, 6 exit confirm, 9 logos, 10 hint page, 11 paused.
     */
    public int state;

    private int selectedIndex;
    /**
     * When true, exiting through drawState first calls midlet.open(saveName); navigateKey also
     * uses it to choose between quitting and opening saveName.
     */
    public boolean hasSavedGame;
    /**
     * State to return to when leaving the paused state 11; stateStored keeps a second hideNotify
     * from overwriting it with 11.
     */
    public int savedState;
    public boolean stateStored;

    /**
     * Builds the canvas and picks the first state: 9 when withLogo is true, so logos play before
     * the menu, otherwise 0.
     */
    public MenuScreen(GameMidlet midlet, boolean withLogo) {
        // false keeps key events coming through keyPressed and keyReleased, which this class
        // relies on.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
        // The GameCanvas off-screen buffer; everything is drawn into it and shown by flushGraphics
        // in run.
        this.graphics = getGraphics();
        // GameConfig.imageCache is used as the font; drawMenuItems measures text and the bar
        // height with it.
        graphics.setFont(GameConfig.imageCache);
        midlet.loadSound("bei", true);
        // Runs before the logo array is sized, so logoCount must already hold the number of logos
        // by then.
        loadAssets();

        if (withLogo) {
            // Logo images are loaded from /menu/logo1 up to /menu/logo<count>, one per entry.
            this.logoImages = new Image[logoCount];
            for (int i = 0; i < logoImages.length; i++) {
                logoImages[i] = ScreenUtil.loadImage("/menu/logo" + (i + 1));
            }
            this.state = 9;
        } else {
            this.state = 0;
        }
        this.optionPanel = new ScrollTextBox2(0);
        this.listPanel = new ListPanel(UiPainter.palette);

        // Menu texts and colours come from the subclass here, so the menu, list and panel drawing
        // depend on this call.
        loadMenu();
        menuBackground = ScreenUtil.loadImage("/menu/menu");

        new PlatformCheck();
        directMode = PlatformCheck.hasSave();
        if (directMode) {
            // With a save present the selection starts on item 1 instead of 0.
            selectedIndex = 1;
        }
    }
    /**
     * Must fill in the menu data, normally through setMenuItems.
     */
    public abstract void loadMenu();

    /**
     * Copies each array element by element, so later changes to the caller's arrays do not reach
     * the menu; bottom needs at least three entries for drawHints and center at least one for
     * drawTitleCard.
     */
    public final void setMenuItems(int count, int[] colors, String[] items, int menuY, int menuBgColor, int textColor, int margin, String saveName, String[] bottom, String[] center) {
        this.logoCount = count;
        bgColors = new int[colors.length];
        for (int i = 0; i < bgColors.length; i++) {
            bgColors[i] = colors[i];
        }
        menuItems = new String[items.length];
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = items[i];
        }
        this.menuY = menuY;
        this.menuBgColor = menuBgColor;
        this.textColor = textColor;
        this.margin = margin;
        this.saveName = saveName;
        bottomHints = new String[bottom.length];
        for (int i = 0; i < bottomHints.length; i++) {
            bottomHints[i] = bottom[i];
        }
        centerTexts = new String[center.length];
        for (int i = 0; i < centerTexts.length; i++) {
            centerTexts[i] = center[i];
        }
    }

    /**
     * infoTexts needs at least three entries: 0 and 1 for the sound page, 2 for the state 5 panel.
     */
    public final void setInfoTexts(String[] texts) {
        this.infoTexts = new String[texts.length];
        for (int i = 0; i < infoTexts.length; i++) {
            infoTexts[i] = texts[i];
        }
    }

    public abstract void loadAssets();

    /**
     * This runs every frame, even when nothing was tapped. pointerX is then -999, so every handler
     * must treat -999 as a miss. Taking the tap and resetting it to -999 in one step makes each
     * tap act only once, and a tap made meanwhile waits for the next frame.
     */
    public final void flushPointerEvent() {
        int pointerX;
        int pointerY;
        synchronized (this) {
            pointerX = this.pointerX;
            pointerY = this.pointerY;
            this.pointerX = -999;
            this.pointerY = -999;
        }
        // Tap routing by state; states without a case (1, 2, 9) just drop the tap.
        switch (state) {
            case -3:
                handleOptionPointer(pointerX, pointerY);
                break;
            case -1:
                onPointerConfirm(pointerX, pointerY);
                break;
            case 0:
                navigatePointer(pointerX, pointerY);
                break;
            case 3:
                handleListPointer(pointerX, pointerY);
                break;
            case 4:
                adjustSettingPointer(pointerX, pointerY);
                break;
            case 5:
                handlePanelPointer(pointerX, pointerY);
                break;
            case 6:
                handleExitPointer(pointerX, pointerY);
                break;
            case 10:
                handlePointerAction(pointerX, pointerY);
                break;
            // Paused: any real tap restores the state saved by hideNotify, reapplies sound and
            // allows a later pause to save again.
            case 11:
                if (pointerX != -999) {
                    state = savedState;
                    midlet.applySound();
                    stateStored = false;
                }
                break;
        }
    }

    /**
     * Takes the pending release and hands its x to the option panel in states -3 and 5; releasedY
     * is cleared but not passed on.
     */
    public final void flushKeyEvent() {
        int releasedX;
        synchronized (this) {
            releasedX = this.releasedX;
            this.releasedX = -999;
            this.releasedY = -999;
        }
        switch (state) {
            case -3:
                optionPanel.clearScrollFlags(releasedX);
                break;
            case 5:
                optionPanel.clearScrollFlags(releasedX);
                break;
        }
    }

    /**
     * Must be called once after construction; the loop runs until running is set false by an exit
     * or a finished sub-screen.
     */
    public final void startThread() {
        running = true;
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * The input callbacks are synchronized, so a press cannot land between the loop's read and its
     * reset of the same fields.
     */
    @Override
    public synchronized void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerHeld = true;
    }

    /**
     * Clearing GameConfig.pressedButton ends the soft-key highlight drawn in drawState.
     */
    @Override
    public synchronized void pointerReleased(int x, int y) {
        releasedX = x;
        releasedY = y;
        pointerHeld = false;
        GameConfig.pressedButton = -1;
    }

    @Override
    public synchronized void keyReleased(int key) {
        lastKeyReleased = key;
    }

    @Override
    public synchronized void keyPressed(int key) {
        lastKeyCode = key;
    }

    /**
     * One frame draws, then handles input, then paces to 32 ms. Drawing comes first, so a state
     * change made by input shows on the next frame. GameConfig.inputMode picks the input:
     * inputKeys handles keys only, inputPointer handles the pointer only, and inputKeysAndPointer
     * handles both. With any other value nothing is consumed, and pending events wait for a later
     * frame.
     */
    @Override
    public void run() {
        // Start of the current one-second window for fpsCounter.
        long t0 = System.currentTimeMillis();
        while (running) {
            long t1 = System.currentTimeMillis();
            // State 11 goes through drawTitle directly, so drawState's exit check and the bottom
            // image overlay are skipped while paused.
            if (state == 11) {
                drawTitle(graphics);
            } else {
                drawState(graphics);
            }
            if (GameConfig.inputMode == GameConfig.inputKeys) {
                dispatchKey(takeKey());
                dispatchScroll(takeKeyReleased());
            } else if (GameConfig.inputMode == GameConfig.inputPointer) {
                flushPointerEvent();
                flushKeyEvent();
            } else if (GameConfig.inputMode == GameConfig.inputKeysAndPointer) {
                flushPointerEvent();
                flushKeyEvent();
                dispatchKey(takeKey());
                dispatchScroll(takeKeyReleased());
            }
            // Shows the off-screen buffer only after input was handled; a state change made this
            // frame is drawn from the next frame on.
            flushGraphics();
            long t2 = System.currentTimeMillis();
            // fpsCounter counts frames within a window and drops to 0 once a second has passed,
            // when the window restarts at t2.
            if (t2 - t0 < 1000) {
                fpsCounter++;
            } else {
                fpsCounter = 0;
                t0 = t2;
            }
            // Time spent on this frame; the sleep tops it up to 32 ms, e.g. a 12 ms frame sleeps
            // 20 ms, while a frame of 32 ms or more still sleeps 10 ms.
            long s = t2 - t1;
            try {
                if (s < 32) {
                    Thread.sleep(32 - (t2 - t1));
                } else {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Key routing by state, the counterpart of the pointer switch in flushPointerEvent; states 1,
     * 2, 9 ignore keys.
     */
    private void dispatchKey(int key) {
        switch (state) {
            case -3:
                handleOptionKey(key);
                break;
            case -1:
                onKeyConfirm(key);
                break;
            case 0:
                navigateKey(key);
                break;
            case 3:
                handleListKey(key);
                break;
            case 4:
                adjustSettingKey(key);
                break;
            case 5:
                handlePanelKey(key);
                break;
            case 6:
                handleExitKey(key);
                break;
            case 10:
                handleSoftKey(key);
                break;
            // Paused: any pending key resumes; the -999 check stops an empty frame from resuming.
            case 11:
                if (key == -999) {
                    break;
                }
                state = savedState;
                midlet.applySound();
                stateStored = false;
                break;
        }
    }

    /**
     * The pending key, which is cleared in the same step, so a key pressed meanwhile waits for the
     * next frame. -999 marks that no key is pending.
     */
    private synchronized int takeKey() {
        int key = lastKeyCode;
        lastKeyCode = 0xFFFFFC19;
        return key;
    }

    /**
     * Same read-and-clear as takeKey for the released key, with -999 as the empty value.
     */
    private synchronized int takeKeyReleased() {
        int key = lastKeyReleased;
        lastKeyReleased = -999;
        return key;
    }

    /**
     * Passes the released key to the option panel only where it is on screen, states -3 and 5.
     */
    private void dispatchScroll(int key) {
        switch (state) {
            case -3:
                optionPanel.onKeyReleased(key);
                break;
            case 5:
                optionPanel.onKeyReleased(key);
                break;
        }
    }

    /**
     * List page (state 3): the list moves first, then back returns to the menu and a confirm key
     * opens the selected entry in state -3.
     */
    private void handleListKey(int key) {
        listPanel.handleKey(key);

        if (key == GameConfig.keyBack) {
            // Resetting the list makes the next visit start fresh; going to -3 keeps the selection
            // so returning shows the same row.
            listPanel.reset();
            state = 0;
        } else if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            state = -3;
        }
    }

    /**
     * Pointer form of handleListKey: right soft key goes back, the keyUp or left soft key area
     * opens the entry.
     */
    private void handleListPointer(int x, int y) {
        listPanel.handlePointer(x, y);

        if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            listPanel.reset();
            state = 0;
        } else if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            state = -3;
        }
    }

    /**
     * Sound page (state 4): left or up lowers, right or down raises the level, clamped to 0..3,
     * and applySound runs after each step; back returns to the menu.
     */
    private void adjustSettingKey(int key) {
        if (key == GameConfig.keyCodeLeft || key == GameConfig.qwertyLeft || key == GameConfig.keyCodeUp || key == GameConfig.qwertyUp) {
            // Clamping keeps soundLevel a valid index into soundLevelNames, which drawInfoScreen
            // reads; e.g. at 3 a further raise stays 3.
            midlet.soundLevel--;
            if (midlet.soundLevel < 0) {
                midlet.soundLevel = 0;
            }
            midlet.applySound();
        } else if (key == GameConfig.keyCodeRight || key == GameConfig.qwertyRight || key == GameConfig.keyCodeDown || key == GameConfig.qwertyDown) {
            midlet.soundLevel++;
            if (midlet.soundLevel > 3) {
                midlet.soundLevel = 3;
            }
            midlet.applySound();
        } else if (key == GameConfig.keyBack) {
            state = 0;
        }
    }

    /**
     * Pointer form of adjustSettingKey, using the on-screen direction buttons and the right soft
     * key.
     */
    private void adjustSettingPointer(int x, int y) {
        if (ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true)) {
            midlet.soundLevel--;
            if (midlet.soundLevel < 0) {
                midlet.soundLevel = 0;
            }
            midlet.applySound();
        } else if (ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true)) {
            midlet.soundLevel++;
            if (midlet.soundLevel > 3) {
                midlet.soundLevel = 3;
            }
            midlet.applySound();
        } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            state = 0;
        }
    }

    /**
     * Entry panel (state -3): the panel scrolls on any key, and back or confirm returns to the
     * list with scroll reset.
     */
    private void handleOptionKey(int key) {
        optionPanel.onKeyPressed(key);

        if (key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
            state = 3;
            optionPanel.resetScroll();
        }
    }

    /**
     * Pointer form of handleOptionKey: right soft key or the keyUp area returns to the list.
     */
    private void handleOptionPointer(int x, int y) {
        optionPanel.onPointerPressed(x, y);

        if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
            state = 3;
            optionPanel.resetScroll();
        }
    }

    /**
     * Info panel (state 5) uses the same panel as state -3 but returns to the main menu.
     */
    private void handlePanelKey(int key) {
        optionPanel.onKeyPressed(key);

        // Scroll is reset so the next panel opened starts at the top.
        if (key == GameConfig.keyBack || key == GameConfig.resultCode || key == GameConfig.viewIndex) {
            state = 0;
            optionPanel.resetScroll();
        }
    }

    private void handlePanelPointer(int x, int y) {
        optionPanel.onPointerPressed(x, y);

        if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true) || ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
            state = 0;
            optionPanel.resetScroll();
        }
    }

    /**
     * Exit confirm (state 6): OK only sets exitRequested; the next drawState does the shutdown.
     */
    private void handleExitKey(int key) {
        if (key == GameConfig.keyOk) {
            exitRequested = true;
        } else if (key == GameConfig.keyBack) {
            state = 0;
        }
    }

    /**
     * Pointer form of handleExitKey: left soft key confirms, right soft key cancels.
     */
    private void handleExitPointer(int x, int y) {
        if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            exitRequested = true;
        } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            state = 0;
        }
    }

    /**
     * Main menu keys: up or left moves back and down or right moves forward through menuItems with
     * wrap-around, and a confirm key acts on the selected item.
     */
    private void navigateKey(int key) {
        if (key == GameConfig.keyCodeLeft || key == GameConfig.qwertyLeft || key == GameConfig.keyCodeUp || key == GameConfig.qwertyUp) {
            selectedIndex--;
            // Wrap-around, e.g. with 6 items up from 0 goes to 5 and down from 5 goes to 0.
            if (selectedIndex < 0) {
                selectedIndex = menuItems.length - 1;
            }
        } else if (key == GameConfig.keyCodeRight || key == GameConfig.qwertyRight || key == GameConfig.keyCodeDown || key == GameConfig.qwertyDown) {
            selectedIndex++;
            if (selectedIndex > menuItems.length - 1) {
                selectedIndex = 0;
            }
        } else if (key == GameConfig.resultCode || key == GameConfig.viewIndex || key == GameConfig.keyOk) {
            // Items 0 to 4 have fixed targets; items 5 to 7 depend on the item count: with 6 items
            // item 5 is exit, with 7 item 6 is exit, with 8 item 6 goes to state 8 and item 7 is
            // exit.
            switch (selectedIndex) {
                case 0:
                    // With a save present, starting goes through the overwrite confirm (-1) first;
                    // otherwise it goes straight to state 1, stopping the music if sound is on.
                    if (directMode) {
                        state = -1;
                    } else {
                        state = 1;
                        if (midlet.soundLevel != 0) {
                            try {
                                midlet.player.stop();
                            } catch (MediaException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Item 1 moves to the sub-screen state 2, stopping the music first when sound is
                // on.
                case 1:
                    state = 2;
                    if (midlet.soundLevel != 0) {
                        try {
                            midlet.player.stop();
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    state = 3;
                    break;
                case 3:
                    state = 4;
                    break;
                case 4:
                    state = 5;
                    break;
                case 5:
                    // Exactly 6 items means this is the last one, the exit confirm.
                    if (menuItems.length == 6) {
                        state = 6;
                    } else {
                        // With hasSavedGame the shutdown in drawState opens saveName before
                        // quitting; otherwise saveName is opened here and the menu stays.
                        if (hasSavedGame) {
                            exitRequested = true;
                        } else {
                            midlet.open(saveName);
                            break;
                        }
                    }
                    break;
                // Reached only when there are more than 6 items.
                case 6:
                    if (menuItems.length == 7) {
                        state = 6;
                    } else {
                        state = 8;
                    }
                    break;
                case 7:
                    state = 6;
                    break;
            }
        }
    }

    /**
     * Pointer form of navigateKey; the choice of items and states matches, except item 5 with
     * other than 6 items, which here always opens saveName.
     */
    private void navigatePointer(int x, int y) {
        if (ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true)) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = menuItems.length - 1;
            }
        } else if (ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true) || ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true)) {
            selectedIndex++;
            if (selectedIndex > menuItems.length - 1) {
                selectedIndex = 0;
            }
        } else if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) || ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            switch (selectedIndex) {
                case 0:
                    if (directMode) {
                        state = -1;
                    } else {
                        state = 1;
                        if (midlet.soundLevel != 0) {
                            try {
                                midlet.player.stop();
                            } catch (MediaException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 1:
                    state = 2;
                    if (midlet.soundLevel != 0) {
                        try {
                            midlet.player.stop();
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    state = 3;
                    break;
                case 3:
                    state = 4;
                    break;
                case 4:
                    state = 5;
                    break;
                case 5:
                    if (menuItems.length == 6) {
                        state = 6;
                    } else {
                        midlet.open(saveName);
                    }
                    break;
                case 6:
                    if (menuItems.length == 7) {
                        state = 6;
                    } else {
                        state = 8;
                    }
                    break;
                case 7:
                    state = 6;
                    break;
            }
        }
    }

    /**
     * State 5 page: background, scroll bar, the selected item's title in render mode 1, then the
     * panel with infoTexts[2].
     */
    private void drawSaveList(Graphics graphics) {

        UiPainter.drawBackground(graphics);

        UiPainter.drawScrollBarRight(graphics, 0);

        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, "<" + menuItems[selectedIndex] + ">", GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
        }

        // The panel keeps its own scroll position, moved by the key and release handlers of states
        // 5 and -3.
        optionPanel.drawStarredPanel(graphics, infoTexts[2], TextConfig.textTitle);
    }

    /**
     * State 4 page: shows infoTexts[0] with the current sound level's name, and infoTexts[1]
     * below; render mode 1 and 2 place them differently.
     */
    private void drawInfoScreen(Graphics graphics) {

        UiPainter.drawBackground(graphics);

        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, "<" + menuItems[selectedIndex] + ">", GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
            // The frame is four font lines tall and the two texts sit in its first and third
            // lines.
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 23, 120, 194, GameConfig.imageCache.getHeight() * 4, true);
            ScreenUtil.drawOutlinedText(graphics, infoTexts[0] + "：< " + midlet.soundLevelNames[midlet.soundLevel] + " >", GameConfig.itemCount >> 1, 125, 17, 16777215, 0);
            ScreenUtil.drawOutlinedText(graphics, infoTexts[1], GameConfig.itemCount >> 1, GameConfig.imageCache.getHeight() * 2 + 130, 17, 16777215, 0);
        } else if (GameConfig.renderMode == 2) {
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 0, GameConfig.messageY + 35, 176, GameConfig.imageCache.getHeight() * 4, true);
            ScreenUtil.drawOutlinedText(graphics, infoTexts[0] + "：< " + midlet.soundLevelNames[midlet.soundLevel] + " >", GameConfig.itemCount >> 1, GameConfig.messageY + 40, 17, 16777215, 0);
            ScreenUtil.drawOutlinedText(graphics, infoTexts[1], GameConfig.itemCount >> 1, GameConfig.messageY + GameConfig.imageCache.getHeight() * 2 + 45, 17, 16777215, 0);
        }

        UiPainter.drawScrollBarRight(graphics, 0);
    }

    /**
     * State 6 page: a two-line-tall frame centred vertically, with centerTexts[0] drawn at the
     * vertical middle.
     */
    private void drawTitleCard(Graphics graphics) {

        UiPainter.drawBackground(graphics);

        UiPainter.drawScrollBarRight(graphics, 0);

        UiPainter.drawScrollThumb(graphics, 4);

        if (GameConfig.renderMode == 1) {
            // Frame top is the middle minus half a line height, so it is centred on the text drawn
            // at the middle.
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 23, 0 + (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1), 194, GameConfig.imageCache.getHeight() << 1, true);
        } else if (GameConfig.renderMode == 2) {
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX+0, 0 + (GameConfig.itemSpacing >> 1) - GameConfig.imageCache.getHeight() + (GameConfig.imageCache.getHeight() >> 1), 176, GameConfig.imageCache.getHeight() << 1, true);
        }

        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, "<" + menuItems[selectedIndex] + ">", GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
        }

        ScreenUtil.drawOutlinedText(graphics, centerTexts[0], GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 17, 16777215, 0);
    }

    /**
     * State -3 page: the panel shows row 0 and row 1 of TextConfig.textTable at the list's
     * selected index.
     */
    private void drawRecordList(Graphics graphics) {

        UiPainter.drawBackground(graphics);

        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, "<" + menuItems[selectedIndex] + ">", GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
        }

        UiPainter.drawScrollBarRight(graphics, 0);

        // Both rows must have an entry for every list index, or this throws.
        optionPanel.drawStarredPanel(graphics, TextConfig.textTable[0][listPanel.getSelectedIndex()], TextConfig.textTable[1][listPanel.getSelectedIndex()]);
    }

    /**
     * State 3 page: draws the list of TextConfig.textTable[0]; render modes 1 and 2 use different
     * positions and widths.
     */
    private void drawSelection(Graphics graphics) {

        UiPainter.drawBackground(graphics);

        UiPainter.drawScrollBarRight(graphics, 0);

        UiPainter.drawScrollThumb(graphics, 1);

        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, "<" + menuItems[selectedIndex] + ">", GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
            listPanel.paintBoxAlt(graphics, TextConfig.textTable[0], GameConfig.messageX + 23, GameConfig.messageY + 120, 194, 3);
        } else if (GameConfig.renderMode == 2) {
            listPanel.paintBoxAlt(graphics, TextConfig.textTable[0], GameConfig.messageX + 0, GameConfig.messageY + 30, 176, 3);
        }
    }

    /**
     * Shows each logo for about 52 frames, roughly 1.7 s at the 32 ms pace, over its own
     * background colour, then switches to the hint page.
     */
    private void drawLogoAnimation(Graphics graphics) {
        // Post-increment makes the switch happen on the frame when logoTicks was already 51.
        if (logoTicks++ > 50) {
            logoTicks = 0;
            logoIndex++;
        }

        // Once past the last logo the state changes and nothing is drawn this frame; bgColors
        // needs at least logoCount entries.
        if (logoIndex >= logoCount) {
            this.state = 10;
        } else {
            // Fills the area from 0,0 sized itemCount by itemSpacing, then centres the logo with
            // anchor 3 (HCENTER|VCENTER).
            graphics.setColor(bgColors[logoIndex]);
            graphics.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
            graphics.drawImage(logoImages[logoIndex], GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 3);
        }
    }

    /**
     * Main menu page: the background image, a bar one font line plus 3 px tall at menuY inset by
     * margin on each side, and only the selected item's text with arrows around it.
     */
    private void drawMenuItems(Graphics graphics) {

        graphics.drawImage(menuBackground, GameConfig.itemCount >> 1, GameConfig.itemSpacing >> 1, 3);

        // GameConfig.dirty chooses drawColorBlock over a plain fillRect in menuBgColor for the
        // bar.
        if (GameConfig.dirty) {
            ScreenUtil.drawColorBlock(graphics, margin, menuY, GameConfig.itemCount - (margin << 1), GameConfig.imageCache.getHeight() + 3, 0xc8000000);
        } else {
            graphics.setColor(menuBgColor);
            graphics.fillRect(margin, menuY, GameConfig.itemCount - (margin << 1), GameConfig.imageCache.getHeight() + 3);
        }

        graphics.setColor(textColor);
        // Anchor 17 (HCENTER|TOP) centres the text horizontally, 1 px below the bar top.
        graphics.drawString(menuItems[selectedIndex], (GameConfig.itemCount >> 1), menuY + 1, 17);

        // width of the item text plus room for two full-width characters
        int w = 0;
        for (int i = 0; i < 2; i++) {
            w += GameConfig.imageCache.charWidth('\u56fd');
        }
        for (int i = 0; i < menuItems[selectedIndex].length(); i++) {
            w += GameConfig.imageCache.charWidth(menuItems[selectedIndex].charAt(i));
        }
        // Arrows span w centred on the screen, e.g. w 72 gives a left edge 36 px left of centre,
        // and sit vertically centred in the bar.
        UiPainter.drawArrows(graphics, ((GameConfig.itemCount >> 1) - (w >> 1)), menuY + ((GameConfig.imageCache.getHeight() + 3) >> 1) - (UiPainter.getArrowHeight() >> 1), w, true);
    }

    /**
     * Hint page (state 10): black fill, bottomHints[0] 30 px above the vertical middle, [1] at
     * bottom left and [2] at bottom right.
     */
    private void drawHints(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        ScreenUtil.drawOutlinedText(graphics, bottomHints[0], GameConfig.itemCount >> 1, (GameConfig.itemSpacing >> 1) - 30, 17, 16777215, 0);
        ScreenUtil.drawOutlinedText(graphics, bottomHints[1], 6, GameConfig.itemSpacing - 3, 36, 16777215, 0);
        ScreenUtil.drawOutlinedText(graphics, bottomHints[2], GameConfig.itemCount - 3, GameConfig.itemSpacing - 3, 40, 16777215, 0);
    }

    /**
     * Paused page (state 11) with GameConfig.pauseTexts; it resets the clip first because
     * drawState, which normally leaves the full clip set, is skipped while paused.
     */
    private static void drawTitle(Graphics graphics) {
        graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        UiPainter.drawBackground(graphics);
        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, GameConfig.pauseTexts[0], GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 23, 120, 194, GameConfig.imageCache.getHeight() * 4, true);
            ScreenUtil.drawOutlinedText(graphics, GameConfig.pauseTexts[1], GameConfig.itemCount >> 1, 125, 17, 16777215, 0);
            ScreenUtil.drawOutlinedText(graphics, GameConfig.pauseTexts[2], GameConfig.itemCount >> 1, GameConfig.imageCache.getHeight() * 2 + 130, 17, 16777215, 0);
        } else if (GameConfig.renderMode == 2) {
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 0, GameConfig.messageY + 35, 176, GameConfig.imageCache.getHeight() * 4, true);
            ScreenUtil.drawOutlinedText(graphics, GameConfig.pauseTexts[1], GameConfig.itemCount >> 1, GameConfig.messageY + 40, 17, 16777215, 0);
            ScreenUtil.drawOutlinedText(graphics, GameConfig.pauseTexts[2], GameConfig.itemCount >> 1, GameConfig.messageY + GameConfig.imageCache.getHeight() * 2 + 45, 17, 16777215, 0);
        }
    }

    /**
     * Overwrite confirm page (state -1): fixed prompt texts in the same frame layout as the sound
     * page.
     */
    private static void drawOverwriteConfirm(Graphics graphics) {

        UiPainter.drawBackground(graphics);

        if (GameConfig.renderMode == 1) {
            ScreenUtil.drawOutlinedText(graphics, "<提示>", GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 23, 120, 194, GameConfig.imageCache.getHeight() * 4, true);
            ScreenUtil.drawOutlinedText(graphics, "已有存档将被覆盖", GameConfig.itemCount >> 1, 125, 17, 16777215, 0);
            ScreenUtil.drawOutlinedText(graphics, "是否确认?", GameConfig.itemCount >> 1, GameConfig.imageCache.getHeight() * 2 + 130, 17, 16777215, 0);
        } else if (GameConfig.renderMode == 2) {
            UiPainter.drawFrameAlt(graphics, GameConfig.messageX + 0, GameConfig.messageY + 35, 176, GameConfig.imageCache.getHeight() * 4, true);
            ScreenUtil.drawOutlinedText(graphics, "已有存档将被覆盖", GameConfig.itemCount >> 1, GameConfig.messageY + 40, 17, 16777215, 0);
            ScreenUtil.drawOutlinedText(graphics, "是否确认?", GameConfig.itemCount >> 1, GameConfig.messageY + GameConfig.imageCache.getHeight() * 2 + 45, 17, 16777215, 0);
        }

        UiPainter.drawScrollBarRight(graphics, 0);

        UiPainter.drawScrollThumb(graphics, 4);
    }

    /**
     * OK goes to state 1 (stopping the music when sound is on); back returns to the menu.
     */
    private void onKeyConfirm(int key) {
        if (key == GameConfig.keyOk) {
            state = 1;
            if (midlet.soundLevel != 0) {
                try {
                    midlet.player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        } else if (key == GameConfig.keyBack) {
            state = 0;
        }
    }

    /**
     * Pointer form of onKeyConfirm: left soft key accepts, right soft key cancels.
     */
    private void onPointerConfirm(int x, int y) {
        if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            state = 1;
            if (midlet.soundLevel != 0) {
                try {
                    midlet.player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            state = 0;
        }
    }

    /**
     * Hint page keys: OK sets sound level 2 and applies it before the menu; back goes to the menu
     * keeping the current level.
     */
    private void handleSoftKey(int key) {
        if (key == GameConfig.keyOk) {
            midlet.soundLevel = 2;
            midlet.applySound();
            state = 0;
        } else if (key == GameConfig.keyBack) {
            state = 0;
        }
    }

    /**
     * Pointer form of handleSoftKey with the left and right soft keys.
     */
    private void handlePointerAction(int x, int y) {
        if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            midlet.soundLevel = 2;
            midlet.applySound();
            state = 0;
        } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            state = 0;
        }
    }

    /**
     * State 2: without a save the same as state 1; with a save it starts the game with false
     * instead of true.
     */
    private void drawStartScreen(Graphics graphics) {
        if (!directMode) {
            drawSubScreen(graphics);
        } else {
            // The sub-screen runs its own update and draw and reports through two flags, checked
            // after each frame.
            subScreen.updateAndDraw(graphics);
            if (subScreen.midReached) {
                subScreen.midReached = false;
                releaseResources();
                midlet.startGame(false);
            } else if (subScreen.finishRequested) {
                midlet.applySound();
                running = false;
                midlet.closeMenu();
                disposeAll();
            }
        }
    }

    /**
     * State 1: advances the sub-screen; when it reaches its midpoint, menu data is released and
     * the game starts with true; when it finishes, the menu closes.
     */
    private void drawSubScreen(Graphics graphics) {
        subScreen.updateAndDraw(graphics);
        // Clearing midReached makes startGame run only once even if the loop draws again.
        if (subScreen.midReached) {
            subScreen.midReached = false;
            releaseResources();
            midlet.startGame(true);
        } else if (subScreen.finishRequested) {
            // applySound and closeMenu run before disposeAll, since disposeAll clears midlet;
            // running false ends the loop after this frame.
            midlet.applySound();
            running = false;
            midlet.closeMenu();
            disposeAll();
        }
    }

    /**
     * Drops the graphics, midlet and sub-screen references, resetting the sub-screen first; no
     * later drawing or midlet call may follow.
     */
    private void disposeAll() {
        if (graphics != null) {
            graphics = null;
        }
        if (midlet != null) {
            midlet = null;
        }
        if (subScreen != null) {
            subScreen.reset();
            subScreen = null;
        }
    }

    /**
     * Drops the menu's images, texts and panels; after this, any menu state other than 1 or 2
     * would hit the cleared fields, so it is only called on the way out.
     */
    private void releaseResources() {
        if (optionPanel != null) {
            optionPanel = null;
        }
        if (menuBackground != null) {
            menuBackground = null;
        }
        if (logoImages != null) {
            for (int i = 0; i < logoImages.length; i++) {
                logoImages[i] = null;
            }
            logoImages = null;
        }
        if (menuItems != null) {
            for (int i = 0; i < menuItems.length; i++) {
                menuItems[i] = null;
            }
            menuItems = null;
        }
        if (saveName != null) {
            saveName = null;
        }
        if (bottomHints != null) {
            for (int i = 0; i < bottomHints.length; i++) {
                bottomHints[i] = null;
            }
            bottomHints = null;
        }
        if (centerTexts != null) {
            for (int i = 0; i < centerTexts.length; i++) {
                centerTexts[i] = null;
            }
            centerTexts = null;
        }
        if (listPanel != null) {
            listPanel = null;
        }
        if (bgColors != null) {
            bgColors = null;
        }
    }

    /**
     * Draws one frame for the current state, or performs the shutdown when exitRequested was set
     * by an input handler in an earlier frame.
     */
    private void drawState(Graphics graphics) {
        // Shutdown order: mute and apply, open saveName if hasSavedGame, release the menu data,
        // stop the loop, then quit.
        if (exitRequested) {
            midlet.soundLevel = 0;
            midlet.applySound();
            if (hasSavedGame) {
                midlet.open(saveName);
            }
            releaseResources();
            running = false;
            exitRequested = false;
            midlet.quit();
        } else {
            // States 8 and 11 have no case here and draw nothing; 11 is drawn by drawTitle from
            // run.
            switch (state) {
                case -3:
                    drawRecordList(graphics);
                    break;
                case -1:
                    drawOverwriteConfirm(graphics);
                    break;
                case 0:
                    drawMenuItems(graphics);
                    break;
                case 1:
                    drawSubScreen(graphics);
                    break;
                case 2:
                    drawStartScreen(graphics);
                    break;
                case 3:
                    drawSelection(graphics);
                    break;
                case 4:
                    drawInfoScreen(graphics);
                    break;
                case 5:
                    drawSaveList(graphics);
                    break;
                case 6:
                    drawTitleCard(graphics);
                    break;
                case 9:
                    drawLogoAnimation(graphics);
                    break;
                case 10:
                    drawHints(graphics);
                    break;
            }

            // When present, GameConfig.mainFont is drawn as an image just below the play area
            // (anchor 20, TOP|LEFT), with the clip widened to include it.
            if (GameConfig.mainFont != null) {
                graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing + GameConfig.mainFont.getHeight());
                graphics.drawImage(GameConfig.mainFont, 0, GameConfig.itemSpacing, 20);

                // highlight the touched soft-key area
                if (pointerHeld && GameConfig.pressedButton != -1) {
                    // The clip is set to the held slot's x, y, width and height from itemSlots;
                    // the same image drawn half its height higher then shows its lower half inside
                    // that slot only.
                    graphics.setClip(
                            GameConfig.itemSlots[GameConfig.pressedButton][0],
                            GameConfig.itemSlots[GameConfig.pressedButton][1],
                            GameConfig.itemSlots[GameConfig.pressedButton][2],
                            GameConfig.itemSlots[GameConfig.pressedButton][3]);
                    graphics.drawImage(GameConfig.mainFont, 0, GameConfig.itemSpacing - (GameConfig.mainFont.getHeight() >> 1), 20);
                }

                // Restores the full clip so the next frame is not limited to the slot.
                graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing + GameConfig.mainFont.getHeight());
            }
        }
    }

    @Override
    public void showNotify() {

    }

    /**
     * When the canvas is hidden while running and not already paused, stops the music if sound is
     * on and moves to the paused state 11.
     */
    @Override
    public void hideNotify() {
        if (!GameConfig.paused && running) {
            if (midlet.soundLevel != 0) {
                try {
                    midlet.player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            // Saves the current state only once, so a second hide while paused does not replace it
            // with 11.
            if (!stateStored) {
                savedState = state;
                stateStored = true;
            }
            state = 11;
        }
    }


}
