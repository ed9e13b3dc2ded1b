/*
 * Plays a new game to the free map once, then checks each in-game menu tab through the keys a
 * player uses, in name order. The tests share the static `g` and `hero` and the game state they
 * change. For example, e leaves the hero's first skill at level 10, which i's talent needs, and c
 * puts the level it raised back in a `finally`. `openTab` opens a tab from the map, the tests
 * drive its panel states and check `UnitStats`, `ItemTable`, `BuffManager` and related tables, and
 * `@After` backs out to the free map with the menu closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The in-game menu: each tab's job as the player reaches it from the map (LSK opens the
 * menu, LEFT/RIGHT pick the tab, FIRE opens it, RSK backs out), then its cost, cap and refusal
 * branches. One new game, tests in name order; each test starts and ends on the free map.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends MapHarness {

    /**
     * The canvas cast to `GameScreen` to reach its `hud`; `hero` indexes the per-member arrays of
     * `UnitStats` and the other tables.
     */
    static GameScreen g;
    static int hero;

    @BeforeClass
    public static void launch() throws Exception {
        startToMainMenu();
        chooseMainMenu(0);
        playToFreeMap();
        g = (GameScreen) game();
        hero = g.party.firstMemberId;
    }

    /** Backs out of whatever the test left open, down to the free map. */
    @After
    public void backToMap() throws Exception {
        // Up to 12 RSK presses, each backing out one level, until the canvas is back in map state;
        // then it waits for the free map with the menu gone.
        for (int i = 0; i < 12 && g.state != GameCanvas.stateWorld; i++) {
            press(g, RSK);
        }
        waitFor(new Check() { public boolean ok() { return free(g) && g.hud == null; } });
    }

    /** LSK on the map, then the tab (RIGHT from the first), opened with FIRE. */
    static MenuScreen3 openTab(final int tab) throws Exception {
        // The tabs cycle 0–6 (test a shows LEFT from 0 reaching 6), so `tab` RIGHT presses from 0
        // reach any tab.
        press(g, LSK);
        waitFor(new Check() { public boolean ok() { return g.hud != null; } });
        final MenuScreen3 hud = g.hud;
        for (int i = 0; i < tab; i++) {
            press(g, RIGHT);
        }
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return hud.tabIndex == tab && hud.detailOpen; } });
        return hud;
    }

    static int intOf(Object o, String field) throws Exception {
        return ((Integer) get(o, field)).intValue();
    }

    static void waitInt(final Object o, final String field, final int value) throws Exception {
        waitFor(new Check() { public boolean ok() throws Exception { return intOf(o, field) == value; } });
    }

    static void waitActive(final MessageBox box) throws Exception {
        waitFor(new Check() { public boolean ok() { return box.active; } });
    }

    /** A refused payment opens the SMS offer over the menu; backing out of it unpaid returns there. */
    static void backOutOfSms(int slot, MenuScreen3 hud) throws Exception {
        // `shopItems` tells which offer opened: 1 for too little soul power and 6 for the level
        // cap, as tests c and e use it. Declining returns to the help state under the same `hud`,
        // so the menu is not rebuilt.
        waitState(g, GameCanvas.stateSms);
        assertEquals(slot, g.shopItems);
        press(g, RSK);
        waitState(g, GameCanvas.stateHelp);
        assertSame(hud, g.hud);
    }

    @Test
    public void a_tabsCycleBothWaysAndBackLeavesTheMenu() throws Exception {
        press(g, LSK);
        waitFor(new Check() { public boolean ok() { return g.hud != null; } });
        MenuScreen3 hud = g.hud;
        // LEFT from tab 0 wraps to 6, and RIGHT from 6 wraps to 0.
        press(g, LEFT);
        assertEquals(6, hud.tabIndex);
        press(g, RIGHT);
        assertEquals(0, hud.tabIndex);
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateWorld && g.hud == null; } });
    }

    @Test
    public void b_attributeLevelUpPaysSoulPower() throws Exception {
        final UpgradePanel page = openTab(0).attributePage;
        int level = UnitStats.level[hero];
        int spirit = UnitStats.growthSpirit[hero];
        // FIRE opens the panel, the next shows the confirm box, and the third pays. A level-up
        // costs the current level × 800 soul power, so level 3 to 4 costs 2400.
        press(g, FIRE);
        assertTrue(page.active);
        press(g, FIRE);
        waitActive(page.messageBox);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.dialogState == 0; } });
        assertEquals(level + 1, UnitStats.level[hero]);
        assertEquals(spirit - level * 800, UnitStats.growthSpirit[hero]);
    }

    @Test
    public void c_attributeTooLittleSoulPowerOrTheUnpaidCapRefuses() throws Exception {
        MenuScreen3 hud = openTab(0);
        final UpgradePanel page = hud.attributePage;
        int level = UnitStats.level[hero];
        // One short of the price: the refusal box shows (dialog state 3), and FIRE on it opens
        // offer 1.
        UnitStats.growthSpirit[hero] = level * 800 - 1;
        press(g, FIRE);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.dialogState == 3 && page.messageBox.active; } });
        press(g, FIRE);
        backOutOfSms(1, hud);
        assertEquals(level, UnitStats.level[hero]);
        assertEquals(level * 800 - 1, UnitStats.growthSpirit[hero]);

        // At the unpaid cap, a single FIRE goes straight to offer 6, even with plenty of soul
        // power. The `finally` restores the level so later tests see the hero as before.
        UnitStats.level[hero] = UnitStats.normalCap;
        UnitStats.growthSpirit[hero] = 1000000;
        try {
            press(g, FIRE);
            backOutOfSms(6, hud);
            assertFalse(g.levelCapRaised);
            assertEquals(UnitStats.normalCap, UnitStats.level[hero]);
            assertEquals(1000000, UnitStats.growthSpirit[hero]);
        } finally {
            UnitStats.level[hero] = level;
        }
    }

    @Test
    public void d_skillUpgradePaysSoulPower() throws Exception {
        final SkillPanel page = openTab(1).skillPage;
        // Upgrades the first entry of the panel's `upgradeIndices`. The cost is level² × 350, so
        // level 2 to 3 takes 1400 of the 10000.
        int skill = ((int[]) get(page, "upgradeIndices"))[0];
        int level = Integer.parseInt(ItemTable.getLevelText(hero, skill));
        UnitStats.growthSpirit[hero] = 10000;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.confirming; } });
        press(g, FIRE);
        waitActive(page.confirmDialog);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.state == 0; } });
        assertEquals(level + 1, Integer.parseInt(ItemTable.getLevelText(hero, skill)));
        assertEquals(10000 - level * level * 350, UnitStats.growthSpirit[hero]);
    }

    @Test
    public void e_skillShortfallAndLevelTenRefuse() throws Exception {
        MenuScreen3 hud = openTab(1);
        final SkillPanel page = hud.skillPage;
        int skill = ((int[]) get(page, "upgradeIndices"))[0];
        String level = ItemTable.getLevelText(hero, skill);
        UnitStats.growthSpirit[hero] = 0;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.confirming; } });
        press(g, FIRE);
        // With no soul power the refusal box shows, and FIRE on it opens offer 1. Neither level
        // nor soul power moves.
        waitFor(new Check() { public boolean ok() { return page.state == 3 && page.confirmDialog.active; } });
        press(g, FIRE);
        backOutOfSms(1, hud);
        assertEquals(level, ItemTable.getLevelText(hero, skill));
        assertEquals(0, UnitStats.growthSpirit[hero]);
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return !page.confirming; } });

        // Raises the skill to 10 for free with `ItemTable.upgrade`. At level 10, FIRE never
        // reaches confirm and nothing is spent. Test i relies on this level.
        while (!"10".equals(ItemTable.getLevelText(hero, skill))) {
            ItemTable.upgrade(hero, skill);
        }
        UnitStats.growthSpirit[hero] = 1000000;
        press(g, FIRE);
        press(g, FIRE);
        assertFalse(page.confirming);
        assertEquals(1000000, UnitStats.growthSpirit[hero]);
    }

    @Test
    public void f_equipmentUnequipsAndEquipsFromTheBag() throws Exception {
        EquipPanel page = openTab(2).itemPage;
        // Slot 0 of `equipTable` is the weapon, and −1 means empty.
        int weapon = EquipRules.equipTable[hero][0];
        assertTrue(weapon >= 0);
        press(g, FIRE);
        waitInt(page, "state", 1);
        // DOWN picks unequip, which empties the slot and returns the weapon to the bag's id list.
        // The four FIREs after that go through states 1, 3, 4 and 0 to put it back on.
        press(g, DOWN);
        press(g, FIRE);
        waitInt(page, "state", 0);
        assertEquals(-1, EquipRules.equipTable[hero][0]);
        assertTrue(BuffManager.typeTwoEntries[0].contains("" + weapon));

        press(g, FIRE);
        waitInt(page, "state", 1);
        press(g, FIRE);
        waitInt(page, "state", 3);
        press(g, FIRE);
        waitInt(page, "state", 4);
        press(g, FIRE);
        waitInt(page, "state", 0);
        assertEquals(weapon, EquipRules.equipTable[hero][0]);
        assertFalse(BuffManager.typeTwoEntries[0].contains("" + weapon));
    }

    @Test
    public void g_equipmentAboveTheLevelIsRefused() throws Exception {
        EquipPanel page = openTab(2).itemPage;
        int weapon = EquipRules.equipTable[hero][0];
        // Item 31 is a weapon of the first hero that needs level 8.
        assertTrue(UnitStats.getLevel(hero) < BuffManager.effectValues[31][0]);
        BuffManager.addToList("31");
        press(g, FIRE);
        waitInt(page, "state", 1);
        press(g, FIRE);
        waitInt(page, "state", 3);
        press(g, FIRE);
        waitInt(page, "state", 4);
        press(g, FIRE);
        waitInt(page, "state", 8);
        assertEquals(weapon, EquipRules.equipTable[hero][0]);
        assertTrue(BuffManager.typeTwoEntries[0].contains("31"));
        press(g, FIRE);
        waitInt(page, "state", 4);
    }

    @Test
    public void h_itemMedicineHealsTheChosenMember() throws Exception {
        InventoryScreen page = openTab(3).equipPage;
        UnitStats.hp[hero] = 1;
        // Uses the first medicine in the bag. The checks expect it still first with one fewer, so
        // this run must hold more than one.
        String medicine = BuffManager.typeOneEntries[0].elementAt(0).toString();
        int count = Integer.parseInt(BuffManager.typeOneEntries[1].elementAt(0).toString());
        press(g, FIRE);
        waitInt(page, "state", 1);
        press(g, DOWN);
        press(g, FIRE);
        waitInt(page, "state", 3);
        press(g, FIRE);
        waitInt(page, "state", 0);
        assertTrue(UnitStats.hp[hero] > 1);
        assertEquals(medicine, BuffManager.typeOneEntries[0].elementAt(0).toString());
        assertEquals(count - 1, Integer.parseInt(BuffManager.typeOneEntries[1].elementAt(0).toString()));
    }

    @Test
    public void i_talentNotOpenThenComprehended() throws Exception {
        SkillComprehendPanel page = openTab(4).talentPage;
        // While `talentEnabled` is off, FIRE leaves the panel at state 0 and RSK closes the tab.
        assertFalse(g.talentEnabled);
        press(g, FIRE);
        assertEquals(0, intOf(page, "state"));
        press(g, RSK);
        assertFalse(g.hud.detailOpen);

        // Talent 0 of the first hero needs its first skill at level 10 (test e) and 3000 魂力.
        g.talentEnabled = true;
        UnitStats.growthSpirit[hero] = 5000;
        int talents = SlotLists.slots[hero].size();
        int skills = ItemTable.slotData[hero][0].size();
        // Comprehending moves the talent from `SlotLists.slots` into the hero's skill list and
        // takes 3000 of the 5000, leaving 2000.
        press(g, FIRE);
        press(g, FIRE);
        waitInt(page, "state", 1);
        press(g, DOWN);
        press(g, FIRE);
        waitInt(page, "state", 3);
        waitActive((MessageBox) get(page, "confirmDialog"));
        press(g, FIRE);
        waitInt(page, "state", 0);
        assertEquals(talents - 1, SlotLists.slots[hero].size());
        assertEquals(skills + 1, ItemTable.slotData[hero][0].size());
        assertEquals(2000, UnitStats.growthSpirit[hero]);
    }

    @Test
    public void j_starChartNotOpenThenStarInjected() throws Exception {
        SkillLearnPanel page = openTab(5).starPage;
        // While `starChartOpen` is off, FIRE does nothing and RSK closes the tab.
        assertFalse(g.starChartOpen);
        press(g, FIRE);
        assertEquals(0, intOf(page, "state"));
        press(g, RSK);
        assertFalse(g.hud.detailOpen);

        // The first star of the first constellation costs 500 魂力 and adds 30 to the HP maximum.
        g.starChartOpen = true;
        UnitStats.growthSpirit[hero] = 1000;
        int maxHp = UnitStats.getMaxHp(hero);
        press(g, FIRE);
        press(g, FIRE);
        waitInt(page, "state", 1);
        press(g, FIRE);
        waitInt(page, "state", 4);
        waitInt(page, "detailStage", 1);
        press(g, FIRE);
        waitInt(page, "state", 0);
        // Only the first star is lit: `lockGridA` for star 0 is set and star 1 is not.
        assertTrue(FlagGrids.lockGridA[hero][0]);
        assertFalse(FlagGrids.lockGridA[hero][1]);
        assertEquals(500, UnitStats.growthSpirit[hero]);
        assertEquals(maxHp + 30, UnitStats.getMaxHp(hero));
    }

    @Test
    public void k_systemVolumeStepsAndStopsAtLoud() throws Exception {
        final GameMenu page = openTab(6).systemPage;
        chooseSystem(page, 4);
        waitFor(new Check() { public boolean ok() { return page.state == 3; } });
        // Starting at 2, two RIGHTs stop at 3, the loudest level, and LEFT steps back to 2.
        midlet.soundLevel = 2;
        press(g, RIGHT);
        press(g, RIGHT);
        assertEquals(3, midlet.soundLevel);
        press(g, LEFT);
        assertEquals(2, midlet.soundLevel);
        press(g, RSK);
        assertEquals(0, page.state);
    }

    @Test
    public void l_systemHelpShowsATopicAndReturns() throws Exception {
        final GameMenu page = openTab(6).systemPage;
        chooseSystem(page, 5);
        waitFor(new Check() { public boolean ok() { return page.state == 2; } });
        // DOWN then FIRE opens help topic 1 (state −2). The first RSK returns to the list, and the
        // second closes the tab.
        press(g, DOWN);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.state == -2; } });
        assertEquals(1, page.choiceMenu.getSelectedIndex());
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return page.state == 0; } });
        press(g, RSK);
        assertFalse(g.hud.detailOpen);
    }

    @Test
    public void m_systemQuestHintFollowsTheStory() throws Exception {
        final GameMenu page = openTab(6).systemPage;
        chooseSystem(page, 0);
        waitFor(new Check() { public boolean ok() { return page.state == 1 && page.subStep == 1; } });
        // Column 0 of the hint's slot row holds the story id it is for, which must match the
        // story's current id.
        assertEquals(IdMatcher.currentId, Integer.parseInt(page.slotTable[page.selectedSlot][0]));
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return page.state == 0; } });
    }

    /** On the touch pad the store's 购买/出售/返回 choice takes taps as it takes keys: RSK's button backs out. */
    @Test
    public void n_systemStoreChoiceTakesTaps() throws Exception {
        final GameMenu page = openTab(6).systemPage;
        chooseSystem(page, 1);
        waitFor(new Check() { public boolean ok() { return page.state == 6; } });
        // The first two values of the soft-right slot are used as the button's corner, and the tap
        // lands 1 px inside it. Key input is restored in `finally` so `backToMap` and later tests
        // press keys again.
        int[] rsk = GameConfig.itemSlots[GameConfig.keySoftRight];
        GameConfig.inputMode = GameConfig.inputPointer;
        try {
            g.pointerPressed(rsk[0] + 1, rsk[1] + 1);
            g.pointerReleased(rsk[0] + 1, rsk[1] + 1);
            waitFor(new Check() { public boolean ok() { return page.state == 0; } });
        } finally {
            GameConfig.inputMode = GameConfig.inputKeys;
        }
    }
}
