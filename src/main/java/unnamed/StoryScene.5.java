package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene run one step at a time. Each initStepX sets the speakers, dialog rows, camera and
 * figures, and the matching updateStepX uses the inherited delay field as a stage counter. A stage
 * moves on only when the call it polls returns true, so the same case is entered again on every
 * update until then.
 */
public final class StoryScene extends DialogScene {
    private int frameCount;

    /**
     * Stages: dialog up to row 9, player 3 walks away, a 15-frame pause with players 1 and 2
     * turned, the remaining rows, and a closing fade that sets flag 2.
     */
    private void updateStepZero(Graphics graphics) {
        switch (delay) {
            case 0:
                // The index is checked before drawing, so row 9 is not drawn in this stage and is
                // left for stage 3. In these gate stages the result of drawDialogRow is ignored
                // and only the index ends the stage. Later stages wait for drawDialogRow itself to
                // return true.
                if (dialogIndex == 9) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                // Player 3 is disabled and sound 3 is played only in the update where the walk to
                // 929 reports arrival, so both happen once.
                if (walkPlayerDown(3, 929)) {
                    setPlayerEnabled(3, false);
                    game.audio.sfx.play(3);
                    delay = 2;
                }
                break;
            case 2:
                if (waitFrames(15)) {
                    setPlayerX(1, 6);
                    setPlayerX(2, 7);
                    delay = 3;
                }
                break;
            case 3:
                if (drawDialogRow(graphics)) {
                    delay = 4;
                }
                break;
            case 4:
                // Last stage: delay is never moved past 4, so after the fade reports done, every
                // later entry into this case calls setFlag again.
                if (ScreenUtil.fadeIn(graphics)) {
                    game.setFlag(2, 1);
                }
                break;
        }
    }

