package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The map screen and the data of every stage the game opens (1 to 28 but 3, 12 and 24).
 *
 * Stage N loads /map/sN.map: MAP_SIZES[N] tiles of 16 px, stop layer "di", and the "shijian"
 * event layer StageController reads. The party enters at the map edge given by the entry number
 * and leaves through the exits at the middle of the map edges (EXITS), to another stage or to
 * the big map. The NPCs, chests, red chests, save points and roaming monsters are in map pixels;
 * NPCs 1 to 3 of 北平城 stand where the camera of story id 49 shows them, and 逍遥坡 has the
 * two that story ids 179 and 189 hide. Each map holds every view, place and walk of its scenes;
 * 泣血墓道 is one screen wide and entered from the north, as its scenes that set no view play
 * in the view at the map's corner.
 */
public final class GameplayScreen extends GameScreen3 {
    /** Map edges: the party enters and leaves there. */
    public static final int NORTH = 0;
    public static final int SOUTH = 1;
    public static final int WEST = 2;
    public static final int EAST = 3;
    /** Exit target for the big map. */
    public static final int BIG_MAP = -1;

    public static final String[] NAMES = { null, "白石林", "逍遥坡", null, "鬼啸墓道", "泣血墓道", "北平城", "民居",
            "武器所", "燕王府", "王府厢房", "茅草屋", null, "王府地牢", "落马林", "定南关", "伏虎林", "东城墙", "八卦林",
            "白沟河畔", "天通林", "旷野战场", "神机营", "鬼阳山", null, "鬼雾洞穴", "前锋营", "望月峡", "明军营地" };

    /** Music of each stage (/sound/NAME.mid). */
    public static final String[] THEMES = { null, "mu", "mu", null, "mu", "mu", "cheng", "cheng", "cheng", "cheng",
            "cheng", "cheng", null, "cheng", "lin", "lin", "lin", "lin", "he", "he", "zhan", "zhan", "zhan", "dong",
            null, "dong", "ying", "ying", "ying" };

    /** Columns and rows of 16-px tiles of each stage's map. */
    public static final int[][] MAP_SIZES = { null, { 40, 41 }, { 40, 30 }, null, { 40, 30 }, { 20, 22 },
            { 60, 60 }, { 40, 30 }, { 40, 30 }, { 46, 57 }, { 40, 30 }, { 40, 43 }, null, { 60, 43 }, { 40, 47 },
            { 40, 38 }, { 40, 30 }, { 40, 30 }, { 40, 58 }, { 52, 30 }, { 41, 30 }, { 40, 41 }, { 40, 32 },
            { 43, 59 }, null, { 40, 30 }, { 40, 30 }, { 57, 60 }, { 40, 43 } };

    /** The map edge of each entry number (entry 1 first). */
    public static final int[][] ENTRIES = { null, { NORTH, SOUTH, EAST }, { NORTH }, null, { WEST, NORTH },
            { NORTH }, { SOUTH, NORTH, WEST, EAST }, { EAST }, { WEST }, { SOUTH, NORTH, EAST }, { WEST }, { SOUTH },
            null, { SOUTH }, { NORTH, SOUTH }, { SOUTH, NORTH, EAST }, { SOUTH }, { WEST }, { NORTH, SOUTH },
            { NORTH }, { NORTH, WEST }, { EAST, SOUTH }, { NORTH }, { NORTH, SOUTH }, null, { SOUTH }, { SOUTH, EAST },
            { WEST, NORTH }, { WEST } };

    /** Exits of each stage: {edge, target stage or BIG_MAP, entry there}. */
    public static final int[][][] EXITS = { null,
            { { NORTH, BIG_MAP, 0 }, { SOUTH, 2, 1 }, { EAST, 4, 1 } },
            { { NORTH, 1, 2 } },
            null,
            { { WEST, 1, 3 }, { NORTH, 5, 1 } },
            { { NORTH, 4, 2 } },
            { { SOUTH, BIG_MAP, 0 }, { NORTH, 9, 1 }, { WEST, 7, 1 }, { EAST, 8, 1 } },
            { { EAST, 6, 3 } },
            { { WEST, 6, 4 } },
            { { SOUTH, 6, 2 }, { NORTH, 13, 1 }, { EAST, 10, 1 } },
            { { WEST, 9, 3 } },
            { { SOUTH, 6, 2 } },
            null,
            { { SOUTH, 9, 2 } },
            { { SOUTH, BIG_MAP, 0 }, { NORTH, 15, 1 } },
            { { SOUTH, 14, 1 }, { NORTH, 16, 1 }, { EAST, 17, 1 } },
            { { SOUTH, 15, 2 } },
            { { WEST, 15, 3 } },
            { { NORTH, BIG_MAP, 0 }, { SOUTH, 19, 1 } },
            { { NORTH, 18, 2 } },
            { { NORTH, BIG_MAP, 0 }, { WEST, 21, 1 } },
            { { EAST, 20, 2 }, { SOUTH, 22, 1 } },
            { { NORTH, 21, 2 } },
            { { SOUTH, BIG_MAP, 0 }, { NORTH, 25, 1 } },
            null,
            { { SOUTH, 23, 1 } },
            { { SOUTH, 27, 2 }, { EAST, 28, 1 } },
            { { WEST, BIG_MAP, 0 }, { NORTH, 26, 1 } },
            { { WEST, 26, 2 } } };

