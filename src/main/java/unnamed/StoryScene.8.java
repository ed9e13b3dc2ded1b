package unnamed;

import javax.microedition.lcdui.Graphics;

// Scripted story scenes: each method advances one scene's cut-scene by one step,
// using delay as the current step of that scene.
public final class StoryScene extends DialogScene {
    private int frameCount;

    /**
     * Each call runs only the case for the current delay. A step moves delay on only when its
     * helper returns true, so a step is repeated on every call until then. Flow: rows until
     * dialogIndex is 1, fade in, page, fade out, final row, fade in, end.
     */
    private void playOpeningPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                // dialogIndex is tested before drawing. On the call where it equals 1, no row is
                // drawn and the step advances. The test uses equality, so the index has to land on
                // exactly this value, and every later step of this kind follows the same rule.
                if (dialogIndex == 1) {
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (ScreenUtil.fadeIn(gfx)) {
                    setActorEnabled(0, false);
                    delay = 2;
                }
                break;

            case 2:
                if (drawDialogPage(gfx)) {
                    delay = 3;
                }
                break;

            case 3:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 4;
                }
                break;

            case 4:
                if (drawDialogRow(gfx)) {
                    delay = 5;
                }
                break;

            case 5:
                if (ScreenUtil.fadeIn(gfx)) {
                    setPlayerEnabled(1, true);
                    Game.sceneFinished = true;
                }
                break;

