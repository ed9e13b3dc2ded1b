package unnamed;

/**
 * What the NPCs placed by GameplayScreen say when the party talks to them. A row is
 * {stage, NPC index, shop type, speaker, line, line, ...}; the shop type is the one passed to
 * select (0 shop, 1 weapons, 2 armour, 3 medicine, below 0 compose), "" for an NPC that only talks.
 * Each line shows the speaker's face, /head/npc followed by the number of the NPC's map sprite.
 */
public final class NpcTalkBox extends TextBox {
    public static final String[][] talks = {
        { "2", "0", "", "村民", "逍遥坡上风景好，可最近山里常有野兽出没。", "出门在外，多带些药品。" },
        { "2", "1", "", "樵夫", "万玉这孩子勤快，天天在屋外练枪。" },
        { "6", "0", "0", "杂货商", "客官要买点什么？小店应有尽有。" },
        { "6", "1", "3", "药铺掌柜", "行走江湖，伤药可不能少。" },
        { "6", "2", "", "守城士兵", "北平城里一切太平，有事去燕王府禀报。" },
        { "6", "3", "", "百姓", "燕王府就在城北，王爷待百姓不薄。" },
        { "7", "0", "", "老妇人", "这世道不太平，年轻人要多加小心啊。" },
        { "8", "0", "1", "武器商", "上好的兵器，看看吧。" },
        { "8", "1", "2", "装备商", "护具头冠鞋子，样样齐全。" },
        { "8", "2", "-1", "铁匠", "有材料的话，我可以帮你合成装备。" },
        { "9", "0", "", "王府侍卫", "燕王府重地，不得喧哗。" },
        { "15", "0", "3", "军医", "伤药在此，尽管挑选。" },
        { "15", "1", "", "守关将士", "定南关外就是伏虎林，白莲教常在那里出没。" },
        { "28", "0", "0", "随军商人", "军营里买卖不易，价钱公道。" }
    };

    /** An NPC's face: a 117x206 block at the bottom left, no overlay frames. */
    private static final int[] FACE = { 117, 206, 0, 0, 0, 0, 0, 0, 1 };

    public NpcTalkBox(GameScreen3 host) {
        super(host);
    }

    /**
     * Loads the lines of NPC second on stage first; an NPC with a shop type opens the shop menu
     * when the talk ends.
     */
    @Override
    public final void onSelect(int first, int second) {
        for (int i = 0; i < talks.length; i++) {
            if (Integer.parseInt(talks[i][0]) == first && Integer.parseInt(talks[i][1]) == second) {
                String[][] rows = new String[talks[i].length - 4][6];
                for (int j = 0; j < rows.length; j++) {
                    rows[j][0] = talks[i][j + 4];
                    rows[j][1] = talks[i][3];
                    // face 0, the one loaded below, with no overlay frame
                    rows[j][2] = "0";
                    rows[j][3] = "-1";
                }
                // the NPC's face bears the number of its map sprite, as GameplayScreen places it
                loadFaces(new String[] { "npc" + GameplayScreen.rowsOf(GameplayScreen.NPCS, first)[second][0] },
                        new int[][] { FACE });
                loadMessages(rows);
                if (talks[i][2].length() != 0) {
                    select(Integer.parseInt(talks[i][2]));
                }
                return;
            }
        }
    }
}