    /** NPCs: {stage, sprite id, x, y, action, bound x, bound y, bound width, bound height, frozen}. */
    public static final int[][] NPCS = {
            { 2, 1, 240, 200, 4, 200, 170, 90, 70, 0 },
            { 2, 4, 400, 260, 4, 400, 260, 1, 1, 1 },
            { 6, 22, 300, 300, 4, 300, 300, 1, 1, 1 },
            { 6, 8, 440, 590, 4, 440, 590, 1, 1, 1 },
            { 6, 6, 640, 590, 4, 600, 570, 90, 60, 0 },
            { 6, 5, 360, 700, 4, 360, 700, 1, 1, 1 },
            { 7, 5, 240, 200, 4, 200, 170, 90, 70, 0 },
            { 8, 3, 200, 160, 4, 200, 160, 1, 1, 1 },
            { 8, 4, 320, 160, 4, 320, 160, 1, 1, 1 },
            { 8, 9, 440, 160, 4, 440, 160, 1, 1, 1 },
            { 9, 6, 320, 300, 4, 280, 280, 90, 60, 0 },
            { 15, 8, 240, 260, 4, 240, 260, 1, 1, 1 },
            { 15, 6, 400, 260, 4, 360, 240, 90, 60, 0 },
            { 28, 22, 320, 300, 4, 320, 300, 1, 1, 1 } };

    /**
     * Treasure chests: {stage, x, y, count, item id, chest number}. The one in 鬼雾洞穴 holds the
     * 稀有硝石 (item 106) that story id 901 sends the party for.
     */
    public static final int[][] CHESTS = {
            { 2, 120, 120, 2, 0, 0 },
            { 1, 160, 300, 3, 0, 1 },
            { 4, 200, 200, 2, 1, 2 },
            { 14, 420, 300, 2, 1, 3 },
            { 18, 200, 400, 2, 2, 4 },
            { 20, 500, 200, 2, 2, 5 },
            { 23, 300, 150, 2, 2, 6 },
            { 27, 200, 500, 2, 2, 7 },
            { 25, 150, 120, 1, 106, 8 } };

    /** Red chests, opened with 妙手空空: {stage, x, y, count, item id, chest number}. */
    public static final int[][] RED_CHESTS = {
            { 1, 480, 300, 1, 5, 50 },
            { 16, 480, 200, 1, 6, 51 },
            { 25, 480, 200, 1, 7, 52 } };

    /** Save points: {stage, x, y}. */
    public static final int[][] SAVE_POINTS = {
            { 2, 160, 260 }, { 6, 500, 420 }, { 15, 300, 400 }, { 18, 300, 300 }, { 20, 300, 300 },
            { 23, 200, 300 }, { 27, 300, 300 } };

    /** Stages with roaming monsters (those BossFightScreen has enemies for). */
    public static final int[] MONSTER_STAGES = { 1, 2, 4, 13, 14, 16, 18, 19, 20, 21, 22, 23, 25, 26, 27, 28 };

    public GameplayScreen(GameCanvas g) {
        super(g);
    }

    /** The rows of a table that belong to stage, without their stage column. */
    static int[][] rowsOf(int[][] table, int stage) {
        int n = 0;
        for (int i = 0; i < table.length; i++) {
            if (table[i][0] == stage) {
                n++;
            }
        }
        int[][] rows = new int[n][];
        n = 0;
        for (int i = 0; i < table.length; i++) {
            if (table[i][0] == stage) {
                rows[n] = new int[table[i].length - 1];
                System.arraycopy(table[i], 1, rows[n], 0, rows[n].length);
                n++;
            }
        }
        return rows;
    }

    private int mapWidth() {
        return MAP_SIZES[currentStage][0] * 16;
    }

    private int mapHeight() {
        return MAP_SIZES[currentStage][1] * 16;
    }

    /**
     * The rectangle {x, y, w, h} in map pixels of the exit at this edge.
     */
    private int[] exitRect(int edge) {
        int w = mapWidth();
        int h = mapHeight();
        switch (edge) {
            case NORTH:
                return new int[] { (w >> 1) - 48, 0, 96, 20 };
            case SOUTH:
                return new int[] { (w >> 1) - 48, h - 12, 96, 12 };
            case WEST:
                return new int[] { 0, (h >> 1) - 48, 12, 96 };
            default:
                return new int[] { w - 12, (h >> 1) - 48, 12, 96 };
        }
    }

    @Override
    public final void initResources() {
        setDialogLines(new String[] { "请稍候……", "请稍候……", "请稍候……" });
        tempLayer = new StageController(this);
        puzzleLayer = new NpcTalkBox(this);
        painter = new Painter() {
            // Once a frame, before updateLogic: the roaming monsters move.
            public void paint(Graphics g) {
                if (linkLayer != null) {
                    linkLayer.tick();
                }
            }
        };
    }

