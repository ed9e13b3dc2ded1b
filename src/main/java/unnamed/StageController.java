/*
 * Sets up the current stage's scene on a GameScreen3 by switching on game.currentStage: stop()
 * sends each listed stage to a layoutScene method, and start() sends a smaller set of stages to a
 * resolveScene method. Layout methods test IdMatcher.isCurrentId against fixed ids to choose int
 * tables for game.initFloor. In some branches game.initWalls follows, and the method may then
 * clear wall-layer flags, register panel entries with game.initPanel and call
 * game.openDialog(true). Resolve methods read game.findSpriteIndex("shijian") and call
 * game.openDialog(false) only when that index and the current id form one of the pairs listed in
 * the switch. The only state held here is the game reference; everything else is read from it or
 * written to it.
 */
package unnamed;

/**
 * Holds nothing but the game field, and both Lifecycle overrides re-read game.currentStage on
 * every call, so a change to that stage between calls changes which scene method runs.
 */
public final class StageController extends Lifecycle {
	/**
	 * Public and not final, so it can be replaced after construction; every method dereferences it
	 * directly, so a null value ends in a NullPointerException at the first start() or stop().
	 */
	public GameScreen3 game;

	/**
	 * Stores the given screen without any check; every later call goes through it.
	 */
	public StageController(GameScreen3 game) {
        this.game = game;
	}

