package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The story on its own stages, one new game, tests in name order. Each test puts the
 * party the story has at that point on the stage a story id waits on, as an exit or the big map
 * does, and reads on with FIRE until the story waits on a later id. The roaming monsters keep
 * away, and the story's battles are won: their enemies are put at 1 HP, the heroes at full HP.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryPlayTest extends MapHarness {

    @BeforeClass
    public static void launch() throws Exception {
        startToMainMenu();
        chooseMainMenu(0);
        playToFreeMap();
    }

    /** Sets the party (hero ids, -1 for an empty slot) and the story id, and enters stage at entry. */
    static void enter(int id, int stage, int entry, int... heroes) throws Exception {
        GameCanvas g = game();
        g.party.removeMember(2);
        g.party.removeMember(3);
        for (int i = 0; i < heroes.length; i++) {
            g.party.setMember(i + 1, heroes[i]);
        }
        g.party.invisible = true;
        IdMatcher.currentId = id;
        g.world.resetStage(stage, entry);
    }

    /** Reads on with FIRE and wins the battles until the story waits on until with the party free. */
    static void playTo(final int until) throws Exception {
        GameCanvas g = game();
        long deadline = System.currentTimeMillis() + 120000;
        long freeSince = 0;
        while (true) {
            assertTrue("the story stopped at id " + IdMatcher.currentId, System.currentTimeMillis() < deadline);
            assertTrue(g.state != GameCanvas.stateGameOver);
            GameConfig.framePeriod = 4;
            if (g.state == GameCanvas.stateBattle && g.battle != null) {
                CombatUnit[] enemies = g.battle.enemies;
                for (int i = 0; enemies != null && i < enemies.length; i++) {
                    if (enemies[i] != null) {
                        enemies[i].hp = Math.min(enemies[i].hp, 1);
                    }
                }
                for (int i = 0; i < UnitStats.hp.length; i++) {
                    UnitStats.hp[i] = UnitStats.getMaxHp(i);
                }
                press(g, FIRE);
            } else if (reading(g)) {
                g.keyPressed(FIRE);
                g.keyReleased(FIRE);
                Thread.sleep(20);
            } else if (IdMatcher.currentId == until && free(g)) {
                if (freeSince == 0) {
                    freeSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - freeSince > 800) {
                    break;
                }
                Thread.sleep(20);
            } else {
                freeSince = 0;
                Thread.sleep(20);
            }
        }
        GameConfig.framePeriod = GameConfig.defaultFramePeriod;
    }

    /**
     * Scene 27 puts 杨瑛 back in slot 2 (the one-argument addMember), scene 43 places her beside
     * 万玉 and 平慕灵 joins in scene 45: all three are on the map and in the party's slots.
     */
    @Test
    public void a_theMembersTheStoryAddsPlayOn() throws Exception {
        enter(26, 1, 1, 0, 2);
        playTo(46);
        WorldMap party = game().party;
        assertEquals(0, party.firstMemberId);
        assertEquals(1, party.secondMemberId);
        assertEquals(3, party.thirdMemberId);
        assertEquals(3, party.memberCount());
        assertNotNull(party.unitB);
        assertNotNull(party.unitC);
        assertEquals(2, game().world.currentStage);
    }

    /**
     * Scene 49 shows 北平城's NPCs 1 to 3 one by one and leads on to 民居. Scene 51 hides the party;
     * scenes 53 and 55 place it again after the fights at 52 and 54, and it stays drawn.
     */
    @Test
    public void b_theCityTourShowsItsNpcs() throws Exception {
        enter(48, 6, 1, 0, 1, 3);
        playTo(56);
        assertEquals(7, game().world.currentStage);
        WorldMap party = game().party;
        assertTrue(party.unitA.enabled && party.unitB.enabled && party.unitC.enabled);
    }

    /** Scenes 179 and 189 hide the two NPCs of 逍遥坡; 191 leaves 平慕灵 alone on 明军营地. */
    @Test
    public void c_scenesOnTheHomeStageHideItsNpcs() throws Exception {
        enter(178, 2, 1, 0, 1, 3);
        playTo(180);
        enter(188, 2, 1, 0, 1);
        playTo(192);
    }

    /** Scene 217 walks soldiers that are drawn along path rows, then leads on to 白石林. */
    @Test
    public void d_actorsDrawnAlongPathsWalk() throws Exception {
        enter(216, 26, 1, 2, 4);
        playTo(216);
        // the story place of id 216 on 前锋营 (the event rect at tiles 12,10)
        MapLoader map = game().world.mapView;
        game().party.unitA.setPosition(216 + map.offsetX, 188 + map.offsetY);
        playTo(220);
        assertEquals(1, game().world.currentStage);
    }

    /** Scene 227 turns 武凌雪 (player 3) as she comes in. */
    @Test
    public void e_scene227PlaysWithItsThreeMembers() throws Exception {
        enter(226, 2, 1, 4);
        playTo(228);
    }

    /**
     * Id 901 waits for the 稀有硝石 of the chest in 鬼雾洞穴; with it, 武器所 opens scene 902 and the
     * story goes on to 燕王府.
     */
    @Test
    public void f_theSaltpetreOfTheCaveOpensTheNextScene() throws Exception {
        enter(901, 25, 1, 0, 1);
        playTo(901);
        final GameScreen3 w = game().world;
        MapLoader map = w.mapView;
        game().party.unitA.setPosition(150 + map.offsetX, 176 + map.offsetY);
        for (int i = 0; i < 20 && ((Integer) get(w, "doorIndex")).intValue() < 0; i++) {
            hold(UP, 60);
        }
        press(game(), FIRE);
        waitFor(new Check() { public boolean ok() { return w.doorActive; } });
        // FIRE ends the chest's message once it is typed out
        for (int i = 0; i < 40 && w.doorActive; i++) {
            press(game(), FIRE);
        }
        assertTrue(BuffManager.hasTypeThreeEffect(106, false));
        enter(901, 8, 1, 0, 1);
        playTo(170);
        assertEquals(9, game().world.currentStage);
    }

    /**
     * A scene that ends with the party free leaves it inside the map and on the screen, and it
     * walks from there: scene 11 on 泣血墓道, which sets no view, and scene 107 on 王府地牢, whose
     * view reaches x 960.
     */
    @Test
    public void g_thePartyAScenePlacesStandsOnScreenAndWalks() throws Exception {
        enter(10, 5, 1, 0, 2);
        playTo(12);
        assertWalksFromTheScreen();
        enter(106, 13, 1, 0, 1);
        playTo(108);
        assertWalksFromTheScreen();
    }

    /** Scene 73 on 逍遥坡 takes the party to 万玉's 茅草屋 (stage 11), and the map shows its name. */
    @Test
    public void h_scene73LeadsToTheHutWhoseNameShows() throws Exception {
        enter(72, 2, 1, 0, 1, 3);
        final GameScreen3 w = game().world;
        playUntil(new Check() { public boolean ok() { return w.currentStage == 11 && w.dialogLayer != null; } });
        assertEquals("茅草屋", w.tipText);
    }

    static void assertWalksFromTheScreen() throws Exception {
        Sprite leader = game().party.unitA;
        MapLoader map = game().world.mapView;
        int x = leader.x - map.offsetX;
        assertTrue(x > 0 && x < map.pixelWidth && leader.y - map.offsetY < map.pixelHeight);
        assertTrue(leader.x > 0 && leader.x < 320 && leader.y > 0 && leader.y < 240);
        hold(LEFT, 300);
        assertTrue(leader.x - map.offsetX < x);
    }
}
