package unnamed;

import javax.microedition.lcdui.Graphics;
import kuleGame.main.GameMidlet;

/**
 * The game's canvas. Built like MenuScreen: full screen, its own Graphics, and a loop that paints
 * the screen of the current mode (state), hands it the input of the frame and flushes.
 *
 * A mode change is asked for in two ways: nextState = N with stateChanged = true, or by writing
 * state directly (the target was stored in nextState beforehand). In the map and HUD modes a
 * changed nextState alone also switches. The loop then disposes the screen left behind and builds
 * the one of the new mode through the hooks GameScreen overrides. Screens that are left for a
 * screen that returns to them (map, battle, big map and HUD under the shops, menus and SMS) stay.
 */
public abstract class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {

    /** Map walking, GameScreen3 (world). */
    public static final int stateWorld = 0;
    /** Big map (BigMapScene); world is null there. */
    public static final int stateMain = 1;
    /** The intro story. */
    public static final int startMode = 2;
    /** Battle (BossFightScreen). */
    public static final int stateBattle = 3;
    /** HUD menu (MenuScreen3 through render). */
    public static final int stateHelp = 5;
    /** Shop, buy (ShopTypePanel). */
    public static final int buyState = 6;
    /** Shop, sell (ComposeScreen). */
    public static final int sellState = 7;
    /** Equipment compose (EquipComposePanel). */
    public static final int composeState = 8;
    /** Loading screen after a destination was chosen on the big map (TipLoadingScreen). */
    public static final int stateNotice = 9;
    /** SMS shop (ShopScreen). */
    public static final int stateSms = 10;
    /** Game over (GameOverScreen). */
    public static final int stateGameOver = 11;
    /** Back to the main menu. */
    public static final int saveState = 12;
    /** The service menu. */
    public static final int stateService = 14;
    /** Load the saved game. */
    public static final int loadState = 15;
    /** Area map (MapGuideView). */
    public static final int stateAreaMap = 21;

    public GameMidlet music;
    public Graphics graphics;
    public boolean running;
    public boolean inGame;

    public int state;
    public int nextState;
    public boolean stateChanged;
    public int previousState;
    public boolean noticeShown;
    /** The mode whose screen is set up. */
    private int activeState;
    /** Where the buy, sell and compose screens return to. */
    private int shopReturn;

    public GameScreen2 prologue;
    public WorldMap party;
    public GameScreen3 world;
    public ComposeScreen composeScreen;
    public EquipComposePanel equipPanel;
    public BigMapScene bigMap;
    public TipLoadingScreen tipScreen;
    public ShopTypePanel shopTypePanel;
    public GameOverScreen gameOverScreen;
    public ShopScreen shopScreen;
    public ServiceMenu serviceMenu;
    public MapGuideView mapGuide;
    public BossFightScreen battle;

    /** SMS offer, the mode after a purchase and the mode after backing out. */
    public int shopItems;
    public int shopCounts;
    public int shopPrices;

    /** Stage and entry chosen on the big map, loaded by the loading screen. */
    public int targetStage;
    public int targetEntry;
    public int stageValue;
    /** Set when the sell screen was opened from the map. */
    public boolean shopOpen;
    /** Set by the buy, sell and compose screens when they close. */
    public boolean exitRequested;
    public int viewOffsetX;
    public int viewOffsetY;

    public boolean bikeUnlocked;
    public boolean pickpocketUnlocked;
    public boolean doubleExperience;
    public boolean levelCapRaised;
    public int purchasePoints;
    /** Chests already opened, by chest number. */
    public boolean[] unlockedFlags;
    public boolean starChartOpen;
    public boolean talentEnabled;

    private int lastKeyCode;
    private int lastKeyReleased;
    private int pointerX = -999;
    private int pointerY = -999;
    private int releasedX = -999;
    private int releasedY = -999;

    public GameCanvas(GameMidlet m) {
        super(false);
        this.music = m;
        setFullScreenMode(true);
        this.graphics = getGraphics();
        graphics.setFont(GameConfig.imageCache);
        this.nextState = stateWorld;
        this.activeState = -1;
        this.unlockedFlags = new boolean[100];
    }

    public abstract void startGame();

    public abstract void handleKey(int key);

    public abstract void handleKeyReleased(int key);

    public abstract void handlePointer(int x, int y);

    public abstract void handlePointerReleased(int x, int y);