    /**
     * Lays out stage 8. Ids 162 and 164 each pass a floor table with -1 in both middle columns,
     * then a wall table and a flag table, and both disable the body of enemyLayer.npcs[0]. A
     * second chain then opens the dialog for three ids, and one of them also needs a BuffManager
     * condition. If none of 162, 164 or 901 is current, nothing is called.
     */
    private void layoutSceneA() {
        if (IdMatcher.isCurrentId(162)) {
            // Each floor row holds four ints. In this class, rows with -1 in both middle columns
            // appear only in branches that also call initWalls right after initFloor.
            int a1[][] = {
                {
                    3, -1, -1, 4}, {
                    103, -1, -1, 5}, {
                    34, -1, -1, 5}, {
                    6, -1, -1, 5}, {
                    23, -1, -1, 7}, {
                    23, -1, -1, 6}
            };
            game.initFloor(a1);
            // Wall table: row i starts with i, is followed by one or more value pairs, and has as
            // many rows as the floor table above (six here). For example, row 4 = {4, 102,104,
            // 122,129, 102,148} carries three pairs.
            int a2[][] = {
                {
                    0, 168, 105}, {
                    1, 168, 135}, {
                    2, 168, 175}, {
                    3, 150, 187, 190, 187}, {
                    4, 102, 104, 122, 129, 102, 148}, {
                    5, 234, 104, 215, 129, 234, 148}
            };
            // The flag rows match the wall rows in count and here in length: row 3 has two pairs
            // above and two flags, and row 4 has three pairs and three flags. Every flag from row
            // 2 on is false, while 164 below sets them true.
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    false}, {
                    false, false}, {
                    false, false, false}, {
                    false, false, false}
            };
            // initWalls always comes after initFloor, here and in every other branch that calls
            // it. Every wall table in this class has exactly as many rows as the flag table passed
            // with it, so edit the two row for row.
            game.initWalls(a2, a3);
            // Runs after the tables are loaded; Java throws ArrayIndexOutOfBoundsException if
            // enemyLayer.npcs is empty.
            game.enemyLayer.npcs[0].body.enabled = false;
        } else if (IdMatcher.isCurrentId(164)) {
            // Same shape as 162 plus a seventh floor row (first value 31) and a seventh one-pair
            // wall row. Floor row 1's last column goes from 5 to 4 and row 3's from 5 to 9; wall
            // row 3 widens from 150..190 to 70..240.
            int a1[][] = {
                {
                    3, -1, -1, 4}, {
                    103, -1, -1, 4}, {
                    34, -1, -1, 5}, {
                    6, -1, -1, 9}, {
                    23, -1, -1, 7}, {
                    23, -1, -1, 6}, {
                    31, -1, -1, 5}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 168, 105}, {
                    1, 168, 135}, {
                    2, 168, 165}, {
                    3, 70, 187, 240, 187}, {
                    4, 102, 104, 122, 129, 102, 148}, {
                    5, 234, 104, 215, 129, 234, 148}, {
                    6, 168, 195}
            };
            // Unlike 162, every flag is true except the one for the added seventh row.
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true, true}, {
                    true, true, true}, {
                    false}
            };
            game.initWalls(a2, a3);
            game.enemyLayer.npcs[0].body.enabled = false;
        }
        // Every branch of this chain makes the same call, so it amounts to at most one
        // openDialog(true), whatever the order of the tests.
        if (IdMatcher.isCurrentId(162)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(164)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(901) && BuffManager.hasTypeThreeEffect(106, true)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 18. One of four floor tables is chosen by id, 112 and 182 clear wall-layer
     * flags, and the same four panel entries are registered for every id. The dialog then opens
     * for 116, 184 or 180.
     */
    private void layoutSceneB() {
        if (IdMatcher.isCurrentId(112)) {
            int a1[][] = {
                {
                    101, 280, 660, 4}
            };
            game.initFloor(a1);
            // Here and everywhere in this class, every index given to setNpcFlag is below the row
            // count of the floor table passed just before it (one row here).
            game.wallLayer.setNpcFlag(0, false);
        } else if (IdMatcher.isCurrentId(182)) {
            int a1[][] = {
                {
                    9, 295, 665, 4}, {
                    6, 275, 650, 4}, {
                    6, 310, 650, 4}
            };
            game.initFloor(a1);
            // Clears indices 0 to 2, as many as the table has rows. 184 below has the same first
            // values at moved positions and clears none.
            for (int j = 0; j < 3; j++) {
                game.wallLayer.setNpcFlag(j, false);
            }

        } else if (IdMatcher.isCurrentId(184)) {
            int a1[][] = {
                {
                    9, 295, 665, 4}, {
                    6, 270, 658, 4}, {
                    6, 305, 655, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(180)) {
            int a1[][] = {
                {
                    6, 220, 275, 4}, {
                    23, 280, 200, 4}, {
                    6, 280, 305, 4}, {
                    6, 380, 230, 4}, {
                    23, 337, 200, 4}, {
                    102, 320, 220, 6}
            };
            game.initFloor(a1);
        }
        // Panel ids. 112, 120, 182 and -98 are exactly the ids resolveSceneB tests. This array and
        // the position table below have the same length here and in every other initPanel call in
        // this class, so add or remove entries in both.
        int a2[] = {
            112, 120, 182, -98
        };
        // Rows 1 and 3 are identical ({303, 674}).
        int a3[][] = {
            {
                212, 794}, {
                303, 674}, {
                193, 779}, {
                303, 674}
        };
        // Runs for every id that reaches this method, including ids that matched no floor branch.
        // The position table is the first argument and the id list the second, the reverse of
        // their declaration order. Every initPanel call here passes the path "/other/tan".
        game.initPanel(a3, a2, "/other/tan");
        // 116 opens the dialog without any floor table of its own.
        if (IdMatcher.isCurrentId(116)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(184)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(180)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 18 handler run from start(): it opens the dialog with false only when the sprite index
     * and the current id form one of the pairs below.
     */
    private void resolveSceneB() {
        // An index with no case, or a matching index whose id check fails, falls through with no
        // call.
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(112)) {
                    game.openDialog(false);
                }
                break;
            case 5:
                if (IdMatcher.isCurrentId(182)) {
                    game.openDialog(false);
                }
                break;
			case 6:
				// Index 6 accepts either of two ids, and both also appear in layoutSceneB's panel
				// list.
				if(IdMatcher.isCurrentId(120) || IdMatcher.isCurrentId(-98)) {
					game.openDialog(false);
				}
				break;
        }
    }

    /**
     * Lays out stage 20. Ids 200 and 202 load the same two-row floor table, only 200 clears flag
     * 1, and only 202 opens the dialog during layout; 200 is handled in resolveSceneC instead.
     */
    private void layoutSceneC() {
        if (IdMatcher.isCurrentId(200)) {
            int a1[][] = {
                {
                    8, 445, 253, 4}, {
                    28, 473, 248, 4}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(1, false);
        } else if (IdMatcher.isCurrentId(202)) {
            int a1[][] = {
                {
                    8, 445, 253, 4}, {
                    28, 473, 248, 4}
            };
            game.initFloor(a1);
        }
        // A single panel id and position, registered for every id.
        int a2[] = {
            200
        };
        int a3[][] = {
            {
                560, 115
            }
        };
        game.initPanel(a3, a2, "/other/tan");
        if (IdMatcher.isCurrentId(202)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 20 resolve: opens the dialog only when the sprite index is 2 and 200 is current.
     */
    private void resolveSceneC() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(200)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 21 across five ids. 196, 198 and 204 pass floor tables with explicit
     * positions only, while 210 and 212 pass -1 positions plus wall and flag tables. Panel entries
     * for 210 and 196 are registered for every id, and 204, 212 and 198 open the dialog; 196 and
     * 210 open it from resolveSceneD instead.
     */
    private void layoutSceneD() {
        if (IdMatcher.isCurrentId(196)) {
            int a1[][] = {
                {
                    12, 180, 350, 4}, {
                    35, 180, 392, 5}, {
                    22, 200, 330, 4}, {
                    6, 160, 330, 10}, {
                    6, 160, 407, 5}, {
                    6, 205, 407, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(198)) {
            // Keeps 196's 35 row unchanged and two of its first-value-6 rows, whose third column
            // moves from 407 to 420 and whose last columns become 10 and 9.
            int a1[][] = {
                {
                    35, 180, 392, 5}, {
                    6, 160, 420, 10}, {
                    6, 205, 420, 9}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(204)) {
            // Nine rows, the most in this method; the last row (first value 104) has third column
            // 550, against 330 to 415 for the others.
            int a1[][] = {
                {
                    102, 203, 370, 5}, {
                    32, 182, 350, 4}, {
                    35, 161, 370, 5}, {
                    23, 140, 390, 5}, {
                    23, 182, 390, 5}, {
                    23, 224, 390, 5}, {
                    6, 161, 415, 5}, {
                    6, 203, 415, 5}, {
                    104, 210, 550, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(210)) {
            // Same seven first values as 212 below; the two tables differ only in row 2's last
            // column (5 here, 9 there).
            int a1[][] = {
                {
                    32, -1, -1, 4}, {
                    14, -1, -1, 5}, {
                    6, -1, -1, 5}, {
                    8, -1, -1, 4}, {
                    35, -1, -1, 4}, {
                    6, -1, -1, 10}, {
                    23, -1, -1, 8}
            };
            game.initFloor(a1);
            // Rows 2, 5 and 6 carry two pairs each, and the flag table below has two flags in
            // exactly those rows, all true.
            int a2[][] = {
                {
                    0, 182, 340}, {
                    1, 182, 375}, {
                    2, 160, 388, 203, 388}, {
                    3, 203, 330}, {
                    4, 160, 330}, {
                    5, 280, 330, 117, 340}, {
                    6, 110, 380, 253, 380}
            };
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    true, true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(212)) {
            // Compared with 210, only the floor row above changes, and in the walls row 1 moves
            // from 375 to 383 and row 2 becomes {130, 400, 215, 415}; the other wall rows and
            // every flag are identical.
            int a1[][] = {
                {
                    32, -1, -1, 4}, {
                    14, -1, -1, 5}, {
                    6, -1, -1, 9}, {
                    8, -1, -1, 4}, {
                    35, -1, -1, 4}, {
                    6, -1, -1, 10}, {
                    23, -1, -1, 8}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 182, 340}, {
                    1, 182, 383}, {
                    2, 130, 400, 215, 415}, {
                    3, 203, 330}, {
                    4, 160, 330}, {
                    5, 280, 330, 117, 340}, {
                    6, 110, 380, 253, 380}
            };
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    true, true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true}
            };
            game.initWalls(a2, a3);
        }
        // The two ids resolveSceneD reacts to.
        int a4[] = {
            210, 196
        };
        int a5[][] = {
            {
                190, 425}, {
                335, 270}
        };
        game.initPanel(a5, a4, "/other/tan");
        if (IdMatcher.isCurrentId(204)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(212)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(198)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 21 resolve: sprite index 2 pairs with 196 and index 3 with 210.
     */
    private void resolveSceneD() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(196)) {
                    game.openDialog(false);
                }
                break;

            case 3:
                if (IdMatcher.isCurrentId(210)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 22. 206 loads nine rows and clears flags 0 to 3, while 208 loads the same
     * first values in the same order at other positions and opens the dialog. Panel id 206 is
     * registered for every id and is resolved later by resolveSceneE.
     */
    private void layoutSceneE() {
        if (IdMatcher.isCurrentId(206)) {
            int a1[][] = {
                {
                    6, 162, 328, 4}, {
                    6, 192, 328, 4}, {
                    6, 132, 328, 4}, {
                    6, 222, 328, 4}, {
                    22, 181, 375, 5}, {
                    6, 167, 385, 5}, {
                    6, 198, 385, 5}, {
                    41, 127, 401, 5}, {
                    41, 230, 401, 5}
            };
            game.initFloor(a1);
            // Clears indices 0 to 3, fewer than the nine rows; rows 0 to 3 are the four
            // first-value-6 entries that share third column 328.
            for (int i = 0; i < 4; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(208)) {
            int a1[][] = {
                {
                    6, 162, 299, 4}, {
                    6, 192, 299, 4}, {
                    6, 132, 299, 4}, {
                    6, 222, 299, 4}, {
                    22, 181, 365, 5}, {
                    6, 167, 395, 5}, {
                    6, 277, 365, 5}, {
                    41, 132, 391, 5}, {
                    41, 225, 391, 5}
            };
            game.initFloor(a1);
        }
        int a2[] = {
            206
        };
        int a3[][] = {
            {
                320, 272}
        };
        game.initPanel(a3, a2, "/other/tan");
        if (IdMatcher.isCurrentId(208)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 22 resolve: index 1 with id 206.
     */
    private void resolveSceneE() {
        switch (game.findSpriteIndex("shijian")) {
            case 1:
                if (IdMatcher.isCurrentId(206)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 1. Four ids get floor tables, 24 opens its dialog inside its own branch, six
     * more ids open it in the chain that follows, and three panel ids are registered after all
     * dialog calls.
     */
    private void layoutSceneF() {
        if (IdMatcher.isCurrentId(12)) {
            int a1[][] = {
                {
                    8, 344, 140, 7}, {
                    28, 304, 140, 7}
            };
            game.initFloor(a1);
            // Clears indices 0 and 1, as many as the two-row table has; 218 does the same with its
            // own two-row table.
            game.wallLayer.setNpcFlag(0, false);
            game.wallLayer.setNpcFlag(1, false);
        } else if (IdMatcher.isCurrentId(20)) {
            int a1[][] = {
                {
                    102, 299, 132, 7}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(218)) {
            int a1[][] = {
                {
                    8, 299, 173, 7}, {
                    34, 330, 173, 6}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
            game.wallLayer.setNpcFlag(1, false);
        } else if (IdMatcher.isCurrentId(24)) {
            int a1[][] = {
                {
                    5, 230, 400, 5}, {
                    1, 258, 400, 5}, {
                    36, 210, 428, 5}, {
                    1, 244, 428, 5}, {
                    36, 278, 428, 5}
            };
            game.initFloor(a1);
            // Clears indices 0 to 4, as many as 24's five-row table has.
            for (int j = 0; j < 5; j++) {
                game.wallLayer.setNpcFlag(j, false);
            }
            // 24 is the only id in this method whose dialog call sits inside its floor branch; the
            // chain below has no entry for 24.
            game.openDialog(true);
        }
        // Ids 2, 224 and 26 open the dialog without any floor table from this method.
        if (IdMatcher.isCurrentId(12)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(20)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(2)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(224)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(218)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(26)) {
            game.openDialog(true);
        }
        // Ids 188 and 226 share position {387, 548}; of the three ids, resolveSceneF tests only
        // 46.
        int a2[] = {
            46, 188, 226
        };
        int a3[][] = {
            {
                237, 334}, {
                387, 548}, {
                387, 548}
        };
        game.initPanel(a3, a2, "/other/tan");
    }

    /**
     * Stage 1 resolve: index 4 with id 46.
     */
    private void resolveSceneF() {
        switch (game.findSpriteIndex("shijian")) {
            case 4:
                if (IdMatcher.isCurrentId(46)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 4. Ids 6 and 18 open the dialog before anything else, 240 gets a one-row
     * floor table, and panel id 240 is registered for every id.
     */
    private void layoutSceneG() {
        if (IdMatcher.isCurrentId(6)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(18)) {
            game.openDialog(true);
        }
        if (IdMatcher.isCurrentId(240)) {
            int a1[][] = {
                {
                    102, 130, 180, 4}
            };
            game.initFloor(a1);
        }
        int a2[] = {
            240
        };
        int a3[][] = {
            {
                150, 185
            }
        };
        game.initPanel(a3, a2, "/other/tan");
    }

    /**
     * Stage 4 resolve: index 2 with id 240, the same id that gets the floor table in layoutSceneG.
     */
    private void resolveSceneG() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(240)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 5 with floor tables only: there are no walls, no panel entries and no resolve
     * method, because start() has no case 5. The dialog chain tests the same eight ids that choose
     * floor tables, in a different order.
     */
    private void layoutSceneH() {
        if (IdMatcher.isCurrentId(8)) {
            int a1[][] = {
                {
                    11, 170, 161, 5}, {
                    11, 142, 178, 5}, {
                    11, 200, 178, 5}, {
                    100, 170, 317, 5}
            };
            game.initFloor(a1);
            // Clears indices 0 to 3, as many as 8's table has rows.
            for (int i = 0; i < 4; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(10)) {
            int a1[][] = {
                {
                    101, 171, 156, 5}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
        } else if (IdMatcher.isCurrentId(220)) {
            int a1[][] = {
                {
                    34, 170, 106, 5}, {
                    23, 150, 126, 5}, {
                    23, 190, 126, 5}, {
                    23, 150, 195, 5}, {
                    23, 190, 195, 5}
            };
            game.initFloor(a1);
            // Clears only indices 3 and 4, the last two of five; indices 0 to 2 are not touched in
            // this branch.
            game.wallLayer.setNpcFlag(3, false);
            game.wallLayer.setNpcFlag(4, false);
        } else if (IdMatcher.isCurrentId(222)) {
            int a1[][] = {
                {
                    34, 170, 201, 4}, {
                    23, 146, 181, 5}, {
                    23, 194, 181, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(242)) {
            int a1[][] = {
                {
                    34, 173, 107, 5}, {
                    6, 133, 107, 5}, {
                    6, 213, 107, 5}, {
                    23, 153, 132, 5}, {
                    23, 193, 132, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(244)) {
            int a1[][] = {
                {
                    34, 173, 125, 4}, {
                    8, 173, 145, 5}, {
                    28, 173, 175, 5}, {
                    11, 133, 170, 5}, {
                    11, 153, 190, 5}, {
                    11, 193, 190, 5}, {
                    11, 213, 170, 5}
            };
            game.initFloor(a1);
            // Starts at 1, so index 0 (the row with first value 34) is skipped and indices 1 to 6
            // are cleared, covering the other six of the seven rows.
            for (int j = 1; j < 7; j++) {
                game.wallLayer.setNpcFlag(j, false);
            }
        } else if (IdMatcher.isCurrentId(246)) {
            int a1[][] = {
                {
                    8, 173, 145, 5}, {
                    28, 173, 175, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(122)) {
            int a1[][] = {
                {
                    104, 185, 180, 5}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
        }
        // Every branch makes the same call, so the chain amounts to one openDialog(true) when any
        // of the eight ids is current; reordering it changes nothing.
        if (IdMatcher.isCurrentId(10)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(222)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(244)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(246)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(8)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(122)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(220)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(242)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 2. Six ids choose floor tables, only 188 clears flags, and eight ids open the
     * dialog. There are no walls, no panel entries and no resolve method, because start() has no
     * case 2.
     */
    private void layoutSceneI() {
        if (IdMatcher.isCurrentId(42)) {
            int a1[][] = {
                {
                    5, 143, 154, 5}, {
                    1, 113, 167, 5}, {
                    1, 127, 187, 5}, {
                    1, 170, 167, 5}, {
                    1, 157, 187, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(44)) {
            int a1[][] = {
                {
                    1, 100, 180, 5}, {
                    1, 238, 185, 5}, {
                    1, 159, 191, 5}, {
                    1, 198, 129, 5}, {
                    1, 201, 172, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(178)) {
            int a1[][] = {
                {
                    4, 336, 164, 6}, {
                    104, 356, 180, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(188)) {
            int a1[][] = {
                {
                    4, 150, 135, 4}, {
                    104, 125, 135, 4}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
            game.wallLayer.setNpcFlag(1, false);
        } else if (IdMatcher.isCurrentId(76)) {
            int a1[][] = {
                {
                    100, 133, 118, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(226)) {
            int a1[][] = {
                {
                    100, 144, 164, 4}, {
                    101, 113, 164, 4}
            };
            game.initFloor(a1);
        }
        // Ids 72 and 0 open the dialog without a floor table; the other six ids here are exactly
        // those with a floor branch above.
        if (IdMatcher.isCurrentId(42)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(44)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(76)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(72)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(178)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(0)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(188)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(226)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 28. 190 and 228 use explicit positions, while 230 and 232 use -1 positions
     * with wall and flag tables. Panel id 228 is registered for every id, and 190, 230 and 232
     * open the dialog, leaving 228 to resolveSceneJ.
     */
    private void layoutSceneJ() {
        if (IdMatcher.isCurrentId(190)) {
            int a1[][] = {
                {
                    23, 280, 582, 5}, {
                    23, 320, 582, 5}, {
                    6, 140, 582, 7}
            };
            game.initFloor(a1);
            // Clears only index 2, the last of the three rows (first value 6).
            game.wallLayer.setNpcFlag(2, false);
        } else if (IdMatcher.isCurrentId(228)) {
            int a1[][] = {
                {
                    102, 367, 148, 8}, {
                    6, 337, 178, 4}, {
                    6, 367, 178, 4}, {
                    6, 397, 178, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(230)) {
            // Five -1 rows. 232 below keeps the two leading first-value-6 rows and the trailing
            // one, drops 102 and adds 32.
            int a1[][] = {
                {
                    6, -1, -1, 9}, {
                    6, -1, -1, 10}, {
                    102, -1, -1, 4}, {
                    20, -1, -1, 5}, {
                    6, -1, -1, 5}
            };
            game.initFloor(a1);
            // Row 4 holds four pairs and gets four flags, and row 0 holds two pairs and gets two;
            // every flag is true.
            int a2[][] = {
                {
                    0, 327, 153, 419, 163}, {
                    1, 375, 143}, {
                    2, 367, 168}, {
                    3, 367, 425}, {
                    4, 338, 425, 398, 425, 348, 455, 383, 455}
            };
            boolean a3[][] = {
                {
                    true, true}, {
                    true}, {
                    true}, {
                    true}, {
                    true, true, true, true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(232)) {
            int a1[][] = {
                {
                    6, -1, -1, 9}, {
                    6, -1, -1, 10}, {
                    20, -1, -1, 5}, {
                    32, -1, -1, 5}, {
                    6, -1, -1, 5}
            };
            game.initFloor(a1);
            // Row 1 grows to three pairs and row 4 shrinks to two; row 0 is unchanged from 230.
            int a2[][] = {
                {
                    0, 327, 153, 419, 163}, {
                    1, 375, 143, 313, 226, 433, 251}, {
                    2, 367, 221}, {
                    3, 367, 435}, {
                    4, 387, 445, 347, 445}
            };
            boolean a3[][] = {
                {
                    true, true}, {
                    true, true, true}, {
                    true}, {
                    true}, {
                    true, true, true, true, true}
            };
            game.initWalls(a2, a3);
        }
        int a4[] = {
            228
        };
        int a5[][] = {
            {
                265, 167}
        };
        game.initPanel(a5, a4, "/other/tan");
        if (IdMatcher.isCurrentId(190)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(230)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(232)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 28 resolve: index 1 with id 228.
     */
    private void resolveSceneJ() {
        switch (game.findSpriteIndex("shijian")) {
            case 1:
                if (IdMatcher.isCurrentId(228)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 14. 140 and 142 each pass -1 floor rows, a wall table and a flag table. Panel
     * id 140 is registered for every id, and only 142 opens the dialog during layout; 140 is left
     * to resolveSceneK.
     */
    private void layoutSceneK() {
        if (IdMatcher.isCurrentId(140)) {
            int a1[][] = {
                {
                    36, -1, -1, 4}, {
                    104, -1, -1, 4}, {
                    5, -1, -1, 5}, {
                    1, -1, -1, 5}, {
                    102, -1, -1, 5}, {
                    6, -1, -1, 5}, {
                    6, -1, -1, 6}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 300, 427, 260, 427}, {
                    1, 280, 435}, {
                    2, 280, 465}, {
                    3, 300, 475, 260, 475}, {
                    4, 280, 500}, {
                    5, 320, 505, 240, 505, 260, 520, 300, 520}, {
                    6, 357, 454, 335, 474, 357, 492}
            };
            // The first four rows are all true and the last three all false; 142 sets every flag
            // true.
            boolean a3[][] = {
                {
                    true, true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    false}, {
                    false, false, false, false}, {
                    false, false, false}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(142)) {
            // Six rows instead of seven: the 102 row is gone, and the last columns of the 5 and 1
            // rows become 4 and 9. In the walls, the one-pair row 4 is dropped, so the four-pair
            // and three-pair rows move to indices 4 and 5.
            int a1[][] = {
                {
                    36, -1, -1, 4}, {
                    104, -1, -1, 4}, {
                    5, -1, -1, 4}, {
                    1, -1, -1, 9}, {
                    6, -1, -1, 5}, {
                    6, -1, -1, 6}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 300, 427, 260, 427}, {
                    1, 280, 435}, {
                    2, 280, 465}, {
                    3, 310, 470, 250, 470}, {
                    4, 320, 505, 240, 505, 260, 520, 300, 520}, {
                    5, 357, 454, 335, 474, 357, 492}
            };
            boolean a3[][] = {
                {
                    true, true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true, true, true}, {
                    true, true, true}
            };
            game.initWalls(a2, a3);
        }
        int a4[] = {
            140
        };
        int a5[][] = {
            {
                389, 300}
        };
        game.initPanel(a5, a4, "/other/tan");
        if (IdMatcher.isCurrentId(142)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 14 resolve: index 2 with id 140.
     */
    private void resolveSceneK() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(140)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 6. Six ids choose explicit-position floor tables, three of them clear flags,
     * dialogs open from two separate checks, and four panel ids are registered last.
     */
    private void layoutSceneL() {
        if (IdMatcher.isCurrentId(48)) {
            int a1[][] = {
                {
                    5, 73, 530, 5}, {
                    1, 90, 553, 5}, {
                    1, 55, 553, 5}, {
                    104, 480, 442, 6}
            };
            game.initFloor(a1);
            // Clears indices 0 to 3, as many as 48's four-row table has.
            for (int i = 0; i < 4; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(66)) {
            int a1[][] = {
                {
                    37, 479, 130, 5}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
        } else if (IdMatcher.isCurrentId(78)) {
            int a1[][] = {
                {
                    8, 480, 110, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(84)) {
            int a1[][] = {
                {
                    4, 468, 490, 5}, {
                    104, 493, 500, 5}, {
                    34, 480, 454, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(86)) {
            int a1[][] = {
                {
                    4, 468, 490, 5}, {
                    104, 494, 500, 5}, {
                    34, 494, 453, 5}, {
                    8, 300, 453, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(160)) {
            // Named a2 here, but passed to initFloor like every a1 floor table in this class.
            int a2[][] = {
                {
                    103, 832, 430, 5}
            };
            game.initFloor(a2);
            game.wallLayer.setNpcFlag(0, false);
        }
        // Ids 64 and 82 open the dialog without a floor table; 66 and 84 have floor tables but are
        // left to resolveSceneL.
        if (IdMatcher.isCurrentId(48)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(64)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(78)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(82)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(86)) {
            game.openDialog(true);
        }
        // A separate if rather than another branch of the chain above, so the test for 160 runs
        // even after a chain branch has opened the dialog.
        if (IdMatcher.isCurrentId(160)) {
            game.openDialog(true);
        }
        // 66, 84 and 176 are the ids resolveSceneL tests; 162 has no case there.
        int a3[] = {
            66, 84, 176, 162
        };
        int a4[][] = {
            {
                470, 156}, {
                470, 310}, {
                474, 760}, {
                820, 115}
        };
        game.initPanel(a4, a3, "/other/tan");
    }

    /**
     * Stage 6 resolve: indices 4, 5 and 7 pair with ids 66, 84 and 176.
     */
    private void resolveSceneL() {
        switch (game.findSpriteIndex("shijian")) {
            case 4:
                if (IdMatcher.isCurrentId(66)) {
                    game.openDialog(false);
                }
                break;

            case 5:
                if (IdMatcher.isCurrentId(84)) {
                    game.openDialog(false);
                }
                break;

            case 7:
                if (IdMatcher.isCurrentId(176)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 19. 128 and 130 pass -1 floor rows with walls, and 186 passes explicit floor
     * positions together with walls. Three panel ids are registered for every id, and only 130
     * opens the dialog during layout.
     */
    private void layoutSceneM() {
        if (IdMatcher.isCurrentId(128)) {
            int a1[][] = {
                {
                    6, -1, -1, 4}, {
                    34, -1, -1, 4}, {
                    31, -1, -1, 4}, {
                    15, -1, -1, 5}, {
                    36, -1, -1, 5}, {
                    1, -1, -1, 7}, {
                    1, -1, -1, 6}, {
                    6, -1, -1, 9}
            };
            game.initFloor(a1);
            // Eight rows to match the eight floor rows. Rows 0, 5 and 6 hold three pairs each and
            // get three flags each below, all true.
            int a2[][] = {
                {
                    0, 563, 93, 637, 93, 585, 111}, {
                    1, 615, 111}, {
                    2, 600, 125}, {
                    3, 600, 189}, {
                    4, 582, 199, 618, 199}, {
                    5, 537, 135, 555, 150, 537, 162}, {
                    6, 675, 135, 655, 150, 675, 162}, {
                    7, 497, 200}
            };
            boolean a3[][] = {
                {
                    true, true, true}, {
                    true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true, true}, {
                    true, true, true}, {
                    true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(130)) {
            // Seven rows against 128's eight: one first-value-1 row is dropped, the 36 row's last
            // column goes from 5 to 8, and wall rows 4 and 5 now hold two pairs each.
            int a1[][] = {
                {
                    6, -1, -1, 4}, {
                    34, -1, -1, 4}, {
                    31, -1, -1, 4}, {
                    15, -1, -1, 5}, {
                    36, -1, -1, 8}, {
                    1, -1, -1, 9}, {
                    6, -1, -1, 9}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 563, 93, 637, 93, 585, 111}, {
                    1, 615, 111}, {
                    2, 600, 125}, {
                    3, 600, 194}, {
                    4, 550, 135, 537, 175}, {
                    5, 675, 135, 675, 175}, {
                    6, 497, 200}
            };
            boolean a3[][] = {
                {
                    true, true, true}, {
                    true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true}, {
                    true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(186)) {
            // The floor rows carry positions even though walls follow, and wall rows 0 to 3 repeat
            // them. For example, floor row 0 {33, 600, 145, 4} matches wall row 0 {0, 600, 145},
            // and floor row 3 {34, 615, 125, 4} matches wall row 3 {3, 615, 125}.
            int a1[][] = {
                {
                    33, 600, 145, 4}, {
                    31, 585, 125, 4}, {
                    35, 600, 107, 4}, {
                    34, 615, 125, 4}, {
                    6, 563, 107, 4}, {
                    6, 497, 200, 9}, {
                    102, 600, 170, 5}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 600, 145}, {
                    1, 585, 125}, {
                    2, 600, 107}, {
                    3, 615, 125}, {
                    4, 563, 107, 637, 107}, {
                    5, 548, 170, 655, 155}, {
                    6, 600, 178}
            };
            // Only the last row's flag is false.
            boolean a3[][] = {
                {
                    true, true, true}, {
                    true}, {
                    true}, {
                    true}, {
                    true, true}, {
                    true, true}, {
                    false}
            };
            game.initWalls(a2, a3);
        }
        // Ids 114 and 128 share position {700, 139}. All three ids are tested in resolveSceneM,
        // and 114 has no floor branch of its own.
        int a4[] = {
            114, 128, 186
        };
        int a5[][] = {
            {
                700, 139}, {
                700, 139}, {
                730, 189}
        };
        game.initPanel(a5, a4, "/other/tan");
        if (IdMatcher.isCurrentId(130)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 19 resolve: indices 1, 2 and 3 pair with 114, 128 and 186, in the same order as the
     * panel list.
     */
    private void resolveSceneM() {
        switch (game.findSpriteIndex("shijian")) {
            case 1:
                if (IdMatcher.isCurrentId(114)) {
                    game.openDialog(false);
                }
                break;

            case 2:
                if (IdMatcher.isCurrentId(128)) {
                    game.openDialog(false);
                }
                break;

            case 3:
                if (IdMatcher.isCurrentId(186)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Opens the dialog with false when the sprite index is 1 and 58 is current; start() calls this
     * method for stage 16.
     */
    private void resolveSceneN() {
        switch (game.findSpriteIndex("shijian")) {
            case 1:
                if (IdMatcher.isCurrentId(58)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 15. 90, 94 and 96 use -1 floor rows with walls, and 136, 138 and 56 use
     * explicit positions. Six ids open the dialog, and panel ids 88 and 124 are registered for
     * every id.
     */
    private void layoutSceneN() {
        if (IdMatcher.isCurrentId(90)) {
            int a1[][] = {
                {
                    10, -1, -1, 4}, {
                    6, -1, -1, 4}, {
                    23, -1, -1, 5}, {
                    12, -1, -1, 4}
            };
            game.initFloor(a1);
            // Rows 1 and 2 each carry four pairs with the same leading values (276, 311, 386, 421)
            // and differ only in the second value of each pair (155 against 220); row 3 has the
            // only false flag.
            int a2[][] = {
                {
                    0, 331, 125, 366, 125}, {
                    1, 276, 155, 311, 155, 386, 155, 421, 155}, {
                    2, 276, 220, 311, 220, 386, 220, 421, 220}, {
                    3, 350, 180}
            };
            boolean a3[][] = {
                {
                    true, true}, {
                    true, true, true, true}, {
                    true, true, true, true}, {
                    false}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(94)) {
            int a1[][] = {
                {
                    10, -1, -1, 4}, {
                    12, -1, -1, 4}, {
                    6, -1, -1, 9}, {
                    23, -1, -1, 9}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 330, 150, 370, 150}, {
                    1, 350, 170}, {
                    2, 300, 240, 270, 150, 435, 230}, {
                    3, 395, 260, 420, 180, 255, 200}
            };
            boolean a3[][] = {
                {
                    true, true}, {
                    true}, {
                    true, true, true}, {
                    true, true, true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(96)) {
            // Same wall and flag tables as 94; only the first floor row differs ({23, -1, -1, 8}
            // instead of {10, -1, -1, 4}).
            int a1[][] = {
                {
                    23, -1, -1, 8}, {
                    12, -1, -1, 4}, {
                    6, -1, -1, 9}, {
                    23, -1, -1, 9}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 330, 150, 370, 150}, {
                    1, 350, 170}, {
                    2, 300, 240, 270, 150, 435, 230}, {
                    3, 395, 260, 420, 180, 255, 200}
            };
            boolean a3[][] = {
                {
                    true, true}, {
                    true}, {
                    true, true, true}, {
                    true, true, true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(136)) {
            // The third column 0 is an explicit value, not the -1 form, and no walls follow; 138
            // below uses the same second-column values with 160.
            int a1[][] = {
                {
                    36, 332, 0, 4}, {
                    36, 362, 0, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(138)) {
            int a1[][] = {
                {
                    36, 332, 160, 4}, {
                    36, 362, 160, 4}, {
                    23, 322, 218, 5}, {
                    23, 367, 218, 5}
            };
            game.initFloor(a1);
            // Clears indices 2 and 3, the two first-value-23 rows at the end of the four-row
            // table.
            game.wallLayer.setNpcFlag(2, false);
            game.wallLayer.setNpcFlag(3, false);
        } else if (IdMatcher.isCurrentId(56)) {
            int a1[][] = {
                {
                    102, 370, 479, 4}, {
                    23, 352, 454, 4}, {
                    23, 387, 454, 4}
            };
            game.initFloor(a1);
        }
        if (IdMatcher.isCurrentId(94)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(96)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(90)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(136)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(138)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(56)) {
            game.openDialog(true);
        }
        // Both panel ids get the same position {426, 0}.
        int a3[] = {
            88, 124
        };
        int a4[][] = {
            {
                426, 0}, {
                426, 0}
        };
        game.initPanel(a4, a3, "/other/tan");
    }

    /**
     * Lays out stage 27. Only 214 loads a floor table and clears flags, panel id 214 is registered
     * for every id, and no dialog opens during layout; 214 is left to resolveSceneO.
     */
    private void layoutSceneO() {
        if (IdMatcher.isCurrentId(214)) {
            int a1[][] = {
                {
                    6, 345, 635, 4}, {
                    6, 371, 635, 4}, {
                    23, 345, 610, 4}, {
                    23, 371, 610, 4}, {
                    10, 345, 580, 4}, {
                    10, 371, 580, 4}
            };
            game.initFloor(a1);
            // Clears indices 0 to 5, as many as the six-row table has.
            for (int i = 0; i < 6; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        }
        int a3[] = {
            214
        };
        int a4[][] = {
            {
                250, 768}
        };
        game.initPanel(a4, a3, "/other/tan");
    }

    /**
     * Stage 27 resolve: index 2 with id 214.
     */
    private void resolveSceneO() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(214)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 16. 58, 60 and 62 pass -1 floor rows with wall and flag tables, and 22 passes
     * eleven explicit rows and disables one sprite. 60, 62 and 22 open the dialog, and panel id 58
     * is registered for every id.
     */
    private void layoutSceneP() {
        if (IdMatcher.isCurrentId(58)) {
            int a1[][] = {
                {
                    15, -1, -1, 7}, {
                    5, -1, -1, 6}, {
                    100, -1, -1, 5}, {
                    101, -1, -1, 5}, {
                    103, -1, -1, 5}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 170, 157}, {
                    1, 197, 157}, {
                    2, 201, 228}, {
                    3, 167, 228}, {
                    4, 184, 214}
            };
            // Rows 0 and 1 are true and the other three false; 60 below keeps the same split with
            // a single false row.
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    false}, {
                    false}, {
                    false}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(60)) {
            int a1[][] = {
                {
                    15, -1, -1, 4}, {
                    5, -1, -1, 4}, {
                    37, -1, -1, 4}
            };
            game.initFloor(a1);
            int a2[][] = {
                {
                    0, 167, 157}, {
                    1, 194, 157}, {
                    2, 182, 180}
            };
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    false}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(62)) {
            int a1[][] = {
                {
                    15, -1, -1, 4}, {
                    5, -1, -1, 4}, {
                    37, -1, -1, 4}, {
                    103, -1, -1, 5}, {
                    102, -1, -1, 5}, {
                    8, -1, -1, 5}, {
                    6, -1, -1, 5}, {
                    100, -1, -1, 5}, {
                    101, -1, -1, 5}
            };
            game.initFloor(a1);
            // Nine rows. Row 6 carries six pairs and gets six flags below, all false, as are the
            // flags for rows 4 and 5.
            int a2[][] = {
                {
                    0, 168, 157}, {
                    1, 195, 157}, {
                    2, 182, 177}, {
                    3, 182, 202}, {
                    4, 182, 237}, {
                    5, 182, 244}, {
                    6, 114, 225, 254, 225, 134, 237, 234, 237, 154, 249, 214, 249}, {
                    7, 199, 215}, {
                    8, 165, 215}
            };
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    true}, {
                    true}, {
                    false}, {
                    false}, {
                    false, false, false, false, false, false}, {
                    true}, {
                    true}
            };
            game.initWalls(a2, a3);
        } else if (IdMatcher.isCurrentId(22)) {
            int a1[][] = {
                {
                    15, 180, 144, 4}, {
                    5, 208, 132, 4}, {
                    1, 152, 132, 4}, {
                    1, 152, 180, 5}, {
                    1, 208, 180, 5}, {
                    1, 120, 200, 5}, {
                    36, 180, 200, 5}, {
                    1, 240, 200, 5}, {
                    36, 152, 220, 5}, {
                    36, 208, 220, 5}, {
                    16, 180, 260, 5}
            };
            game.initFloor(a1);
            // Index 10 is the eleventh and last row of the table just passed (first value 16);
            // Java throws ArrayIndexOutOfBoundsException if npcSprites has ten or fewer entries.
            game.wallLayer.npcSprites[10].enabled = false;
        }
        // 58 opens no dialog here; its panel entry is registered below.
        if (IdMatcher.isCurrentId(60)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(62)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(22)) {
            game.openDialog(true);
        }
        int a3[] = {
            58
        };
        int a4[][] = {
            {
                238, 272}
        };
        game.initPanel(a4, a3, "/other/tan");
    }

    /**
     * Lays out stage 13. Five ids choose explicit-position floor tables, 170 and 234 clear flags,
     * and five ids open the dialog. Panel id 108 is registered for every id and is resolved by
     * resolveSceneQ.
     */
    private void layoutSceneQ() {
        if (IdMatcher.isCurrentId(108)) {
            int a1[][] = {
                {
                    104, 226, 520, 6}, {
                    5, 196, 536, 7}, {
                    15, 196, 505, 7}, {
                    23, 285, 472, 9}, {
                    23, 285, 577, 8}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(110)) {
            // 108's table without its first row ({104, 226, 520, 6}); the other four rows are
            // identical.
            int a1[][] = {
                {
                    5, 196, 536, 7}, {
                    15, 196, 505, 7}, {
                    23, 285, 472, 9}, {
                    23, 285, 577, 8}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(170)) {
            int a1[][] = {
                {
                    23, 665, 488, 4}, {
                    23, 665, 564, 4}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
            game.wallLayer.setNpcFlag(1, false);
        } else if (IdMatcher.isCurrentId(234)) {
            int a1[][] = {
                {
                    104, 753, 504, 5}, {
                    35, 590, 364, 4}, {
                    6, 569, 334, 4}, {
                    6, 602, 334, 4}
            };
            game.initFloor(a1);
            // Clears indices 0 to 3, as many as the four-row table has.
            for (int i = 0; i < 4; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(236)) {
            // Keeps 234's 35 row and both first-value-6 rows at new positions, drops the 104 row,
            // and clears no flags.
            int a1[][] = {
                {
                    35, 590, 504, 4}, {
                    6, 554, 474, 4}, {
                    6, 602, 474, 4}
            };
            game.initFloor(a1);
        }
        if (IdMatcher.isCurrentId(110)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(170)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(234)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(236)) {
            game.openDialog(true);
        } else if(IdMatcher.isCurrentId(106)) {
            game.openDialog(true);
        }
        int a3[] = {
            108
        };
        int a4[][] = {
            {
                348, 465}
        };
        game.initPanel(a4, a3, "/other/tan");
    }

    /**
     * Stage 13 resolve: index 1 with id 108.
     */
    private void resolveSceneQ() {
        switch (game.findSpriteIndex("shijian")) {
            case 1:
                if (IdMatcher.isCurrentId(108)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 10. Only id 156 does anything: it gets a two-row floor table and then the
     * dialog. There are no walls, no panel and no resolve method.
     */
    private void layoutSceneR() {
        if (IdMatcher.isCurrentId(156)) {
            int a1[][] = {
                {
                    100, 210, 173, 5}, {
                    31, 185, 173, 5}
            };
            game.initFloor(a1);
        }
        if (IdMatcher.isCurrentId(156)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 17. 124 and 126 choose three-row floor tables, only 124 clears flags, and
     * four ids open the dialog, 88 and 92 without any floor table. There are no panel entries and
     * no resolve method.
     */
    private void layoutSceneS() {
        if (IdMatcher.isCurrentId(124)) {
            int a1[][] = {
                {
                    23, 104, 105, 4}, {
                    6, 120, 125, 4}, {
                    23, 140, 105, 4}
            };
            game.initFloor(a1);
            for (int i = 0; i < 3; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(126)) {
            int a1[][] = {
                {
                    23, 89, 126, 4}, {
                    6, 120, 125, 4}, {
                    23, 140, 97, 4}
            };
            game.initFloor(a1);
        }
        if (IdMatcher.isCurrentId(88)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(92)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(124)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(126)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 11. Each of eight ids passes one floor table and opens the dialog; there are
     * no walls, panel entries, flag changes or resolve method.
     */
    private void layoutSceneT() {
        if (IdMatcher.isCurrentId(74)) {
            // Every table in this method starts with the same three rows ({31, 204, 114, 4}, {19,
            // 162, 100, 4}, {19, 246, 100, 4}); the later rows differ per id.
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    35, 237, 140, 4}, {
                    23, 156, 198, 7}, {
                    8, 175, 140, 4}, {
                    34, 191, 391, 5}, {
                    23, 156, 245, 7}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(80)) {
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    6, 175, 140, 4}, {
                    35, 237, 140, 4}, {
                    23, 156, 198, 7}, {
                    23, 156, 245, 7}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(100)) {
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    23, 156, 198, 7}, {
                    23, 156, 245, 7}, {
                    8, 175, 140, 4}, {
                    34, 237, 140, 4}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}, {
                    4, 204, 167, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(132)) {
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    8, 175, 140, 4}, {
                    34, 237, 140, 4}, {
                    23, 156, 198, 7}, {
                    23, 156, 245, 7}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(134)) {
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    23, 156, 198, 7}, {
                    23, 156, 245, 7}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(158)) {
            // Identical to 134's seven-row table.
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    23, 156, 198, 7}, {
                    23, 156, 245, 7}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(903)) {
            // After the three shared rows, 903 uses a 33 row, a 3 row and three 6 rows in place of
            // the first-value-23 rows of the other ids.
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    33, 204, 330, 5}, {
                    6, 159, 340, 4}, {
                    6, 253, 340, 4}, {
                    3, 204, 290, 5}, {
                    6, 151, 147, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(248)) {
            int a1[][] = {
                {
                    31, 204, 114, 4}, {
                    19, 162, 100, 4}, {
                    19, 246, 100, 4}, {
                    6, 175, 147, 4}, {
                    35, 237, 147, 4}, {
                    23, 156, 198, 7}, {
                    23, 156, 245, 7}, {
                    23, 256, 198, 6}, {
                    23, 256, 245, 6}, {
                    19, 206, 164, 4}
            };
            game.initFloor(a1);
        }
        // The same eight ids as the floor branches above; every branch makes the same call.
        if (IdMatcher.isCurrentId(74)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(80)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(100)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(132)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(134)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(158)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(903)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(248)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 26. 192 and 194 use explicit positions, and 216 uses -1 rows with walls.
     * Panel ids 192 and 216 are registered for every id, and only 194 opens the dialog during
     * layout.
     */
    private void layoutSceneU() {
        if (IdMatcher.isCurrentId(192)) {
            int a1[][] = {
                {
                    23, 109, 264, 5}, {
                    6, 338, 169, 6}, {
                    10, 144, 264, 5}
            };
            game.initFloor(a1);
            // Clears indices 0 to 2, as many as the table has rows. 194 loads the same first
            // values with only the middle row moved and clears none.
            for (int i = 0; i < 3; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(194)) {
            int a1[][] = {
                {
                    23, 109, 264, 5}, {
                    6, 128, 234, 5}, {
                    10, 144, 264, 5}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(216)) {
            int a1[][] = {
                {
                    20, -1, -1, 6}, {
                    22, -1, -1, 6}, {
                    6, -1, -1, 6}
            };
            game.initFloor(a1);
            // Row 2 carries eight pairs and gets eight true flags below; rows 0 and 1 hold one
            // pair each.
            int a2[][] = {
                {
                    0, 450, 155}, {
                    1, 450, 185}, {
                    2, 480, 150, 480, 190, 500, 170, 520, 150, 520, 190, 480, 165, 500, 145, 500, 185}
            };
            boolean a3[][] = {
                {
                    true}, {
                    true}, {
                    true, true, true, true, true, true, true, true}
            };
            game.initWalls(a2, a3);
        }
        if (IdMatcher.isCurrentId(194)) {
            game.openDialog(true);
        }
        int a3[] = {
            192, 216
        };
        int a4[][] = {
            {
                273, 102}, {
                210, 95}
        };
        game.initPanel(a4, a3, "/other/tan");
    }

    /**
     * Stage 26 resolve: index 2 with id 30, index 3 with 192 and index 4 with 216.
     */
    private void resolveSceneU() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(30)) {
                    game.openDialog(false);
                }
                break;

            case 3:
                if (IdMatcher.isCurrentId(192)) {
                    game.openDialog(false);
                }
                break;

            case 4:
                if (IdMatcher.isCurrentId(216)) {
                    game.openDialog(false);
                }
                break;
        }
    }

	/**
	 * Lays out stage 7. 50, 52 and 54 choose floor tables, 50 and 52 clear some flags, and each of
	 * the three opens the dialog. There are no walls, no panel and no resolve method.
	 */
	private void layoutSceneV() {
        if (IdMatcher.isCurrentId(50)) {
            int a1[][] = {
                {
                    5, 169, 146, 5}, {
                    1, 190, 159, 5}, {
                    1, 148, 159, 5}, {
                    1, 153, 102, 4}, {
                    1, 169, 114, 4}, {
                    1, 186, 102, 4}, {
                    100, 148, 189, 5}, {
                    101, 190, 189, 5}, {
                    103, 169, 176, 5}
            };
            game.initFloor(a1);
            // Clears indices 6, 7 and 8, the last three rows (first values 100, 101 and 103);
            // indices 0 to 5 are not touched here.
            for (int j = 6; j < 9; j++) {
                game.wallLayer.setNpcFlag(j, false);
            }
        } else if (IdMatcher.isCurrentId(52)) {
            int a1[][] = {
                {
                    5, 169, 119, 4}, {
                    1, 117, 135, 5}, {
                    1, 145, 106, 5}, {
                    1, 187, 111, 4}, {
                    1, 221, 126, 4}, {
                    1, 234, 173, 4}, {
                    37, 169, 190, 5}
            };
            game.initFloor(a1);
            // Clears index 6, the seventh and last row (first value 37).
            game.wallLayer.setNpcFlag(6, false);
        } else if (IdMatcher.isCurrentId(54)) {
            int a1[][] = {
                {
                    5, 155, 198, 5}, {
                    37, 185, 198, 5}, {
                    1, 117, 142, 5}, {
                    1, 145, 110, 5}, {
                    1, 182, 116, 4}, {
                    1, 221, 126, 4}, {
                    1, 234, 173, 4}
            };
            game.initFloor(a1);
        }
        if (IdMatcher.isCurrentId(50)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(52)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(54)) {
            game.openDialog(true);
        }
    }

    /**
     * Lays out stage 9. Eight ids choose floor tables, 68 and 238 clear flags, and 118 disables
     * the first enemy body. Three panel ids are registered for every id, and six ids open the
     * dialog from two separate checks; 68, 118 and 238 are left to resolveSceneW.
     */
    private void layoutSceneW() {
        if (IdMatcher.isCurrentId(68)) {
            int a1[][] = {
                {
                    4, 217, 186, 5}, {
                    104, 384, 270, 5}, {
                    100, 272, 280, 5}
            };
            game.initFloor(a1);
            // Clears indices 1 and 2 but not 0, on the three-row table.
            game.wallLayer.setNpcFlag(1, false);
            game.wallLayer.setNpcFlag(2, false);
        } else if (IdMatcher.isCurrentId(98)) {
            int a1[][] = {
                {
                    16, 346, 233, 7}, {
                    34, 376, 233, 6}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(102)) {
            int a1[][] = {
                {
                    104, 360, 270, 4}, {
                    23, 498, 120, 4}, {
                    23, 537, 120, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(104)) {
            int a1[][] = {
                {
                    23, 498, 163, 4}, {
                    23, 537, 173, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(118)) {
            // Repeats 68's first row {4, 217, 186} with last column 4 instead of 5.
            int a1[][] = {
                {
                    4, 217, 186, 4}
            };
            game.initFloor(a1);
            // As in layoutSceneA, the enemy body is disabled only after initFloor has run.
            game.enemyLayer.npcs[0].body.enabled = false;
        } else if (IdMatcher.isCurrentId(168)) {
            // The 104 row and the 37 row share position {362, 360}.
            int a1[][] = {
                {
                    104, 362, 360, 4}, {
                    23, 498, 120, 4}, {
                    23, 537, 120, 4}, {
                    37, 362, 360, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(172)) {
            int a1[][] = {
                {
                    6, 518, 190, 5}, {
                    23, 498, 165, 4}, {
                    10, 537, 165, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(174)) {
            int a1[][] = {
                {
                    6, 512, 160, 5}, {
                    23, 495, 130, 4}, {
                    23, 533, 130, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(238)) {
            int a1[][] = {
                {
                    4, 360, 615, 4}, {
                    104, 340, 615, 4}
            };
            game.initFloor(a1);
            game.wallLayer.setNpcFlag(0, false);
            game.wallLayer.setNpcFlag(1, false);
        }
        // Ids 68 and 118 share position {352, 375}; all three ids are the ones resolveSceneW
        // tests.
        int a3[] = {
            68, 118, 238
        };
        int a4[][] = {
            {
                352, 375}, {
                352, 375}, {
                350, 660}
        };
        game.initPanel(a4, a3, "/other/tan");
        // A separate if rather than part of the chain below, so the chain's tests still run after
        // a call for 98.
        if (IdMatcher.isCurrentId(98)) {
            game.openDialog(true);
        }
        if (IdMatcher.isCurrentId(102)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(104)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(168)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(172)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(174)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 9 resolve: indices 4, 5 and 6 pair with 68, 118 and 238, in the order of the panel
     * list.
     */
    private void resolveSceneW() {
        switch (game.findSpriteIndex("shijian")) {
            case 4:
                if (IdMatcher.isCurrentId(68)) {
                    game.openDialog(false);
                }
                break;

            case 5:
                if (IdMatcher.isCurrentId(118)) {
                    game.openDialog(false);
                }
                break;

            case 6:
                if (IdMatcher.isCurrentId(238)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 23. 146 and 148 each pass three first-value-36 rows, and 146 clears all three
     * indices. Panel id 146 is registered for every id, and 144 and 148 open the dialog.
     */
    private void layoutSceneX() {
        if (IdMatcher.isCurrentId(146)) {
            int a1[][] = {
                {
                    36, 536, 130, 4}, {
                    36, 522, 150, 4}, {
                    36, 508, 130, 4}
            };
            game.initFloor(a1);
            for (int i = 0; i < 3; i++) {
                game.wallLayer.setNpcFlag(i, false);
            }
        } else if (IdMatcher.isCurrentId(148)) {
            int a1[][] = {
                {
                    36, 563, 152, 4}, {
                    36, 518, 204, 4}, {
                    36, 474, 155, 4}
            };
            game.initFloor(a1);
        }
        int a3[] = {
            146
        };
        int a4[][] = {
            {
                366, 100}
        };
        game.initPanel(a4, a3, "/other/tan");
        // 144 opens the dialog although no floor branch in this method tests it.
        if (IdMatcher.isCurrentId(144)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(148)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 23 resolve: index 2 with id 146.
     */
    private void resolveSceneX() {
        switch (game.findSpriteIndex("shijian")) {
            case 2:
                if (IdMatcher.isCurrentId(146)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Lays out stage 25. Three ids choose small floor tables, and panel id 150 is registered for
     * every id. 152 and 154 open the dialog, while 150 is left to resolveSceneY.
     */
    private void layoutSceneY() {
        if (IdMatcher.isCurrentId(150)) {
            int a1[][] = {
                {
                    15, 150, 115, 6}, {
                    16, 112, 115, 7}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(152)) {
            // Same two rows and positions as 150; only the last column changes, from 6 and 7 to 4
            // and 4.
            int a1[][] = {
                {
                    15, 150, 115, 4}, {
                    16, 112, 115, 4}
            };
            game.initFloor(a1);
        } else if (IdMatcher.isCurrentId(154)) {
            int a1[][] = {
                {
                    16, 136, 115, 4}
            };
            game.initFloor(a1);
        }
        int a3[] = {
            150
        };
        int a4[][] = {
            {
                275, 197}
        };
        game.initPanel(a4, a3, "/other/tan");
        if (IdMatcher.isCurrentId(152)) {
            game.openDialog(true);
        } else if (IdMatcher.isCurrentId(154)) {
            game.openDialog(true);
        }
    }

    /**
     * Stage 25 resolve: index 1 with id 150.
     */
    private void resolveSceneY() {
        switch (game.findSpriteIndex("shijian")) {
            case 1:
                if (IdMatcher.isCurrentId(150)) {
                    game.openDialog(false);
                }
                break;
        }
    }

    /**
     * Reaction pass: sends seventeen stages to their resolve method and makes no call for any
     * other value of game.currentStage, including stages that have a layout method in stop().
     */
    @Override
    public final void start() {
        switch (game.currentStage) {
            case 1:
                resolveSceneF();
                break;

            case 4:
                resolveSceneG();
                break;

            case 6:
                resolveSceneL();
                break;

            case 9:
                resolveSceneW();
                break;

            case 13:
                resolveSceneQ();
                break;

            case 14:
                resolveSceneK();
                break;

            // Stage 16 goes to resolveSceneN, whose single check is for id 58.
            case 16:
                resolveSceneN();
                break;

            case 18:
                resolveSceneB();
                break;

            case 19:
                resolveSceneM();
                break;

            case 20:
                resolveSceneC();
                break;

            case 21:
                resolveSceneD();
                break;

            case 22:
                resolveSceneE();
                break;

            case 23:
                resolveSceneX();
                break;

            case 25:
                resolveSceneY();
                break;

            case 26:
                resolveSceneU();
                break;

            case 27:
                resolveSceneO();
                break;

            case 28:
                resolveSceneJ();
                break;
        }
    }

    /**
     * Layout pass: sends twenty-five stages to their layout method. Stages 3, 12 and 24, and any
     * value outside 1 to 28, match no case and make no call.
     */
    @Override
    public final void stop() {
        switch (game.currentStage) {
            case 1:
                layoutSceneF();
                break;

            case 2:
                layoutSceneI();
                break;
            case 4:
                layoutSceneG();
                break;

            case 5:
                layoutSceneH();
                break;

            case 6:
                layoutSceneL();
                break;

            case 7:
                layoutSceneV();
                break;

            case 8:
                layoutSceneA();
                break;

            case 9:
                layoutSceneW();
                break;

            case 10:
                layoutSceneR();
                break;

            case 11:
                layoutSceneT();
                break;

            case 13:
                layoutSceneQ();
                break;

            case 14:
                layoutSceneK();
                break;

            // Stage 15 is laid out by layoutSceneN and stage 16 by layoutSceneP.
            case 15:
                layoutSceneN();
                break;

            case 16:
                layoutSceneP();
                break;

            case 17:
                layoutSceneS();
                break;

            case 18:
                layoutSceneB();
                break;

            case 19:
                layoutSceneM();
                break;

            case 20:
                layoutSceneC();
                break;

            case 21:
                layoutSceneD();
                break;

            case 22:
                layoutSceneE();
                break;

            case 23:
                layoutSceneX();
                break;

            case 25:
                layoutSceneY();
                break;

            case 26:
                layoutSceneU();
                break;

            case 27:
                layoutSceneO();
                break;

            case 28:
                layoutSceneJ();
                break;
        }
    }
}