            // A value with no case falls here and leaves delay unchanged. Every jump in these
            // methods must therefore land on a value that has a case, or the scene stops
            // advancing.
            default:
                break;
        }
    }

    /**
     * Flow: page, fade out, rows until dialogIndex is 5, then sprite 0 animates. The scene waits
     * for the cursor at actor 1 and for sprite 0's last frame, then shows one more row, fades and
     * ends the chapter.
     */
    private void playSecondPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogPage(gfx)) {
                    // The overlay is turned off as soon as the page finishes, before the fade in
                    // step 1.
                    Game.dialogOverlay = false;
                    delay = 1;
                }
                break;

            case 1:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 2;
                }
                break;

            case 2:
                if (dialogIndex == 5) {
                    sprites[0].animating = true;
                    delay = 3;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 3:
                if (isCursorAtActor(1)) {
                    delay = 4;
                }
                break;

            case 4:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    sprites[0].animating = false;
                    delay = 5;
                }
                break;

            case 5:
                if (drawDialogRow(gfx)) {
                    delay = 6;
                }
                break;

            case 6:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                    // Unlike the opening scene, this one also sets chapterFinished.
                    Game.chapterFinished = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Flow: rows until dialogIndex is 2, sprite 0's action in step -1, two fade-stripe steps, fade
     * in, page with the overlay on, fade, stage change.
     */
    private void playThirdPhase(Graphics gfx) {
        switch (delay) {
            // Step -1 runs between 0 and 1. Step 0 jumps here once dialogIndex reaches 2. This
            // step passes to 1 only when sprite 0 shows the last frame of its action, and at that
            // point the sprite stops animating and player 1 is disabled.
            case -1:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    sprites[0].animating = false;
                    setPlayerEnabled(1, false);
                    delay = 1;
                }
                break;

            case 0:
                if (dialogIndex == 2) {
                    sprites[0].animating = true;
                    delay = -1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (drawFadeStripes(gfx)) {
                    delay = 2;
                }
                break;

            case 2:
                if (drawFadeStripes(gfx)) {
                    // drawFadeStripes must report done once in step 1 and again here. Step 2 then
                    // skips 3 and goes to 4.
                    delay = 4;
                }
                break;

            case 4:
                if (ScreenUtil.fadeIn(gfx)) {
                    delay = 5;
                    // The overlay is switched on in the same call that the fade completes, so it
                    // is already on for the page in step 5. Step 7 switches it off again before
                    // the stage change.
                    Game.dialogOverlay = true;
                }
                break;

            case 5:
                if (drawDialogPage(gfx)) {
                    // delay goes from 5 to 7. There is no case 6.
                    delay = 7;
                }
                break;

            case 7:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.dialogOverlay = false;
                    // This scene leaves through Game.setStage rather than sceneFinished. The
                    // overlay set in step 4 is cleared first.
                    Game.setStage(21, 1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Flow: page, fade out, rows until dialogIndex is 5, replacement line, fade with actors 1 to 7
     * removed, page, fade out, rows, actor 8 walks up, last row, fade, progress mark.
     */
    private void playFourthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogPage(gfx)) {
                    delay = 1;
                    Game.dialogOverlay = false;
                }
                break;

            case 1:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 2;
                }
                break;

            case 2:
                if (dialogIndex == 5) {
                    // The single replacement line is set at step 2, ahead of the fade in step 3
                    // and the page in step 4.
                    setLines(new String[]{"燕王朱棣带人向敌阵冲去。"});
                    delay = 3;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 3:
                if (ScreenUtil.fadeIn(gfx)) {
                    // Actors 1 to 7 are disabled (8 is excluded), and actor 0 is kept and placed.
                    // All of this happens on the call where the fade completes.
                    for (int actorIndex = 1; actorIndex < 8; actorIndex++) {
                        setActorEnabled(actorIndex, false);
                    }
                    placeActor(0, 182, 360, 4);
                    delay = 4;
                }
                break;

            case 4:
                if (drawDialogPage(gfx)) {
                    delay = 5;
                }
                break;

            case 5:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 6;
                }
                break;

            case 6:
                if (dialogIndex == 7) {
                    delay = 7;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 7:
                if (walkActorUp(8, 360)) {
                    setActorFrame(0, 7);
                    setActorFrame(8, 6);
                    delay = 8;
                }
                break;

            case 8:
                if (drawDialogRow(gfx)) {
                    delay = 9;
                }
                break;

            case 9:
                if (ScreenUtil.fadeIn(gfx)) {
                    setPlayerEnabled(1, true);
                    // Progress is marked in the same call that ends the scene, only after the
                    // final fade completes.
                    Game.session.progress.mark(2, 4);
                    Game.sceneFinished = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sprites 0 and 1 play actions while sprite 0 reaching its last frame paces steps 1 to 6. Both
     * sprites are repositioned at steps 2 and 4 and stop animating at step 6.
     */
    private void playFifthPhase(Graphics gfx) {
        // This runs before the switch on every call, so it works alongside whichever of steps 1 to
        // 6 or 9 is active, even while that step is still waiting. scrollHorizontally is called
        // with -GameConfig.listTop and, only when that call returns true, with +GameConfig.listTop
        // in the same call. Step 7 and the exit from step 9 call it with 0 instead.
        if (delay >= 1 && delay <= 6 && scrollHorizontally(-GameConfig.listTop)) {
            scrollHorizontally(GameConfig.listTop);
        }
        if (delay == 9 && scrollHorizontally(-GameConfig.listTop)) {
            scrollHorizontally(GameConfig.listTop);
        }
        switch (delay) {
            case 0:
                if (dialogIndex == 2) {
                    sprites[0].animating = true;
                    sprites[0].setAction(0);
                    sprites[1].animating = true;
                    sprites[1].setAction(0);
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    delay = 2;
                }
                break;

            case 2:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    sprites[0].setAction(0);
                    sprites[1].setAction(0);
                    sprites[0].setPosition(150, 153);
                    sprites[1].setPosition(210, 153);
                    delay = 3;
                }
                break;

            case 3:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    delay = 4;
                }
                break;

            case 4:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    sprites[0].setAction(0);
                    sprites[1].setAction(0);
                    sprites[0].setPosition(170, 148);
                    sprites[1].setPosition(190, 148);
                    delay = 5;
                }
                break;

            case 5:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    delay = 6;
                }
                break;

            case 6:
                if (sprites[0].currentFrame == sprites[0].getFrameCount() - 1) {
                    sprites[0].animating = false;
                    sprites[1].animating = false;
                    delay = 7;
                }
                break;

            case 7:
                scrollHorizontally(0);
                delay = 8;
                break;

            case 8:
                if (dialogIndex == 4) {
                    delay = 9;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 9:
                if (dialogIndex == 5) {
                    scrollHorizontally(0);
                    delay = 10;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 10:
                if (drawDialogRow(gfx)) {
                    delay = 11;
                }
                break;

            case 11:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                    Game.chapterFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playSixthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (dialogIndex == 2) {
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (ScreenUtil.fadeIn(gfx)) {
                    // Actors 4 to 8 are disabled on the call where the fade completes, before the
                    // page in step 2.
                    for (int actorIndex = 4; actorIndex < 9; actorIndex++) {
                        setActorEnabled(actorIndex, false);
                    }
                    delay = 2;
                }
                break;

            case 2:
                if (drawDialogPage(gfx)) {
                    delay = 3;
                }
                break;

            case 3:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 4;
                }
                break;

            case 4:
                if (drawDialogRow(gfx)) {
                    delay = 5;
                }
                break;

            case 5:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playSeventhPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (dialogIndex == 4) {
                    setPlayerEnabled(1, true);
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                // Player 2's result is ignored. Player 1 reaching 415 ends the step, and after
                // that player 2 is no longer walked here.
                walkPlayerUp(2, 425);
                if (walkPlayerUp(1, 415)) {
                    setPlayerX(1, 5);
                    setPlayerX(2, 5);
                    delay = 2;
                }
                break;

            case 2:
                if (dialogIndex == 5) {
                    setActorFrame(1, 4);
                    setActorFrame(2, 4);
                    delay = 3;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 3:
                if (waitFrames(10)) {
                    delay = 4;
                }
                break;

            case 4:
                if (drawDialogRow(gfx)) {
                    delay = 5;
                }
                break;

            case 5:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                    Game.chapterFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playEighthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (dialogIndex == 2) {
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (ScreenUtil.fadeIn(gfx)) {
                    // The world is scrolled, cell 1, 0 is deactivated and both players are placed
                    // on the call where the fade completes, so the new layout is already set when
                    // the page in step 2 runs.
                    scrollWorld(-30, -223);
                    setCellActive(1, 0, false);
                    placePlayer(1, 182, 385);
                    placePlayer(2, 207, 385);
                    delay = 2;
                }
                break;

            case 2:
                if (drawDialogPage(gfx)) {
                    delay = 3;
                }
                break;

            case 3:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 4;
                }
                break;

            case 4:
                if (dialogIndex == 8) {
                    setActorFrame(0, 5);
                    delay = 5;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 5:
                if (dialogIndex == 13) {
                    setActorFrame(0, 4);
                    delay = 6;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 6:
                if (dialogIndex == 16) {
                    setActorFrame(0, 5);
                    delay = 7;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 7:
                if (drawDialogRow(gfx)) {
                    delay = 8;
                }
                break;

            case 8:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The players walk right, then actors walk down, six actors cross right and back, and finally
     * the players walk right again before the last row.
     */
    private void playNinthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                walkPlayerRight(2, 359);
                if (walkPlayerRight(1, 379)) {
                    setPlayerX(1, 5);
                    setPlayerX(2, 5);
                    delay = 1;
                }
                break;

            case 1:
                if (dialogIndex == 2) {
                    delay = 2;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 2:
                // Only actor 1 reaching 285 ends the step. Actor 2's walk to 265 is not walked
                // again after that.
                walkActorDown(2, 265);
                if (walkActorDown(1, 285)) {
                    setPlayerX(1, 7);
                    setPlayerX(2, 7);
                    // delay goes from 2 to 4 and later from 4 to 6. Values 3 and 5 have no case
                    // here.
                    delay = 4;
                }
                break;

            case 4:
                if (waitFrames(15)) {
                    // Actors 0 to 5 are enabled only after waitFrames(15) reports done. These same
                    // six are walked in steps 6 and 7 and disabled again at the end of step 7.
                    for (int actorIndex = 0; actorIndex < 6; actorIndex++) {
                        setActorEnabled(actorIndex, true);
                    }
                    delay = 6;
                }
                break;

            case 6:
                walkActorRight(2, 865);
                walkActorRight(3, 865);
                walkActorRight(4, 845);
                walkActorRight(5, 845);
                walkActorRight(1, 885);
                // Only actor 0's walk decides when this step ends. The other five are walked on
                // each call but are no longer moved by this method once delay changes. If actor 0
                // arrives first, the others stop short of 865 or 845.
                if (walkActorRight(0, 885)) {
                    delay = 7;
                }
                break;

            case 7:
                walkActorLeft(2, 570);
                walkActorLeft(3, 550);
                walkActorLeft(4, 570);
                walkActorLeft(5, 550);
                walkActorLeft(1, 570);
                // Actor 0 reaching 550 ends the step and disables actors 0 to 5 together, whether
                // or not the others reached 570 or 550.
                if (walkActorLeft(0, 550)) {
                    for (int actorIndex = 0; actorIndex < 6; actorIndex++) {
                        setActorEnabled(actorIndex, false);
                    }
                    delay = 8;
                }
                break;

            case 8:
                if (dialogIndex == 3) {
                    delay = 9;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 9:
                walkPlayerRight(2, 365);
                if (walkPlayerRight(1, 385)) {
                    delay = 10;
                }
                break;

            case 10:
                if (drawDialogRow(gfx)) {
                    delay = 11;
                }
                break;

            case 11:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Flow: page, fade out, a 10-frame wait, cursor check, rows, then actor 1 walks left, up and
     * is disabled. The cursor then moves to actor 0, and actor 1 walks down before the closing row
     * and fade.
     */
    private void playTenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogPage(gfx)) {
                    Game.dialogOverlay = false;
                    delay = 1;
                }
                break;

            case 1:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 2;
                }
                break;

            case 2:
                if (waitFrames(10)) {
                    delay = 3;
                }
                break;

            case 3:
                if (isCursorAtActor(-1)) {
                    // delay goes from 3 to 5. There is no case 4.
                    delay = 5;
                }
                break;

            case 5:
                if (dialogIndex == 9) {
                    delay = 6;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 6:
                if (walkActorLeft(1, 374)) {
                    delay = -7;
                }
                break;

            // Step -7 sits between 6 and 7. Actor 1 walks left to 374 in step 6, then up to 143
            // here, and is disabled only after the upward walk reports arrival.
            case -7:
                if (walkActorUp(1, 143)) {
                    setActorEnabled(1, false);
                    delay = 7;
                }
                break;

            case 7:
                if (moveCursorToActor(0)) {
                    delay = 8;
                }
                break;

            case 8:
                if (dialogIndex == 10) {
                    delay = 9;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 9:
                if (walkActorDown(1, 338)) {
                    setPlayerX(1, 4);
                    delay = 10;
                }
                break;

            case 10:
                if (waitFrames(10)) {
                    delay = 11;
                }
                break;

            case 11:
                if (drawDialogRow(gfx)) {
                    delay = 12;
                }
                break;

            case 12:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playEleventhPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogPage(gfx)) {
                    delay = 1;
                }
                break;

            case 1:
                // delay stays 1, so this stage change is reached on every later call too.
                Game.setStage(1, 1);
                break;

            default:
                break;
        }
    }

    private void playTwelfthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (dialogIndex == 4) {
                    setActorFrame(0, 4);
                    setActorFrame(1, 4);
                    setActorFrame(2, 4);
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (dialogIndex == 5) {
                    delay = 2;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 2:
                if (isCursorAtActor(-1)) {
                    delay = 3;
                }
                break;

            case 3:
                if (dialogIndex == 17) {
                    setPlayerX(1, 4);
                    delay = 4;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 4:
                if (dialogIndex == 19) {
                    delay = 5;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 5:
                if (isCursorAtActor(3)) {
                    delay = 6;
                }
                break;

            case 6:
                if (isCursorAtActor(4)) {
                    delay = 7;
                }
                break;

            case 7:
                if (drawDialogRow(gfx)) {
                    delay = 8;
                }
                break;

            case 8:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                    Game.chapterFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playThirteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogRow(gfx)) {
                    delay = 1;
                }
                break;

            case 1:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playFourteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (walkActorDown(3, 130)) {
                    setPlayerX(3, 5);
                    delay = 1;
                }
                break;

            case 1:
                if (dialogIndex == 12) {
                    delay = 2;
                    setPlayerX(3, 8);
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 2:
                if (dialogIndex == 23) {
                    delay = 3;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 3:
                if (ScreenUtil.fadeIn(gfx)) {
                    delay = 4;
                }
                break;

            case 4:
                if (drawDialogPage(gfx)) {
                    delay = 5;
                    // The overlay goes on after the page in step 4 and is cleared in step 5 on the
                    // same call that ends the scene.
                    Game.dialogOverlay = true;
                }
                break;

            case 5:
                if (drawDialogRow(gfx)) {
                    // Progress is marked, the scene ends and the overlay is cleared all on the
                    // call where the last row reports done.
                    Game.session.progress.mark(3);
                    Game.sceneFinished = true;
                    Game.dialogOverlay = false;
                }
                break;

            default:
                break;
        }
    }

    private void playFifteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogRow(gfx)) {
                    delay = 1;
                }
                break;

            case 1:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                    Game.chapterFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playSixteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (dialogIndex == 5) {
                    setPlayerX(1, 4);
                    setPlayerX(2, 4);
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                moveActorToward(4, 4, 0, 0, -GameConfig.listTop, 231);
                moveActorToward(4, 4, 1, 0, -GameConfig.listTop, 231);
                moveActorToward(4, 4, 2, 0, -GameConfig.listTop, 231);
                moveActorToward(4, 4, 3, 0, -GameConfig.listTop, 231);
                // Only the last move decides the step. The four moves that share the first two
                // arguments 4, 4 stop being made once delay becomes 2.
                if (moveActorToward(3, 3, 0, 0, -GameConfig.listTop, 231)) {
                    setActorFrame(4, 5);
                    delay = 2;
                }
                break;

            case 2:
                if (drawDialogRow(gfx)) {
                    delay = 3;
                }
                break;

            case 3:
                if (ScreenUtil.fadeIn(gfx)) {
                    Game.sceneFinished = true;
                    Game.chapterFinished = true;
                }
                break;

            default:
                break;
        }
    }

    private void playSeventeenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (dialogIndex == 11) {
                    setActorFrame(4, 4);
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                moveActorToward(4, 4, 0, 0, -GameConfig.listTop, 271);
                moveActorToward(4, 4, 1, 0, -GameConfig.listTop, 271);
                if (moveActorToward(3, 3, 0, 0, -GameConfig.listTop, 261)) {
                    setActorFrame(4, 5);
                    setActorFrame(2, 4);
                    delay = 2;
                }
                break;

            case 2:
                if (drawDialogRow(gfx)) {
                    delay = 3;
                }
                break;

            case 3:
                if (ScreenUtil.fadeIn(gfx)) {
                    // The stage change and the progress mark happen on the same call. No later
                    // step follows in this method.
                    Game.setStage(13, 1);
                    Game.session.progress.mark(3);
                }
                break;

            default:
                break;
        }
    }

    /**
     * This is the longest scene. The players walk, rows are paced with 12-frame waits, groups of
     * actors move toward fixed points at steps 12, 16 and 23, there is a fade and page in the
     * middle, and the scene ends with a stage change after the final page.
     */
    private void playEighteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                walkPlayerRight(2, 310);
                if (walkPlayerRight(1, 310)) {
                    setPlayerX(1, 5);
                    setPlayerX(2, 4);
                    delay = 1;
                }
                break;

            case 1:
                if (dialogIndex == 3) {
                    setPlayerX(2, 7);
                    delay = 2;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 2:
                // This pause follows player 2's change at dialogIndex 3. The one in step 4 follows
                // player 1's change.
                if (waitFrames(12)) {
                    delay = 3;
                }
                break;

            case 3:
                if (dialogIndex == 5) {
                    setPlayerX(1, 7);
                    delay = 4;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 4:
                if (waitFrames(12)) {
                    delay = 5;
                }
                break;

            case 5:
                if (dialogIndex == 6) {
                    delay = 6;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 6:
                walkPlayerRight(2, 350);
                if (walkPlayerRight(1, 350)) {
                    delay = 7;
                }
                break;

            case 7:
                if (walkPlayerRight(1, 373)) {
                    delay = 8;
                }
                break;

            case 8:
                if (walkPlayerUp(1, 145)) {
                    setPlayerX(1, 5);
                    delay = 9;
                }
                break;

            case 9:
                walkPlayerUp(2, 90);
                if (walkPlayerUp(1, 90)) {
                    setPlayerX(2, 5);
                    delay = 10;
                }
                break;

            case 10:
                walkActorDown(2, 185);
                if (walkActorDown(1, 230)) {
                    setPlayerX(1, 4);
                    setPlayerX(2, 4);
                    delay = 11;
                }
                break;

            case 11:
                if (waitFrames(10)) {
                    delay = 12;
                }
                break;

            case 12:
                moveActorToward(2, 2, 0, -GameConfig.listTop, 0, 300);
                moveActorToward(2, 2, 1, -GameConfig.listTop, 0, 300);
                moveActorToward(2, 2, 2, -GameConfig.listTop, 0, 300);
                moveActorToward(2, 2, 3, -GameConfig.listTop, 0, 300);
                moveActorToward(2, 2, 4, -GameConfig.listTop, 0, 300);
                moveActorToward(1, 1, 0, -GameConfig.listTop, 0, 270);
                // Only the last call's result gates step 12. The six calls before it run in the
                // same call and stop being made once delay becomes 13. The same holds for steps 16
                // and 23.
                if (moveActorToward(0, 0, 0, -GameConfig.listTop, 0, 270)) {
                    setActorFrame(2, 6);
                    delay = 13;
                }
                break;

            case 13:
                if (dialogIndex == 7) {
                    setActorFrame(0, 4);
                    delay = 14;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 14:
                if (dialogIndex == 8) {
                    setActorFrame(1, 5);
                    delay = 15;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 15:
                if (dialogIndex == 10) {
                    delay = 16;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 16:
                moveActorToward(2, 2, 0, -GameConfig.listTop, 0, 10);
                moveActorToward(2, 2, 1, -GameConfig.listTop, 0, 10);
                moveActorToward(2, 2, 2, -GameConfig.listTop, 0, 10);
                moveActorToward(2, 2, 3, -GameConfig.listTop, 0, 10);
                moveActorToward(2, 2, 4, -GameConfig.listTop, 0, 10);
                moveActorToward(1, 1, 0, -GameConfig.listTop, 0, 10);
                if (moveActorToward(0, 0, 0, -GameConfig.listTop, 0, 10)) {
                    setActorFrame(2, 6);
                    delay = 17;
                }
                break;

            case 17:
                if (waitFrames(10)) {
                    delay = 18;
                }
                break;

            case 18:
                if (ScreenUtil.fadeIn(gfx)) {
                    // Both players are repositioned and set on the call where the fade completes,
                    // ahead of the page in step 19.
                    placePlayer(1, 300, 165);
                    placePlayer(2, 270, 165);
                    setPlayerX(1, 6);
                    setPlayerX(2, 7);
                    delay = 19;
                }
                break;

            case 19:
                if (drawDialogPage(gfx)) {
                    delay = 20;
                }
                break;

            case 20:
                if (ScreenUtil.fadeOut(gfx)) {
                    delay = 21;
                }
                break;

            case 21:
                if (dialogIndex == 19) {
                    setPlayerX(1, 6);
                    delay = 22;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 22:
                if (walkActorDown(2, 80)) {
                    // Progress is marked as soon as actor 2 reaches 80, well before the scene
                    // ends.
                    Game.session.progress.mark(2);
                    delay = 23;
                }
                break;

            case 23:
                moveActorToward(2, 2, 6, -GameConfig.listTop, 0, 400);
                moveActorToward(2, 2, 7, -GameConfig.listTop, 0, 400);
                if (moveActorToward(2, 2, 5, -GameConfig.listTop, 0, 380)) {
                    setActorFrame(2, 6);
                    delay = 24;
                }
                break;

            case 24:
                if (dialogIndex == 22) {
                    delay = 25;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 25:
                if (dialogIndex == 23) {
                    // delay goes from 25 to 29. There are no cases 26 to 28.
                    delay = 29;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 29:
                if (dialogIndex == 23) {
                    delay = 30;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 30:
                if (walkPlayerRight(1, 330)) {
                    setPlayerX(1, 7);
                    // The line is replaced when player 1 reaches 330, before the fade in step 31
                    // and the page in step 32.
                    setLines(new String[]{"展云不顾一切，向着几名呐喊的士兵冲去。"});
                    setPlayerX(1, 7);
                    delay = 31;
                }
                break;

            case 31:
                if (ScreenUtil.fadeIn(gfx)) {
                    delay = 32;
                }
                break;

            case 32:
                if (drawDialogPage(gfx)) {
                    // The stage changes only after the page from step 32 reports done.
                    Game.setStage(1, 1);
                }
                break;

            default:
                break;
        }
    }

    private void playNineteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (drawDialogRow(gfx)) {
                    // delay jumps from 0 straight to 8. No steps lie in between.
                    delay = 8;
                }
                break;

            case 8:
                if (ScreenUtil.fadeIn(gfx)) {
                    // Progress is marked on the call that ends the scene, after the final fade.
                    Game.session.progress.mark(3, 2);
                    Game.sceneFinished = true;
                }
                break;

            default:
        }
    }

}
