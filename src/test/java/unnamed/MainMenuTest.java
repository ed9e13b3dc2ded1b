/*
 * Drives the main menu through one shared game session, with each test starting where the previous
 * one left the menu, so the name-ascending order is required. Each test presses keys through the
 * harness, then polls the menu's state number or reads fields reflectively, and most tests end
 * back at state 0. The last test leaves the menu for the game, so it must run last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start and the main menu, one game session, tests in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest extends GameHarness {

    /**
     * Key codes handed straight to the canvas key handlers.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    @BeforeClass
    public static void launch() throws Exception {
        startGame();
    }

    static int state() throws Exception {
        return menu().state;
    }

    static void select(int index) throws Exception {
        // The index must be one that DOWN reaches (0 to 5 here), or this loop never ends.
        while (((Integer) get(menu(), "selectedIndex")).intValue() != index) {
            press(menu(), DOWN);
        }
    }

    static void waitState(final int s) throws Exception {
        // Gives up with an AssertionError after 400 polls 25 ms apart, about ten seconds.
        waitFor(new Check() { public boolean ok() throws Exception { return state() == s; } });
    }

    @Test
    public void a_musicPromptThenMenu() throws Exception {
        waitState(10);
        press(menu(), LSK);
        waitState(0);
        assertEquals(2, midlet.soundLevel);
        assertNotNull(midlet.player);
    }

    @Test
    public void b_menuWrapsAround() throws Exception {
        select(0);
        // From index 0, UP wraps to the last entry, 5, and DOWN wraps back, so the menu has six
        // entries.
        press(menu(), UP);
        assertEquals(5, ((Integer) get(menu(), "selectedIndex")).intValue());
        press(menu(), DOWN);
        assertEquals(0, ((Integer) get(menu(), "selectedIndex")).intValue());
    }

    @Test
    public void c_helpTopicsTextAndBack() throws Exception {
        select(2);
        press(menu(), FIRE);
        waitState(3);
        press(menu(), FIRE);
        waitState(-3);
        press(menu(), RSK);
        waitState(3);
        press(menu(), RSK);
        waitState(0);
    }

    @Test
    public void d_volumeStaysWithinOffAndLoud() throws Exception {
        select(3);
        press(menu(), FIRE);
        waitState(4);
        // Four presses each way go past the range, so the level must stop at 3 and then at 0
        // rather than wrap.
        for (int i = 0; i < 4; i++) {
            press(menu(), RIGHT);
        }
        assertEquals(3, midlet.soundLevel);
        for (int i = 0; i < 4; i++) {
            press(menu(), LEFT);
        }
        assertEquals(0, midlet.soundLevel);
        assertEquals("关", midlet.soundLevelNames[midlet.soundLevel]);
        press(menu(), RSK);
        waitState(0);
    }

    @Test
    public void e_aboutAndBack() throws Exception {
        select(4);
        press(menu(), FIRE);
        waitState(5);
        press(menu(), RSK);
        waitState(0);
    }

    @Test
    public void f_exitBackKeepsTheMenu() throws Exception {
        select(5);
        press(menu(), FIRE);
        waitState(6);
        press(menu(), RSK);
        waitState(0);
        assertNotNull(menu());
    }

    @Test
    public void g_pauseAndResumeOnAnyKey() throws Exception {
        // Called directly, so state 11 is set on this thread and is checked without waiting.
        menu().hideNotify();
        assertEquals(11, state());
        press(menu(), 50);
        waitState(0);
    }

    @Test
    public void h_pointerModeLeavesKeysPending() throws Exception {
        int before = ((Integer) get(menu(), "selectedIndex")).intValue();
        GameConfig.inputMode = GameConfig.inputPointer;
        // In pointer mode the press must not move the selection, but it stays pending and is
        // applied once keys mode returns, moving one entry modulo six.
        menu().keyPressed(DOWN);
        Thread.sleep(200);
        assertEquals(before, ((Integer) get(menu(), "selectedIndex")).intValue());
        GameConfig.inputMode = GameConfig.inputKeys;
        Thread.sleep(200);
        assertEquals((before + 1) % 6, ((Integer) get(menu(), "selectedIndex")).intValue());
    }

    @Test
    public void i_newGameLoadsThenShowsTheGame() throws Exception {
        select(0);
        press(menu(), FIRE);
        waitState(1);
        assertTrue(menu().subScreen instanceof TipLoadingScreen);
        // The menuScreen field is cleared once loading is done, and gameScreen is then expected to
        // be set.
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null; } });
        assertNotNull(game());
        assertNull(menu());
    }
}
