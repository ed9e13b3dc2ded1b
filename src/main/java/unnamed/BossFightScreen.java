/*
 * Runs the player's command stage of a battle screen. It builds the enemy group (a fixed table for
 * boss maps, a random pick for other stages), places the party, paints the active member's
 * portrait and HP/MP panel, and drives a five-page command ring. onKey and onPointer only forward
 * input to commandMenu and raise the flags selectPressed, backPressed, prevPressed, nextPressed
 * and confirmPressed. paint reads those flags on the next frame and clears each one it acts on, so
 * input takes effect one painted frame later. Text measurement and scrolling are cached in
 * textWidth, textOverflow and scrollPosition, which resetCounters must clear whenever the shown
 * text changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossFightScreen extends Battlefield {

    /**
     * Top edge of the bottom command panel. itemSpacing is used as the full clip height everywhere
     * and itemCount as the full width, so this is 44 px plus one text line plus 2 above the
     * bottom. With itemSpacing 320 and a 16 px font it is 320 - 44 - 18 = 258.
     */
    public int baseY = GameConfig.itemSpacing - 44 - (GameConfig.imageCache.getHeight() + 2);

    /**
     * Shows the message for too little silver in the purchase prompt; while purchaseState is 2 it
     * gets all key and pointer input.
     */
    public MessageBox subMenu;
    // 头像尺寸
    public int[][] headSizes = { { 117, 206 }, { 105, 206 }, { 131, 206 }, { 128, 206 }, { 125, 206 } };

    // 资源
    public Image uiFrameOne, uiFrameTwo, wordSpriteOne, wordSpriteTwo, tickSprite, heSprite, fjSprite, headSprite;

    // 绘制背景框
    private void drawFrame(Graphics g, int x, int y) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (x, y) is the image's top-left corner.
        g.drawImage(frameImage, x, y, 20);
    }

    // 对话框
    public ScrollTextBox2 dialog = new ScrollTextBox2(0);

    // 头像滑入偏移与图标上下浮动偏移
    public int headOffset, bobOffset;

    // 文字滚动位置与菜单滑入偏移
    public int scrollPosition;
    /**
     * Slides the list box on pages 1 and 2 in from the right. resetMenuState sets it to 150 and
     * paint lowers it by 30 per frame (150, 120, ..., 0, five frames), and both input handlers
     * ignore input until it reaches 0.
     */
    public int slideOffset;

    // 字符串长度统计
    public int textWidth = 0;
    /**
     * Pixels by which the measured text is wider than the box, set only when the text exceeds the
     * box width minus 20; it sets how far drawScrollingText scrolls before wrapping.
     */
    public int textOverflow = 0;

    // 重置方法
    private void resetCounters() {
        // Clearing textWidth makes the next drawScrollingText call measure again; without this a
        // new string would scroll with the previous string's width.
        textOverflow = 0;
        textWidth = 0;
        scrollPosition = 0;
    }

    // 滚动显示文字
    private void drawScrollingText(Graphics g, String text, int x, int y, int width) {
        // A textWidth of 0 means "not measured yet", so each string is measured once and then
        // reused on every frame until resetCounters runs.
        if (textWidth == 0) {
            for (int i = 0; i < text.length(); i++) {
                textWidth += GameConfig.imageCache.charWidth(text.charAt(i));
            }
            // Example: box width 214 and text 250 px wide gives 250 > 194, so textOverflow becomes
            // 250 - 214 = 36.
            if (textWidth > width - 20) {
                textOverflow = textWidth - width;
            }
        }
        // Advances 5 px per frame and wraps to 0 after textOverflow + 2 * width. With overflow 36
        // and width 214 that is 464 px, about 93 frames per pass, so the text enters from the
        // right, crosses the box and leaves it fully before starting again.
        if (scrollPosition < textOverflow + width + width) {
            scrollPosition += 5;
        } else {
            scrollPosition = 0;
        }
        // Clips to one text line plus 1 px so scrolled text cannot draw outside the strip.
        g.setClip(x, y, width, GameConfig.imageCache.getHeight() + 1);
        // 16777215 is 0xFFFFFF, white.
        g.setColor(16777215);
        if (textWidth > width) {
            // Text that does not fit starts at the box's right edge (x + width) and moves left as
            // scrollPosition grows. It reaches x when scrollPosition equals width.
            g.drawString(text, x - scrollPosition + width, y, 20);
        } else {
            // Text that fits is centred: anchor 17 is TOP | HCENTER, drawn at the box midpoint x +
            // width / 2.
            g.drawString(text, (width >> 1) + x, y, 17);
        }
        // Restores the full-screen clip that the other drawing code in this class expects.
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    // 菜单状态重置
    private void resetMenuState() {
        // Starts the list box off-screen to the right (150 px) so it slides in. Clearing itemText
        // below makes the description rebuild for the selection on the newly opened page.
        slideOffset = 150;
        resetCounters();
        commandMenu.reset();

        if (itemText != null) {
            itemText = null;
        }
    }

    // 图标浮动方向
    public boolean bobDown;
    // 提示文字显示计时
    public int actionTimer;

    // 构造函数
    public BossFightScreen(GameCanvas canvas) {
        // Loads every resource except the portrait, which drawHeadPanel loads lazily because it
        // depends on the active party member.
        super(canvas);
        uiFrameOne = loadImage("/fight/ui1");
        uiFrameTwo = loadImage("/fight/ui2");
        wordSpriteOne = loadImage("/fight/word1");
        wordSpriteTwo = loadImage("/fight/word2");
        tickSprite = loadImage("/fight/t");
        heSprite = loadImage("/fight/he");
        fjSprite = loadImage("/fight/fj");
        subMenu = new MessageBox();
    }

    /**
     * Places a fixed enemy list by count, using rows of enemyPositions. One enemy uses row 3. Two
     * use rows 2 and 4. Three put the middle one at row 3 shifted 34 px right. Four and five add
     * rows 0 and 1 after the front ones.
     */
    private void spawnEnemies(int[] enemyIds) {
        enemies = new Enemy[enemyIds.length];

        if (enemies.length == 1) {
            enemies[0] = new Enemy(this, enemyIds[0], enemyPositions[3][0], enemyPositions[3][1]);
        } else if (enemies.length == 2) {
            enemies[0] = new Enemy(this, enemyIds[0], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[1], enemyPositions[4][0], enemyPositions[4][1]);
        } else if (enemies.length == 3) {
            enemies[0] = new Enemy(this, enemyIds[0], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[1], enemyPositions[3][0] + 34, enemyPositions[3][1]);
            enemies[2] = new Enemy(this, enemyIds[2], enemyPositions[4][0], enemyPositions[4][1]);
        } else if (enemies.length == 4) {
            enemies[0] = new Enemy(this, enemyIds[0], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[1], enemyPositions[4][0], enemyPositions[4][1]);
            enemies[2] = new Enemy(this, enemyIds[2], enemyPositions[0][0], enemyPositions[0][1]);
            enemies[3] = new Enemy(this, enemyIds[3], enemyPositions[1][0], enemyPositions[1][1]);
        } else if (enemies.length == 5) {
            enemies[0] = new Enemy(this, enemyIds[0], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[1], enemyPositions[3][0], enemyPositions[3][1]);
            enemies[2] = new Enemy(this, enemyIds[2], enemyPositions[4][0], enemyPositions[4][1]);
            enemies[3] = new Enemy(this, enemyIds[3], enemyPositions[0][0], enemyPositions[0][1]);
            enemies[4] = new Enemy(this, enemyIds[4], enemyPositions[1][0], enemyPositions[1][1]);
        }

    }

    /**
     * Looks up a boss map's fixed enemy lineup by IdMatcher.currentId. The keys in the first
     * column are the same 35 ids that getSpawnIds returns. An unmatched id falls back to the first
     * row. Example: id 96 yields {46, 63, 46}, and spawnEnemies places them at rows 2, 3 (+34 px)
     * and 4.
     */
    private static int[] pickEnemyIdsByBoss() {
        // 每行首项为地图编号，其余为敌人编号
        int[][] bossGroups = new int[][] {
                { 10, 350, 350, 350 },
                { 26, 35, 35, 35, 36, 36 },
                { 32, 38 },
                { 34, 40, 40, 40 },
                { 38, 39, 39, 39 },
                { 44, 35, 35, 35, 36, 36 },
                { 52, 37, 41, 37, 43, 43 },
                { 54, 42 },
                { 60, 66 },
                { 62, 420 },
                { 86, 45 },
                { 96, 46, 63, 46 },
                { 104, 47, 47 },
                { 110, 67, 68 },
                { 126, 69, 48, 69 },
                { 130, 72, 70, 72, 72, 72 },
                { 138, 72, 72 },
                { 142, 72, 71, 72 },
                { 148, 72, 72, 72 },
                { 152, 73 },
                { 154, 74 },
                { 164, 76, 75, 76 },
                { 174, 51, 52, 53 },
                { 184, 55, 54, 55 },
                { 194, 51, 9, 53 },
                { 198, 77, 61, 77 },
                { 202, 56 },
                { 208, 5, 57, 5 },
                { 212, 59, 58, 59 },
                { 222, 78, 86, 78 },
                { 230, 79, 79, 79 },
                { 232, 79, 60, 79, 79, 79 },
                { 236, 81, 80, 81 },
                { 244, 83, 82, 83, 84, 84 },
                { 246, 50, 56, 50, 85, 85 }
        };

        // 未找到时使用第一组
        int groupIndex = 0;
        // Linear scan; the break keeps the first row whose key matches.
        for (int i = 0; i < bossGroups.length; i++) {
            if (IdMatcher.currentId == bossGroups[i][0]) {
                groupIndex = i;
                break;
            }
        }
        // Copies every column after the key. A row of n entries yields n - 1 enemy ids, one per
        // spawned enemy.
        int[] enemyIds = new int[bossGroups[groupIndex].length - 1];
        for (int j = 0; j < enemyIds.length; j++) {
            enemyIds[j] = bossGroups[groupIndex][j + 1];
        }

        return enemyIds;

    }

    /**
     * Returns the pool of enemy ids allowed for the current stage, keyed by getStageId, with the
     * first row as fallback. Example: stage 16 yields {10, 7, 6, 9}. The rows are not sorted (27
     * comes before 26), which is harmless because the lookup scans every row.
     */
    private int[] pickEnemyIds() {
        // 每行首项为关卡编号，其余为可出现的敌人编号
        int[][] enemyPool = new int[][] {
                { 1, 1, 5, 4, 3 },
                { 4, 1, 2 },
                { 2, 1, 5, 4 },
                { 13, 11, 12, 13, 14 },
                { 14, 10, 7, 6 },
                { 16, 10, 7, 6, 9 },
                { 18, 15, 16, 17 },
                { 19, 15, 16, 17, 18, 19 },
                { 20, 25, 26, 27 },
                { 21, 25, 26, 27, 28 },
                { 22, 25, 26, 27, 28, 29 },
                { 23, 20, 21, 22 },
                { 25, 20, 21, 22, 23, 24 },
                { 27, 30, 32 },
                { 26, 30, 32, 33 },
                { 28, 30, 32, 33, 34 }
        };

        // 未找到时使用第一组
        int poolIndex = 0;
        // First matching key wins, as in pickEnemyIdsByBoss.
        for (int i = 0; i < enemyPool.length; i++) {
            if (getStageId() == enemyPool[i][0]) {
                poolIndex = i;
                break;
            }
        }
        int[] enemyIds = new int[enemyPool[poolIndex].length - 1];
        for (int j = 0; j < enemyIds.length; j++) {
            enemyIds[j] = enemyPool[poolIndex][j + 1];
        }
        return enemyIds;
    }

    /**
     * Random encounter: the enemy count depends on party size, and each enemy's id is drawn from
     * the pool independently, so duplicates can appear. The positions per count match
     * spawnEnemies.
     */
    private void createEnemies(int[] enemyIds) {
        int enemyCount = 0;
        // A solo party gets a count from randomRange(1, 3). Larger parties use randomRange(0, 2)
        // as an index into {3, 5}.
        if (owner.party.memberCount() == 1) {
            enemyCount = ScreenUtil.randomRange(1, 3);
            enemies = new Enemy[enemyCount];
        } else {
            int index = ScreenUtil.randomRange(0, 2);
            int[] enemyCounts = new int[] { 3, 5 };
            enemyCount = enemyCounts[index];
            enemies = new Enemy[enemyCount];
        }

        if (enemies.length == 1) {
            // A lone enemy always takes the pool's first id rather than a random one.
            enemies[0] = new Enemy(this, enemyIds[0], enemyPositions[3][0], enemyPositions[3][1]);
        } else if (enemies.length == 2) {
            enemies[0] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[4][0], enemyPositions[4][1]);
        } else if (enemies.length == 3) {
            enemies[0] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[3][0] + 34, enemyPositions[3][1]);
            enemies[2] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[4][0], enemyPositions[4][1]);
        } else if (enemies.length == 4) {
            enemies[0] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[4][0], enemyPositions[4][1]);
            enemies[2] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[0][0], enemyPositions[0][1]);
            enemies[3] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[1][0], enemyPositions[1][1]);
        } else if (enemies.length == 5) {
            enemies[0] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[2][0], enemyPositions[2][1]);
            enemies[1] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[3][0], enemyPositions[3][1]);
            enemies[2] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[4][0], enemyPositions[4][1]);
            enemies[3] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[0][0], enemyPositions[0][1]);
            enemies[4] = new Enemy(this, enemyIds[ScreenUtil.randomRange(0, enemyIds.length)], enemyPositions[1][0], enemyPositions[1][1]);
        }
    }

    /**
     * Dropping headSprite makes drawHeadPanel load the current active member's portrait and
     * restart its slide-in. The ring returns to page 0 (attack) with the box not offset, unlike
     * resetMenuState's 150.
     */
    @Override
    public final void reset() {
        if (headSprite != null) {
            headSprite = null;
        }
        if (itemText != null) {
            itemText = null;
        }
        commandMenu.reset();
        menuPage = 0;
        slideOffset = 0;
        resetCounters();

    }

    /**
     * Drops this screen's references to its images, tables, dialog and message box. Drawing after
     * this call would hit null fields, so it must only follow the screen's last use.
     */
    @Override
    public final void release() {
        if (uiFrameOne != null) {
            uiFrameOne = null;
        }
        if (uiFrameTwo != null) {
            uiFrameTwo = null;
        }
        if (wordSpriteOne != null) {
            wordSpriteOne = null;
        }
        if (wordSpriteTwo != null) {
            wordSpriteTwo = null;
        }
        if (tickSprite != null) {
            tickSprite = null;
        }
        if (heSprite != null) {
            heSprite = null;
        }
        if (headSprite != null) {
            headSprite = null;
        }
        if (fjSprite != null) {
            fjSprite = null;
        }
        if (headSizes != null) {
            for (int i = 0; i < headSizes.length; i++) {
                headSizes[i] = null;
            }
            headSizes = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (subMenu != null) {
            subMenu = null;
        }
    }

    @Override
    public final String getName() {
        return "bossz";
    }

    public int shakeTimer;
    public int shakeOffset;

    /**
     * While shaking, the frame alternates between y = 4 and y = 0 on successive calls.
     * shakeTimer++ > 3 is first true on the fifth call, which ends the shake after that frame is
     * drawn.
     */
    @Override
    public final void paintBackground(Graphics g) {
        if (shaking) {
            if (shakeTimer++ > 3) {
                shakeTimer = 0;
                shaking = false;
            }

            if (shakeOffset == 0) {
                shakeOffset = 4;
                drawFrame(g, 0, shakeOffset);
            } else {
                shakeOffset = 0;
                drawFrame(g, 0, -shakeOffset);
            }
        } else {
            drawFrame(g, 0, 0);
        }

        // Covers the whole screen in black when both flags are set, hiding the frame drawn above.
        if (darkened && GameConfig.dirty) {
            g.setColor(0);
            g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        }

    }

    /**
     * Set when the chosen item is the last entry of ItemTable2.table. Page 2 then shows "<不能使用>"
     * instead of using the item, until the timer runs out or confirm is pressed.
     */
    public boolean itemUnusable;

    @Override
    public final void onKey(int keyCode) {
        // While the message for too little silver is shown, keys go only to subMenu.
        // Otherwise keys wait for the head to slide in, which it does only while the ring (phase
        // 0) is painted: a turn that left phase 0 before the slide ended still takes keys.
        if (purchaseState == 2) {
            subMenu.onKey(keyCode);
        } else if (headOffset == 0 || phase != 0) {
            // Page 1 forwards input to commandMenu only when its box has finished sliding and
            // battleState is not 4. Page 2 forwards only when the item list is non-empty and no
            // "unusable" notice is showing. The early returns while sliding also stop the
            // direction flags below from being raised.
            if (menuPage != 1) {
                if (menuPage == 2) {
                    if (!itemUnusable && BuffManager.typeOneEntries[0].size() != 0) {
                        if (slideOffset != 0) {
                            return;
                        }
                        commandMenu.handleKey(keyCode);
                    }
                }
            } else {
                if (slideOffset != 0) {
                    return;
                }
                if (battleState != 4) {
                    commandMenu.handleKey(keyCode);
                }
            }

            // Up raises selectPressed and down raises backPressed. paint uses these two only to
            // discard input or to rebuild the description after commandMenu has moved its
            // selection.
            if (keyCode == GameConfig.keyCodeUp || keyCode == GameConfig.qwertyUp) {
                selectPressed = true;
            } else if (keyCode == GameConfig.keyCodeDown || keyCode == GameConfig.qwertyDown) {
                backPressed = true;
            } else if (keyCode == GameConfig.keyCodeLeft || keyCode == GameConfig.qwertyLeft) {
                prevPressed = true;
            } else if (keyCode == GameConfig.keyCodeRight || keyCode == GameConfig.qwertyRight) {
                nextPressed = true;
            } else if (keyCode == GameConfig.resultCode || keyCode == GameConfig.viewIndex || keyCode == GameConfig.keyOk) {
                confirmPressed = true;
            } else if (keyCode == GameConfig.keyBack && purchaseState == 0 && purchaseMode) {
                purchaseMode = false;
            }
        }
    }

    /**
     * Same routing as onKey, but the press flags come from ScreenUtil.hitButton regions instead of
     * key codes.
     */
    @Override
    public final void onPointer(int pressType, int releaseType) {
        if (purchaseState == 2) {
            subMenu.onPointer(pressType, releaseType);
        } else if (headOffset == 0 || phase != 0) {
            if (menuPage != 1) {
                if (menuPage == 2) {
                    if (!itemUnusable && BuffManager.typeOneEntries[0].size() != 0) {
                        if (slideOffset != 0) {
                            return;
                        }
                        commandMenu.handlePointer(pressType, releaseType);
                    }
                }
            } else {
                if (slideOffset != 0) {
                    return;
                }
                if (battleState != 4) {
                    commandMenu.handlePointer(pressType, releaseType);
                }
            }

            if (ScreenUtil.hitButton(pressType, releaseType, GameConfig.buttonUp, true)) {
                selectPressed = true;
            } else if (ScreenUtil.hitButton(pressType, releaseType, GameConfig.buttonDown, true)) {
                backPressed = true;
            } else if (ScreenUtil.hitButton(pressType, releaseType, GameConfig.buttonLeft, true)) {
                prevPressed = true;
            } else if (ScreenUtil.hitButton(pressType, releaseType, GameConfig.buttonRight, true)) {
                nextPressed = true;
            } else if (ScreenUtil.hitButton(pressType, releaseType, GameConfig.keySoftLeft, true)
                            || ScreenUtil.hitButton(pressType, releaseType, GameConfig.keyUp, true)) {
                confirmPressed = true;
            } else if (ScreenUtil.hitButton(pressType, releaseType, GameConfig.keySoftRight, true) && purchaseState == 0 && purchaseMode) {
                purchaseMode = false;
            }
        }
    }

    /**
     * While true, paint shows the purchase prompt instead of the ring.
     */
    public boolean purchaseMode;

    /**
     * 0 waits for an answer, 1 means the price was paid on the previous frame, and 2 means the
     * silver message is showing.
     */
    public int purchaseState;

    /**
     * Draws the explanation panel with the price (49000) and the current silver in
     * UnitStats.focus, then advances the purchase state by one step per frame.
     */
    private void drawPurchasePrompt(Graphics g) {
        UiPainter.drawBackground(g);
        dialog.drawTitledPanel(g, "说 明",
                new StringBuffer().append("【灭魂九天】能够瞬间秒杀全部敌人！/需要银两:").append(49000)
                        .append("/当前银两:").append(UnitStats.focus).append("/是否使用?").toString());
        UiPainter.drawScrollThumb(g, 8);
        UiPainter.drawScrollBarRight(g, 0);

        // Runs on the frame after payment: it closes the prompt, clears actionCode, returns each
        // enemy to its homeX marked ready, and restores each slot's progress from savedProgress.
        if (purchaseState == 1) {
            purchaseState = 0;
            purchaseMode = false;
            actionCode = 0;
            for (int i = 0; i < enemies.length; i++) {
                enemies[i].posX = enemies[i].homeX;
                enemies[i].ready = true;
            }
            for (int i = 0; i < slots.length; i++) {
                slots[i].progress = slots[i].savedProgress;
            }
        } else if (purchaseState == 2) {
            // Once drawMessage returns true, the message is reset and the prompt goes back to
            // waiting. The screen switch happens only when GameConfig.loaded is set.
            if (subMenu.drawMessage(GameConfig.helpTextB[8], g)) {
                subMenu.reset();
                purchaseState = 0;
                if (GameConfig.loaded) {
                    owner.switchScreen(0, owner.state, owner.state, false);
                }
            }
        } else if (purchaseState == 0) {
            // Example: with 50000 silver, confirm deducts 49000 and leaves 1000, then state 1
            // takes effect next frame. With 48999, nothing is deducted and state 2 shows the
            // message.
            if (confirmPressed) {
                confirmPressed = false;
                if (UnitStats.focus >= 49000) {
                    UnitStats.focus -= 49000;
                    purchaseState = 1;
                } else {
                    purchaseState = 2;
                }
            } else if (selectPressed || backPressed || prevPressed || nextPressed) {
                selectPressed = false;
                backPressed = false;
                prevPressed = false;
                nextPressed = false;
            }
        }
    }

    /**
     * Page order is a ring. next moves 0 → 2 → 4 → 3 → 1 → 0 and prev walks the same ring
     * backwards. Each page clears its flags after acting, so one press moves one page.
     */
    @Override
    public final void paint(Graphics g) {
        if (purchaseMode) {
            drawPurchasePrompt(g);
        } else {
            drawHeadPanel(g);
            // bobOffset swings one pixel per frame between -2 and 2 (0, -1, -2, -1, 0, 1, 2, 1,
            // ...), making the page icon float.
            if (!bobDown) {
                if (--bobOffset == -2) {
                    bobDown = true;
                }
            } else if (++bobOffset == 2) {
                bobDown = false;
            }
            switch (menuPage) {
                case 0:
                    // Each page shows a different 27 × 27 cell of wordSpriteTwo through a clip
                    // window. Here the clip and the image both start at x 48, so the sprite's
                    // first 27 columns show. Subtracting headOffset keeps the icon moving with the
                    // sliding panel.
                    g.setClip(48, baseY + 7 - headOffset + bobOffset, 27, 27);
                    g.drawImage(wordSpriteTwo, 48, baseY + 7 - headOffset + bobOffset, 20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                    // The text is offset by headOffset so it rises together with the bottom panel.
                    drawScrollingText(g, "<普通攻击>", 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1 - headOffset, 214);
                    if (nextPressed) {
                        resetMenuState();
                        nextPressed = false;
                        menuPage = 2;
                    } else if (prevPressed) {
                        prevPressed = false;
                        resetMenuState();
                        menuPage = 1;
                    } else if (confirmPressed) {
                        confirmPressed = false;
                        // Confirm commits the default action with no target chosen yet and leaves
                        // phase 0, which also lifts the headOffset gate in onKey and onPointer.
                        target = null;
                        phase = 1;
                        actionCode = defaultAction;
                        pendingAction = noAction;
                        autoTurn = false;
                        if (overlay != null) {
                            overlay = null;
                        }
                    } else if (selectPressed || backPressed) {
                        selectPressed = false;
                        backPressed = false;
                    }
                    break;
                case 1:
                    {
                        // Lowers the slide by 30 per frame; a value that is not a multiple of 30
                        // would go negative for one frame before this clamps it to 0.
                        if (slideOffset > 0) {
                            slideOffset -= 30;
                        } else {
                            slideOffset = 0;
                        }

                        // Clip at 30 and image at 3 show the sprite's columns 27 to 53, the second
                        // cell.
                        g.setClip(30, baseY + 7 + bobOffset, 27, 27);
                        g.drawImage(wordSpriteTwo, 3, baseY + 7 + bobOffset, 20);
                        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);

                        // Up to four rows of (font height + 3) plus 14 padding. With a 16 px font
                        // and 6 labels: 19 * 4 + 14 = 90, so the box top is baseY - 91. Its x is
                        // width - 132 + slideOffset, so 150 starts it past the right edge.
                        int menuHeight = menuLabels.length <= 4 ? (GameConfig.imageCache.getHeight() + 3) * menuLabels.length + 14 : (GameConfig.imageCache.getHeight() + 3) * 4 + 14;
                        commandMenu.paintBox(g, menuLabels, GameConfig.itemCount - 132 + slideOffset, baseY - 1 - menuHeight, 132, 4);

                        // The description is rebuilt only when itemText is null, which happens
                        // after a page change or after up or down moves the selection. Otherwise
                        // the cached string keeps its scroll state.
                        if (itemText == null) {
                            int itemType = Integer.parseInt(menuValues[commandMenu.getSelectedIndex()]);
                            int isAttack = Integer.parseInt(ItemTable.slotData[itemIndex][0].elementAt(Integer.parseInt(menuValues[commandMenu.getSelectedIndex()])).toString());
                            StringBuffer sb = new StringBuffer(ItemTable.describeFull(isAttack, itemIndex, itemType));
                            // Deletes '/' characters found while scanning, so the description
                            // reads as one scrolling line.
                            for (int i = 0; i < sb.length(); i++) {
                                if (sb.charAt(i) == '/') {
                                    sb.deleteCharAt(i);
                                }
                            }
                            itemText = sb.toString();
                        }

                        if (battleState != 4) {
                            drawScrollingText(g, itemText, 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1, 214);
                        }

                        // In battleState 4, the label and suffixes[1] replace the description.
                        // actionTimer++ > 15 first holds on the 17th frame, and confirm ends the
                        // notice at once.
                        int middleState = battleState;
                        if (middleState == 4) {
                            drawScrollingText(g, new StringBuffer(String.valueOf(GameConfig.labelList[itemIndex])).append(suffixes[1]).toString(), 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1, 214);
                            if (actionTimer++ > 15) {
                                actionTimer = 0;
                                battleState = 0;
                                resetCounters();
                            }
                            if (confirmPressed) {
                                actionTimer = 0;
                                battleState = 0;
                                resetCounters();
                                confirmPressed = false;
                            } else if (prevPressed || nextPressed || selectPressed || backPressed) {
                                prevPressed = false;
                                nextPressed = false;
                                selectPressed = false;
                                backPressed = false;
                            }
                        } else if (slideOffset == 0) {
                            if (confirmPressed) {
                                confirmPressed = false;
                                resetCounters();
                                closeMenu();
                            } else if (prevPressed) {
                                resetCounters();
                                prevPressed = false;
                                menuPage = 3;
                            } else if (nextPressed) {
                                nextPressed = false;
                                resetCounters();
                                menuPage = 0;
                            } else if (selectPressed || backPressed) {
                                // Up or down has already moved commandMenu's selection in onKey or
                                // onPointer. Clearing itemText makes the next frame describe the
                                // new entry.
                                selectPressed = false;
                                backPressed = false;
                                resetCounters();
                                itemText = null;
                            }
                        }
                        break;
                    }
                case 2:
                    // Clip at 65 and image at 11 show the sprite's columns 54 to 80.
                    g.setClip(65, baseY + 7 - headOffset + bobOffset, 27, 27);
                    g.drawImage(wordSpriteTwo, 11, baseY + 7 - headOffset + bobOffset, 20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);

                    // With no items the page shows "<没有物品>", paints no list box, and ignores
                    // confirm.
                    if (BuffManager.typeOneEntries[0].size() == 0) {
                        drawScrollingText(g, "<没有物品>", 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1 - headOffset, 214);
                        if (nextPressed) {
                            resetCounters();
                            nextPressed = false;
                            menuPage = 4;
                        } else if (prevPressed) {
                            resetCounters();
                            menuPage = 0;
                            prevPressed = false;
                        } else if (selectPressed || backPressed) {
                            selectPressed = false;
                            backPressed = false;
                        } else if (confirmPressed) {
                            confirmPressed = false;
                        }
                        break;
                    }

                    if (slideOffset > 0) {
                        slideOffset -= 30;
                    } else {
                        slideOffset = 0;
                    }

                    // Same height rule as page 1, counted over the item entries. typeOneEntries[0]
                    // holds the ids and [1] is passed to paintItems as the second column.
                    int menuHeight = BuffManager.typeOneEntries[0].size() <= 4 ? (GameConfig.imageCache.getHeight() + 3) * BuffManager.typeOneEntries[0].size() + 14 : (GameConfig.imageCache.getHeight() + 3) * 4 + 14;
                    commandMenu.paintItems(g, BuffManager.typeOneEntries[0], BuffManager.typeOneEntries[1], null, GameConfig.itemCount - 132 + slideOffset, baseY - 1 - menuHeight, 132, 4);

                    if (itemText == null) {
                        // The description is column 2 of the item's ItemTable2 row, cut at its
                        // first '/'.
                        StringBuffer sb = new StringBuffer(ItemTable2.table[Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(commandMenu.getSelectedIndex()).toString())][2]);
                        int slashIndex = 0;
                        for (int i = 0; i < sb.length(); i++) {
                            if (sb.charAt(i) == '/') {
                                slashIndex = i;
                                break;
                            }
                        }
                        sb.delete(slashIndex, sb.length());
                        itemText = sb.toString();
                    }

                    if (!itemUnusable) {
                        drawScrollingText(g, itemText, 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1, 214);
                        if (nextPressed) {
                            resetCounters();
                            nextPressed = false;
                            menuPage = 4;
                        } else if (prevPressed) {
                            resetCounters();
                            menuPage = 0;
                            prevPressed = false;
                        } else if (selectPressed || backPressed) {
                            selectPressed = false;
                            backPressed = false;
                            resetCounters();
                            itemText = null;
                        } else if (confirmPressed) {
                            // The id equal to the last table index is refused with the "unusable"
                            // notice. Every other id goes to nextItem.
                            if (Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(commandMenu.getSelectedIndex()).toString()) == ItemTable2.table.length - 1) {
                                itemUnusable = true;
                                resetCounters();
                            } else {
                                nextItem();
                            }
                            confirmPressed = false;
                        }
                    } else {
                        drawScrollingText(g, "<不能使用>", 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1, 214);
                        // The notice ends on its 17th frame (checks 0 to 16) or at once on
                        // confirm. Other presses are discarded meanwhile.
                        if (actionTimer++ > 15) {
                            itemUnusable = false;
                            actionTimer = 0;
                            resetCounters();
                        }
                        if (confirmPressed) {
                            itemUnusable = false;
                            actionTimer = 0;
                            resetCounters();
                            confirmPressed = false;
                        } else if (prevPressed || nextPressed || selectPressed || backPressed) {
                            prevPressed = false;
                            nextPressed = false;
                            selectPressed = false;
                            backPressed = false;
                        }
                    }
                    break;
                case 3:
                    // Clip at 11 and image at -70 show the sprite's columns 81 to 107.
                    g.setClip(11, baseY + 7 - headOffset + bobOffset, 27, 27);
                    g.drawImage(wordSpriteTwo, -70, baseY + 7 - headOffset + bobOffset, 20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                    drawScrollingText(g, "<进入商店>", 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1, 214);
                    if (confirmPressed) {
                        // Entering the shop restores the default frame period and hands control to
                        // owner.nextState.
                        GameConfig.framePeriod = GameConfig.defaultFramePeriod;
                        owner.state = owner.nextState;
                        confirmPressed = false;
                    } else if (prevPressed) {
                        menuPage = 4;
                        resetCounters();
                        prevPressed = false;
                    } else if (nextPressed) {
                        nextPressed = false;
                        menuPage = 1;
                        resetMenuState();
                    } else if (selectPressed || backPressed) {
                        selectPressed = false;
                        backPressed = false;
                    }
                    break;
                case 4:
                    // Clip at 83 and image at -25 show the sprite's columns 108 to 134.
                    g.setClip(83, baseY + 7 - headOffset + bobOffset, 27, 27);
                    g.drawImage(wordSpriteTwo, -25, baseY + 7 - headOffset + bobOffset, 20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                    drawScrollingText(g, "<灭魂九天>", 13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 1, 214);
                    // Opens the purchase prompt, which paint shows from the next frame.
                    if (confirmPressed) {
                        purchaseMode = true;
                        confirmPressed = false;
                    } else if (prevPressed) {
                        resetMenuState();
                        menuPage = 2;
                        prevPressed = false;
                    } else if (nextPressed) {
                        nextPressed = false;
                        menuPage = 3;
                        resetCounters();
                    } else if (selectPressed || backPressed) {
                        selectPressed = false;
                        backPressed = false;
                    }
                    break;
            }
        }
    }

    /**
     * On the first call for a member, loads "/head/" + (slotIndex + 1) (slotIndex 2 loads
     * "/head/3") and starts headOffset at minus the portrait width from headSizes. That frame
     * skips the portrait. Later frames add 20 per frame: for width 131 the offset runs -131, -111,
     * ..., -11, then 9, and is clamped to 0 on the next frame. While negative, baseY - headOffset
     * puts the bottom panel lower, so it rises as the portrait slides in from the left.
     */
    private void drawHeadPanel(Graphics g) {
        if (headSprite == null) {
            headSprite = loadImage(new StringBuffer("/head/").append(slots[activeIndex].slotIndex + 1).toString());
            headOffset = -headSizes[slots[activeIndex].slotIndex][0];

            initHeadLayout();
        } else {
            // Clips to the member's headSizes width and height so only that member's portrait area
            // is drawn.
            g.setClip(headOffset, GameConfig.itemSpacing - headSprite.getHeight(), headSizes[slots[activeIndex].slotIndex][0], headSizes[slots[activeIndex].slotIndex][1]);
            g.drawImage(headSprite, headOffset, GameConfig.itemSpacing - headSprite.getHeight(), 20);
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        }
        if (headOffset < 0) {
            headOffset += 20;
        } else {
            headOffset = 0;
        }

        g.drawImage(uiFrameOne, 0, baseY - headOffset, 20);
        g.drawImage(wordSpriteOne, 17, baseY + 13 - headOffset, 20);

        g.setColor(0);
        // Black strip behind the text line that drawScrollingText writes over in white.
        g.fillRect(13, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 2 - headOffset, 214, GameConfig.imageCache.getHeight() + 2);

        int otherCount = 0;
        for (int i = 0; i < slots.length; i++) {
            int lineY;
            // The member whose slotIndex matches the active slot is drawn in the bottom panel.
            // Every other visible member gets a box on the right edge, stacked 35 px apart from
            // one text line plus 10 down (with a 16 px font: y 26, then 61).
            if (slots[i].slotIndex == slots[activeIndex].slotIndex) {
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.hp[slots[activeIndex].slotIndex], 178, baseY + 19 - headOffset, 6, 7, false, false, 0);
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.getMaxHp(slots[activeIndex].slotIndex), 189, baseY + 19 - headOffset, 6, 7, true, false, 0);
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.mp[slots[activeIndex].slotIndex], 178, baseY + 19 - headOffset + 11, 6, 7, false, false, 0);
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.getMaxMp(slots[activeIndex].slotIndex), 189, baseY + 19 - headOffset + 11, 6, 7, true, false, 0);
                // The bar is 63 px at full value, and its width is current * 63 / max. For max
                // 630 and current 315 the width is 31.
                g.setClip(155, baseY + 26 - headOffset, ScreenUtil.barWidth(UnitStats.hp[slots[activeIndex].slotIndex], UnitStats.getMaxHp(slots[activeIndex].slotIndex)), 2);
                g.drawImage(tickSprite, 155, baseY + 26 - headOffset, 20);
                g.setClip(155, baseY + 26 - headOffset + 11, ScreenUtil.barWidth(UnitStats.mp[slots[activeIndex].slotIndex], UnitStats.getMaxMp(slots[activeIndex].slotIndex)), 2);
                // The MP clip starts 11 px lower than the HP clip, but the image is drawn 2 px
                // above its clip, so the MP bar shows tickSprite's rows 2 to 3 while the HP bar
                // shows rows 0 to 1.
                g.drawImage(tickSprite, 155, baseY + 26 - headOffset + 11 - 2, 20);
                if (slots[activeIndex].flagged != 0) {
                    g.setClip(129, baseY - headOffset - 1, 13, 13);
                    // fjSprite is a column of 13 px frames, so frame n is shifted up by n * 13
                    // inside the 13 × 13 clip.
                    g.drawImage(fjSprite, 129, baseY - headOffset - 1 - slots[activeIndex].frame * 13, 20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                }
            } else if (!slots[i].hidden) {
                lineY = GameConfig.imageCache.getHeight() + 10 + otherCount * 35;

                g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                int heX = GameConfig.itemCount - uiFrameTwo.getWidth();
                g.drawImage(uiFrameTwo, heX - headOffset, lineY, 20);

                g.setClip(heX + 4 - headOffset, lineY - 3, 22, 31);
                // heSprite holds 22 px wide faces side by side, so slotIndex 2 is shifted left by
                // 44 to bring its face into the 22 × 31 clip.
                g.drawImage(heSprite, heX + 4 - slots[i].slotIndex * 22 - headOffset, lineY - 3, 20);

                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.hp[slots[i].slotIndex], heX + 52 - headOffset, lineY + 5, 6, 7, false, false, 0);
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.getMaxHp(slots[i].slotIndex), heX + 52 + 11 - headOffset, lineY + 5, 6, 7, true, false, 0);
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.mp[slots[i].slotIndex], heX + 52 - headOffset, lineY + 5 + 11, 6, 7, false, false, 0);
                ScreenUtil.drawNumberOptions(digitImage, g, UnitStats.getMaxMp(slots[i].slotIndex), heX + 52 + 11 - headOffset, lineY + 5 + 11, 6, 7, true, false, 0);

                g.setClip(heX + 29 - headOffset, lineY + 12, ScreenUtil.barWidth(UnitStats.hp[slots[i].slotIndex], UnitStats.getMaxHp(slots[i].slotIndex)), 2);
                g.drawImage(tickSprite, heX + 29 - headOffset, lineY + 12, 20);
                g.setClip(heX + 29 - headOffset, lineY + 12 + 11, ScreenUtil.barWidth(UnitStats.mp[slots[i].slotIndex], UnitStats.getMaxMp(slots[i].slotIndex)), 2);
                g.drawImage(tickSprite, heX + 29 - headOffset, lineY + 12 + 11 - 2, 20);

                // Counts only drawn boxes, so hidden members leave no gap in the stack.
                otherCount++;

                if (slots[i].flagged != 0) {
                    // The flag icon sits 13 px to the left of the member's box.
                    g.setClip(heX - headOffset - 13, lineY + 10, 13, 13);
                    g.drawImage(fjSprite, heX - headOffset - 13, lineY + 10 - slots[i].frame * 13, 20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                }
            }
        }

        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    @Override
    public final int getScale() {
        // Stages 4, 5, 13 and 25 return 2; all others return 1.
        int zoom = 1;
        switch (getStageId()) {
            case 4:
            case 5:
            case 13:
            case 25:
                zoom = 2;
                break;
            default:
                break;
        }
        return zoom;
    }

    @Override
    public final int[] getSpawnIds() {
        // The same 35 ids that key pickEnemyIdsByBoss's table.
        return new int[] { 10, 26, 32, 34, 38, 44, 52, 54, 60, 62, 86, 96, 104, 110, 126, 130, 138, 142, 148, 152, 154, 164, 174, 184, 194, 198, 202, 208, 212, 222, 230, 232, 236, 244, 246 };
    }

    @Override
    public final boolean isBossStage() {
        boolean bossFight = false;
        // Only ids 54 and 202 are boss stages; both map to single-enemy groups in
        // pickEnemyIdsByBoss (42 and 56).
        switch (IdMatcher.currentId) {
            case 54:
            case 202:
                bossFight = true;
                break;
            default:
                break;
        }
        return bossFight;
    }

    @Override
    public final void initItemSlots() {
        // Twelve single-entry rows, with row i holding 16 + i.
        int[][] slotMap = new int[][] { { 16 }, { 17 }, { 18 }, { 19 }, { 20 }, { 21 }, { 22 }, { 23 }, { 24 }, { 25 }, { 26 }, { 27 } };
        setItemSlots(slotMap);
    }

    @Override
    public final void layoutSlotsA() {
        placeSlotA(0, 228, 169);
        placeSlotA(1, 279, 129);
        placeSlotA(2, 278, 209);
    }

    @Override
    public final void layoutSlotsB() {
        placeSlotB(0, 88, 149);
        placeSlotB(1, 88, 189);
        placeSlotB(2, 38, 129);
        placeSlotB(3, 38, 169);
        placeSlotB(4, 38, 209);
    }

    @Override
    public final void initTexts() {
        setBattleText("全体阵亡,游戏结束!", new String[] { "逃跑成功!", "逃跑失败!", "null" }, new String[] { "经验增加:", "魂力增加:", "银两增加:", "获得" }, new String[] { "null", "null" }, new String[] { "null", "内力不够!" }, new String[] { "行动中", "选择目标", "攻击", "反击", "先制反击", "<战斗胜利>", "<战斗失败>" }, new String[] { "升至", "级" }, "连击");
    }

    @Override
    public final void setupEnemies() {
        // bossMode picks the fixed lineup for the current map id; otherwise a random group is
        // drawn from the stage's pool.
        if (bossMode) {
            spawnEnemies(pickEnemyIdsByBoss());
        } else {
            createEnemies(pickEnemyIds());
        }
    }

    @Override
    public final void setupSlots() {
        // One slot per party member. A solo member uses slotPositions row 0. Two members use rows
        // 1 and 2. With three, the first member takes row 1, the second row 0 and the third row 2.
        slots = new SpecialSprite[owner.party.memberCount()];
        if (slots.length == 1) {
            slots[0] = new SpecialSprite(this, owner.party.firstMemberId, slotPositions[0][0], slotPositions[0][1]);
        } else if (slots.length == 2) {
            slots[0] = new SpecialSprite(this, owner.party.firstMemberId, slotPositions[1][0], slotPositions[1][1]);
            slots[1] = new SpecialSprite(this, owner.party.secondMemberId, slotPositions[2][0], slotPositions[2][1]);
        } else if (slots.length == 3) {
            slots[0] = new SpecialSprite(this, owner.party.firstMemberId, slotPositions[1][0], slotPositions[1][1]);
            slots[1] = new SpecialSprite(this, owner.party.secondMemberId, slotPositions[0][0], slotPositions[0][1]);
            slots[2] = new SpecialSprite(this, owner.party.thirdMemberId, slotPositions[2][0], slotPositions[2][1]);
        }
    }
}