    public abstract void render(Graphics g);

    public abstract void initGameplay();

    public abstract void initNpcs();

    public abstract void initLayout();

    public abstract void initBigMap();

    public abstract void initTipScreen();

    public abstract void initConstants();

    public abstract void initPanels();

    public abstract void initTreasureBox();

    public abstract void initCraftStrings();

    public abstract void initButtonRects();

    public abstract void initPauseText();

    public abstract void initStatNames();

    public abstract void initServiceMenu();

    /**
     * Clears the tables of a game in progress: stats (with the heroes' base stats), bag, skills,
     * talents, story id, opened chests and the star chart and talent flags. Purchases stay.
     */
    public void resetWorld() {
        if (world != null) {
            world.releaseAll();
            world = null;
        }
        party = null;
        UnitStats.reset();
        initStatNames();
        ItemTable.load(ItemTable.skillTable);
        BuffManager.reset();
        SlotLists.reset();
        EquipRules.reset();
        FlagGrids.releaseGrids();
        IdMatcher.currentId = 0;
        unlockedFlags = new boolean[100];
        starChartOpen = false;
        talentEnabled = false;
        new PlatformCheck(this).loadPurchases();
    }

    /**
     * Loads the saved game: the party and map screen are built, PlatformCheck fills them and the
     * tables, and the saved stage is laid out.
     */
    public void startNewGame() {
        resetWorld();
        party = new WorldMap(this);
        initGameplay();
        new PlatformCheck(this).load();
        world.restartLevel();
        state = stateWorld;
        nextState = stateWorld;
    }

    /**
     * Opens the SMS shop with offer slot; after a purchase it returns to returnMode, after backing
     * out to backMode.
     */
    public void switchScreen(int slot, int returnMode, int backMode, boolean unused) {
        shopItems = slot;
        shopCounts = returnMode;
        shopPrices = backMode;
        state = stateSms;
    }

    /**
     * Travel from the big map: the loading screen lays out this stage at this entry.
     */
    public void openStage(int stage, int entry) {
        targetStage = stage;
        targetEntry = entry;
    }

    /** Set by a map wanderer's encounter; a battle opened without it is the boss of the map. */
    public boolean encounter;

    /** A map wanderer touched the party: the map flashes, then the battle opens. */
    public void startEncounter() {
        encounter = true;
        world.fadeOut = true;
    }

    /**
     * Starts the loop; running is set first, so the loop does not end on its first check.
     */
    public void startThread() {
        running = true;
        new Thread(this).start();
    }

    public synchronized void keyPressed(int key) {
        lastKeyCode = key;
    }

    public synchronized void keyReleased(int key) {
        lastKeyReleased = key;
    }

    public synchronized void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    public synchronized void pointerReleased(int x, int y) {
        releasedX = x;
        releasedY = y;
        GameConfig.pressedButton = -1;
    }

