/*
 * Plays one new game through the map's jobs: talking to NPCs, opening chests, the save point's
 * heal, save, stone store and composing, and a town merchant's buy and sell menu. `launch` reads
 * the intro away once, then the tests run in name order on the same static game state. Most tests
 * `travel` to a stage and `walkUpTo` the object before driving keys and waiting on the world's
 * fields. Some tests lean on the one before: e, f and g reuse the party that d left at the save
 * point, and i reuses the stage and shop menu from h. `inBag` reads the bag's counts straight from
 * `BuffManager`'s lists to check what a job gave or took.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs on the map, one new game, tests in name order: NPC talk, chests, the save
 * point, a shop and composing. Stages are laid out as the big map's loading screen does, at story
 * id 46 (a roaming part of the story); the party is put a few steps from the NPC, chest or save
 * point as startStage places it (the view scrolled to it, the NPCs and monsters set again) and
 * walks the last steps with the arrow keys until the object stops it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapJobsTest extends MapHarness {

    /** Standing, facing up (actions 4 down, 5 up, 6 left, 7 right). */
    static final int FACING_UP = 5;

    @BeforeClass
    public static void launch() throws Exception {
        // Leaves the main menu showing; index 0 then starts the new game.
        startToMainMenu();
        chooseMainMenu(0);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null && game() != null; } });
        final GameCanvas g = game();
        // While the prologue runs, FIRE is pressed at most 400 times, so a prologue that never
        // ends cannot loop for ever. The party is not walked free here; each test lays out its own
        // stage.
        for (int i = 0; i < 400 && g.state == GameCanvas.startMode; i++) {
            press(g, FIRE);
        }
        // A world with a map view is enough, because tests that move the party go through
        // `travel`, which waits for the party to walk free.
        waitFor(new Check() { public boolean ok() { return g.world != null && g.world.mapView != null; } });
    }

    static GameScreen3 world() throws Exception {
        return game().world;
    }

    static WorldMap party() throws Exception {
        return game().party;
    }

    /**
     * Puts the party at map position (x, y) as startStage does, with the loop held meanwhile,
     * then walks up until the party stands still against what is above it.
     */
    static void walkUpTo(int x, int y) throws Exception {
        // Clearing `running` and sleeping 150 ms holds the game loop while sprites, scroll and
        // layers are rewritten; `startThread` below starts it again.
        GameCanvas g = game();
        g.running = false;
        Thread.sleep(150);
        GameScreen3 w = g.world;
        MapLoader map = w.mapView;
        // Centres the view on x but clamps the scroll to [view width − map width, 0], so it never
        // runs past a map edge. `itemCount` is used as the view width here, as it is for the
        // drawing image in the face test. For example, with a 240-wide view on a 640-wide map: x =
        // 120 gives min(0, 0) = 0, so there is no scroll. x = 480 gives max(−400, −360) = −360.
        int offX = Math.max(GameConfig.itemCount - map.pixelWidth, Math.min(0, (GameConfig.itemCount >> 1) - x));
        int offY = Math.max(GameConfig.itemSpacing - map.pixelHeight, Math.min(0, (GameConfig.itemSpacing >> 1) - y));
        map.scrollTo(offX, offY);
        Sprite[] members = {g.party.unitA, g.party.unitB, g.party.unitC};
        for (int i = 0; i < members.length; i++) {
            if (members[i] != null) {
                // Sprites take screen coordinates, so the map point plus the (non-positive) scroll
                // offset. All three members stand on one spot, facing up.
                members[i].setPosition(x + offX, y + offY);
                members[i].setState(FACING_UP);
            }
        }
        // Sets the monsters and NPCs again after the scroll, as `startStage` does, so they are not
        // left at positions from before the view moved.
        if (w.enemyLayer != null) {
            w.enemyLayer.resetPositions();
        }
        if (w.linkLayer != null) {
            w.linkLayer.reset();
        }
        g.startThread();
        // Holds UP and reads the lead's y every 200 ms until two readings match, which means
        // something is blocking the party. Subtracting `offsetY` gives map coordinates, so the
        // view scrolling under a walking party is not mistaken for standing still.
        g.keyPressed(UP);
        int last;
        do {
            last = g.party.unitA.y - map.offsetY;
            Thread.sleep(200);
        } while (g.party.unitA.y - map.offsetY != last);
        g.keyReleased(UP);
        // Lets the release take effect before the caller presses FIRE at the object.
        Thread.sleep(150);
    }

    /** How many of an item the bag holds. */
    static int inBag(int id) {
        // Each list is a pair of parallel Vectors: [0] holds item ids as strings and [1] holds
        // counts. The first list holding the id gives the count, and an id that is in none of them
        // counts as 0.
        Vector[][] lists = {BuffManager.typeOneEntries, BuffManager.typeTwoEntries, BuffManager.typeThreeEntries};
        for (int l = 0; l < lists.length; l++) {
            int i = lists[l][0].indexOf(String.valueOf(id));
            if (i >= 0) {
                return Integer.parseInt(lists[l][1].elementAt(i).toString());
            }
        }
        return 0;
    }

    static int intField(Object o, String name) throws Exception {
        // Unboxes the Integer that `get` returns for the named field, which lets the test read
        // fields it does not reach directly.
        return ((Integer) get(o, name)).intValue();
    }

    static void waitMode(final ShopController s, final int mode) throws Exception {
        waitFor(new Check() { public boolean ok() { return s.mode == mode; } });
    }

    /** Opens the save point above the party and picks an entry of its menu. */
    static ShopController openSavePoint(int entry) throws Exception {
        final GameScreen3 w = world();
        // FIRE is pressed only once `switchIndex` reads 0. The panel's mode 0 below is the entry
        // list, and it must be up before DOWN moves its selection.
        waitFor(new Check() { public boolean ok() throws Exception { return intField(w, "switchIndex") == 0; } });
        press(game(), FIRE);
        final ShopController s = w.switchLayer;
        waitFor(new Check() { public boolean ok() { return w.switchActive && s.mode == 0; } });
        while (s.optionList.getSelectedIndex() != entry) {
            press(game(), DOWN);
        }
        press(game(), FIRE);
        return s;
    }

    static void waitSavePointClosed() throws Exception {
        final GameScreen3 w = world();
        waitFor(new Check() { public boolean ok() throws Exception { return !w.switchActive && !party().busy; } });
    }

    @Test
    public void a_talkTypesTheLinesFirePagesOnAndTheNpcResumes() throws Exception {
        // Stage 2, entry 1: the village that holds the villager, the chest and the save point used
        // by the next tests.
        travel(2, 1);
        party().invisible = true;
        final GameScreen3 w = world();
        final CreatureAgent villager = w.enemyLayer.npcs[0];
        final TextBox talk = w.puzzleLayer;
        // The villager wanders: walk up to it again when it has stepped away before FIRE.
        for (int i = 0; i < 5 && !w.puzzleActive; i++) {
            // Aims 40 px below the villager, in map coordinates (screen position minus scroll), so
            // walking up stops against it. The loop retries up to 5 times because the villager may
            // have wandered off before FIRE reaches it.
            walkUpTo(villager.body.x - w.mapView.offsetX, villager.body.y - w.mapView.offsetY + 40);
            // Index 0 means the villager's talk is the one loaded. Each message row holds text,
            // speaker and face index, and this talk has two pages.
            if (w.selectedIndex == 0) {
                assertEquals("村民", talk.messages[0][1]);
                assertEquals(2, talk.messages.length);
                press(game(), FIRE);
                // Waits up to 1 s for typing to pass 2 characters. That shows FIRE opened the talk
                // rather than landing while the party was still moving.
                for (int t = 0; t < 20 && intField(talk, "charCount") <= 2; t++) {
                    Thread.sleep(50);
                }
            }
        }
        assertTrue(intField(talk, "charCount") > 2);
        assertTrue(w.puzzleActive);
        // While talking, the party is busy and the villager's `pursuing` flag is up; both drop
        // once the talk closes.
        assertTrue(party().busy);
        assertTrue(villager.pursuing);
        assertEquals(0, intField(talk, "msgIndex"));
        // FIRE is pressed only after a page is fully typed, so each press turns a page instead of
        // finishing the typing. The second FIRE, on the last page, closes the talk.
        waitFor(new Check() { public boolean ok() throws Exception { return intField(talk, "charCount") == talk.messages[0][0].length(); } });
        press(game(), FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(talk, "msgIndex") == 1; } });
        waitFor(new Check() { public boolean ok() throws Exception { return intField(talk, "charCount") == talk.messages[1][0].length(); } });
        press(game(), FIRE);
        waitFor(new Check() { public boolean ok() { return !w.puzzleActive; } });
        // Closing a plain talk must not open the shop menu, which `challengeActive` marks (see
        // `openShopMenu`).
        assertFalse(w.challengeActive);
        assertFalse(party().busy);
        assertFalse(villager.pursuing);
    }

    /** Every NPC's lines carry a face index whose face loads, and the text box draws it. */
    @Test
    public void a_everyNpcTalksWithAFaceTheTextBoxDraws() throws Exception {
        // In name order this test runs before the talk test, on the world `launch` left. The
        // world's `direction` is saved and put back because the talk boxes built here are bound to
        // that world.
        GameScreen3 w = world();
        int direction = w.direction;
        Graphics g = Image.createImage(GameConfig.itemCount, GameConfig.itemSpacing).getGraphics();
        // Columns 0 and 1 of each `talks` row select the talk, column 3 names the row in a failure
        // message, and column 2 of the first message is the face index to look up.
        for (int i = 0; i < NpcTalkBox.talks.length; i++) {
            NpcTalkBox talk = new NpcTalkBox(w);
            talk.onSelect(Integer.parseInt(NpcTalkBox.talks[i][0]), Integer.parseInt(NpcTalkBox.talks[i][1]));
            assertNotNull(NpcTalkBox.talks[i][3], talk.faceImages[Integer.parseInt(talk.messages[0][2])]);
            // Draws into an off-screen image the size of the view, so a face or layout that fails
            // to render throws here.
            talk.renderMessage(g);
        }
        w.direction = direction;
    }

    @Test
    public void b_aChestGivesItsItemOnceThenSaysItIsOpen() throws Exception {
        travel(2, 1);
        party().invisible = true;
        final GameScreen3 w = world();
        walkUpTo(120, 170);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(w, "doorIndex") == 0; } });
        int before = inBag(0);
        // Round 0 expects the item message for two of item 0; round 1 expects the already-open
        // line. `charCount` reaching the full length shows that exact text was typed.
        String[] texts = {GameConfig.enemyNames[1] + "\uff1a*" + ItemTable2.table[0][1] + " x 2&.", "宝箱已经开启."};
        for (int round = 0; round < 2; round++) {
            final ItemCell chest = w.doorLayer.slotViews[0];
            assertEquals(round == 1, chest.unlocked);
            press(game(), FIRE);
            final int length = texts[round].length();
            waitFor(new Check() { public boolean ok() throws Exception { return w.doorActive && intField(chest, "charCount") == length; } });
            press(game(), FIRE);
            waitFor(new Check() { public boolean ok() throws Exception { return !w.doorActive && !party().busy; } });
            assertTrue(chest.unlocked);
            assertTrue(game().unlockedFlags[0]);
            // The count stays before + 2 after both rounds, which shows the second opening gives
            // nothing.
            assertEquals(before + 2, inBag(0));
        }
    }

    @Test
    public void c_aRedChestAsksForThePaidUnlockAndStaysShut() throws Exception {
        // Stage 1: the red chest is the world's boss layer slot 0, and opening it leads to the
        // paid offer instead of the item.
        travel(1, 1);
        party().invisible = true;
        final GameCanvas g = game();
        final GameScreen3 w = world();
        walkUpTo(480, 350);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(w, "bossIndex") == 0; } });
        int before = inBag(5);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms && g.shopScreen != null; } });
        assertFalse(g.pickpocketUnlocked);
        // RSK declines the offer. The same world object comes back, with flag 50, the slot and the
        // bag for item 5 unchanged.
        press(g, RSK);
        waitFor(new Check() { public boolean ok() throws Exception { return g.state == GameCanvas.stateWorld && !w.bossActive; } });
        assertSame(w, g.world);
        assertFalse(g.unlockedFlags[50]);
        assertFalse(w.bossLayer.slotViews[0].unlocked);
        assertEquals(before, inBag(5));
    }

    @Test
    public void d_healAllIsFreeBelowLevelTenElseCostsSilverOrHasNothingToHeal() throws Exception {
        travel(2, 1);
        party().invisible = true;
        // The save point on stage 2. Each `openSavePoint(0)` below asks to heal all, and the
        // panel's mode tells the outcome: −2 nothing to heal, −1 healed free, 2 asks to pay, 4
        // short of silver.
        walkUpTo(160, 310);
        // all full: nothing to heal
        ShopController s = openSavePoint(0);
        waitMode(s, -2);
        waitSavePointClosed();
        // average level (1 + 15) / 2 below 10: free
        UnitStats.hp[0] = 1;
        int money = UnitStats.focus;
        s = openSavePoint(0);
        waitMode(s, -1);
        waitSavePointClosed();
        assertEquals(UnitStats.getMaxHp(0), UnitStats.hp[0]);
        assertEquals(money, UnitStats.focus);
        // average level 10 and up: costs the level sum / 10 * stageWidth silver
        while (UnitStats.getLevel(0) < 5) {
            // Going by the comment above, raising member 0 from 1 to 5 makes the average (5 + 15)
            // / 2 = 10, the first priced level. The sum 20 then costs 20 / 10 = 2 × `stageWidth`.
            UnitStats.levelUp(0);
        }
        UnitStats.hp[2] = 1;
        UnitStats.focus = 5000;
        // The cost is read from the game's own `getHealCostBase` before the heal, so the check
        // follows that formula.
        int cost = party().getHealCostBase() / 10 * GameConfig.stageWidth;
        s = openSavePoint(0);
        waitMode(s, 2);
        press(game(), FIRE);
        waitSavePointClosed();
        assertEquals(5000 - cost, UnitStats.focus);
        assertEquals(UnitStats.getMaxHp(2), UnitStats.hp[2]);
        // short of silver
        UnitStats.hp[2] = 1;
        UnitStats.focus = 0;
        s = openSavePoint(0);
        waitMode(s, 2);
        press(game(), FIRE);
        waitMode(s, 4);
        final GameCanvas g = game();
        // Mode 4 is followed by the SMS offer. RSK declines it, so neither HP nor silver changes.
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms; } });
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateWorld; } });
        waitSavePointClosed();
        assertEquals(1, UnitStats.hp[2]);
        assertEquals(0, UnitStats.focus);
    }

    @Test
    public void e_saveProgressWritesTheSave() throws Exception {
        // Relies on no earlier test having written a save. The party is still at d's save point,
        // so entry 1 opens at once.
        assertFalse(PlatformCheck.hasSave());
        ShopController s = openSavePoint(1);
        waitMode(s, 5);
        assertTrue(PlatformCheck.hasSave());
        waitSavePointClosed();
    }

    @Test
    public void f_heavenEarthStonesAreBoughtByQuantityAtTheSavePoint() throws Exception {
        final GameCanvas g = game();
        UnitStats.focus = 20000;
        int stones = inBag(28);
        ShopController s = openSavePoint(2);
        // Entry 2 is the store list (mode −99), and FIRE on its first row opens the quantity
        // picker (mode −999).
        waitMode(s, -99);
        assertEquals("【天地石】", GameConfig.helpTextC[0]);
        press(g, FIRE);
        waitMode(s, -999);
        // LEFT from 1 wraps to 99, and RIGHT wraps 99 back to 1, so three RIGHTs end on 3. Three
        // stones at 4800 leave 20000 − 14400 = 5600.
        press(g, LEFT);
        assertEquals(99, s.quantityPanel.count);
        press(g, RIGHT);
        press(g, RIGHT);
        press(g, RIGHT);
        assertEquals(3, s.quantityPanel.count);
        press(g, FIRE);
        waitMode(s, -99);
        assertEquals(20000 - 3 * 4800, UnitStats.focus);
        assertEquals(stones + 3, inBag(28));
        // short of silver: the purchase offer opens, nothing is bought
        UnitStats.focus = 100;
        press(g, FIRE);
        waitMode(s, -999);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms; } });
        assertEquals(100, UnitStats.focus);
        assertEquals(stones + 3, inBag(28));
        // The first RSK declines the offer and returns to the map state. The second closes the
        // save point's store.
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateWorld; } });
        press(g, RSK);
        waitSavePointClosed();
    }

    @Test
    public void g_composeSucceedsOrIsShortOfMaterialsOrMoney() throws Exception {
        final GameCanvas g = game();
        // card 0 of the twenty-level tier: 8000 silver, 1 stone (28) and 2 of item 16
        int[] card = LevelTable.spriteTable[0];
        // Empties the bag of stone 28 and then adds exactly one, so the checks below can count
        // from a known state.
        while (inBag(28) > 0) {
            BuffManager.removeEntry(BuffManager.typeThreeEntries, "28", false);
        }
        BuffManager.addToList("28");
        UnitStats.focus = 20000;
        ShopController s = openSavePoint(2);
        waitMode(s, -99);
        // DOWN moves from the store's stone row to composing, which opens the compose panel in its
        // own game state.
        press(g, DOWN);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.composeState && g.equipPanel != null; } });
        final EquipComposePanel panel = g.equipPanel;
        assertEquals(0, panel.cardIds[0]);
        // 合成 -> confirm -> short of materials (no item 16)
        press(g, FIRE);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(panel, "state") == 3; } });
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(panel, "state") == 6; } });
        waitFor(new Check() { public boolean ok() throws Exception { return intField(panel, "state") == 3; } });
        assertEquals(20000, UnitStats.focus);
        // with the materials: composed
        BuffManager.addToList("16");
        BuffManager.addToList("16");
        int made = inBag(card[0]);
        // From state 3, one FIRE composes, taking `card[1]` silver (8000 by the comment, leaving
        // 12000). It adds one of item `card[0]` and uses up the stone and both item 16s.
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(panel, "state") == 0; } });
        assertEquals(20000 - card[1], UnitStats.focus);
        assertEquals(made + 1, inBag(card[0]));
        assertEquals(0, inBag(28));
        assertEquals(0, inBag(16));
        // short of money: the purchase offer opens
        BuffManager.addToList("28");
        BuffManager.addToList("16");
        BuffManager.addToList("16");
        UnitStats.focus = 100;
        press(g, FIRE);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(panel, "state") == 3; } });
        press(g, FIRE);
        // With the materials back but 100 silver, the offer opens with nothing taken. The first
        // RSK returns to the compose panel; the second returns to the map.
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms; } });
        assertEquals(100, UnitStats.focus);
        assertEquals(1, inBag(28));
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.composeState && g.equipPanel != null; } });
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateWorld; } });
    }

    /** Talks to the 杂货商 of 北平城 until its shop menu is open. */
    static void openShopMenu() throws Exception {
        final GameScreen3 w = world();
        // When the shop menu is already open, such as when an earlier test left it so, the walk is
        // skipped. The merchant at (300, 340) is otherwise walked to.
        if (!w.challengeActive) {
            walkUpTo(300, 340);
            waitFor(new Check() { public boolean ok() { return w.selectedIndex == 0 && w.puzzleLayer.messages != null; } });
            assertEquals("杂货商", w.puzzleLayer.messages[0][1]);
            // Presses FIRE up to 40 times to page through the merchant's lines until its menu
            // opens.
            for (int i = 0; i < 40 && !w.challengeActive; i++) {
                press(game(), FIRE);
            }
            assertTrue(w.challengeActive);
        }
    }

    @Test
    public void h_buyingTakesMoneyAndFillsTheBagOrIsShortOfMoney() throws Exception {
        travel(6, 1);
        final GameCanvas g = game();
        openShopMenu();
        UnitStats.focus = 5000;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.buyState && g.shopTypePanel != null; } });
        final ShopTypePanel shop = g.shopTypePanel;
        // `getMaxValue(10)` is taken as the unit price of item 10.
        int price = BuffManager.getMaxValue(10);
        int had = inBag(10);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(shop, "state") == 1; } });
        QuantityPicker picker = (QuantityPicker) get(shop, "countPanel");
        // LEFT wraps 1 to 99, RIGHT wraps back to 1, and one more RIGHT buys 2.
        press(g, LEFT);
        assertEquals(99, picker.count);
        press(g, RIGHT);
        assertEquals(1, picker.count);
        press(g, RIGHT);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(shop, "state") == 0; } });
        assertEquals(5000 - 2 * price, UnitStats.focus);
        assertEquals(had + 2, inBag(10));
        // 钱不够: nothing is bought, the purchase offer opens, and backing out returns to the shop
        UnitStats.focus = 0;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return intField(shop, "state") == 1; } });
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms; } });
        assertEquals(0, UnitStats.focus);
        assertEquals(had + 2, inBag(10));
        // The first RSK declines the offer and returns to the buy panel. The second returns to the
        // map state with the shop menu still open for the next test.
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.buyState && g.shopTypePanel != null; } });
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateWorld; } });
    }

    @Test
    public void i_sellingPaysHalfThePriceAndTakesTheItem() throws Exception {
        final GameCanvas g = game();
        openShopMenu();
        final GameScreen3 w = world();
        // DOWN selects 出售. Setting silver to 0 makes the balance after the sale equal the payment.
        press(g, DOWN);
        UnitStats.focus = 0;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.sellState && g.composeScreen != null; } });
        ComposeScreen sell = g.composeScreen;
        // Column 0 of `rowData` lists item ids. Item 10 was bought by h, and DOWN moves to its
        // row.
        int row = sell.rowData[0].indexOf("10");
        assertTrue(row >= 0);
        for (int i = 0; i < row; i++) {
            press(g, DOWN);
        }
        int had = inBag(10);
        press(g, FIRE);
        press(g, FIRE);
        Thread.sleep(300);
        // Selling pays half the unit price, with integer division: a price of 75 would pay 37.
        assertEquals(BuffManager.getMaxValue(10) / 2, UnitStats.focus);
        press(g, RSK);
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateWorld; } });
        assertEquals(had - 1, inBag(10));
        // 返回 closes the menu and the NPC resumes
        press(g, RSK);
        waitFor(new Check() { public boolean ok() throws Exception { return !w.challengeActive && !party().busy; } });
        assertFalse(w.enemyLayer.npcs[0].pursuing);
    }
}
