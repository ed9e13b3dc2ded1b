package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

import sky.Smidlet.KMidlet;

/**
 * The rules of the bag, the stats, the skills, the talents, the equipment and the recipes, on the
 * tables of a new game.
 */
public class TablesTest {

    /**
     * The tables as a new game has them: KMidlet.initGameData's hero list, stat names and flag,
     * the table resets of GameCanvas.resetWorld, then GameScreen's start kit.
     */
    @Before
    public void startNewGame() throws Exception {
        callStatic(KMidlet.class, "initNpcs");
        callStatic(KMidlet.class, "initStatNames");
        GameConfig.loaded = true;
        UnitStats.reset();
        ((GameScreen) bare(GameScreen.class)).initStatNames();
        ItemTable.load(ItemTable.skillTable);
        BuffManager.reset();
        SlotLists.reset();
        EquipRules.reset();
        callStatic(GameScreen.class, "initLevelData");
    }

    @Test
    public void bagStacksRepeatsInTheListItsRowNames() {
        BuffManager.addToList("16");
        BuffManager.addToList("16");
        BuffManager.addToList("30");

        assertEquals("[0, 1]", BuffManager.typeOneEntries[0].toString());
        assertEquals("[10, 10]", BuffManager.typeOneEntries[1].toString());
        assertEquals("[16]", BuffManager.typeThreeEntries[0].toString());
        assertEquals("[2]", BuffManager.typeThreeEntries[1].toString());
        assertEquals("[30]", BuffManager.typeTwoEntries[0].toString());
    }

    @Test
    public void usingAnItemTakesOneAndTheLastTakesItsRow() {
        BuffManager.addToList("2");
        UnitStats.hp[0] = 1;

        BuffManager.applyEffect(0, 0);
        BuffManager.applyEffect(0, 2);

        assertEquals("[9, 10]", BuffManager.typeOneEntries[1].toString());
        assertFalse(BuffManager.hasTypeOneEffect(2, false));
    }

    @Test
    public void discardingTakesTheWholeStackAndSkipsAnAbsentId() {
        BuffManager.removeEntry(BuffManager.typeOneEntries, "0", true);
        BuffManager.removeEntry(BuffManager.typeOneEntries, "5", true);

        assertEquals("[1]", BuffManager.typeOneEntries[0].toString());
        assertEquals("[10]", BuffManager.typeOneEntries[1].toString());
    }

    @Test
    public void flatHealsStopAtTheMaximum() {
        UnitStats.hp[0] -= 50;
        UnitStats.mp[0] = 100;

        BuffManager.applyEffect(0, 0);
        BuffManager.applyEffect(0, 1);

        assertEquals(620, UnitStats.hp[0]);
        assertEquals(150, UnitStats.mp[0]);
    }

    @Test
    public void percentHealsAreShareOfTheMaximum() {
        BuffManager.addToList("9");
        UnitStats.hp[0] = 0;
        UnitStats.mp[0] = 0;

        BuffManager.applyEffect(0, 9);

        assertEquals(310, UnitStats.hp[0]);
        assertEquals(153, UnitStats.mp[0]);
    }

    @Test
    public void soulPillAddsSoulPower() {
        BuffManager.addToList("10");

        BuffManager.applyEffect(0, 10);

        assertEquals(5500, UnitStats.growthSpirit[0]);
    }

    @Test
    public void experienceStopsAtTheLevelCaps() {
        while (UnitStats.getLevel(0) != 35) {
            UnitStats.levelUp(0);
        }
        assertEquals(0, UnitStats.gainExp(0, 10, false));
        assertEquals(2, UnitStats.gainExp(0, 10, true));

        while (UnitStats.getLevel(0) != 70) {
            UnitStats.levelUp(0);
        }
        GameConfig.loaded = false;
        assertEquals(0, UnitStats.gainExp(0, 10, false));
        assertEquals(0, UnitStats.exp[0]);
    }

    @Test
    public void enoughExperienceLevelsUpAndRefills() {
        UnitStats.hp[0] = 1;

        assertEquals(1, UnitStats.gainExp(0, 160, false));

        assertEquals(2, UnitStats.getLevel(0));
        assertEquals(0, UnitStats.exp[0]);
        assertEquals(190, UnitStats.expToNext[0]);
        assertEquals(632, UnitStats.hp[0]);
    }

    @Test
    public void progressUpgradesASkillAtHundred() {
        for (int i = 0; i < 7; i++) {
            ItemTable.accumulateProgress(0, 0);
        }

        assertEquals("2", ItemTable.getLevelText(0, 0));
        assertEquals("0", ItemTable.getStatusText(0, 0));
    }