    /**
     * One frame: the mode change asked for, the screen of the mode, the input of the frame, then
     * the flush and the wait to the frame period (GameConfig.framePeriod ms).
     */
    public void run() {
        while (running) {
            long t1 = System.currentTimeMillis();
            updateState();
            paintState(graphics);
            // GameConfig.inputMode picks the input as in MenuScreen: keys, pointer or both.
            if (GameConfig.inputMode == GameConfig.inputKeys) {
                dispatchKeys();
            } else if (GameConfig.inputMode == GameConfig.inputPointer) {
                dispatchPointer();
            } else if (GameConfig.inputMode == GameConfig.inputKeysAndPointer) {
                dispatchPointer();
                dispatchKeys();
            }
            flushGraphics();
            int period = GameConfig.framePeriod > 0 ? GameConfig.framePeriod
                    : GameConfig.defaultFramePeriod;
            long s = System.currentTimeMillis() - t1;
            if (s < period) {
                try {
                    Thread.sleep(period - s);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the mode change asked for since the last frame and sets up the screen of the new
     * mode. The HUD takes its own change request in render.
     */
    private void updateState() {
        boolean again = false;
        if (stateChanged && state != stateHelp) {
            stateChanged = false;
            again = nextState == activeState;
            state = nextState;
        } else if (!stateChanged && (activeState == stateWorld || activeState == stateHelp)
                && state == activeState && nextState != state) {
            state = nextState;
        }
        if (state == activeState && !(again && state == stateWorld)) {
            return;
        }
        int from = activeState;
        int to = state;
        leave(from, to);
        activeState = to;
        previousState = from;
        nextState = to;
        enter(from, to, again);
    }

    private void leave(int from, int to) {
        switch (from) {
            case startMode:
                break;
            case stateWorld:
                if (world != null && (to == stateMain || to == stateGameOver || to == saveState || to == loadState)) {
                    world.releaseAll();
                    world = null;
                }
                break;
            case stateMain:
                if (to != stateHelp && to != stateService && to != stateSms && bigMap != null) {
                    bigMap.update();
                    bigMap = null;
                }
                break;
            case stateBattle:
                if (to != buyState && to != stateSms && battle != null) {
                    battle.release();
                    battle = null;
                }
                break;
            case stateHelp:
                if (to != buyState && to != sellState && to != stateSms) {
                    if (world != null) {
                        world.exitRequested = false;
                    }
                    initPauseText();
                }
                break;
            case buyState:
                if (shopTypePanel != null) {
                    shopTypePanel.release();
                    shopTypePanel = null;
                }
                break;
            case sellState:
                if (composeScreen != null) {
                    composeScreen.release();
                    composeScreen = null;
                }
                break;
            case composeState:
                if (equipPanel != null) {
                    equipPanel.release();
                    equipPanel = null;
                }
                break;
            case stateNotice:
                if (tipScreen != null) {
                    tipScreen.reset();
                    tipScreen = null;
                }
                noticeShown = false;
                break;
            case stateSms:
                if (shopScreen != null) {
                    shopScreen.release();
                    shopScreen = null;
                }
                break;
            case stateGameOver:
                if (gameOverScreen != null) {
                    gameOverScreen.reset();
                    gameOverScreen = null;
                }
                break;
            case stateService:
                if (serviceMenu != null) {
                    serviceMenu.releaseResources();
                    serviceMenu = null;
                }
                if (world != null) {
                    world.showSkip = false;
                }
                break;
            case stateAreaMap:
                if (mapGuide != null) {
                    mapGuide.release();
                    mapGuide = null;
                }
                break;
            default:
                break;
        }
        System.gc();
    }

    private void enter(int from, int to, boolean again) {
        switch (to) {
            case startMode:
                // The intro story switches with state = nextState when it is done.
                nextState = stateWorld;
                break;
            case stateWorld:
                if (from == startMode) {
                    startGame();
                } else if (again && world != null) {
                    world.restartLevel();
                } else if (from == stateBattle && world != null) {
                    // The story goes on where the fight ends: the stage is laid out again for the
                    // story id, as after a scene, and the party's figures show again (under the
                    // 酷乐机车 when riding).
                    world.loadMap();
                    party.setPartyVisible(!party.hasExtra);
                }
                break;
            case stateMain:
                if (bigMap == null) {
                    initBigMap();
                }
                break;
            case stateBattle:
                if (battle == null) {
                    initButtonRects();
                }
                // The battle's shop page switches with state = nextState.
                nextState = buyState;
                break;
            case buyState:
            case sellState:
            case composeState:
                if (from != buyState && from != sellState && from != composeState && from != stateSms) {
                    shopReturn = from;
                }
                exitRequested = false;
                if (to == buyState) {
                    initConstants();
                } else if (to == sellState) {
                    initNpcs();
                } else {
                    initLayout();
                }
                break;
            case stateNotice:
                initTipScreen();
                break;
            case stateSms:
                initTreasureBox();
                break;
            case stateGameOver:
                initPanels();
                // The game-over screen switches with state = nextState when it is done.
                nextState = saveState;
                break;
            case saveState:
                backToMenu();
                break;
            case loadState:
                startNewGame();
                activeState = stateWorld;
                break;
            case stateService:
                initCraftStrings();
                break;
            case stateAreaMap:
                initServiceMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Stops the loop and hands the display back to a new main menu.
     */
    private void backToMenu() {
        running = false;
        if (prologue != null) {
            prologue.init();
            prologue = null;
        }
        if (world != null) {
            world.releaseAll();
            world = null;
        }
        party = null;
        music.closeGame();
    }

    private void paintState(Graphics g) {
        switch (activeState) {
            case startMode:
                prologue.paint(g);
                break;
            case stateWorld:
                world.paint(g);
                break;
            case stateMain:
                bigMap.paint(g);
                break;
            case stateBattle:
                battle.run(g);
                break;
            case stateHelp:
                render(g);
                break;
            case buyState:
                shopTypePanel.paint(g);
                checkShopExit();
                break;
            case sellState:
                composeScreen.paint(g);
                checkShopExit();
                break;
            case composeState:
                equipPanel.paint(g);
                checkShopExit();
                break;
            case stateNotice:
                paintLoading(g);
                break;
            case stateSms:
                shopScreen.paint(g);
                break;
            case stateGameOver:
                gameOverScreen.paint(g);
                break;
            case stateService:
                serviceMenu.paintMenu(g);
                break;
            case stateAreaMap:
                mapGuide.paint(g);
                break;
            default:
                break;
        }
    }

    private void checkShopExit() {
        if (exitRequested) {
            exitRequested = false;
            state = shopReturn;
        }
    }

    /**
     * Halfway through, the stage chosen on the big map is laid out; when full, the map shows.
     */
    private void paintLoading(Graphics g) {
        tipScreen.progress += 3;
        tipScreen.updateAndDraw(g);
        if (tipScreen.midReached) {
            tipScreen.midReached = false;
            if (world == null) {
                initGameplay();
            }
            world.currentStage = targetStage;
            world.stage = targetEntry;
            world.restartLevel();
        } else if (tipScreen.finishRequested) {
            tipScreen.finishRequested = false;
            state = stateWorld;
        }
    }

    private void dispatchKeys() {
        int key;
        int released;
        synchronized (this) {
            key = lastKeyCode;
            released = lastKeyReleased;
            lastKeyCode = 0;
            lastKeyReleased = 0;
        }
        if (key != 0) {
            switch (activeState) {
                case startMode:
                    prologue.onKey(key);
                    break;
                case stateWorld:
                    world.handleKey(key);
                    party.handleKey(key);
                    break;
                case stateMain:
                    bigMap.onArg(key);
                    break;
                case stateBattle:
                    battle.onKey(key);
                    break;
                case stateHelp:
                    handleKey(key);
                    break;
                case buyState:
                    shopTypePanel.onKey(key);
                    break;
                case sellState:
                    composeScreen.onKeyPress(key);
                    break;
                case composeState:
                    equipPanel.onKeyPressed(key);
                    break;
                case stateSms:
                    shopScreen.onKey(key);
                    break;
                case stateService:
                    serviceMenu.handleKey(key);
                    break;
                case stateAreaMap:
                    mapGuide.onKey(key);
                    break;
                default:
                    break;
            }
        }
        if (released != 0) {
            if (activeState == stateHelp) {
                handleKeyReleased(released);
            } else if (activeState == stateWorld) {
                party.handleKeyReleased(released);
            } else if (activeState == composeState) {
                equipPanel.onKeyReleased(released);
            }
        }
    }

    private void dispatchPointer() {
        int x;
        int y;
        int rx;
        int ry;
        synchronized (this) {
            x = pointerX;
            y = pointerY;
            rx = releasedX;
            ry = releasedY;
            pointerX = pointerY = releasedX = releasedY = -999;
        }
        if (x != -999) {
            switch (activeState) {
                case startMode:
                    prologue.onPointer(x, y);
                    break;
                case stateWorld:
                    world.handlePointer(x, y);
                    party.handlePointer(x, y);
                    break;
                case stateMain:
                    bigMap.onPoint(x, y);
                    break;
                case stateBattle:
                    battle.onPointer(x, y);
                    break;
                case stateHelp:
                    handlePointer(x, y);
                    break;
                case buyState:
                    shopTypePanel.onPointer(x, y);
                    break;
                case sellState:
                    composeScreen.onPointerPress(x, y);
                    break;
                case composeState:
                    equipPanel.onPointerPressed(x, y);
                    break;
                case stateSms:
                    shopScreen.onPointer(x, y);
                    break;
                case stateService:
                    serviceMenu.handlePointer(x, y);
                    break;
                case stateAreaMap:
                    mapGuide.onPointer(x, y);
                    break;
                default:
                    break;
            }
        }
        if (rx != -999) {
            if (activeState == stateHelp) {
                handlePointerReleased(rx, ry);
            } else if (activeState == stateWorld) {
                party.handlePointerReleased(rx, ry);
            } else if (activeState == composeState) {
                equipPanel.onPointerReleased(rx, ry);
            }
        }
    }
}
