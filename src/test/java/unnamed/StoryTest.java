package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Story scenes, one new game, tests in name order: the first plays the game's opening scene,
 * the others stop the game loop and build scenes on its map screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest extends GameHarness {

    static final int FIRE = -5, LSK = -6;

    /** The ids of init()'s switch. */
    static final int[] IDS = {-97, 1, 3, 7, 9, 11, 13, 19, 21, 25, 27, 43, 45, 47, 49, 51, 53, 55, 57, 59, 61, 63, 65,
        67, 69, 73, 75, 77, 79, 81, 83, 85, 87, 89, 91, 93, 95, 97, 99, 101, 103, 105, 107, 109, 111, 113, 115, 117,
        119, 121, 123, 125, 127, 129, 131, 133, 135, 137, 139, 141, 143, 145, 147, 149, 151, 153, 155, 157, 159, 161,
        163, 165, 169, 171, 173, 175, 177, 179, 181, 183, 185, 187, 189, 191, 193, 195, 197, 199, 201, 203, 205, 207,
        209, 211, 213, 215, 217, 219, 221, 223, 225, 227, 229, 231, 233, 235, 237, 239, 241, 243, 245, 247, 249, 902,
        904};

    @BeforeClass
    public static void launch() throws Exception {
        startGame();
    }

    static GameScreen3 world() throws Exception {
        return game() == null ? null : game().world;
    }

    static DialogScene scene() throws Exception {
        GameScreen3 w = world();
        return w == null || w.dialogLayer == null ? null : w.dialogLayer.panel;
    }

    static void stopLoop() throws Exception {
        game().running = false;
        Thread.sleep(300);
    }

    /** New game: the intro crawl is paged with FIRE, stage 2 plays the scene of story id 1, its end opens stage 1. */
    @Test
    public void a_openingSceneRunsToTheNextStage() throws Exception {
        waitFor(new Check() { public boolean ok() throws Exception { return menu().state == 10; } });
        press(menu(), LSK);
        waitFor(new Check() { public boolean ok() throws Exception { return menu().state == 0; } });
        press(menu(), FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return game() != null; } });
        for (int i = 0; i < 60 && scene() == null; i++) {
            press(game(), FIRE);
        }
        DialogScene s = scene();
        assertTrue(s instanceof StoryScene);
        assertEquals(1, IdMatcher.currentId);
        assertEquals(2, world().currentStage);
        assertEquals(1, s.dialogRows.length);
        assertNotNull(s.headImages[0]);
        for (int i = 0; i < 60 && scene() == s; i++) {
            press(game(), FIRE);
        }
        assertEquals(1, s.dialogIndex);
        // The scene schedules stage 1, entry 3; laying it out opens the scene of story id 3.
        waitFor(new Check() { public boolean ok() throws Exception { return IdMatcher.currentId == 3 && scene() != null; } });
        assertEquals(1, world().currentStage);
        assertEquals(3, world().stage);
    }

    /** Draws the row until it is typed out (the continue marker shows); returns the frames it took. */
    static int typeOut(DialogScene s, Graphics g) {
        int frames = 0;
        do {
            s.drawDialogRow(g);
            frames++;
        } while (!s.pageFull && frames < 500);
        return frames;
    }

    /** A row is typed one character a frame, FIRE or a tap on the confirm button pages on, the last row ends. */
    @Test
    public void b_dialogRowsTypeOutAndPageOn() throws Exception {
        stopLoop();
        IdMatcher.currentId = 3;
        StoryScene s = new StoryScene(world());
        Graphics g = Image.createImage(320, 240).getGraphics();
        s.drawDialogRow(g);
        s.onKeyPressed(FIRE);
        assertFalse(s.skipRequested);
        assertEquals(s.dialogRows[0][0].length(), typeOut(s, g));
        s.drawDialogRow(g);
        s.drawDialogRow(g);
        assertEquals(0, s.dialogIndex);
        s.onKeyPressed(FIRE);
        s.drawDialogRow(g);
        s.drawDialogRow(g);
        assertEquals(1, s.dialogIndex);
        typeOut(s, g);
        int[] button = GameConfig.itemSlots[GameConfig.keyUp];
        s.onPointerPressed(button[0] + 1, button[1] + 1);
        s.drawDialogRow(g);
        s.drawDialogRow(g);
        assertEquals(2, s.dialogIndex);
        boolean ended = false;
        for (int i = 0; i < 1000 && !ended; i++) {
            ended = s.drawDialogRow(g);
            s.onKeyPressed(FIRE);
        }
        assertTrue(ended);
        assertEquals(s.dialogRows.length, s.dialogIndex);
    }

    /** Every id of init()'s switch builds its scene (talk rows or narration lines) on a laid-out stage. */
    @Test
    public void c_everyListedIdBuildsItsScene() throws Exception {
        stopLoop();
        GameScreen3 w = world();
        // One stage for all ids: 12 wall actors with 10 path points each, 6 enemies and a full party cover
        // the actor indices the scenes use (the game lays out each scene's own stage before it).
        int[][] floor = new int[12][];
        int[][] paths = new int[12][21];
        boolean[][] flags = new boolean[12][10];
        int[][] enemies = new int[6][];
        for (int i = 0; i < floor.length; i++) {
            floor[i] = new int[] {1, 100 + 10 * i, 100, 0};
            paths[i][0] = i;
        }
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = new int[] {1, 100 + 10 * i, 150, 0, 0, 0, 16, 16, 0};
        }
        w.wallLayer = null;
        w.initFloor(floor);
        w.initWalls(paths, flags);
        w.initEnemies(enemies);
        StringBuffer failed = new StringBuffer();
        for (int i = 0; i < IDS.length; i++) {
            game().party.setMember(1, 0);
            game().party.setMember(2, 1);
            game().party.setMember(3, 2);
            IdMatcher.currentId = IDS[i];
            try {
                StoryScene s = new StoryScene(w);
                if (s.dialogRows == null ? s.lines == null : s.dialogRows.length == 0) {
                    failed.append(' ').append(IDS[i]).append(" builds nothing;");
                }
            } catch (RuntimeException e) {
                failed.append(' ').append(IDS[i]).append(' ').append(e).append(';');
            }
        }
        assertEquals("", failed.toString());
    }
}