    @Test
    public void skillStopsAtLevelTen() {
        for (int i = 0; i < 10; i++) {
            ItemTable.upgrade(0, 0);
        }
        ItemTable.accumulateProgress(0, 0);

        assertEquals("10", ItemTable.getLevelText(0, 0));
        assertEquals("--", ItemTable.getStatusText(0, 0));
    }

    @Test
    public void talentNeedsItsSkillAtTenAndTheSoulPower() throws Exception {
        // Talent 0 needs skill 4 (hero 0's first) at level 10 and 3000 soul power; talent 1 needs
        // the passive skill 0 and 6000.
        assertEquals(2, unlockStatus(0, 0));
        assertEquals(1, unlockStatus(0, 1));

        for (int i = 0; i < 9; i++) {
            ItemTable.upgrade(0, 0);
        }
        ItemTable.addItem(0, 0);

        assertEquals(0, unlockStatus(0, 0));
        assertEquals(3, unlockStatus(0, 1));
    }

    @Test
    public void learnedPassivesApplyAtOnce() {
        ItemTable.addItem(1, 11);
        ItemTable.addItem(1, 0);

        assertEquals(349, UnitStats.getMaxMp(1));
        assertTrue(UnitStats.firstStatus[1]);
    }

    @Test
    public void equipBelowItsLevelIsRefused() {
        BuffManager.addToList("31");

        assertFalse(EquipRules.canEquip(0, 0, 31));

        assertEquals(29, EquipRules.equipTable[0][0]);
        assertEquals("[31]", BuffManager.typeTwoEntries[0].toString());
    }

    @Test
    public void equipSwapsWithTheBagAndMovesItsAttributes() {
        BuffManager.addToList("30");

        assertTrue(EquipRules.canEquip(0, 0, 30));

        assertEquals(30, EquipRules.equipTable[0][0]);
        assertEquals("[29]", BuffManager.typeTwoEntries[0].toString());
        assertEquals(92, UnitStats.getAgility(0));
        assertEquals(72, UnitStats.getAttackTotal(0));
    }

    @Test
    public void unequipPutsTheItemBackAndTakesItsAttributes() {
        EquipRules.equipItem(0, 0);

        assertEquals(-1, EquipRules.equipTable[0][0]);
        assertEquals("[29]", BuffManager.typeTwoEntries[0].toString());
        assertEquals(72, UnitStats.getAgility(0));
        assertEquals(70, UnitStats.getAttackTotal(0));
    }

    @Test
    public void recipeNeedsTheSilverThenEveryMaterial() throws Exception {
        // Recipe 0 makes item 33 for 8000 silver, one item 28 and two items 16.
        ChoiceScreen compose = recipeScreen(0);
        BuffManager.addToList("28");
        BuffManager.addToList("16");

        assertEquals(1, compose(compose));
        UnitStats.focus += 9000;
        assertEquals(2, compose(compose));
        assertEquals(10000, UnitStats.focus);
    }

    @Test
    public void recipePaysAndUsesItsMaterials() throws Exception {
        ChoiceScreen compose = recipeScreen(0);
        UnitStats.focus += 9000;
        BuffManager.addToList("28");
        BuffManager.addToList("16");
        BuffManager.addToList("16");

        assertEquals(0, compose(compose));

        assertEquals(2000, UnitStats.focus);
        assertEquals(0, BuffManager.typeThreeEntries[0].size());
        assertTrue(BuffManager.typeTwoEntries[0].contains("33"));
    }

    private static int unlockStatus(int unit, int entry) throws Exception {
        Method m = SkillComprehendPanel.class.getDeclaredMethod("getUnlockStatus", int.class, int.class);
        m.setAccessible(true);
        return ((Integer) m.invoke(null, unit, entry)).intValue();
    }

    private static int compose(ChoiceScreen screen) throws Exception {
        Method m = ChoiceScreen.class.getDeclaredMethod("applyCardEffect");
        m.setAccessible(true);
        return ((Integer) m.invoke(screen)).intValue();
    }

    /**
     * The compose screen with one recipe row listed. It is built without its constructor, which
     * loads the screen's images.
     */
    private static ChoiceScreen recipeScreen(int row) throws Exception {
        ChoiceScreen screen = (ChoiceScreen) bare(ChoiceScreen.class);
        screen.cardIds = new int[]{row};
        Field list = ChoiceScreen.class.getDeclaredField("cardList");
        list.setAccessible(true);
        list.set(screen, new ListPanel(new int[3]));
        return screen;
    }

    private static void callStatic(Class<?> type, String name) throws Exception {
        Method m = type.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(null);
    }

    private static Object bare(Class<?> type) throws Exception {
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field field = unsafeType.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return unsafeType.getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }
}
