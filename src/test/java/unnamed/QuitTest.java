/*
 * Starts the game, moves the main menu to its exit item, confirms it, and checks that the menu
 * loop has stopped and the sound is released.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** 退出游戏: confirming ends the MIDlet. */
public class QuitTest extends GameHarness {

    @Test
    public void confirmingExitEndsTheMidlet() throws Exception {
        startGame();
        final MenuScreen menu = menu();
        // State 10 must be reached before LSK takes the menu on to its item list.
        waitFor(new Check() { public boolean ok() { return menu.state == 10; } });
        press(menu, MainMenuTest.LSK);
        // Five DOWN presses from the first item reach the sixth item, which leads to state 6 for
        // confirmation.
        for (int i = 0; i < 5; i++) {
            press(menu, MainMenuTest.DOWN);
        }
        press(menu, MainMenuTest.FIRE);
        assertEquals(6, menu.state);
        press(menu, MainMenuTest.LSK);
        waitFor(new Check() { public boolean ok() throws Exception { return !((Boolean) get(menu, "running")).booleanValue(); } });
        assertNull(midlet.player);
        assertEquals(0, midlet.soundLevel);
    }
}