    /**
     * Places the stage's NPCs, chests, save points and monsters.
     */
    @Override
    public final void initLevel() {
        // A FIRE pressed on the last frame of the old stage must not open a layer of the new one.
        puzzleActive = doorActive = bossActive = switchActive = false;
        int[][] rows = rowsOf(NPCS, currentStage);
        if (rows.length > 0) {
            initEnemies(rows);
        }
        rows = rowsOf(CHESTS, currentStage);
        if (rows.length > 0) {
            initDoors(pairs(rows, 0), pairs(rows, 2), numbers(rows), "/other/bx");
        }
        rows = rowsOf(RED_CHESTS, currentStage);
        if (rows.length > 0) {
            initBosses(pairs(rows, 0), pairs(rows, 2), numbers(rows), "/other/bx2", "/other/xx");
        }
        rows = rowsOf(SAVE_POINTS, currentStage);
        if (rows.length > 0) {
            initSwitches(rows, "/other/bc");
        }
        for (int i = 0; i < MONSTER_STAGES.length; i++) {
            if (MONSTER_STAGES[i] == currentStage) {
                int cx = mapWidth() >> 1;
                int cy = mapHeight() >> 1;
                initLinks(new int[][] { { cx - 120, cy - 40, 24, 32, 2, cx - 200, cy - 100, 160, 200 },
                        { cx + 96, cy - 40, 24, 32, 2, cx + 40, cy - 100, 160, 200 } }, "/other/guai");
            }
        }
    }

    /** A chest row is x, y, count, item id, chest number: columns from and from + 1 of each row. */
    private static int[][] pairs(int[][] rows, int from) {
        int[][] out = new int[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            out[i] = new int[] { rows[i][from], rows[i][from + 1] };
        }
        return out;
    }

    private static int[] numbers(int[][] rows) {
        int[] out = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i][4];
        }
        return out;
    }

    /**
     * The map of the stage and the party's place at the entry: the view is centred on the party
     * as far as the map allows.
     */
    @Override
    public final void loadMap() {
        int[] sides = ENTRIES[currentStage];
        int side = sides[(stage >= 1 && stage <= sides.length) ? stage - 1 : 0];
        int w = mapWidth();
        int h = mapHeight();
        int x;
        int y;
        int facing;
        if (side == NORTH) {
            x = w >> 1;
            y = 44;
            facing = 4;
        } else if (side == SOUTH) {
            x = w >> 1;
            y = h - 24;
            facing = 5;
        } else if (side == WEST) {
            x = 32;
            y = h >> 1;
            facing = 7;
        } else {
            x = w - 32;
            y = h >> 1;
            facing = 6;
        }
        if (savedX >= 0) {
            x = savedX;
            y = savedY;
            savedX = -1;
        }
        int offX = Math.max(GameConfig.itemCount - w, Math.min(0, (GameConfig.itemCount >> 1) - x));
        int offY = Math.max(GameConfig.itemSpacing - h, Math.min(0, (GameConfig.itemSpacing >> 1) - y));
        setMapInfo(currentStage, "s" + currentStage, "di", offX, offY, x + offX, y + offY, facing,
                NAMES[currentStage], THEMES[currentStage]);
        layoutPending = true;
    }

    /** The party's place on the map that a loaded save gives, taken once by loadMap; -1 when none. */
    public int savedX = -1;
    public int savedY;

    /** Set by loadMap: the story layout of the stage runs on the next frame, once the map is on. */
    private boolean layoutPending;

    /**
     * After loadMap, StageController lays out the story of the current story id (the scenes it
     * opens scroll the map, so the map must be loaded first). Then, while the party walks freely,
     * the story place it stands on may open the stage's closing scene, and an exit takes it to the
     * next stage or to the big map.
     */
    @Override
    public final void updateLogic() {
        if (reloadPending || fadeOut) {
            return;
        }
        if (layoutPending) {
            layoutPending = false;
            tempLayer.stop();
            return;
        }
        if (dialogLayer != null || game.party.busy) {
            return;
        }
        tempLayer.start();
        if (dialogLayer == null && checkFinished()) {
            int[] exit = EXITS[currentStage][exitIndex];
            if (exit[1] == BIG_MAP) {
                goToStage(currentStage);
            } else {
                resetStage(exit[1], exit[2]);
            }
        }
    }

    private int exitIndex;

    /**
     * True when the party stands in one of the stage's exits (its number is left in exitIndex).
     */
    @Override
    public final boolean checkFinished() {
        if (game.party.unitA == null || EXITS[currentStage] == null) {
            return false;
        }
        int[] box = GameConfig.rewardTableD[0];
        int x = game.party.unitA.x + box[0] - mapView.offsetX;
        int y = game.party.unitA.y + box[1] - mapView.offsetY;
        for (int i = 0; i < EXITS[currentStage].length; i++) {
            int[] r = exitRect(EXITS[currentStage][i][0]);
            if (ScreenUtil.rectsOverlap(x, y, box[2], box[3], r[0], r[1], r[2], r[3])) {
                exitIndex = i;
                return true;
            }
        }
        return false;
    }
}
