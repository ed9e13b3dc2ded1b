/*
 * Game canvas that forwards key input, pointer input and drawing to a MenuScreen3 HUD while one
 * exists, and overrides hooks that each build one screen object. startGame runs the prologue,
 * builds the party and the fixed starting data, creates the GameplayScreen world and restarts its
 * level. render creates the HUD lazily. Once stateChanged is raised, render disposes the HUD and
 * moves state to nextState. initLayout and initServiceMenu read world, so they need initGameplay
 * to have run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import sky.Smidlet.KMidlet;

public final class GameScreen extends GameCanvas {
    /**
     * Null until the first render and again after initPauseText. Every input handler ignores
     * events while it is null.
     */
    public MenuScreen3 hud;

	/**
	 * The prologue created in initIntroState is consumed later by startGame, which initialises it
	 * and drops the reference.
	 */
	public GameScreen(KMidlet app, boolean continueGame) {
		super(app);
        this.inGame = true;
        // continueGame is true for a new game: the mode starts at the intro story. Otherwise the
        // saved game is loaded.
        if (continueGame) {
            this.state = this.startMode;
            this.initIntroState();
        }
        else {
            this.startNewGame();
        }
	}
	
	/**
	 * Seeds the fixed starting data: items, ten pairs of "0"/"1" buff entries, five ids each in
	 * slot lists 0, 1, 2 and 4, ids 15 to 18 in list 3, and equipment requirements. Units 2 and 4
	 * are levelled one step at a time until they report 15 and 25. Example: list 1 gets ids 5 to 9
	 * and list 4 gets ids 19 to 23.
	 */
	private static void initLevelData() {
        UnitStats.setFocus(1000);
        ItemTable.addItem(0, 4);
        ItemTable.addItem(1, 10);
        ItemTable.addItem(2, 16);
        ItemTable.addItem(3, 22);
        ItemTable.addItem(3, 23);
        ItemTable.addItem(4, 28);
        for (int i = 0; i < 10; ++i) {
            BuffManager.addToList("0");
            BuffManager.addToList("1");
        }
        for (int i = 0; i < 5; ++i) {
            SlotLists.addSlotEntry(0, i);
            SlotLists.addSlotEntry(1, i + 5);
            SlotLists.addSlotEntry(2, i + 10);
            SlotLists.addSlotEntry(4, i + 19);
        }
        SlotLists.addSlotEntry(3, 15);
        SlotLists.addSlotEntry(3, 16);
        SlotLists.addSlotEntry(3, 17);
        SlotLists.addSlotEntry(3, 18);
        while (UnitStats.getLevel(2) != 15) {
            UnitStats.levelUp(2);
        }
        while (UnitStats.getLevel(4) != 25) {
            UnitStats.levelUp(4);
        }
        EquipRules.setRequirement(0, 0, 29);
        EquipRules.setRequirement(1, 0, 38);
        EquipRules.setRequirement(2, 0, 47);
        EquipRules.setRequirement(4, 0, 63);
        EquipRules.setRequirement(3, 0, 105);
    }
	
	private void ensureHud() {
        if (this.hud == null) {
            this.hud = new MenuScreen3(this);
        }
    }
	
	private void initIntroState() {
        this.prologue = new PrologueScreen(this);
    }
	
	@Override
	public final void startGame() {
        // The prologue is initialised once and released before the collection request.
        if (this.prologue != null) {
            this.prologue.init();
            this.prologue = null;
        }
        System.gc();
        this.resetWorld();
        // The party is built after resetWorld and before initLevelData. initGameplay must precede
        // the stage fields, because it creates the world they are written to.
        this.party = new WorldMap(this);
        this.party.setMember(1, 0);
        this.party.setMember(2, 2);
        initLevelData();
        this.initGameplay();
        this.world.currentStage = 2;
        this.world.stage = 1;
        this.world.restartLevel();
    }
	
	@Override
	public final void handleKey(int key) {
        if (this.hud != null) {
            this.hud.handleKey(key);
        }
    }

    @Override
    public final void handlePointer(int x, int y) {
        if (this.hud != null) {
            this.hud.handlePointer(x, y);
        }
    }

    @Override
    public final void render(Graphics g) {
        // The first call only creates the HUD and draws nothing; drawing starts on the next call.
        if (this.hud == null) {
            this.ensureHud();
        }
        else {
            this.hud.render(g);
            // The exit is handled after the HUD draws its last frame. initPauseText disposes the
            // HUD, and mode takes nextState only once stateChanged is cleared.
            if (this.stateChanged) {
                if (this.world != null) {
                    this.world.exitRequested = false;
                }
                this.initPauseText();
                System.gc();
                this.stateChanged = false;
                this.state = this.nextState;
            }
        }
    }

    @Override
    public final void initGameplay() {
        this.world = new GameplayScreen(this);
    }

    @Override
    public final void handleKeyReleased(int key) {
        if (this.hud != null) {
            this.hud.handleKeyReleased(key);
        }
    }

    @Override
    public final void handlePointerReleased(int x, int y) {
        if (this.hud != null) {
            this.hud.handlePointerReleased(x, y);
        }
    }

    @Override
    public final void initNpcs() {
        this.composeScreen = new ComposeScreen(this);
    }

    @Override
    public final void initLayout() {
        this.equipPanel = new EquipComposePanel(this, this.world.direction);
    }

    @Override
    public final void initBigMap() {
        this.bigMap = new BigMapScene(this);
    }

    @Override
    public final void initTipScreen() {
        this.tipScreen = new TipLoadingScreen(100);
    }

    /**
     * Picks the shop panel's direction from the active screen: the world's direction when a world
     * exists, 0 in battle, 4 otherwise. world is checked first, so it decides when both exist.
     */
    @Override
    public final void initConstants() {
        if (this.world != null) {
            this.shopTypePanel = new ShopTypePanel(this, this.world.direction);
        }
        else if (this.battle != null) {
            this.shopTypePanel = new ShopTypePanel(this, 0);
        }
        else {
            this.shopTypePanel = new ShopTypePanel(this, 4);
        }
    }

    @Override
    public final void initPanels() {
        this.gameOverScreen = new GameOverScreen(this);
    }
    
    @Override
    public final void initTreasureBox() {
        this.shopScreen = new ShopScreen(this, this.shopItems, this.shopCounts, this.shopPrices);
    }
    
    @Override
    public final void initCraftStrings() {
        this.serviceMenu = new ServiceMenu(this);
    }
    
    @Override
    public final void initButtonRects() {
        this.battle = new BossFightScreen(this);
    }
    
    /**
     * render calls this on exit. The render after that finds hud null and builds a fresh HUD.
     */
    @Override
    public final void initPauseText() {
        if (this.hud != null) {
            this.hud.dispose();
            this.hud = null;
        }
    }
    
    /**
     * Base stats for units 0 to 4. Units 1 and 4 get identical values, and unit 3 is higher in the
     * four fields after the leading 1 and 160.
     */
    @Override
    public final void initStatNames() {
        UnitStats.setStats(0, 1, 160, 70, 45, 600, 300, 4, 8, 6, 2, 5, 70, 15, 10, 0, 0, 5000);
        UnitStats.setStats(1, 1, 160, 70, 45, 600, 300, 3, 7, 5, 6, 4, 70, 15, 10, 0, 0, 5000);
        UnitStats.setStats(2, 1, 160, 70, 45, 600, 300, 5, 9, 7, 3, 6, 70, 15, 10, 0, 0, 5000);
        UnitStats.setStats(3, 1, 160, 75, 52, 650, 370, 6, 10, 7, 5, 6, 70, 15, 10, 0, 0, 5000);
        UnitStats.setStats(4, 1, 160, 70, 45, 600, 300, 3, 7, 5, 6, 4, 70, 15, 10, 0, 0, 5000);
    }
    
    @Override
    public final void initServiceMenu() {
        this.mapGuide = new MapGuideView(this, this.world.currentStage);
    }
	
}
