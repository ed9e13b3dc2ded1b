/*
 * Configures the game by writing literal tables, strings and numbers into static fields of
 * GameConfig, TextConfig and other holders, and builds its screens. The constructor creates the
 * menu screen and then calls launch(). initGameData drives the setup: it calls the private init
 * helpers one after another, each packing arrays and handing them to a GameConfig setter or
 * assigning static fields, and then sets the remaining scalars directly. Because all of this is
 * static, the values are shared by every class that reads those holders. loadMenuScreen and
 * loadGameScreen each create their screen only once.
 */
package sky.Smidlet;

import kuleGame.main.GameMidlet;

import unnamed.ItemTable;
import unnamed.MainMenuScreen;
import unnamed.GameScreen;
import unnamed.GameConfig;
import unnamed.TextConfig;
import unnamed.BuffManager;
import unnamed.SlotLists;
import unnamed.UnitStats;

public class KMidlet extends GameMidlet {


    /*
        ******************************************************************
        * Default Starting Screen
        ******************************************************************
    */
    public KMidlet() {
        // The menu screen is built before launch() runs, so menuScreen is already non-null by
        // then; true is passed through as MainMenuScreen's newUser flag.
        loadMenuScreen(true);
        launch();
    }

    /*
        ******************************************************************
        * Initial NPC
        ******************************************************************
    */
    private static void initNpcs() {

        // drawRectData, dragRectData, syStateData, sxStateData and cursorData each hold two rows
        // of four ints, and they go to setRewardTables in the order they are declared.
        int[][] drawRectData = {
                new int[]{
                        -8, -16, 16, 5
                },
                new int[]{
                        -14, -35, 28, 10
                }
        };
        int[][] dragRectData = {
                new int[]{
                        -8, 3, 16, 5
                },
                new int[]{
                        -14, 0, 28, 10
                }
        };

        // syStateData and sxStateData differ only in the first value of each row, -13 against 8
        // and -25 against 15; the other three values match.
        int[][] syStateData = new int[][]{
                new int[]{
                        -13, -11, 5, 14
                },
                new int[]{
                        -25, -17, 10, 18
                }
        };
        int[][] sxStateData = new int[][]{
                new int[]{
                        8, -11, 5, 14
                },
                new int[]{
                        15, -17, 10, 18
                }
        };

        // Cursor Data
        int[][] cursorData = new int[][]{
                new int[]{
                        -9, -7, 18, 7
                },
                new int[]{
                        -11, -23, 22, 22
                }
        };

        // 角色图片
        String[][] heroData = new String[][]{
                new String[]{
                        "/npc/100.sprite", "/npc/100.png"
                },
                new String[]{
                        "/npc/101.sprite", "/npc/101.png"
                },
                new String[]{
                        "/npc/102.sprite", "/npc/102.png"
                },
                new String[]{
                        "/npc/103.sprite", "/npc/103.png"
                },
                new String[]{
                        "/npc/104.sprite", "/npc/104.png"
                }
        };

        // 名称数据 nameForHero
        String[] nameForHero = new String[]{
                "万玉", "杨瑛", "展云", "平慕灵", "武凌雪"
        };

        int scriptEndStoryKey = 21;

        // Five rows of five ints, the same count as the five heroData rows and the five names in
        // nameForHero.
        int[][] prorityData = new int[][]{
                new int[]{3, 3, 3, 6, 5},
                new int[]{3, 3, 3, 3, 3},
                new int[]{4, 19, 18, 12, 15},
                new int[]{3, 3, 3, 3, 3},
                new int[]{3, 3, 3, 3, 3}
        };
        // Several arguments share the type int[][], so the compiler cannot catch two swapped
        // tables; the order here must follow the parameter order of setRewardTables.
        GameConfig.setRewardTables(drawRectData, dragRectData, syStateData,
                sxStateData, cursorData, heroData, nameForHero, scriptEndStoryKey, prorityData);
    }


