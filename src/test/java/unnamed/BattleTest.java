package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Battles, one new game, tests in name order: each fight starts as a map wanderer starts it
 * (GameCanvas.startEncounter) or as the story opens it, and is fought through the command ring with
 * keys; the lost fight ends the game, so it comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends MapHarness {

    @BeforeClass
    public static void launch() throws Exception {
        startToMainMenu();
        chooseMainMenu(0);
        playToFreeMap();
    }

    /** The acting hero's command ring is up and takes keys (its head and list have slid in). */
    static boolean ringReady(BossFightScreen b) {
        return b != null && b.enemies != null && b.phase == 0 && b.headSprite != null && b.headOffset == 0
                && b.slideOffset == 0 && !b.purchaseMode && b.purchaseState == 0 && b.battleState == 0;
    }

    /** A wanderer touches the party: the map flashes and the battle opens with its ring ready. */
    static BossFightScreen encounter() throws Exception {
        final GameCanvas g = game();
        waitFor(new Check() { public boolean ok() { return free(g); } });
        g.startEncounter();
        waitFor(new Check() { public boolean ok() throws Exception { return g.state == GameCanvas.stateBattle && ringReady(g.battle); } });
        assertFalse(g.battle.bossMode);
        return g.battle;
    }

    static void waitRing(final BossFightScreen b) throws Exception {
        try {
            waitFor(new Check() { public boolean ok() { return ringReady(b); } });
        } catch (AssertionError e) {
            throw new AssertionError(describe(b));
        }
    }

    static String describe(BossFightScreen b) {
        return "state " + b.owner.state + " phase " + b.phase + " active " + b.activeIndex + " enemyTurn " + b.enemyTurn
                + " counter " + b.counter + " head " + b.headOffset + " slide " + b.slideOffset + " page " + b.menuPage
                + " purchase " + b.purchaseMode + "/" + b.purchaseState + " battleState " + b.battleState;
    }

    /** LEFT/RIGHT turn the ring until the page shows. */
    static void page(BossFightScreen b, int page, int key) throws Exception {
        for (int i = 0; i < 5 && b.menuPage != page; i++) {
            press(game(), key);
        }
        assertEquals(page, b.menuPage);
        waitRing(b);
    }

    /** DOWN moves the list of the skill or item page to a row. */
    static void select(BossFightScreen b, int row) throws Exception {
        for (int i = 0; i < 20 && b.commandMenu.getSelectedIndex() != row; i++) {
            press(game(), DOWN);
        }
        assertEquals(row, b.commandMenu.getSelectedIndex());
    }

    static int hero(BossFightScreen b) {
        return b.slots[b.activeIndex].slotIndex;
    }

    /** Every enemy but the given one is down, as a long fight leaves them; that one keeps hp. */
    static void leaveOne(BossFightScreen b, int hp) {
        for (int i = 0; i < b.enemies.length; i++) {
            b.enemies[i].hp = i == 0 ? hp : 0;
        }
    }

    /** Presses FIRE whenever the battle waits for it, until the game leaves the battle. */
    static void fireUntilOver(final GameCanvas g) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (g.state == GameCanvas.stateBattle) {
            assertTrue("the battle did not end", System.currentTimeMillis() < deadline);
            BossFightScreen b = g.battle;
            if (b != null && (ringReady(b) || b.phase == 1 || b.phase >= 4)) {
                press(g, FIRE);
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** The battle under way, or a new encounter; its ring ready for the acting hero. */
    static BossFightScreen fight() throws Exception {
        final GameCanvas g = game();
        if (g.state != GameCanvas.stateBattle) {
            return encounter();
        }
        waitFor(new Check() { public boolean ok() { return g.battle != null && g.battle.enemies != null; } });
        BossFightScreen b = g.battle;
        // A turn left half-chosen is taken to its end.
        for (int i = 0; i < 200 && !ringReady(b); i++) {
            if (b.phase == 1) {
                press(game(), FIRE);
            }
            Thread.sleep(25);
        }
        waitRing(b);
        return b;
    }

    static int[] counts(java.util.Vector counts) {
        int[] n = new int[counts.size()];
        for (int i = 0; i < n.length; i++) {
            n[i] = Integer.parseInt(counts.elementAt(i).toString());
        }
        return n;
    }

    /** Every hero's hp, read at once. */
    static int[] heroHp(BossFightScreen b) {
        int[] hp = new int[b.slots.length];
        for (int i = 0; i < hp.length; i++) {
            hp[i] = UnitStats.hp[b.slots[i].slotIndex];
        }
        return hp;
    }

    /** Every hero's 命中, 闪避, 致命, 反击 and 连击 (equipment's and talents' parts together), in percent. */
    static void rates(BossFightScreen b, int hit, int evade, int crit, int counter, int combo) {
        for (int i = 0; i < b.slots.length; i++) {
            int id = b.slots[i].slotIndex;
            UnitStats.equipAttack[id] = hit;
            UnitStats.equipDefense[id] = evade;
            UnitStats.equipAgility[id] = crit;
            UnitStats.equipMagic[id] = counter;
            UnitStats.equipSpirit[id] = combo;
            UnitStats.extraAttack[id] = UnitStats.extraDefense[id] = UnitStats.extraAgility[id] = UnitStats.extraMagic[id] = UnitStats.extraSpirit[id] = 0;
            UnitStats.hp[id] = UnitStats.getMaxHp(id);
        }
    }

    /** Every enemy with 5000 hp and no defence. */
    static void plain(BossFightScreen b) {
        for (int i = 0; i < b.enemies.length; i++) {
            b.enemies[i].hp = 5000;
            b.enemies[i].defense = 0;
        }
    }

    /** Enemies' hp, then heroes' hp. */
    static int[][] hp(BossFightScreen b) {
        int[] e = new int[b.enemies.length];
        for (int i = 0; i < e.length; i++) {
            e[i] = b.enemies[i].hp;
        }
        return new int[][] { e, heroHp(b) };
    }

    /**
     * One round with FIRE (each hero's normal attack on the first living enemy, then the enemies'
     * turns): hp as it opens, as the enemies' turns start and as the next round opens.
     */
    static int[][][] round(BossFightScreen b) throws Exception {
        GameCanvas g = game();
        int[][][] at = { hp(b), null, null };
        long deadline = System.currentTimeMillis() + 30000;
        while (at[2] == null) {
            assertTrue(describe(b), System.currentTimeMillis() < deadline);
            if (at[1] == null && b.phase == 3) {
                at[1] = hp(b);
            } else if (at[1] != null && ringReady(b)) {
                at[2] = hp(b);
            } else if (b.phase == 1 || (at[1] == null && ringReady(b))) {
                g.keyPressed(FIRE);
                g.keyReleased(FIRE);
                Thread.sleep(40);
            }
            Thread.sleep(1);
        }
        return at;
    }

    /** Sum over the heroes of attack (攻击, as the panels show it) - defence / 2, the least a normal attack takes. */
    static int strikes(BossFightScreen b, int defence) {
        int sum = 0;
        for (int i = 0; i < b.slots.length; i++) {
            sum += UnitStats.getAgility(b.slots[i].slotIndex) - defence / 2;
        }
        return sum;
    }

    static int sum(int[] values) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum;
    }

    @Test
    public void a_encounterToVictoryGivesExperienceAndSilverAndReturnsToTheMap() throws Exception {
        final GameCanvas g = game();
        BossFightScreen b = encounter();
        assertEquals(0, b.menuPage);
        assertTrue(b.enemies.length >= 1 && b.enemies.length <= 5);
        assertEquals(g.party.memberCount(), b.slots.length);
        int exp = 0;
        int soul = 0;
        int silver = 0;
        for (int i = 0; i < b.enemies.length; i++) {
            exp += b.enemies[i].exp;
            soul += b.enemies[i].expToNext;
            silver += b.enemies[i].level * 10 + 20;
        }
        int id = hero(b);
        int level0 = UnitStats.level[id];
        int exp0 = UnitStats.exp[id];
        int silver0 = UnitStats.focus;
        int soul0 = UnitStats.growthSpirit[id];
        int materials = sum(counts(BuffManager.typeThreeEntries[1]));
        leaveOne(b, 1);
        fireUntilOver(g);
        assertEquals(GameCanvas.stateWorld, g.state);
        assertNull(g.battle);
        assertNotNull(g.world);
        assertEquals(silver0 + silver, UnitStats.focus);
        assertTrue(UnitStats.level[id] > level0 || UnitStats.exp[id] == exp0 + exp);
        // 魂力 (each enemy's expToNext) for every living hero, and one compose material (16-27).
        assertEquals(soul0 + soul, UnitStats.growthSpirit[id]);
        assertEquals(materials + 1, sum(counts(BuffManager.typeThreeEntries[1])));
        assertEquals("魂力增加:" + soul, b.resultLines[2]);
        String item = null;
        for (int i = 16; i <= 27; i++) {
            if (("获得" + ItemTable2.table[i][1]).equals(b.resultLines[3])) {
                item = String.valueOf(i);
            }
        }
        assertTrue(b.resultLines[3], BuffManager.typeThreeEntries[0].contains(item));
        waitFor(new Check() { public boolean ok() { return free(g); } });
    }

    /**
     * A round: each hero chooses (c), then acts (h); then each living enemy acts (e) in order; then
     * the first hero chooses again. A hero's normal attack takes 攻击 - defence / 2 + 0..5, at least
     * 1; an enemy's takes its skill (80 + 2 × level) - the hero's 防御 + 0..5, at least 1
     * (攻击 and 防御 as the attribute panel shows them; here every hero's 命中 is 100, the other rates 0).
     */
    @Test
    public void b_heroesActThenEachEnemyWithTheDamageRules() throws Exception {
        final GameCanvas g = game();
        final BossFightScreen b = fight();
        for (int i = 0; i < b.enemies.length; i++) {
            b.enemies[i].hp = 5000;
            b.enemies[i].mp = 0;
        }
        rates(b, 100, 0, 0, 0, 0);
        b.enemies[0].defense = 10000;
        final List<String> order = new ArrayList<String>();
        final List<int[]> hpAt = new ArrayList<int[]>();
        Thread watch = new Thread() {
            public void run() {
                String last = "c0";
                while (g.battle == b && !(order.size() > 2 && order.get(order.size() - 1).equals("c0"))) {
                    int phase = b.phase;
                    String now = phase == 3 ? "e" + b.enemyTurn : phase == 2 ? "h" + b.activeIndex : phase == 0 ? "c" + b.activeIndex : last;
                    if (!now.equals(last)) {
                        hpAt.add(heroHp(b));
                        order.add(now);
                        last = now;
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        order.add("c0");
        hpAt.add(heroHp(b));
        watch.start();
        long deadline = System.currentTimeMillis() + 20000;
        while (watch.isAlive()) {
            assertTrue(order + " " + describe(b), System.currentTimeMillis() < deadline);
            if (ringReady(b) || b.phase == 1) {
                press(g, FIRE);
            } else {
                Thread.sleep(10);
            }
        }
        List<String> round = new ArrayList<String>();
        for (int i = 0; i < b.slots.length; i++) {
            round.add("c" + i);
            round.add("h" + i);
        }
        for (int i = 0; i < b.enemies.length; i++) {
            round.add("e" + i);
        }
        round.add("c0");
        assertEquals(round, order);
        // Heroes take no damage before the enemies act; enemy 0 (every hero's first target) loses 1 a
        // hit against its defence of 10000.
        int heroes = 2 * b.slots.length;
        for (int i = 0; i <= heroes; i++) {
            assertEquals(java.util.Arrays.toString(hpAt.get(0)), java.util.Arrays.toString(hpAt.get(i)));
        }
        assertEquals(5000 - b.slots.length, b.enemies[0].hp);
        // Each enemy hits one hero for its formula.
        for (int i = 0; i < b.enemies.length; i++) {
            int[] before = hpAt.get(heroes + i);
            int[] after = hpAt.get(heroes + i + 1);
            CombatUnit e = b.enemies[i];
            int hit = 0;
            for (int k = 0; k < before.length; k++) {
                if (before[k] != after[k]) {
                    int id = b.slots[k].slotIndex;
                    int base = e.skill - UnitStats.getMagic(id);
                    int damage = before[k] - after[k];
                    assertTrue("enemy damage " + damage + " base " + base, damage >= Math.max(1, base) && damage <= Math.max(1, base + 5));
                    hit++;
                }
            }
            assertEquals(1, hit);
        }
        // Second round: a hero's normal attack on a plain defence.
        b.enemies[0].defense = 4;
        waitRing(b);
        int id = hero(b);
        int base = UnitStats.getAgility(id) - 2;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return b.phase == 1; } });
        assertEquals(0, b.targetIndex);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return b.phase != 1 && b.phase != 2; } });
        int damage = 5000 - b.slots.length - b.enemies[0].hp;
        assertTrue("hero damage " + damage + " base " + base, damage >= Math.max(1, base) && damage <= Math.max(1, base + 5));
    }

    /** A skill with too little MP says 内力不够 and the hero keeps the turn; with enough it acts and spends MP. */
    @Test
    public void c_skillNeedsItsMp() throws Exception {
        final GameCanvas g = game();
        final BossFightScreen b = fight();
        for (int i = 0; i < b.enemies.length; i++) {
            b.enemies[i].hp = 5000;
            b.enemies[i].defense = 0;
        }
        final int id = hero(b);
        assertTrue(b.menuLabels.length > 0);
        page(b, 1, LEFT);
        int slot = Integer.parseInt(b.menuValues[b.commandMenu.getSelectedIndex()]);
        int skillId = Integer.parseInt(ItemTable.slotData[id][0].elementAt(slot).toString());
        int cost = ItemTable.getCost(skillId);
        assertTrue(cost > 0);
        UnitStats.mp[id] = cost - 1;
        press(g, FIRE);
        assertEquals(4, b.battleState);
        assertEquals("内力不够!", b.suffixes[1]);
        assertEquals(0, b.phase);
        assertEquals(b.noAction, b.actionCode);
        assertEquals(cost - 1, UnitStats.mp[id]);
        waitFor(new Check() { public boolean ok() { return b.battleState == 0; } });
        UnitStats.mp[id] = cost;
        // A skill does what its text says: ItemTable.calcStat, whatever the rates (all 0 here).
        rates(b, 0, 0, 0, 0, 0);
        int damage = ItemTable.calcStat(skillId, id, slot);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return b.phase == 1; } });
        assertEquals(2 + slot, b.actionCode);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return b.phase != 1 && b.phase != 2; } });
        assertEquals(0, UnitStats.mp[id]);
        assertEquals(damage, 5000 - b.enemies[0].hp);
    }

    /** Using an item heals the acting hero, takes one from its stack and ends the hero's turn; the last row cannot be used. */
    @Test
    public void d_itemHealsAndTakesOneFromTheStack() throws Exception {
        final GameCanvas g = game();
        final BossFightScreen b = fight();
        final int id = hero(b);
        int potion = -1;
        for (int i = 0; i < ItemTable2.table.length - 1 && potion < 0; i++) {
            if ("1".equals(ItemTable2.table[i][0]) && "1".equals(ItemTable2.table[i][3])) {
                potion = i;
            }
        }
        assertTrue(potion >= 0);
        // Two potions as a chest gives them, and the pill a purchase would give.
        String pill = String.valueOf(ItemTable2.table.length - 1);
        BuffManager.addToList(pill);
        BuffManager.addToList(String.valueOf(potion));
        BuffManager.addToList(String.valueOf(potion));
        final java.util.Vector ids = BuffManager.typeOneEntries[0];
        final java.util.Vector counts = BuffManager.typeOneEntries[1];
        page(b, 2, RIGHT);
        // The pill (the last row) shows 不能使用 and keeps the turn.
        select(b, ids.indexOf(pill));
        Object pills = counts.elementAt(ids.indexOf(pill));
        press(g, FIRE);
        assertTrue(b.itemUnusable);
        assertEquals(0, b.phase);
        assertEquals(pills, counts.elementAt(ids.indexOf(pill)));
        waitFor(new Check() { public boolean ok() { return !b.itemUnusable; } });
        // The potion.
        final int row = ids.indexOf(String.valueOf(potion));
        select(b, row);
        final int count = Integer.parseInt(counts.elementAt(row).toString());
        UnitStats.hp[id] = 1;
        int healed = Math.min(UnitStats.getMaxHp(id), 1 + BuffManager.effectValues[potion][0]);
        final int active = b.activeIndex;
        g.keyPressed(FIRE);
        g.keyReleased(FIRE);
        waitFor(new Check() { public boolean ok() { return Integer.parseInt(counts.elementAt(row).toString()) == count - 1; } });
        assertEquals(healed, UnitStats.hp[id]);
        assertTrue(b.phase == 3 || b.activeIndex > active);
    }

    /**
     * 灭魂九天: with less than 49000 silver the prompt says so and offers the silver by SMS, which answers
     * unpaid (silver unchanged, back in the same battle); with 49000 it takes them and kills every enemy.
     */
    @Test
    public void e_instantKillCosts49000SilverElseOffersThePaidServiceWhichStaysUnpaid() throws Exception {
        final GameCanvas g = game();
        final BossFightScreen b = fight();
        for (int i = 0; i < b.enemies.length; i++) {
            b.enemies[i].hp = 5000;
        }
        UnitStats.focus = 48999;
        int points = g.purchasePoints;
        page(b, 4, RIGHT);
        press(g, FIRE);
        assertTrue(b.purchaseMode);
        press(g, FIRE);
        assertEquals(2, b.purchaseState);
        assertTrue(b.subMenu.active);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms && g.shopScreen != null; } });
        final ShopScreen shop = g.shopScreen;
        assertEquals(0, shop.slot);
        press(g, LSK);
        waitShop(shop, -99);
        press(g, LSK);
        waitShop(shop, 2);
        press(g, RSK);
        waitShop(shop, -1);
        press(g, RSK);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateBattle && g.shopScreen == null; } });
        assertEquals(48999, UnitStats.focus);
        assertEquals(points, g.purchasePoints);
        assertTrue(g.battle == b);
        for (int i = 0; i < b.enemies.length; i++) {
            assertEquals(5000, b.enemies[i].hp);
        }
        // The prompt is still up: confirm it now with enough silver.
        assertTrue(b.purchaseMode);
        UnitStats.focus = 50000;
        int silver = 0;
        for (int i = 0; i < b.enemies.length; i++) {
            silver += b.enemies[i].level * 10 + 20;
        }
        final CombatUnit[] enemies = b.enemies;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return b.phase == 4; } });
        for (int i = 0; i < enemies.length; i++) {
            assertEquals(0, enemies[i].hp);
        }
        assertEquals(50000 - 49000 + silver, UnitStats.focus);
        fireUntilOver(g);
        assertEquals(GameCanvas.stateWorld, g.state);
    }

    static void waitShop(final ShopScreen shop, final int s) throws Exception {
        waitFor(new Check() { public boolean ok() throws Exception { return ((Integer) get(shop, "state")).intValue() == s; } });
    }

    /**
     * A boss on its map: on stage 5 story id 8 opens scene 9, whose end starts the battle of the map
     * (story id 10: three of enemy 350); after the victory the story goes on there without another battle.
     */
    @Test
    public void f_bossBattleOnItsMapThenTheStoryGoesOn() throws Exception {
        final GameCanvas g = game();
        IdMatcher.currentId = 8;
        g.openStage(5, 1);
        g.state = GameCanvas.stateNotice;
        playUntil(new Check() { public boolean ok() { return g.state == GameCanvas.stateBattle && ringReady(g.battle); } });
        BossFightScreen b = g.battle;
        assertTrue(b.bossMode);
        assertEquals(5, g.world.currentStage);
        assertEquals(10, IdMatcher.currentId);
        assertEquals(3, b.enemies.length);
        for (int i = 0; i < b.enemies.length; i++) {
            assertEquals(350, b.enemies[i].enemyType);
        }
        rates(b, 100, 0, 0, 0, 0);
        leaveOne(b, 1);
        fireUntilOver(g);
        assertEquals(GameCanvas.stateWorld, g.state);
        playUntil(new Check() {
            long since;
            public boolean ok() {
                assertTrue("a second battle after the boss, story id " + IdMatcher.currentId + " resumeFlag " + (g.world != null && g.world.resumeFlag),
                        g.state != GameCanvas.stateBattle);
                since = !free(g) ? 0 : since == 0 ? System.currentTimeMillis() : since;
                return since != 0 && System.currentTimeMillis() - since > 1500;
            }
        });
        assertEquals(5, g.world.currentStage);
        assertTrue(IdMatcher.currentId > 10);
    }

    /**
     * FIRE held through the enemies' turns lands in the very frame that opens a hero's turn, before
     * the head slides in: the turn goes on to 选择目标 with the head still out, and keys still work there.
     */
    @Test
    public void g_fireAsATurnOpensLeavesTheTargetChoiceTakingKeys() throws Exception {
        final GameCanvas g = game();
        final BossFightScreen b = fight();
        for (int i = 0; i < b.enemies.length; i++) {
            b.enemies[i].hp = 5000;
        }
        rates(b, 100, 0, 0, 0, 0);
        long deadline = System.currentTimeMillis() + 30000;
        while (!(b.phase == 1 && b.headOffset != 0)) {
            assertTrue(describe(b), System.currentTimeMillis() < deadline);
            g.keyPressed(FIRE);
            Thread.sleep(2);
        }
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return b.phase != 1; } });
    }

    /** 命中 0: every normal attack misses. */
    @Test
    public void h_aHeroMissesOutsideHisHitRate() throws Exception {
        BossFightScreen b = fight();
        leaveOne(b, 5000);
        rates(b, 0, 0, 0, 0, 0);
        int[][][] at = round(b);
        assertEquals(5000, at[1][0][0]);
    }

    /** 致命 100: every normal attack takes double. */
    @Test
    public void i_aCriticalHitDoubles() throws Exception {
        tookTwoStrikes(100, 0);
    }

    /**
     * One round against a single enemy (defence 0, 5000 hp) at 命中 100, 闪避 0, 反击 0 and the
     * given 致命 and 连击 rates: the enemy takes twice each hero's strike, give or take the random part.
     */
    static BossFightScreen tookTwoStrikes(int critical, int combo) throws Exception {
        BossFightScreen b = fight();
        leaveOne(b, 5000);
        b.enemies[0].defense = 0;
        rates(b, 100, 0, critical, 0, combo);
        int[][][] at = round(b);
        int taken = 5000 - at[1][0][0];
        int least = 2 * strikes(b, 0);
        assertTrue("taken " + taken + " least " + least, taken >= least && taken <= least + 10 * b.slots.length);
        return b;
    }

    /** 连击 100: each normal attack is followed by one more (no more than one), shown as 连击. */
    @Test
    public void j_aComboStrikesOnceMore() throws Exception {
        BossFightScreen b = tookTwoStrikes(0, 100);
        assertEquals("连击", b.statusText);
    }

    /** 反击 100, 闪避 0: a hero takes the blow, then strikes the attacker back, shown as 反击. */
    @Test
    public void k_aHeroCountersAfterTheBlow() throws Exception {
        assertEquals("反击", roundWithCounters(0).statusText);
    }

    /** 闪避 100 and 反击 100: a hero evades and strikes first, shown as 先制反击. */
    @Test
    public void l_aHeroWhoEvadesCountersFirst() throws Exception {
        assertEquals("先制反击", roundWithCounters(100).statusText);
    }

    /** One round with 反击 100 at an evade rate: every enemy is struck back, the heroes hit only if they did not evade. */
    static BossFightScreen roundWithCounters(int evade) throws Exception {
        BossFightScreen b = fight();
        plain(b);
        rates(b, 100, evade, 0, 100, 0);
        countered(b, round(b), evade == 0);
        return b;
    }

    /** 闪避 100, 反击 0: no enemy blow lands and nobody strikes back. */
    @Test
    public void m_aHeroEvadesTheBlow() throws Exception {
        BossFightScreen b = fight();
        plain(b);
        rates(b, 100, 100, 0, 0, 0);
        int[][][] at = round(b);
        assertEquals(java.util.Arrays.toString(at[1][1]), java.util.Arrays.toString(at[2][1]));
        assertEquals(java.util.Arrays.toString(at[1][0]), java.util.Arrays.toString(at[2][0]));
    }

    /**
     * Over the enemies' turns each enemy (defence 0) lost one hero's normal attack, and the heroes
     * lost hp only if they took the blows.
     */
    static void countered(BossFightScreen b, int[][][] at, boolean hit) {
        int least = Integer.MAX_VALUE;
        int most = 0;
        for (int i = 0; i < b.slots.length; i++) {
            least = Math.min(least, UnitStats.getAgility(b.slots[i].slotIndex));
            most = Math.max(most, UnitStats.getAgility(b.slots[i].slotIndex) + 5);
        }
        for (int i = 0; i < b.enemies.length; i++) {
            int lost = at[1][0][i] - at[2][0][i];
            assertTrue("enemy " + i + " lost " + lost, lost >= least && lost <= most);
        }
        assertEquals(hit, sum(at[2][1]) < sum(at[1][1]));
    }

    /**
     * The story's fight at 194 as a scene's end opens it (GameScreen3.finishStage), the party one hero
     * at a level. Every hit lands and no other rate plays, so the outcome does not hang on luck.
     */
    static BossFightScreen fight194(int hero, int level) throws Exception {
        final GameCanvas g = game();
        WorldMap party = g.party;
        party.setMember(1, hero);
        party.removeMember(2);
        party.removeMember(3);
        while (UnitStats.level[hero] < level) {
            UnitStats.levelUp(hero);
        }
        IdMatcher.currentId = 194;
        g.world.finishStage();
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateBattle && ringReady(g.battle); } });
        rates(g.battle, 100, 0, 0, 0, 0);
        return g.battle;
    }

    /**
     * 平慕灵 alone at 35, the strongest boss's level, beats 朵颜梅, 朵颜仁 and 朵颜星 with normal
     * attacks: their blows (skill - her 防御) leave her standing even if each one carries its skill.
     */
    @Test
    public void n_theStoryFightAt194IsWonAtTheBossesLevel() throws Exception {
        final GameCanvas g = game();
        leaveOne(fight(), 1);
        fireUntilOver(g);
        BossFightScreen b = fight194(3, 35);
        fireUntilOver(g);
        assertEquals(GameCanvas.stateWorld, g.state);
        assertEquals(0, sum(hp(b)[0]));
    }

    /** 万玉 alone, far below the bosses of 194, falls to their blows: the game-over screen. */
    @Test
    public void z_defeatLeadsToGameOver() throws Exception {
        final GameCanvas g = game();
        final BossFightScreen b = fight194(0, 1);
        fireUntilOver(g);
        assertEquals(GameCanvas.stateGameOver, g.state);
        for (int i = 0; i < b.slots.length; i++) {
            assertEquals(0, UnitStats.hp[b.slots[i].slotIndex]);
            assertFalse(b.slots[i].alive);
        }
        assertNotNull(g.gameOverScreen);
        assertNull(g.battle);
    }
}
