/*
 * Builds the guide map for one region by picking, from the current area number, a fixed set of
 * nodes and handing them to setupNodes in the base class. Each init method fills parallel arrays
 * indexed by node: display name, grid cell as {column, row}, one link direction (-1 for none), the
 * area number the node stands for, and a list of map numbers. The last two setupNodes arguments
 * always equal one more than the largest column and row in that method's cells.
 */
package unnamed;

/**
 * 区域地图：根据当前地图编号列出所在区域的各地点，
 * 按网格位置 {列, 行} 排布，并按连线方向标出相邻地点之间的通路（-1 表示无连线）。
 */
public final class MapGuideView extends AreaMapScreen {

    /**
     * currentArea is passed to the base constructor first, and the same number then picks which
     * region's nodes to build.
     */
    public MapGuideView(GameCanvas game_, int currentArea) {
        super(game_, currentArea);
        legend[0] = "黄色：目的地";
        legend[1] = "红色：当前位置";
        // Area numbers not listed here (for example 3, 0 or anything above 28) fall through
        // without calling setupNodes, so only the two legend lines are set.
        switch (currentArea) {
            case 1:
            case 2:
            case 4:
            case 5:
                initTombArea();
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                initPalaceArea();
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                initForestArea();
                break;
            case 18:
            case 19:
                initBaiShaArea();
                break;
            case 20:
            case 21:
            case 22:
                initTianTongArea();
                break;
            case 23:
            case 24:
            case 25:
                initCaveArea();
                break;
            case 26:
            case 27:
            case 28:
                initMingCampArea();
                break;
        }
    }

    /** 天通林区域：天通林、旷野战场、神机营。 */
    private void initTianTongArea() {
        String[] areaNames  = { "天通林", "旷野战场", "神机营", "大地图" };
        // Example: the 天通林 node sits at {1, 1} and carries linkLeft; its left neighbour {0, 1} is
        // 旷野战场, whose linkDown leads to 神机营 at {0, 2}.
        int[][] cells = { { 1, 1 }, { 0, 1 }, { 0, 2 }, { 1, 0 } };
        int[][] links = { { linkLeft }, { linkDown }, { -1 }, { linkDown } };
        // Each value matches a number the constructor switches on, so the node for the area being
        // viewed can be found by comparing with currentArea; the node with -1 belongs to no area.
        int[] destIds = { 20, 21, 22, -1 };
        int[][] destMaps = { {200}, {196, 210}, {206}, {214} };
        // 2 and 3 follow from cells: columns 0-1 and rows 0-2.
        setupNodes(areaNames, cells, destIds, destMaps, links, 2, 3);
    }

    /** 王府区域：王府地牢、燕王府、王府厢房、北平城、民居、武器所。 */
    private void initPalaceArea() {
        String[] areaNames  = { "王府地牢", "燕王府", "王府厢房", "北平城", "民居", "武器所", "大地图" };
        int[][] cells = { { 1, 0 }, { 1, 1 }, { 2, 1 }, { 1, 2 }, { 0, 2 }, { 2, 2 }, { 1, 3 } };
        int[][] links = { { linkDown }, { linkDown }, { linkLeft }, { linkDown }, { linkRight }, { linkLeft }, { -1 } };
        // Areas 11 and 12 reach this method through the constructor but appear in no entry here.
        int[] destIds = { 13, 9, 10, 6, 7, 8, -1 };
        int[][] destMaps = {
                { 108, 170 },
                { 68, 118, 172, 238 },
                { -1 },
                { 66, 84, 176 },
                { -1 },
                { 162 },
                { 56, 88, 112, 120, 240 }
        };
        // Columns 0-2 and rows 0-3 in cells give 3 and 4.
        setupNodes(areaNames, cells, destIds, destMaps, links, 3, 4);
    }

    /** 密林区域：伏虎林、定南关、落马林、东城墙。 */
    private void initForestArea() {
        String[] areaNames  = { "伏虎林", "定南关", "落马林", "东城墙", "大地图" };
        int[][] cells = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 1 }, { 0, 3 } };
        int[][] links = { { linkDown }, { linkDown }, { -1 }, { linkLeft }, { linkUp } };
        int[] destIds = { 16, 15, 14, 17, -1 };
        int[][] destMaps = {
                { 58 },
                { 94, 56 },
                { 140 },
                { 88, 124 },
                { 128, 144 }
        };
        // Columns 0-1 and rows 0-3 give 2 and 4.
        setupNodes(areaNames, cells, destIds, destMaps, links, 2, 4);
    }

    /** 八卦林区域：八卦林、白沟河畔。 */
    private void initBaiShaArea() {
        String[] areaNames  = { "大地图", "八卦林", "白沟河畔" };
        int[][] cells = { { 0, 0 }, { 0, 1 }, { 0, 2 } };
        int[][] links = { { linkDown }, { linkDown }, { -1 } };
        int[] destIds = { -1, 18, 19 };
        int[][] destMaps = {
                { 118, 122, 188 },
                { 112, 116, 120, 182, -98 },
                { 114, 128, 186 }
        };
        // All three nodes share column 0 over rows 0-2, hence 1 and 3.
        setupNodes(areaNames, cells, destIds, destMaps, links, 1, 3);
    }

    /** 明军区域：前锋营、望月峡、明军营地。 */
    private void initMingCampArea() {
        String[] areaNames  = { "大地图", "前锋营", "望月峡", "明军营地" };
        int[][] cells = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 2, 0 } };
        int[][] links = { { linkRight }, { linkRight }, { linkUp }, { -1 } };
        int[] destIds = { -1, 26, 27, 28 };
        int[][] destMaps = {
                { 196 },
                { 30, 192, 216 },
                { 214 },
                { 228 }
        };
        // Here the grid is wider than tall: columns 0-2 and rows 0-1 give 3 and 2.
        setupNodes(areaNames, cells, destIds, destMaps, links, 3, 2);
    }

    /**
     * 墓道区域：白石林、泣血墓道、逍遥坡、鬼啸墓道。
     */
    private void initTombArea() {
        String[] areaNames  = { "大地图", "白石林", "泣血墓道", "逍遥坡", "鬼啸墓道" };
        int[][] cells = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 0, 2 }, { 1, 1 } };
        int[][] links = { { linkDown }, { linkDown }, { linkDown }, { -1 }, { linkLeft } };
        int[] destIds = { -1, 1, 5, 2, 4 };
        int[][] destMaps = {
                { 46, 48, 78, 124, 180, 228 },
                { -1 },
                { 6, 8, 122, 220, 242, 240 },
                { 188, 226 },
                { 12 }
        };
        // Columns 0-1 and rows 0-2 give 2 and 3.
        setupNodes(areaNames, cells, destIds, destMaps, links, 2, 3);
    }

    /** 鬼阳山区域：鬼雾洞穴、鬼阳山。 */
    private void initCaveArea() {
        String[] areaNames  = { "鬼雾洞穴", "鬼阳山", "大地图" };
        int[][] cells = { { 0, 0 }, { 0, 1 }, { 0, 2 } };
        int[][] links = { { linkDown }, { linkDown }, { -1 } };
        // Area 24 also routes here from the constructor but has no node of its own.
        int[] destIds = { 25, 23, -1 };
        int[][] destMaps = {
                { 150 },
                { 146 },
                { -1 }
        };
        setupNodes(areaNames, cells, destIds, destMaps, links, 1, 3);
    }
}