    /*
        ******************************************************************
        * Initial Layout
        ******************************************************************
    */
    private static void initLayout() {

        // Five of these layout arrays hold four ints and statListItemLayout holds five; all six
        // are passed by position to setSpriteTables.
        int[] itemLayout = new int[]{
                3, 19, 10, 3
        };
        int[] skillIntroLayout = new int[]{
                3, 29, 10, 3
        };
        // enemyStatsLayout and statListLayout share their last three values, 22, 3 and 7, and
        // differ only in the first, 0 against 13.
        int[] enemyStatsLayout = new int[]{
                0, 22, 3, 7
        };
        int[] statListLayout = new int[]{
                13, 22, 3, 7
        };
        int[] statGraphLayout = new int[]{
                0, 17, 16, 15
        };
        int[] statListItemLayout = new int[]{
                16, 32, 4, 80, 80
        };

        GameConfig.setSpriteTables(itemLayout, skillIntroLayout, enemyStatsLayout, statListLayout,
                statGraphLayout, statListItemLayout);
    }


    /*
        ******************************************************************
        * Initial Constants
        ******************************************************************
    */
    private static void initConstants() {
        // The direction keys, the result key and the two soft keys take negative codes from -1 to
        // -7, so none of them can equal any of the positive codes assigned below.
        GameConfig.keyCodeUp = -1;
        GameConfig.keyCodeDown = -2;
        GameConfig.keyCodeLeft = -3;
        GameConfig.keyCodeRight = -4;
        GameConfig.resultCode = -5;
        GameConfig.keyOk = -6;  // 确认按键
        GameConfig.keyBack = -7;  // 取消按键

        GameConfig.qwertyUp = 116;
        GameConfig.qwertyLeft = 102;
        GameConfig.qwertyRight = 104;
        GameConfig.qwertyDown  = 98;
        GameConfig.viewIndex = 103;
        GameConfig.dialogX = 110;
        GameConfig.keyCodeAreaMap = 118;
        // map walking and scrolling step in pixels
        GameConfig.listTop = 4;
    }


    /*
        ******************************************************************
        * Initial Panel Data
        ******************************************************************
    */
    private static void initPanels() {
        // Five arrays of lengths 3, 7, 2, 3 and 3, followed by the literals 200 and 10, are passed
        // by position to setGridLayout.
        int[] RowCol = new int[]{9, 29, 3};

        int[] gridOverlay = new int[]{18, 43, 2, 0, 19, 18, 24};

        int[] boundsA = new int[]{-5, -23};
        int[] panelInfo = new int[]{20, 92, 10};
        int[] topSides = new int[]{18, 21, 3};

        GameConfig.setGridLayout(RowCol, gridOverlay, boundsA, panelInfo, topSides, 200, 10);
    }


    /*
        ******************************************************************
        * Initial Treasure Data
        ******************************************************************
    */
    private static void initTreasureBox() {

        // boxDataC repeats boxDataA and boxDataD repeats boxDataB value for value, but each is a
        // separate array object, so a change made through one reference does not reach its twin.
        int[] boxDataA = new int[]{
        		24, 24, 0, 14, 24, 10
        };
        int[] boxDataB = new int[]{
                -3, -20
        };

        int[] boxDataC = new int[]{
                24, 24, 0, 14, 24, 10
        };
        int[] boxDataD = new int[]{
                -3, -20
        };

        int[] boxFrameInfo = new int[]{
                7, 7, 3, 10, 3
        };

        // 1.宝箱文字 2.获得奖励文字 3.宝箱名字 4.宝箱具体
        String[] boxText = new String[]{"宝箱已经开启.", "(∩_∩)获得", "宝 箱", "红木宝箱"};

        GameConfig.setEnemyTables(boxDataA, boxDataB, boxDataC, boxDataD, boxFrameInfo, boxText);
    }


    /*
        ******************************************************************
        * Initial Enchant String
        ******************************************************************
    */
    private static void initCraftStrings() {

        // levelName holds six entries, and the first is the same String object as equipName.
        String equipName = "【天地石】";
        String[] levelName = {equipName, "二十级装备", "三十级装备",
                "四十级装备", "五十级装备", "【绝世神器】"};

        String[] bazaarTabs = {"合成", "购买", "出售", "返回", "查看"};
        // The 27 strings here carry no labels, only positions, and they include the numeric
        // strings "28" and "4800"; inserting or removing an entry shifts the index of every entry
        // after it.
        String[] recoverPrompts = {
                "保存点", "全体回复", "保存进度", "好的", "不了",
                "平均等级小于10级,免费回复.", "全体回复需要", "(∩_∩)回复成功!", "╮(╯_╰)╭老大,您的钱貌似不够耶!",
                "(∩_∩)保存成功!", "银两,是否回复?", "(∩_∩)购买成功!", "天地石",
                "装备合成",
                "当前所有人物体力内力全满,无需回复.",
                "28", "4800", "<出售物品>", "<没有可出售的物品>", "(∩_∩)出售成功!", "需要", "银两",
                "是否合成", "(∩_∩)合成成功!", "╮(╯_╰)╭老大,您的材料貌似不够耶!"
                , "详 细", "总价"
        };

        // After the three arrays come six separate label strings, one per argument.
        GameConfig.setHelpText(bazaarTabs, recoverPrompts, levelName, "武器", "头冠", "防具", "鞋子", "饰品", "法器");
    }