    /**
     * Uses the same speaker table as steps two and three. Players 1 and 2 are placed 29 apart on
     * one row.
     */
    private void initStepOne() {
        setLines(new String[]{"5", "3"},
                new int[][]{{125, 206, -89, 70, 36, 70, 51, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(71, 1));
        scrollWorld(-274, -700);
        placeAndFrame(1, 431, 892, 5);
        placeAndFrame(2, 460, 892, 5);
    }

    /**
     * Opening page, unlock and fade-out, the two actors walk left, three dialog segments with
     * facing changes, then a fade that ends the scene and shows both hero sprites again.
     */
    private void updateStepOne(Graphics graphics) {
        switch (delay) {
            case 0:
                if (drawDialogPage(graphics)) {
                    // inputLocked is cleared only after the opening page is finished. Steps three
                    // and twelve follow the same order.
                    game.inputLocked = false;
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeOut(graphics)) {
                    delay = 2;
                }
                break;
            case 2:
                if (waitFrames(15)) {
                    delay = 3;
                }
                break;
            case 3:
                // Both actors move on every entry, but only actor 1's result is tested. Whether
                // actor 0 has reached 148 is not checked before both frames are set.
                walkActorLeft(0, 148);
                if (walkActorLeft(1, 127)) {
                    setActorFrame(0, 5);
                    setActorFrame(1, 5);
                    delay = 4;
                }
                break;
            case 4:
                if (dialogIndex == 13) {
                    delay = 5;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 5:
                if (walkPlayerLeft(3, 177)) {
                    delay = 6;
                }
                break;
            case 6:
                if (walkPlayerUp(3, 124)) {
                    setPlayerX(3, 6);
                    delay = 7;
                }
                break;
            case 7:
                // Player 1 turns in the same update that the gate on row 14 closes, before the
                // 5-frame pause.
                if (dialogIndex == 14) {
                    setPlayerX(1, 7);
                    delay = 8;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 8:
                if (waitFrames(5)) {
                    delay = 9;
                }
                break;
            case 9:
                if (dialogIndex == 20) {
                    setPlayerX(1, 4);
                    setPlayerX(3, 4);
                    delay = 10;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 10:
                if (waitFrames(5)) {
                    delay = 11;
                }
                break;
            case 11:
                if (drawDialogRow(graphics)) {
                    delay = 12;
                }
                break;
            case 12:
                if (ScreenUtil.fadeIn(graphics)) {
                    // sceneFinished, the two hero sprites and player 1's placement are all applied
                    // in the update the fade completes. delay stays at 12.
                    game.sceneFinished = true;
                    game.map.heroes[0].sprite.visible = true;
                    game.map.heroes[1].sprite.visible = true;
                    placeAndFrame(1, 160, 173, 4);
                }
                break;
        }
    }

    private void initStepTwo() {
        setLines(new String[]{"5", "3"}, new int[][]{{125, 206, -89, 70, 36, 70, 51, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(72, 1));
        scrollWorld(-358, 0);
        placeAndFrame(1, 505, 180, 5);
        placeAndFrame(2, 537, 180, 5);
        createCursor();
    }

    /**
     * Player 1 moves along a path between dialog rows while actor 5 turns to follow. Then the
     * cursor travels to actor 5, and sprite 0 plays once before player 2 is enabled.
     */
    private void updateStepTwo(Graphics graphics) {
        switch (delay) {
            case 0:
                if (dialogIndex == 3) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                if (walkPlayerLeft(1, 255)) {
                    delay = 2;
                }
                break;
            case 2:
                if (walkPlayerDown(1, 270)) {
                    delay = 3;
                    setPlayerX(1, 6);
                    setActorFrame(5, 6);
                }
                break;
            case 3:
                if (dialogIndex == 4) {
                    delay = 4;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 4:
                if (walkPlayerRight(1, 280)) {
                    setActorFrame(5, 4);
                    setPlayerX(1, 4);
                    delay = 5;
                }
                break;
            case 5:
                if (dialogIndex == 5) {
                    delay = 6;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 6:
                if (walkPlayerUp(1, 220)) {
                    setActorFrame(5, 6);
                    delay = 7;
                }
                break;
            case 7:
                if (dialogIndex == 6) {
                    delay = 8;
                    setPlayerX(1, 7);
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 8:
                if (dialogIndex == 11) {
                    delay = 9;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 9:
                // Sprite 0 is shown and restarted at frame 0 only in the update where the cursor
                // arrives, so the effect starts together with it.
                if (moveCursorToActor(5)) {
                    delay = 10;
                    sprites[0].visible = true;
                    sprites[0].setFrame(0);
                }
                break;
            case 10:
                // Polled on each update. The effect is hidden and player 2 enabled once the last
                // frame is showing.
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].visible = false;
                    setPlayerEnabled(2, true);
                    delay = 11;
                }
                break;
            case 11:
                if (drawDialogRow(graphics)) {
                    delay = 12;
                }
                break;
            case 12:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.sceneFinished = true;
                    game.audio.sfx.play(3);
                }
                break;
        }
    }

    private void initStepThree() {
        setLines(new String[]{"5", "3"},
                new int[][]{{125, 206, -89, 70, 36, 70, 51, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(73, 1));
        scrollWorld(-358, -20);
        placeAndFrame(1, 505, 165, 5);
        placeAndFrame(2, 537, 165, 5);
        setActorFrame(0, 8);
        setActorFrame(1, 8);
        setActorFrame(2, 9);
        setLines(new String[]{"说罢，展云与武凌雪匆匆将洞外白莲教徒的尸体藏了起来。"});
    }

    /**
     * After the opening page and fade-out, the cursor must reach actors 0, 1 and 2 in that order,
     * one stage each, before the final rows and the fade that ends both scene and chapter.
     */
    private void updateStepThree(Graphics graphics) {
        switch (delay) {
            case 0:
                if (drawDialogPage(graphics)) {
                    game.inputLocked = false;
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeOut(graphics)) {
                    delay = 2;
                }
                break;
            case 2:
                // Only the current stage's actor is tested, so reaching actor 1 or 2 early does
                // not count.
                if (isCursorAtActor(0)) {
                    delay = 3;
                }
                break;
            case 3:
                if (isCursorAtActor(1)) {
                    delay = 4;
                }
                break;
            case 4:
                if (isCursorAtActor(2)) {
                    delay = 5;
                }
                break;
            case 5:
                if (drawDialogRow(graphics)) {
                    delay = 6;
                }
                break;
            case 6:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.sceneFinished = true;
                    game.chapterFinished = true;
                }
                break;
        }
    }

    /**
     * The speaker order is "3", "5", the reverse of steps one to three. The two arrays are swapped
     * with it so each stays paired with its name. Players 1 and 2 start disabled.
     */
    private void initStepFour() {
        setLines(new String[]{"3", "5"},
                new int[][]{{131, 206, -92, 81, 39, 81, 56, 44, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        setDialogRows(loadTalkRows(74, 2));
        scrollWorld(0, 0);
        placeAndFrame(1, 112, 170, 5);
        placeAndFrame(2, 150, 170, 5);
        setPlayerEnabled(1, false);
        setPlayerEnabled(2, false);
        createCursor();
    }

    private void updateStepFour(Graphics graphics) {
        switch (delay) {
            case 0:
                if (dialogIndex == 11) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                // Between this fade and the fadeOut in stage 3, players 1 and 2 are moved to row
                // 664, all three actors are disabled, and a dialog page is shown.
                if (ScreenUtil.fadeIn(graphics)) {
                    placeAndFrame(2, 290, 664, 4);
                    placeAndFrame(1, 322, 664, 4);
                    setActorEnabled(0, false);
                    setActorEnabled(1, false);
                    setActorEnabled(2, false);
                    delay = 2;
                }
                break;
            case 2:
                if (drawDialogPage(graphics)) {
                    delay = 3;
                }
                break;
            case 3:
                if (ScreenUtil.fadeOut(graphics)) {
                    delay = 4;
                }
                break;
            case 4:
                if (dialogIndex == 13) {
                    setPlayerX(2, 7);
                    delay = 5;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 5:
                if (dialogIndex == 14) {
                    setPlayerX(1, 6);
                    delay = 6;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 6:
                if (dialogIndex == 22) {
                    // This switch has no case 7, so the target must stay 8; any other value with
                    // no case leaves the step stuck.
                    delay = 8;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 8:
                if (walkPlayerUp(3, 694)) {
                    setPlayerX(3, 5);
                    setPlayerX(1, 4);
                    setPlayerX(2, 4);
                    delay = 9;
                }
                break;
            case 9:
                if (drawDialogRow(graphics)) {
                    delay = 10;
                }
                break;
            case 10:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.sceneFinished = true;
                    placeAndFrame(1, 282, 660, 4);
                }
                break;
        }
    }

    private void initStepFive() {
        setLines(new String[]{"3", "5"},
                new int[][]{{131, 206, -92, 81, 39, 81, 56, 44, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        setDialogRows(loadTalkRows(75, 1));
        scrollWorld(0, 0);
        placeAndFrame(1, 112, 170, 5);
        placeAndFrame(2, 150, 170, 5);
        loadSprites(new String[]{"texiao", "dajixiaoguo"}, new int[][]{{112, 115}, {150, 145}}, new boolean[2]);
        createCursor();
    }

    /**
     * Actor 0 steps down, then actors 0 and 1 walk right and are removed, followed by two turns in
     * the dialog and a fade that sets flag 28.
     */
    private void updateStepFive(Graphics graphics) {
        switch (delay) {
            case 0:
                if (dialogIndex == 28) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                if (walkActorDown(0, 150)) {
                    setActorFrame(1, 7);
                    delay = 2;
                }
                break;
            case 2:
                // Actor 1 walks alongside, but only actor 0's arrival at 360 ends the stage. Both
                // are then disabled.
                walkActorRight(1, 340);
                if (walkActorRight(0, 360)) {
                    setActorEnabled(0, false);
                    setActorEnabled(1, false);
                    delay = 3;
                }
                break;
            case 3:
                if (waitFrames(8)) {
                    delay = 4;
                }
                break;
            case 4:
                if (dialogIndex == 29) {
                    setPlayerX(2, 7);
                    delay = 5;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 5:
                if (waitFrames(5)) {
                    delay = 6;
                }
                break;
            case 6:
                if (dialogIndex == 30) {
                    setPlayerX(1, 6);
                    delay = 7;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 7:
                if (waitFrames(5)) {
                    delay = 8;
                }
                break;
            case 8:
                if (drawDialogRow(graphics)) {
                    delay = 9;
                }
                break;
            case 9:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.setFlag(28, 1);
                }
                break;
        }
    }

    /**
     * A long dialog step with actor walks. The camera change in the middle goes through the detour
     * stage -9 (listed last), with input locked.
     */
    private void updateStepSix(Graphics graphics) {
        switch (delay) {
            case 0:
                if (dialogIndex == 10) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                if (walkActorRight(3, 468)) {
                    setActorFrame(3, 7);
                    delay = 2;
                }
                break;
            case 2:
                if (dialogIndex == 18) {
                    delay = 3;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 3:
                if (walkActorRight(2, 670)) {
                    setActorEnabled(2, false);
                    delay = 4;
                }
                break;
            case 4:
                if (dialogIndex == 19) {
                    delay = 5;
                    setActorFrame(3, 4);
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 5:
                if (dialogIndex == 21) {
                    delay = 6;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 6:
                if (walkActorRight(3, 492)) {
                    setActorFrame(3, 5);
                    delay = 7;
                }
                break;
            case 7:
                if (waitFrames(20)) {
                    delay = 8;
                }
                break;
            case 8:
                if (dialogIndex == 33) {
                    delay = 9;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 9:
                if (ScreenUtil.fadeIn(graphics)) {
                    // The camera moves in the update the fade finishes, so the new view is in
                    // place before stage -9 draws any row.
                    scrollWorld(-320, -280);
                    game.inputLocked = true;
                    // Stage -9 runs dialog up to row 34, then continues at 10. Case 10 is reached
                    // only from there.
                    delay = -9;
                }
                break;
            case 10:
                if (ScreenUtil.fadeOut(graphics)) {
                    delay = 11;
                }
                break;
            case 11:
                if (dialogIndex == 35) {
                    setPlayerX(1, 6);
                    delay = 12;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 12:
                if (dialogIndex == 36) {
                    setPlayerX(2, 7);
                    delay = 13;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 13:
                if (dialogIndex == 41) {
                    setPlayerX(2, 4);
                    setPlayerX(1, 4);
                    delay = 14;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 14:
                if (dialogIndex == 57) {
                    delay = 15;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 15:
                // Both actors walk to 650, but only actor 1 is tested. Both are then disabled
                // together.
                walkActorRight(0, 650);
                if (walkActorRight(1, 650)) {
                    setActorEnabled(0, false);
                    setActorEnabled(1, false);
                    setPlayerX(2, 7);
                    delay = 16;
                }
                break;
            case 16:
                if (dialogIndex == 58) {
                    setPlayerX(1, 6);
                    delay = 17;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 17:
                if (drawDialogRow(graphics)) {
                    delay = 18;
                }
                break;
            case 18:
                if (ScreenUtil.fadeIn(graphics)) {
                    setPlayerX(1, 4);
                    game.sceneFinished = true;
                }
                break;
            case -9:
                if (dialogIndex == 34) {
                    // At row 34, actor 3 is removed and actors 0 and 1 are placed before input is
                    // unlocked and stage 10 fades out.
                    setActorEnabled(3, false);

                    placeActor(0, 492, 442, 5);
                    placeActor(1, 470, 452, 5);

                    delay = 10;
                    game.inputLocked = false;
                    break;
                }
                drawDialogRow(graphics);
                break;
        }
    }

    private void initStepSeven() {
        setLines(new String[]{"1", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
        setDialogRows(loadTalkRows(12, 1));
        scrollWorld(-96, -256);
        placeAndFrame(1, 226, 390, 4);
        placeAndFrame(2, 254, 390, 4);
    }

    private void updateStepSeven(Graphics graphics) {
        // 第1步中镜头滚动到位后复位
        if (delay == 1 && scrollBy(0, -4)) {
            // This runs only while delay is 1. Once scrollBy(0, -4) returns true, the +4 call
            // offsets that last step before the world is reset to (0, 0).
            scrollBy(0, 4);
            scrollWorld(0, 0);
        }
        switch (delay) {
            case 0:
                if (dialogIndex == 12) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                if (dialogIndex == 13) {
                    // There is no case 2, so delay goes straight from 1 to 3. The scroll check
                    // above also stops once delay leaves 1.
                    delay = 3;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 3:
                if (waitFrames(10)) {
                    setPlayerX(1, 7);
                    setPlayerX(2, 7);
                    delay = 4;
                }
                break;
            case 4:
                if (walkPlayerRight(3, 100)) {
                    setPlayerX(3, 7);
                    delay = 5;
                }
                break;
            case 5:
                if (dialogIndex == 16) {
                    game.map.heroes[0].sprite.setFrame(6);
                    delay = 6;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 6:
                if (dialogIndex == 18) {
                    delay = 7;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 7:
                if (ScreenUtil.fadeIn(graphics)) {
                    delay = 8;
                }
                break;
            case 8:
                // delay stays at 8, so setFlag(15, 1) is reached on every entry after the page
                // finishes.
                if (drawDialogPage(graphics)) {
                    game.setFlag(15, 1);
                }
                break;
        }
    }

    private void initStepEight() {
        setLines(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(21, 2));
        scrollWorld(-8, 0);
        placeAndFrame(1, 148, 169, 5);
        placeAndFrame(2, 190, 169, 5);
        placeAndFrame(3, 169, 156, 5);
        setActorFrame(1, 9);
        setActorFrame(2, 10);
        setActorFrame(3, 9);
        setActorFrame(4, 10);
        setActorFrame(5, 9);
        createCursor();
    }

    /**
     * Two effect sprites are shown and hidden in step with enemy frames during stages 2 and 3.
     * After that, the cursor re-activates two cells before the final rows.
     */
    private void updateStepEight(Graphics graphics) {
        // 按战斗动画帧同步特效的显示
        if (delay >= 2 && delay <= 3) {
            // While enemy 0 stays on frame 4, sprite 0 is reset to frame 0 on every update, so the
            // effect only advances once the enemy leaves that frame.
            if (game.battle.enemies[0].frame == 4) {
                sprites[0].setFrame(0);
                setSpriteVisible(0, 0, true);
                setSpriteVisible(0, 1, true);
            }
            // The hide test runs after the show test in the same update. A sprite with a single
            // frame is therefore hidden again immediately.
            if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                setSpriteVisible(0, 0, false);
                setSpriteVisible(0, 1, false);
            }
        }
        if (delay >= 2 && delay <= 3) {
            // Same pattern driven by enemy 2, covering all eight cells of sprite 1.
            if (game.battle.enemies[2].frame == 4) {
                sprites[1].setFrame(0);
                setSpriteVisible(1, 0, true);
                setSpriteVisible(1, 1, true);
                setSpriteVisible(1, 2, true);
                setSpriteVisible(1, 3, true);
                setSpriteVisible(1, 4, true);
                setSpriteVisible(1, 5, true);
                setSpriteVisible(1, 6, true);
                setSpriteVisible(1, 7, true);
            }
            if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                setSpriteVisible(1, 0, true);
                setSpriteVisible(1, 1, false);
                setSpriteVisible(1, 2, false);
                setSpriteVisible(1, 3, false);
                setSpriteVisible(1, 4, false);
                setSpriteVisible(1, 5, false);
                setSpriteVisible(1, 6, false);
                setSpriteVisible(1, 7, false);
            }
        }
        switch (delay) {
            case 0:
                if (waitFrames(30)) {
                    delay = 1;
                }
                break;
            // No polling here: frames are set and the stage advances within a single update.
            case 1:
                // 演员动作
                setActorFrame(0, 8);
                setActorFrame(1, 11);
                setActorFrame(2, 11);
                delay = 2;
                break;
            case 2:
                if (waitFrames(80)) { // 等待若干动画帧
                    delay = 3;
                }
                break;
            case 3:
                if (ScreenUtil.fadeIn(graphics)) {
                    // The re-layout is done in the update the fade completes. Because delay then
                    // becomes 4, the sync blocks above stop running, and the sprites hidden here
                    // stay hidden.
                    scrollWorld(-182, -60);

                    // Two iterations cover sprites 0 and 1, the two effects driven above.
                    for (int i = 0; i < 2; i++) {
                        sprites[i].visible = false;
                    }

                    // Cells 0/0 and 0/1 stay inactive until the cursor reaches each one in stages
                    // 7 and 8.
                    setCellActive(0, 0, false);
                    setCellActive(0, 1, false);

                    setCellRange(0, 0, 330, 160);
                    setCellRange(0, 1, 370, 160);

                    // 演员动作
                    setActorFrame(0, 4);
                    setActorFrame(1, 9);
                    setActorFrame(2, 9);

                    setCellRange(2, 0, 395, 260);
                    setCellRange(2, 1, 420, 180);
                    setCellRange(2, 2, 255, 200);
                    setCellRange(1, 0, 300, 240);
                    setCellRange(1, 1, 270, 150);
                    setCellRange(1, 2, 435, 230);

                    setCellActive(2, 3, false);
                    setCellActive(1, 3, false);

                    delay = 4;
                }
                break;
            case 4:
                if (ScreenUtil.fadeOut(graphics)) {
                    delay = 5;
                }
                break;
            case 5: // 等待
                if (waitFrames(8)) {
                    delay = 6;
                }
                break;
            case 6:
                // The cursor visits cell 3/0 first, then 0/0 and 0/1 in order, one stage each.
                if (moveCursorToCell(3, 0)) {
                    delay = 7;
                }
                break;
            case 7:
                if (moveCursorToCell(0, 0)) {
                    setCellActive(0, 0, true);
                    delay = 8;
                }
                break;
            case 8:
                if (moveCursorToCell(0, 1)) {
                    setCellActive(0, 1, true);
                    delay = 9;
                }
                break;
            case 9: // 播放对话
                if (drawDialogRow(graphics)) {
                    delay = 10;
                }
                break;
            case 10:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.setFlag(17, 1);
                }
                break;
        }
    }

    private void initStepNine() {
        setLines(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});

        game.audio.sfx.play(3, 3);

        setDialogRows(loadTalkRows(22, 6));

        scrollWorld(0, 0);

        placeAndFrame(1, 128, 114, 4);
        placeAndFrame(2, 159, 114, 4);

        placeAndFrame(3, 340, 147, 6);

        // 演员动作
        setActorFrame(0, 9);
        setActorFrame(1, 10);
        setActorFrame(2, 9);
        setActorFrame(3, 9);
        setActorFrame(4, 10);
        setLines(new String[]{"众教徒迅速逃跑。"});
    }

    private void updateStepNine(Graphics graphics) {
        switch (delay) {
            case 0:
                if (drawDialogRow(graphics)) {
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.sceneFinished = true;
                }
                break;
        }
    }

    private void initStepTen() {
        setLines(new String[]{"1"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});

        game.audio.sfx.play(1, 0);
        game.audio.sfx.play(2, 1);

        setDialogRows(loadTalkRows(23, 1));

        scrollWorld(0, 0);

        placeAndFrame(1, 128, 114, 4);
        placeAndFrame(2, 159, 114, 4);

        // inputLocked is set here and is not cleared anywhere in step ten.
        game.inputLocked = true;
        setLines(new String[]{"两日后..."});
    }

    private void updateStepTen(Graphics graphics) {
        switch (delay) {
            case 0:
                // Lets exactly one update pass before the first row is drawn.
                delay = 1;
                break;
            case 1:
                if (drawDialogRow(graphics)) {
                    delay = 2;
                }
                break;
            case 2:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.sceneFinished = true;
                    game.chapterFinished = true;
                }
                break;
        }
    }

    private void initStepEleven() {
        setLines(new String[]{"1", "3"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(0, 2));

        scrollWorld(-160, 0);

        placeAndFrame(1, 300, 140, 7);
        placeAndFrame(2, 280, 124, 7);

        loadSprites(new String[]{"huojian2", "texiao3", "wanDao"}, new int[][]{{373, 144}, {375, 126}, {330, 140}}, new boolean[]{true, false, false});
        // Sprite 0 is moved to frame 1 right after loading. The other two keep whatever frame
        // loadSprites leaves them on.
        sprites[0].setFrame(1);
        createCursor();
    }

    private void updateStepEleven(Graphics graphics) {
        switch (delay) {
            case 0:
                if (dialogIndex == 19) {
                    delay = 1;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 1:
                // Polled until the cursor reaches the target; actor 1 is disabled only in that
                // update.
                if (moveCursorToTarget(1, 0)) {
                    setActorEnabled(1, false);
                    delay = 2;
                }
                break;
            case 2:
                if (dialogIndex == 20) {
                    setPlayerX(3, 4);
                    delay = 3;
                    break;
                }
                drawDialogRow(graphics);
                break;
            case 3:
                if (drawDialogRow(graphics)) {
                    delay = 4;
                }
                break;
            case 4:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.setFlag(9, 1);
                }
                break;
        }
    }

    private void initStepTwelve() {
        setLines(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(27, 2));

        scrollWorld(-326, -630);

        placeAndFrame(1, 480, 786, 5);
        placeAndFrame(2, 464, 822, 5);
        placeAndFrame(3, 496, 822, 5);
    }

    /**
     * Opening page and unlock, fade-out, the remaining rows, then a fade that sets flag 11.
     */
    private void updateStepTwelve(Graphics graphics) {
        switch (delay) {
            case 0:
                if (drawDialogPage(graphics)) {
                    game.inputLocked = false;
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeOut(graphics)) {
                    delay = 2;
                }
                break;
            case 2:
                if (drawDialogRow(graphics)) {
                    delay = 3;
                }
                break;
            case 3:
                if (ScreenUtil.fadeIn(graphics)) {
                    game.setFlag(11, 1);
                }
                break;
        }
    }

    private void initStepThirteen() {
        setLines(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(28, 1));

        scrollWorld(-8, 0);

        placeAndFrame(1, 98, 214, 5);
        placeAndFrame(2, 140, 214, 5);
        placeAndFrame(3, 119, 196, 5);

        setPlayerEnabled(1, false);
        setPlayerEnabled(2, false);
        setPlayerEnabled(3, false);

        createCursor();
    }
}
