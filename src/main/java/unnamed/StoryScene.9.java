package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Each step method is a per-frame state machine keyed on the inherited delay field. A call does
 * the work of one step, and a step moves on only by assigning a new delay. If delay holds a value
 * with no case label, the switch does nothing and the scene stays put.
 */
public final class StoryScene extends DialogScene {
    /**
     * This counter is used only by waitFrames and is shared by every wait in every step method.
     * Each wait is left only when it succeeds, which resets the counter, so every new wait starts
     * at zero.
     */
    private int frameCount;

    private void stepIntroScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                // The dialog gates test for equality. If dialogIndex ever passes the target
                // without landing on it, this step never exits. On the frame the index matches, no
                // row is drawn.
                if(dialogIndex == 1) {
                    setPlayerX(1, 5);
                    setPlayerX(2, 5);
                    delay = 2;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            // The numbering goes 0, 2, 3, with no case 1. Assigning 1 would match no label and
            // stall the scene.
            case 2: {
                if(waitFrames(5)) {
                    delay = 3;
                }
                break;
            }

            case 3: {
                if(walkActorDown(0, 800)) {
                    setActorFrame(0, 4);
                    delay = 4;
                }
                break;
            }

            case 4: {
                if(dialogIndex == 21) {
                    delay = 5;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 5: {
                if(walkActorDown(1, 790)) {
                    delay = 6;
                    setActorFrame(1, 4);
                }
                break;
            }

            case 6: {
                if(dialogIndex == 34) {
                    delay = 7;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 7: {
                if(walkActorUp(0, 775)) {
                    delay = 8;
                }
                break;
            }

            case 8: {
                // Only actor 0 reaching 615 ends this step. Actor 1's result is ignored, so if it
                // has farther to go it is disabled before it arrives.
                walkActorUp(1, 600);
                if(walkActorUp(0, 615)) {
                    setActorEnabled(0, false);
                    setActorEnabled(1, false);
                    delay = 9;
                }
                break;
            }

            case 9: {
                if(drawDialogRow(graphics)) {
                    delay = 10;
                }
                break;
            }

            case 10: {
                if(ScreenUtil.fadeIn(graphics)) {
                    // delay is not advanced after the fade completes. If the scene keeps being
                    // stepped, fadeIn is called again and sceneEnded is set again.
                    Game.sceneEnded = true;
                }
            }
        }

    }

    private void stepEscapeScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                if(handleOpening(graphics)) {
                    // eventMode is cleared once the opening reports done, before the fade in step
                    // 1.
                    Game.eventMode = false;
                    delay = 1;
                }
                break;
            }

            case 1: {
                if(ScreenUtil.fadeOut(graphics)) {
                    delay = 2;
                }
                break;
            }

            case 2: {
                if(dialogIndex == 3) {
                    delay = 3;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 3: {
                if(waitFrames(15)) {
                    setActorFrame(0, 6);
                    delay = 4;
                }
                break;
            }

            case 4: {
                if(waitFrames(15)) {
                    setActorFrame(0, 7);
                    delay = 5;
                }
                break;
            }

            case 5: {
                if(waitFrames(15)) {
                    setActorFrame(0, 5);
                    delay = 6;
                }
                break;
            }

            case 6: {
                if(dialogIndex == 13) {
                    delay = 7;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 7: {
                // The battle start is gated on its return value like the walks. The scene waits
                // here until it reports done, then resumes the dialog at step 9.
                if(handleBattleStart(-400)) {
                    delay = 8;
                }
                break;
            }

            case 8: {
                // Actors 2 and 3 move with no check on whether they arrived. Only actor 1 reaching
                // 474 gates the step, so the others stop wherever they are when it does.
                walkActorDown(2, 444);
                walkActorDown(3, 444);
                if(walkActorDown(1, 474)) {
                    setActorFrame(1, 5);
                    delay = 9;
                }
                break;
            }

            case 9: {
                if(dialogIndex == 14) {
                    delay = 10;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 10: {
                if(handleBattleStart(-620)) {
                    delay = 11;
                }
                break;
            }

            case 11: {
                if(dialogIndex == 19) {
                    setLines(new String[]{"万玉走出牢房。"});
                    delay = 12;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 12: {
                if(ScreenUtil.fadeIn(graphics)) {
                    // The whole layout is moved only on the frame the fade reports done. The jump
                    // happens between fade steps rather than while the scene is still being shown.
                    scrollWorld(-420, -360);
                    placeActor(1, 590, 504, 4);
                    placeActor(2, 569, 474, 4);
                    placeActor(3, 602, 474, 4);
                    placeAndFrame(1, 603, 545, 5);
                    placeAndFrame(2, 578, 545, 5);
                    setActorFrame(1, 4);
                    delay = 13;
                }
                break;
            }

            case 13: {
                if(handleOpening(graphics)) {
                    delay = 14;
                }
                break;
            }

            case 14: {
                if(ScreenUtil.fadeOut(graphics)) {
                    delay = 15;
                }
                break;
            }

            case 15: {
                if(drawDialogRow(graphics)) {
                    delay = 16;
                }
                break;
            }

            case 16: {
                if(ScreenUtil.fadeIn(graphics)) {
                    Game.sceneEnded = true;
                    Game.advanceScene = true;
                }
            }
        }

    }

    private void stepReunionScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                if(dialogIndex == 6) {
                    delay = 1;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 1: {
                if(ScreenUtil.fadeIn(graphics)) {
                    delay = 2;
                }
                break;
            }

            case 2: {
                if(handleOpening(graphics)) {
                    // eventMode is set only for the closing dialog row and is cleared in the same
                    // step that ends the scene.
                    Game.eventMode = true;
                    delay = 3;
                }
                break;
            }

            case 3: {
                if(drawDialogRow(graphics)) {
                    Game.eventMode = false;
                    Game.sceneEnded = true;
                }
            }
        }

    }

    private void setupIntroLayout() {
        // The names and the nine-value rows are parallel arrays, one row per name. Each name is
        // passed with the same row in every setup in this class, so a change to one row should be
        // repeated in the others.
        setLines(new String[]{"1", "3", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(33, 3));
        scrollWorld(0, -55);
        placeAndFrame(1, 202, 208, 4);
        placeAndFrame(2, 162, 208, 4);
        placeAndFrame(3, 182, 188, 4);
        setPlayerEnabled(1, false);
        setPlayerEnabled(2, false);
        setPlayerEnabled(3, false);
        createCursor();
        loadSprites(new String[]{"dajixiaoguo"}, new int[][]{{-1, -1}}, new boolean[]{true});
        // The link row has five entries. Index 0 is left at 0, and indices 1-2 and 3-4 hold two
        // pairs. The flag array has one false entry per pair.
        int[][] spriteLinks = new int[1][];
        int[] linkRow = new int[5];
        linkRow[1] = 223;
        linkRow[2] = 413;
        linkRow[3] = 273;
        linkRow[4] = 413;
        spriteLinks[0] = linkRow;
        setSpriteLinks(spriteLinks, new boolean[][]{new boolean[2]});
    }

    // 计数超过指定帧数后返回 true，并重新计数
    private boolean waitFrames(int frames) {
        // The post-increment compares the old value. For waitFrames(5), calls one to six see 0
        // through 5 and return false. The seventh call sees 6 > 5 and returns true, so the wait
        // lasts frames + 2 calls.
        boolean done = false;
        if(frameCount++ > frames) {
            frameCount = 0;
            done = true;
        }
        return done;
    }

    private void setupSceneTwo() {
        setLines(new String[]{"1"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});
        setDialogRows(loadTalkRows(16, 1));
        scrollWorld(-76, -148);
        placeAndFrame(1, 228, 293, 5);
        placeAndFrame(2, 208, 313, 5);
        placeAndFrame(3, 248, 313, 5);
        loadSprites(new String[]{"che", "shifa", "che1"},
                new int[][]{{272, 276}, {272, 306}, {272, 276}},
                new boolean[3]);
        setSpriteFrame(0, 2);
        Game.world.locked = true;
    }

    private void setupSceneThree() {
        setLines(new String[]{"1", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(31, 1));
        scrollWorld(0, -40);
        placeAndFrame(1, 202, 208, 5);
        placeAndFrame(2, 162, 208, 5);
        placeAndFrame(3, 182, 188, 5);
        setPlayerEnabled(1, false);
        setPlayerEnabled(2, false);
        setPlayerEnabled(3, false);
        createCursor();
    }

    private void setupSceneFour() {
        setLines(new String[]{"4"},
                new int[][]{{128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(32, 1));
        scrollWorld(0, -45);
        placeAndFrame(1, 199, 228, 5);
        placeAndFrame(2, 165, 228, 5);
        placeAndFrame(3, 182, 214, 5);
        createCursor();
    }

    private void setupSceneFive() {
        setLines(new String[]{"1", "3", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(30, 2));
        scrollWorld(-190, -357);
        placeAndFrame(1, 370, 520, 5);
        placeAndFrame(2, 352, 544, 5);
        placeAndFrame(3, 387, 544, 5);
    }

    private void stepBattleScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                if(dialogIndex == 5) {
                    setActorFrame(0, 4);
                    setActorFrame(1, 4);
                    delay = 1;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 1: {
                if(dialogIndex == 6) {
                    delay = 2;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 2: {
                // The cursor visits cells 4, 2 and 3 of row 0 in order. Each move must report done
                // before the next begins, so the cursor never skips a cell.
                if(moveCursorToCell(4, 0)) {
                    delay = 3;
                }
                break;
            }

            case 3: {
                if(moveCursorToCell(2, 0)) {
                    delay = 4;
                }
                break;
            }

            case 4: {
                if(moveCursorToCell(3, 0)) {
                    delay = 5;
                }
                break;
            }

            case 5: {
                if(drawDialogRow(graphics)) {
                    delay = 6;
                }
                break;
            }

            case 6: {
                if(ScreenUtil.fadeIn(graphics)) {
                    Game.sceneEnded = true;
                    Game.advanceScene = true;
                }
            }
        }

    }

    private void setupSceneSix() {
        setLines(new String[]{"1", "3"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(1, 1));
        scrollWorld(0, 0);
        placeAndFrame(1, 145, 125, 4);
        placeAndFrame(2, 341, 165, 6);
    }

    private void stepFinalScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                // Two 20-frame waits surround the cursor move. Each lasts 22 calls, and the shared
                // counter starts each from zero.
                if(waitFrames(20)) {
                    delay = 1;
                }
                break;
            }

            case 1: {
                if(moveCursorToCell(2, 0)) {
                    delay = 2;
                }
                break;
            }

            case 2: {
                if(waitFrames(20)) {
                    delay = 3;
                }
                break;
            }

            case 3: {
                if(drawDialogRow(graphics)) {
                    delay = 4;
                }
                break;
            }

            case 4: {
                if(ScreenUtil.fadeIn(graphics)) {
                    Game.sceneEnded = true;
                    Game.advanceScene = true;
                }
            }
        }

    }

    private void setupSceneSeven() {
        setLines(new String[]{"1"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});
        setDialogRows(loadTalkRows(200, 1));
        scrollWorld(-32, -4);
        placeAndFrame(1, 206, 199, 5);
    }

    private void stepLongScene(Graphics graphics) {
        switch(delay) {
            // Two entry states both lead to step 2 and differ only in the dialog index they wait
            // for, 8 here and 7 in case 0. Step 20 later jumps back into the negative range at -1,
            // which then goes on to 21.
            case -2: {
                if(dialogIndex == 8) {
                    delay = 2;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case -1: {
                if(dialogIndex == 23) {
                    setActorFrame(4, 4);
                    delay = 21;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 0: {
                if(dialogIndex == 7) {
                    delay = 2;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 2: {
                if(waitFrames(20)) {
                    delay = 3;
                }
                break;
            }

            case 3: {
                if(moveCursorToCell(4, 0)) {
                    delay = 4;
                }
                break;
            }

            case 4: {
                if(moveCursorToCell(6, 4)) {
                    delay = 5;
                }
                break;
            }

            case 5: {
                if(moveCursorToCell(6, 5)) {
                    delay = 6;
                }
                break;
            }

            case 6: {
                if(moveCursorToCell(6, 2)) {
                    delay = 7;
                }
                break;
            }

            case 7: {
                if(moveCursorToCell(6, 3)) {
                    delay = 9;
                }
                break;
            }

            case 9: {
                if(moveCursorToCell(6, 0)) {
                    delay = 10;
                }
                break;
            }

            case 10: {
                if(moveCursorToCell(6, 1)) {
                    // The numbering skips 1, 8, 11 and 19. Assigning any of those values would
                    // match no label and stall the scene.
                    delay = 12;
                    setActorFrame(7, 4);
                    setActorFrame(8, 4);
                }
                break;
            }

            case 12: {
                if(waitFrames(5)) {
                    delay = 13;
                }
                break;
            }

            case 13: {
                if(dialogIndex == 10) {
                    setActorFrame(7, 5);
                    setActorFrame(8, 5);
                    delay = 14;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 14: {
                // This is the only gate that draws the row before testing the index. The row is
                // drawn even on the frame the step exits.
                drawDialogRow(graphics);
                if(dialogIndex == 12) {
                    setActorFrame(1, 6);
                    delay = 15;
                }
                break;
            }

            case 15: {
                if(waitFrames(5)) {
                    delay = 16;
                }
                break;
            }

            case 16: {
                if(dialogIndex == 13) {
                    setActorFrame(0, 7);
                    delay = 17;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 17: {
                if(waitFrames(5)) {
                    delay = 18;
                }
                break;
            }

            case 18: {
                if(dialogIndex == 15) {
                    setActorFrame(2, 5);
                    delay = 20;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 20: {
                if(dialogIndex == 19) {
                    setActorFrame(0, 4);
                    setActorFrame(1, 4);
                    delay = -1;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 21: {
                if(dialogIndex == 24) {
                    delay = 22;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 22: {
                if(ScreenUtil.fadeIn(graphics)) {
                    // As in step 12 of stepEscapeScene, cell ranges, scroll, frames and enabled
                    // actors are all reset only when the fade completes, and then in a single
                    // frame.
                    setCellRange(6, 4, 223, 383);
                    setCellRange(6, 5, 273, 383);
                    setActorFrame(6, 4);
                    scrollWorld(-40, -240);
                    setActorEnabled(7, false);
                    setActorEnabled(8, false);
                    setActorEnabled(3, false);
                    setActorEnabled(2, true);
                    setCellRange(2, 0, 248, 413);
                    setActorFrame(2, 4);
                    delay = 23;
                }
                break;
            }

            case 23: {
                if(ScreenUtil.fadeOut(graphics)) {
                    delay = 24;
                }
                break;
            }

            case 24: {
                if(dialogIndex == 25) {
                    delay = 25;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 25: {
                if(waitFrames(20)) {
                    setActorFrame(2, 5);
                    delay = 26;
                }
                break;
            }

            case 26: {
                if(selectCell(2, 0)) {
                    // After the selection succeeds, cell (2, 0) gets a new range that differs from
                    // the one set in step 22 only in its second value, 343 instead of 413.
                    setCellRange(2, 0, 248, 343);
                    setActorFrame(2, 4);
                    delay = 27;
                }
                break;
            }

            case 27: {
                if(moveCursorToCell(2, 0)) {
                    delay = 28;
                }
                break;
            }

            case 28: {
                // The sprite is reset to frame 0 before the wait in step 29. Without the reset, a
                // sprite left on its last frame would pass that check at once and hide the effect
                // immediately.
                sprites[0].setFrame(0);
                setSpriteVisible(0, 0, true);
                setSpriteVisible(0, 1, true);
                delay = 29;
                break;
            }

            // 等待动画播放到最后一帧
            case 29: {
                if(sprites[0].frame == sprites[0].frameCount() - 1) {
                    setSpriteVisible(0, 0, false);
                    setSpriteVisible(0, 1, false);
                    setActorFrame(6, 9);
                    delay = 30;
                }
                break;
            }

            case 30: {
                if(dialogIndex == 26) {
                    delay = 31;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 31: {
                if(selectCell(2, 0)) {
                    delay = 32;
                }
                break;
            }

            case 32: {
                // The stage is rebuilt for the next part in one frame once the fade is done. Actor
                // 6's frame is set to 5 both before and after the enable changes.
                if(ScreenUtil.fadeIn(graphics)) {
                    scrollWorld(0, -55);
                    setActorFrame(3, 5);
                    setActorFrame(6, 5);
                    setActorFrame(6, 4, false);
                    setActorFrame(6, 5, false);
                    setActorEnabled(2, false);
                    setActorEnabled(3, true);
                    setActorEnabled(7, true);
                    setActorEnabled(8, true);
                    setActorFrame(4, 5);
                    setActorFrame(6, 5);
                    setCellRange(3, 0, 182, 187);
                    setCellRange(4, 0, 182, 217);
                    setCellRange(7, 0, 199, 200);
                    setCellRange(8, 0, 165, 200);
                    delay = 33;
                }
                break;
            }

            case 33: {
                if(ScreenUtil.fadeOut(graphics)) {
                    delay = 34;
                }
                break;
            }

            case 34: {
                if(dialogIndex == 30) {
                    setActorFrame(7, 4);
                    setActorFrame(8, 4);
                    delay = 35;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 35: {
                if(waitFrames(8)) {
                    delay = 36;
                }
                break;
            }

            case 36: {
                if(dialogIndex == 31) {
                    delay = 37;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 37: {
                if(selectCell(7, 0)) {
                    delay = 38;
                }
                break;
            }

            case 38: {
                if(selectCell(8, 0)) {
                    delay = 39;
                }
                break;
            }

            case 39: {
                if(waitFrames(5)) {
                    delay = 40;
                }
                break;
            }

            case 40: {
                if(dialogIndex == 32) {
                    setActorFrame(4, 4);
                    delay = 41;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 41: {
                if(dialogIndex == 33) {
                    setActorFrame(3, 4);
                    delay = 42;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 42: {
                if(dialogIndex == 35) {
                    delay = 43;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 43: {
                if(moveCursorToCell(5, 0)) {
                    delay = 44;
                }
                break;
            }

            case 44: {
                if(drawDialogRow(graphics)) {
                    delay = 45;
                }
                break;
            }

            case 45: {
                if(ScreenUtil.fadeIn(graphics)) {
                    // This scene ends by starting a stage rather than by setting Game.sceneEnded.
                    // stepEndingScene does the same with startStage(1, 3).
                    Game.startStage(6, 1);
                }
            }
        }

    }

    private void setupSceneEight() {
        setLines(new String[]{"1", "2", "3"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(17, 1));
        placeAndFrame(1, 193, 190, 5);
        placeAndFrame(2, 153, 190, 5);
        placeAndFrame(3, 173, 180, 5);
    }

    private void stepTimingScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                // Talking flag 0 alternates as dialogIndex reaches each value from 1 to 9. It is
                // true for the rows in the even step gaps and false for the others. If one toggle
                // is removed, every later row has the flag inverted.
                Game.portraitBar.talking[0] = true;
                delay = 1;
                break;
            }

            case 1: {
                if(dialogIndex == 1) {
                    Game.portraitBar.talking[0] = false;
                    delay = 2;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 2: {
                if(dialogIndex == 2) {
                    Game.portraitBar.talking[0] = true;
                    delay = 3;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 3: {
                if(dialogIndex == 3) {
                    Game.portraitBar.talking[0] = false;
                    // No case 4 exists here, so the jump from 3 to 5 must not be changed to 4.
                    delay = 5;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 5: {
                if(dialogIndex == 4) {
                    Game.portraitBar.talking[0] = true;
                    delay = 6;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 6: {
                if(dialogIndex == 5) {
                    Game.portraitBar.talking[0] = false;
                    delay = 7;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 7: {
                if(dialogIndex == 6) {
                    Game.portraitBar.talking[0] = true;
                    delay = 8;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 8: {
                if(dialogIndex == 7) {
                    Game.portraitBar.talking[0] = false;
                    sprites[1].setFrame(0);
                    sprites[1].visible = true;
                    delay = 9;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 9: {
                // The exit is an exact match on the last frame index. A sprite with only one frame
                // passes on the first check.
                if(sprites[1].frame == sprites[1].frameCount() - 1) {
                    sprites[1].visible = false;
                    sprites[2].visible = true;
                    delay = 10;
                }
                break;
            }

            case 10: {
                if(dialogIndex == 8) {
                    Game.portraitBar.talking[0] = true;
                    delay = 11;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 11: {
                if(dialogIndex == 9) {
                    Game.portraitBar.talking[0] = false;
                    delay = 12;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 12: {
                // The player is disabled and sprite 0 is shown in the same step. The sprite walks
                // the route in steps 13 to 17, and step 17 swaps them back.
                if(walkPlayerRight(1, 275)) {
                    setPlayerEnabled(1, false);
                    sprites[0].visible = true;
                    sprites[2].visible = false;
                    delay = 13;
                }
                break;
            }

            // 精灵沿矩形路线移动，每到一角换一次朝向
            case 13: {
                // Each leg moves by Settings.moveStep until the position reaches or passes the
                // limit. The limits are x 110, y 185, x 205, y 143 and x 170. If the step size
                // does not divide the distance, the sprite ends slightly past the corner.
                if(sprites[0].posX > 110) {
                    setSpritePosition(0, -Settings.moveStep, 0);
                } else {
                    setSpriteFrame(0, 0);
                    delay = 14;
                }
                break;
            }

            case 14: {
                if(sprites[0].posY < 185) {
                    setSpritePosition(0, 0, Settings.moveStep);
                } else {
                    setSpriteFrame(0, 3);
                    delay = 15;
                }
                break;
            }

            case 15: {
                if(sprites[0].posX < 205) {
                    setSpritePosition(0, Settings.moveStep, 0);
                } else {
                    delay = 16;
                    setSpriteFrame(0, 1);
                }
                break;
            }

            case 16: {
                if(sprites[0].posY > 143) {
                    setSpritePosition(0, 0, -Settings.moveStep);
                } else {
                    setSpriteFrame(0, 2);
                    delay = 17;
                }
                break;
            }

            case 17: {
                if(sprites[0].posX > 170) {
                    setSpritePosition(0, -Settings.moveStep, 0);
                } else {
                    placeAndFrame(1, 228, 293, 5);
                    setPlayerEnabled(1, true);
                    sprites[0].visible = false;
                    delay = 18;
                }
                break;
            }

            case 18: {
                if(drawDialogRow(graphics)) {
                    delay = 19;
                }
                break;
            }

            case 19: {
                if(ScreenUtil.fadeIn(graphics)) {
                    Game.sceneEnded = true;
                }
            }
        }

    }

    private void setupSceneNine() {
        setLines(new String[]{"1", "2", "3"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(18, 2));
        placeAndFrame(1, 193, 170, 5);
        placeAndFrame(2, 153, 170, 5);
        placeAndFrame(3, 173, 180, 5);
        // stepTimingScene toggles sprites 0, 1 and 2 directly, but only two sprites are loaded
        // here. Any pairing of this setup with that step must therefore load a third sprite.
        loadSprites(new String[]{"shifa", "texiao"}, new int[][]{{173, 165}, {173, 175}}, new boolean[2]);
        createCursor();
    }

    private void stepTransitionScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                if(drawDialogRow(graphics)) {
                    delay = 1;
                }
                break;
            }

            case 1: {
                if(ScreenUtil.fadeIn(graphics)) {
                    Game.sceneEnded = true;
                }
            }
        }

    }

    private void setupSceneTen() {
        setLines(new String[]{"1", "2", "3"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
        setDialogRows(loadTalkRows(19, 3));
        placeAndFrame(1, 193, 106, 4);
        placeAndFrame(2, 153, 106, 4);
        placeAndFrame(3, 173, 116, 4);
        setActorFrame(0, 8);
        loadSprites(new String[]{"texiao", "jianTeXiao"}, new int[][]{{173, 175}, {173, 135}}, new boolean[2]);
        createCursor();
        // The one-argument overload is called after the layout call has already been made.
        // stepEscapeScene calls the same overload during play, just before its fade step.
        setLines(new String[]{"道衍回去后，施法为燕王与朱高燧恢复了心神。", "随即，燕王退兵，与大明朝廷议和。", "次年三月，燕王招万玉为驸马。", "万玉与长宁婚后一年……"});
    }

    private void stepEndingScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                // The player is moved with setPlayerX after the walk reports done, so the position
                // it walked to is immediately overridden.
                if(walkPlayerLeft(2, 145)) {
                    setPlayerX(2, 5);
                    delay = 1;
                }
                break;
            }

            case 1: {
                if(drawDialogRow(graphics)) {
                    delay = 2;
                }
                break;
            }

            case 2: {
                if(ScreenUtil.fadeIn(graphics)) {
                    Game.startStage(1, 3);
                }
            }
        }

    }

    private void setupSceneEleven() {
        setLines(new String[]{"1", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(87, 1));
        scrollWorld(-395, -25);
        placeAndFrame(1, 515, 190, 5);
        placeAndFrame(2, 535, 210, 5);
        placeAndFrame(3, 495, 210, 5);
        setActorFrame(0, 9);
        setActorFrame(1, 8);
        setActorFrame(2, 9);
        // As in setupSceneTen, the one-argument setLines comes last, after the layout call and the
        // actor frames.
        setLines(new String[]{"朵颜三卫爬了起来，迅速逃散而去。"});
    }

    private void setupSceneTwelve() {
        setLines(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(88, 1));
        scrollWorld(-320, -630);
        placeAndFrame(2, 464, 772, 4);
        placeAndFrame(1, 490, 772, 4);
        placeAndFrame(3, 477, 802, 5);
    }
}
