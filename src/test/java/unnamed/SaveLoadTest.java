/*
 * Plays one session whose record store starts empty, with tests that depend on their name order.
 * Test a finds loading refused, b saves and keeps a snapshot in saved, c loads that save from the
 * main menu and compares the two, and d finds saving refused on the big map. snapshot joins money,
 * party, inventory arrays, levels, story id, stage and the leader's position relative to the map
 * view into one string, so a single equality check compares all of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Saving and loading through the game's menus, one game session with a record store
 * that starts empty, tests in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveLoadTest extends MapHarness {

    /**
     * Item indices passed to chooseSystem on the system tab.
     */
    static final int SAVE = 2, LOAD = 3, TO_MAIN_MENU = 6;

    /**
     * Written by test b and read by test c, so c only passes after b has run.
     */
    static String saved;

    @BeforeClass
    public static void launch() throws Exception {
        startToMainMenu();
    }

    /** Money, party, bag, skills, story id, stage and the party's place of the game on screen. */
    static String snapshot() throws Exception {
        // Nested arrays go through deepToString so their contents, not references, are compared.
        GameCanvas g = game();
        return "money " + UnitStats.focus + " party " + g.party.firstMemberId + "," + g.party.secondMemberId + ","
                + g.party.thirdMemberId + " bag " + Arrays.deepToString(BuffManager.typeOneEntries)
                + Arrays.deepToString(BuffManager.typeTwoEntries) + Arrays.deepToString(BuffManager.typeThreeEntries)
                + " equipment " + Arrays.deepToString(ItemTable.slotData) + " skills " + Arrays.deepToString(SlotLists.slots)
                + " levels " + Arrays.toString(UnitStats.level) + " story " + IdMatcher.currentId
                + " stage " + g.world.currentStage + "/" + g.world.stage
                + " at " + (g.party.unitA.x - g.world.mapView.offsetX) + "," + (g.party.unitA.y - g.world.mapView.offsetY);
    }

    @Test
    public void a_withoutASaveLoadingStartsANewGameOrIsRefused() throws Exception {
        assertFalse(PlatformCheck.hasSave());
        // With no save, main menu item 1 starts a new game in startMode with a prologue.
        chooseMainMenu(1);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null && game() != null; } });
        assertEquals(GameCanvas.startMode, game().state);
        assertNotNull(game().prologue);
        playToFreeMap();

        final GameMenu system = openSystemTab();
        chooseSystem(system, LOAD);
        // Load step 2 is the refusal, and FIRE dismisses it back to state 0 without creating a
        // save.
        waitFor(new Check() { public boolean ok() { return system.state == 5 && system.loadStep == 2; } });
        press(game(), FIRE);
        waitFor(new Check() { public boolean ok() { return system.state == 0; } });
        assertFalse(PlatformCheck.hasSave());
    }

    @Test
    public void b_saveThenLoadFromTheSystemTabKeepsTheGame() throws Exception {
        // RSK closes HUD panels one at a time until none is left.
        while (((GameScreen) game()).hud != null) {
            press(game(), RSK);
        }
        waitFor(new Check() { public boolean ok() throws Exception { return free(game()); } });
        hold(DOWN, 400);
        final GameMenu system = openSystemTab();
        chooseSystem(system, SAVE);
        // Archive step 1 is the accepted save; FIRE returns to state 0 with a save present.
        waitFor(new Check() { public boolean ok() { return system.state == 4 && system.archiveStep == 1; } });
        press(game(), FIRE);
        waitFor(new Check() { public boolean ok() { return system.state == 0; } });
        assertTrue(PlatformCheck.hasSave());
        saved = snapshot();

        chooseSystem(system, LOAD);
        waitFor(new Check() { public boolean ok() throws Exception { return ((GameScreen) game()).hud == null && free(game()); } });
        assertEquals(saved, snapshot());
    }

    @Test
    public void c_newGameOverASaveAsksAndTheMainMenuLoadsIt() throws Exception {
        chooseSystem(openSystemTab(), TO_MAIN_MENU);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() != null && menu().state == 0; } });
        // After a save exists, the returning main menu highlights item 1.
        assertEquals(1, ((Integer) get(menu(), "selectedIndex")).intValue());
        chooseMainMenu(0);
        assertEquals(-1, menu().state);
        // In the state -1 prompt, RSK declines the new game and returns to state 0, keeping the
        // save.
        press(menu(), RSK);
        assertEquals(0, menu().state);
        assertTrue(PlatformCheck.hasSave());

        chooseMainMenu(1);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null && game() != null && free(game()); } });
        assertEquals(saved, snapshot());
    }

    @Test
    public void d_onTheBigMapSavingIsRefused() throws Exception {
        travel(1, 1);
        final GameCanvas g = game();
        g.keyPressed(UP);
        // UP is held until the big map opens and is then released.
        waitFor(new Check() { public boolean ok() { return g.bigMap != null; } });
        g.keyReleased(UP);
        final GameMenu system = openSystemTab();
        chooseSystem(system, SAVE);
        // Archive step 2, unlike step 1 in test b, refuses the save.
        waitFor(new Check() { public boolean ok() { return system.state == 4 && system.archiveStep == 2; } });
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return system.state == 0; } });
        assertEquals(GameCanvas.stateMain, g.previousState);
    }
}
