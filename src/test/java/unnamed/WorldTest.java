package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The world, one new game, tests in name order: the start through the intro, walking,
 * exits, the big map, the area map and game over, driven through the canvas key handlers. Stages
 * are laid out as the big map's loading screen lays them out, at story id 46 (the party roams
 * stage 1 until it reaches the story place, far from the paths walked here).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest extends MapHarness {

    @BeforeClass
    public static void launch() throws Exception {
        startToMainMenu();
    }

    static GameplayScreen world() throws Exception {
        return (GameplayScreen) game().world;
    }

    static WorldMap party() throws Exception {
        return game().party;
    }

    static int mapX() throws Exception {
        return party().unitA.x - world().mapView.offsetX;
    }

    static int mapY() throws Exception {
        return party().unitA.y - world().mapView.offsetY;
    }

    @Test
    public void a_newGameLoadsThenTheIntroPagesOnToTheFirstStage() throws Exception {
        chooseMainMenu(0);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null || menu().subScreen instanceof TipLoadingScreen; } });
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null && game() != null; } });
        final GameCanvas g = game();
        assertEquals(GameCanvas.startMode, g.state);
        assertTrue(g.prologue instanceof PrologueScreen);
        PrologueScreen intro = (PrologueScreen) g.prologue;
        int lines = intro.lines.length;
        int paged = 0;
        for (int i = 0; i < 400 && g.state == GameCanvas.startMode; i++) {
            paged = Math.max(paged, intro.lineIndex);
            press(g, FIRE);
        }
        assertTrue(paged >= lines - 1);
        waitFor(new Check() { public boolean ok() { return g.world != null && g.world.mapView != null; } });
        assertEquals(GameCanvas.stateWorld, g.state);
        assertNull(g.prologue);
        assertTrue(g.world instanceof GameplayScreen);
        assertEquals(2, g.world.currentStage);
        assertNotNull(g.world.mapView);
        assertEquals(0, g.party.firstMemberId);
        assertEquals(2, g.party.secondMemberId);
        assertNotNull(g.party.unitA);
    }

    @Test
    public void b_arrowsAndLetterKeysWalkAndTheMapScrolls() throws Exception {
        travel(1, 1);
        int x = mapX(), y = mapY();
        final int top = world().mapView.offsetY;
        game().keyPressed(DOWN);
        waitFor(new Check() { public boolean ok() throws Exception { return world().mapView.offsetY < top - 16; } });
        game().keyReleased(DOWN);
        Thread.sleep(100);
        assertEquals(x, mapX());
        assertTrue(mapY() > y + 16);
        // the leader walks to the middle of the screen, then the map scrolls under it
        assertEquals(GameConfig.itemSpacing / 2, party().unitA.y, GameConfig.listTop);
        y = mapY();
        hold(116, 300);
        assertTrue(mapY() < y);
        x = mapX();
        hold(104, 300);
        assertTrue(mapX() > x);
        x = mapX();
        hold(102, 300);
        assertTrue(mapX() < x);
        y = mapY();
        hold(98, 300);
        assertTrue(mapY() > y);
    }

    @Test
    public void c_aBlockedCellStopsTheParty() throws Exception {
        travel(1, 1);
        int y = mapY();
        game().keyPressed(LEFT);
        int x;
        do {
            x = mapX();
            Thread.sleep(200);
        } while (mapX() != x);
        game().keyReleased(LEFT);
        Thread.sleep(100);
        assertEquals(y, mapY());
        assertTrue(x < 320 && x > 0);
        hold(LEFT, 500);
        assertEquals(x, mapX());
        int[] box = GameConfig.rewardTableB[0];
        MapLoader map = world().mapView;
        assertTrue("the cell ahead is blocked", map.canMove(x + box[0], y + box[1], box[2], box[3]));
        hold(RIGHT, 300);
        assertTrue(mapX() > x);
    }

    @Test
    public void d_theSouthExitLeadsToStageTwoWhereNpcsWander() throws Exception {
        travel(1, 2);
        final GameCanvas g = game();
        g.keyPressed(DOWN);
        waitFor(new Check() { public boolean ok() { return g.world.currentStage == 2; } });
        g.keyReleased(DOWN);
        waitFree(2);
        assertEquals(1, world().stage);
        assertEquals(GameplayScreen.MAP_SIZES[2][0] * 16 / 2, mapX());
        assertTrue(mapY() < 64);
        CreatureAgent villager = world().enemyLayer.npcs[0];
        int nx = villager.body.x, ny = villager.body.y;
        for (int i = 0; i < 100 && villager.body.x == nx && villager.body.y == ny; i++) {
            Thread.sleep(50);
        }
        assertTrue("the NPC wanders", villager.body.x != nx || villager.body.y != ny);
    }

    @Test
    public void e_anExitTakesThePartyToTheEntryItsTableNames() throws Exception {
        travel(1, 3);
        assertEquals(GameplayScreen.MAP_SIZES[1][0] * 16 - 32, mapX());
        final GameCanvas g = game();
        g.keyPressed(RIGHT);
        waitFor(new Check() { public boolean ok() { return g.world.currentStage == 4; } });
        g.keyReleased(RIGHT);
        waitFree(4);
        // EXITS[1]: east leads to stage 4, entry 1, which is on the west edge.
        assertEquals(1, world().stage);
        assertEquals(32, mapX());
        assertEquals(GameplayScreen.MAP_SIZES[4][1] * 16 / 2, mapY());
    }

    @Test
    public void f_theBigMapRefusesALockedDestinationAndTravelsToAnOpenOne() throws Exception {
        travel(1, 1);
        final GameCanvas g = game();
        g.keyPressed(UP);
        waitFor(new Check() { public boolean ok() { return g.bigMap != null; } });
        g.keyReleased(UP);
        assertEquals(GameCanvas.stateMain, g.state);
        assertNull(g.world);
        final BigMapScene big = g.bigMap;
        assertNotNull(big);
        while (big.height != 2) {
            press(g, big.height < 2 ? DOWN : UP);
        }
        IdMatcher.currentId = 196;
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return big.inSubView; } });
        assertEquals(GameCanvas.stateMain, g.state);
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return !big.inSubView; } });
        assertEquals(GameCanvas.stateMain, g.state);
        IdMatcher.currentId = ROAMING;
        press(g, FIRE);
        waitState(g, GameCanvas.stateNotice);
        waitFree(1);
        assertNull(g.bigMap);
        assertEquals(1, world().stage);
    }

    @Test
    public void g_key7OpensTheAreaMapAndAnyKeyGoesBack() throws Exception {
        final GameCanvas g = game();
        GameScreen3 w = g.world;
        press(g, 118);
        waitState(g, GameCanvas.stateAreaMap);
        assertNotNull(g.mapGuide);
        press(g, FIRE);
        waitState(g, GameCanvas.stateWorld);
        assertNull(g.mapGuide);
        assertSame(w, g.world);
    }

    @Test
    public void h_modeMachineKeepsTheMapUnderAScreenThatReturnsAndRestartsItOnARepeatedRequest() throws Exception {
        final GameCanvas g = game();
        GameScreen3 w = g.world;
        g.nextState = GameCanvas.stateService;
        g.stateChanged = true;
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateService && g.serviceMenu != null; } });
        assertSame(w, g.world);
        g.state = GameCanvas.stateWorld;
        waitFor(new Check() { public boolean ok() { return g.serviceMenu == null; } });
        assertSame(w, g.world);
        assertFalse(g.stateChanged);
        // The same mode asked for again with the flag lays the stage out anew.
        MapLoader map = w.mapView;
        g.nextState = GameCanvas.stateWorld;
        g.stateChanged = true;
        waitFor(new Check() { public boolean ok() { return !g.stateChanged; } });
        waitFree(1);
        assertTrue(map != w.mapView);
        assertEquals(GameCanvas.stateWorld, g.previousState);
    }

    /**
     * A stage laid out shows the members a scene hid (scene 51 hides all three). On the 酷乐机车 they
     * stay hidden under it, on a new stage and after a fight.
     */
    @Test
    public void i_aStageLaidOutShowsThePartyAndARiderStaysOnTheBike() throws Exception {
        final GameCanvas g = game();
        party().unitA.enabled = false;
        party().unitB.enabled = false;
        travel(2, 1);
        assertTrue(party().unitA.enabled && party().unitB.enabled);
        g.bikeUnlocked = true;
        try {
            press(g, GameConfig.dialogX);
            assertTrue(party().hasExtra);
            travel(1, 1);
            assertFalse(party().unitA.enabled || party().unitB.enabled);
            BattleTest.leaveOne(BattleTest.encounter(), 1);
            BattleTest.fireUntilOver(g);
            waitFree(1);
            assertTrue(party().hasExtra);
            assertFalse(party().unitA.enabled || party().unitB.enabled);
            press(g, GameConfig.dialogX);
        } finally {
            g.bikeUnlocked = false;
        }
    }

    @Test
    public void j_aLostBattleShowsGameOverThenTheMainMenu() throws Exception {
        final GameCanvas g = game();
        g.state = GameCanvas.stateGameOver;
        waitFor(new Check() { public boolean ok() { return g.gameOverScreen != null; } });
        assertNull(g.world);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() != null; } });
        assertNull(game());
        assertFalse(g.running);
    }
}
