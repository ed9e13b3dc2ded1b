package unnamed;

/**
 * Takes the game from the main menu to the map as a player does (the intro story and the first
 * dialogs read with FIRE), and opens the in-game menus from there.
 */
public abstract class MapHarness extends GameHarness {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    /** Starts the MIDlet and answers the music prompt, leaving the main menu. */
    protected static void startToMainMenu() throws Exception {
        startGame();
        waitFor(new Check() { public boolean ok() throws Exception { return menu().state == 10; } });
        press(menu(), LSK);
        waitFor(new Check() { public boolean ok() throws Exception { return menu().state == 0; } });
    }

    /** Picks a main menu item and confirms it. */
    protected static void chooseMainMenu(int index) throws Exception {
        while (((Integer) get(menu(), "selectedIndex")).intValue() != index) {
            press(menu(), DOWN);
        }
        press(menu(), FIRE);
    }

    /**
     * Waits for the game screen, then reads the story on with FIRE until the party walks free and
     * nothing more starts by itself (scripted walks leave the party free for a few hundred frames).
     */
    protected static void playToFreeMap() throws Exception {
        playUntil(new Check() {
            long since;
            public boolean ok() throws Exception {
                if (!free(game())) {
                    since = 0;
                } else if (since == 0) {
                    since = System.currentTimeMillis();
                }
                return since != 0 && System.currentTimeMillis() - since > 1500;
            }
        });
    }

    /**
     * Waits for the game screen, then reads the story on with FIRE until the check holds. The
     * frames run fast meanwhile (the game sets its frame period, GameConfig.framePeriod, on the way; it
     * is put back to the map's period at the end).
     */
    protected static void playUntil(Check check) throws Exception {
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null && game() != null; } });
        GameCanvas g = game();
        long deadline = System.currentTimeMillis() + 90000;
        try {
            while (!check.ok()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("the story did not get there");
                }
                GameConfig.framePeriod = 4;
                if (reading(g)) {
                    // A key is taken on the next frame: pressing again only once the last one
                    // has been answered keeps FIRE from reaching the map as a dialog closes.
                    g.keyPressed(FIRE);
                    g.keyReleased(FIRE);
                    for (int i = 0; i < 20 && reading(g); i++) {
                        Thread.sleep(5);
                    }
                } else {
                    Thread.sleep(5);
                }
            }
        } finally {
            GameConfig.framePeriod = GameConfig.defaultFramePeriod;
        }
    }

    /** A line of the intro story, a dialog page or a message on the map waits for FIRE. */
    protected static boolean reading(GameCanvas g) {
        GameScreen3 w = g.world;
        if (g.state == GameCanvas.startMode) {
            PrologueScreen intro = (PrologueScreen) g.prologue;
            return intro != null && intro.lineDone && !intro.skipRequested;
        }
        if (g.state != GameCanvas.stateWorld || w == null) {
            return false;
        }
        DialogLayer dialog = w.dialogLayer;
        if (dialog != null) {
            DialogScene page = dialog.panel;
            return page != null && page.pageFull && !page.skipRequested;
        }
        return w.textPending || w.loading;
    }

    /** On the map with no dialog, message, fade or panel in the way. */
    protected static boolean free(GameCanvas g) {
        GameScreen3 w = g.world;
        return g.state == GameCanvas.stateWorld && w != null && g.party != null && !g.party.busy
                && w.dialogLayer == null && !w.textPending && !w.loading && !w.fadeOut && !w.reloadPending
                && !w.puzzleActive && !w.doorActive && !w.bossActive && !w.switchActive && !w.challengeActive;
    }

    protected static void waitState(final GameCanvas g, final int s) throws Exception {
        waitFor(new Check() { public boolean ok() { return g.state == s; } });
    }

    /** LSK on the map, then the 系统 tab (left from the first tab wraps to it), opened. */
    protected static GameMenu openSystemTab() throws Exception {
        final GameScreen g = (GameScreen) game();
        press(g, LSK);
        waitFor(new Check() { public boolean ok() { return g.hud != null; } });
        press(g, LEFT);
        press(g, FIRE);
        final MenuScreen3 hud = g.hud;
        waitFor(new Check() { public boolean ok() { return hud.tabIndex == 6 && hud.detailOpen; } });
        return hud.systemPage;
    }

    /** Moves the system tab's list to an entry and confirms it. */
    protected static void chooseSystem(final GameMenu menu, final int index) throws Exception {
        while (menu.listMenu.getSelectedIndex() != index) {
            press(game(), DOWN);
        }
        press(game(), FIRE);
    }

    /** A story id with no scene: the party roams the stage freely. */
    static final int ROAMING = 46;

    /** Lays out a stage at an entry as the big map's loading screen does, then waits for the party to walk free. */
    static void travel(final int stage, int entry) throws Exception {
        final GameCanvas g = game();
        IdMatcher.currentId = ROAMING;
        g.openStage(stage, entry);
        g.state = GameCanvas.stateNotice;
        waitFree(stage);
    }

    static void waitFree(final int stage) throws Exception {
        final GameCanvas g = game();
        waitFor(new Check() {
            int n;
            public boolean ok() {
                n = free(g) && g.world.currentStage == stage ? n + 1 : 0;
                return n >= 8;
            }
        });
    }

    /** Holds a key down for a while, as a player walking does. */
    static void hold(int key, long ms) throws Exception {
        game().keyPressed(key);
        Thread.sleep(ms);
        game().keyReleased(key);
        Thread.sleep(100);
    }
}