    /*
        ******************************************************************
        * Item SLots
        ******************************************************************
    */
    private static void initButtonRects() {

        // Nine rectangles of four ints each; only the first four are labelled by the inline
        // comments, as up, down, left and right.
        int[][] panelMetrics;

        // 摇杆按键
        panelMetrics = new int[][]{
                // 上
                new int[]{
                        58, 283, 37, 17
                },
                // 下
                new int[]{
                        58, 302, 37, 17
                },
                // 左
                new int[]{
                        19, 294, 37, 17
                },
                // 右
                new int[]{
                        97, 294, 37, 17
                },
                new int[]{
                        144, 290, 31, 28
                },
                new int[]{
                        175, 290, 31, 28
                },
                new int[]{
                		1, 272, 37, 17
                },
                new int[]{
                		202, 272, 37, 17
                },
                new int[]{
                		206, 290, 31, 28
                }
        };
        GameConfig.setItemSlots(panelMetrics);
    }


    /*
        ******************************************************************
        * Initial Pause Text
        ******************************************************************
    */
    private static void initPauseText() {
        GameConfig.setTabLabels(new String[]{
                "<暂 停>", "<游戏暂停>", "按任意键恢复"
        });
    }


    /*
        ******************************************************************
        * Initial Name
        ******************************************************************
    */
    private static void initStatNames() {
        // normalCap is set to exactly half of extendedCap, 35 against 70.
        UnitStats.normalCap = 35;
        UnitStats.extendedCap = 70;
        SlotLists.labelR = "魂力";
        SlotLists.labelS = "天赋";
        BuffManager.descriptionFirst = "体力";
        BuffManager.descriptionSecond = "内力";
        BuffManager.descriptionThird = "防御";
        BuffManager.effectNameA = "体能";
        BuffManager.effectNameB = "攻击";
        BuffManager.effectNameC = "力道";
        BuffManager.textM = "连击";
        BuffManager.textL = "反击";
        BuffManager.textK = "致命";
        BuffManager.textJ = "闪避";
        BuffManager.textI = "命中";
        BuffManager.textN = "速度";
        BuffManager.textO = "根骨";
        BuffManager.textP = "智力";

        // These lines write into an existing unitSuffixes array instead of replacing it, so that
        // array must already exist with at least three slots, or they throw.
        ItemTable.unitSuffixes[0] = "回合.";
        ItemTable.unitSuffixes[1] = "%伤害.";
        ItemTable.unitSuffixes[2] = "人的负面状态.";

        ItemTable.progressStep = 15;
    }


    /*
        ******************************************************************
        * Initial Service Menu
        ******************************************************************
    */
    private static void initServiceMenu() {
        // Each row pairs a numeric string with a label, and the number does not follow the row
        // position: the first row carries "5" and the second "0".
        GameConfig.setAppInfo("<服务>", "当前无服务.", new String[][]{
                new String[]{
                        "5", "双倍经验"
                },
                new String[]{
                        "0", "兑换银两"
                },
                new String[]{
                        "1", "*乾坤丸*"
                },
                new String[]{
                        "2", "酷乐机车"
                }
        });
    }

    @Override
    public final void loadMenuScreen(boolean newUser) {
    	// When menuScreen is already set, this only prints the stack trace of an exception that is
    	// thrown and caught locally; nothing propagates, and the null check below keeps the
    	// existing screen.
    	if(menuScreen!=null) {
    		try {
    			throw new Exception("MENU加载出错！！！");
    		} catch (Exception e) {
    			e.printStackTrace();;
    		}
    	}
        if(menuScreen == null) {
             menuScreen = new MainMenuScreen(this, newUser);
        }
    }
    @Override
    public final void loadGameScreen(boolean newUser) {
    	// This is the same guard as in loadMenuScreen: a repeated call prints a trace and keeps
    	// the current gameScreen.
    	if(gameScreen!=null) {
    		try {
    			throw new Exception("MAIN加载出错！！！");
    		} catch (Exception e) {
    			e.printStackTrace();;
    		}
    	}
        if(gameScreen == null) {
        	gameScreen = new GameScreen(this, newUser);
        }
    }


    @Override
    public final void initGameData() {
        // The helpers run in a fixed sequence with constants first; each writes static state, so
        // calling initGameData again overwrites the same fields.
        initConstants();
        initNpcs();
        initLayout();
        initPanels();
        initTreasureBox();
        initCraftStrings();
        initButtonRects();
        initStatNames();
        initPauseText();
        initServiceMenu();

        int[] aaa = new int[]{
                4, 6, 3, 0
        };
        GameConfig.setStepCounts(aaa);

        GameConfig.dialogY = 47;
        // '*' divides the segments inside textTitle and inside the help bodies below.
        TextConfig.textTitle=
        		"游戏名称：*幽情幻剑-纵横天下*示例游戏公司*代理发行*客服电话：*000-00000000*客服邮箱：*service@mail.example";
        // The first row holds three titles and the second row three bodies, matched by index, so
        // the first title pairs with the first body.
        TextConfig.setTextTable(new String[][]{
                new String[]{
                        "游戏简介","使用规则","操作说明"
                },
                new String[]{
                        "少年万玉在一次火器试验中无意炸开了一座宋朝的墓穴，结识了善良貌美的幽魂杨瑛，可却使恶灵完颜康逃入阳间。从此，万玉在这乱世之中开始经历一个个跌宕起伏的冒险故事。然而等待他的竟是……",
                        "玩家需要操作主角，寻找到关键人物并与之互动。同时击退各种敌人的挑战，推进剧情发展，最终通关。",
                        "上键/2键：上移*下键/8键：下移*左键/4键：左移*右键/6键：右移*中心键/5键：确认*数字7键：地图*数字9键：酷乐机车*左软键：属性选单*右软键：服务选单"
                }
        });
        // Four volume labels, running from off through small and medium to large.
        setVolumeLabels(new String[]{
                "关", "小", "中","大"
        });
    
        GameConfig.fontIndex = 150;
        GameConfig.logoText = "yqrms";
        GameConfig.footerText = "yqsms";

        // 音乐开关
        GameConfig.musicOn = false;
        // 音效开关
        GameConfig.soundEnabled = false;
        GameConfig.sound_bonus = false;

        GameConfig.renderMode = 2;
        // Reads inputKeys, so that field must already hold its value when this runs.
        GameConfig.inputMode = GameConfig.inputKeys;

        GameConfig.paused = false;
        GameConfig.dirty = true;

        GameConfig.hintShown = true;

        GameConfig.loaded = true;
        GameConfig.smsDisabled = false;

        GameConfig.defaultFramePeriod = 32;

        GameConfig.prologueFramePeriod = 45;
        GameConfig.itemCount = 320;
        GameConfig.itemSpacing =240;

        GameConfig.messageX = 72;
        GameConfig.messageY = 16;

        // iconX copies the current value of messageX, 72; ints are copied by value, so a later
        // change to messageX does not move iconX.
        GameConfig.iconX = GameConfig.messageX;
        // GameConfig.imageCache must already be set, because getHeight is called on it. With a
        // height of 12: 240 - (16 + 15) = 209, then ((12 + 3) << 1) + 6 = 36, and 209 - 36 - 10 =
        // 163.
        GameConfig.iconY = (GameConfig.itemSpacing - (GameConfig.messageY + 15)) -
                (((GameConfig.imageCache.getHeight() + 3) << 1) + 6) - 10;

        GameConfig.bannerX = 176;
        GameConfig.bannerY = 2;
        // bannerW and bannerH take the values messageX and messageY hold at this point, 72 and 16,
        // and do not follow later changes to those fields.
        GameConfig.bannerW = GameConfig.messageX;
        GameConfig.bannerH = GameConfig.messageY;
        GameConfig.bannerGap = 176;
        GameConfig.bannerPad = 178;
    }
}
