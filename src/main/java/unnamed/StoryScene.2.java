package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the scripted sequences of this scene. Each stepX method is a per-frame state machine keyed
 * on delay. A step that waits on a walk, fade, dialog or animation leaves delay unchanged until
 * that call reports completion, then sets the next number. Step numbers need not be consecutive or
 * in label order.
 */
public final class StoryScene extends DialogScene {
    private int frameCount;

    // 各段剧情脚本均以 delay 作为步骤编号，每帧调用一次，满足条件后推进到下一步。
    private void stepOpening(Graphics canvas)
    {
        switch (delay) {
            case 0:
                // In the dialog waits, dialogDone is called each frame until dialogIndex equals
                // the target. The step advances only on exact equality, so the target must be an
                // index the dialog actually passes through. On the matching frame, the true branch
                // runs without another dialogDone call.
                if (dialogIndex == 1) {
                    setPlayerX(1, 7);
                    {
                        delay = 1;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 1:
                if (dialogIndex == 3) {
                    setPlayerX(2, 6);
                    {
                        delay = 2;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 2:
                if (dialogIndex == 6) {
                    delay = 3;
                } else {
                    dialogDone(canvas);
                } break;
            case 3:
                // Player 3 walks left to x 144 and is then placed at (144, 147). Step 14 places it
                // at that same spot again.
                if (walkPlayerLeft(3, 144)) {
                    placeAndFrame(3, 144, 147, 5);
                    setPlayerX(1, 4);
                    setPlayerX(2, 4);
                    {
                        delay = 4;
                    }
                } break;
            case 4:
                if (dialogIndex == 17) {
                    {
                        delay = 5;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 5:
                if (walkPlayerDown(2, 128)) {
                    delay = 6;
                } break;
            case 6:
                if (dialogIndex == 27) {
                    delay = 7;
                } else {
                    dialogDone(canvas);
                } break;
            case 7:
                if (walkPlayerUp(2, 114)) {
                    setPlayerX(2, 6);
                    {
                        delay = 8;
                    }
                } break;
            case 8:
                if (dialogIndex == 31) {
                    setPlayerX(2, 4);
                    {
                        delay = 9;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 9:
                if (dialogIndex == 40) {
                    {
                        delay = 10;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 10:
                if (walkPlayerLeft(1, 100)) {
                    {
                        delay = 11;
                    }
                } break;
            case 11:
                if (walkPlayerDown(1, 147)) {
                    {
                        delay = 12;
                    }
                } break;
            case 12:
                if (waitFrames(15)) {
                    setPlayerX(3, 4);
                    {
                        delay = 13;
                    }
                } break;
            case 13:
                if (dialogIndex == 53) {
                    {
                        delay = 14;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 14:
                // Actors 0–4 are switched off and three players are repositioned only after fadeIn
                // returns true. This happens before the fadeOut of step 16, so the rearrangement
                // falls between the two fades.
                if (ScreenUtil.fadeIn(canvas)) {
                    for (int i = 0; i < 5; i++) {
                        setActorEnabled(i, false);
                    } placeAndFrame(1, 128, 114, 4);
                    placeAndFrame(2, 159, 114, 4);
                    placeAndFrame(3, 144, 147, 5);
                    {
                        delay = 15;
                    }
                } break;
            case 15:
                if (dialogReady(canvas)) {
                    delay = 16;
                } break;
            case 16:
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 17;
                    }
                } break;
            case 17:
                // From here dialogDone runs before the test, so the dialog advances and the index
                // is checked in the same frame. The else-branch waits above check first.
                dialogDone(canvas);
                if (dialogIndex == 58) {
                    setPlayerX(2, 6);
                    {
                        delay = 18;
                    }
                } break;
            case 18:
                dialogDone(canvas);
                if (dialogIndex == 60) {
                    setPlayerX(1, 7);
                    {
                        delay = 19;
                    }
                } break;
            case 19:
                dialogDone(canvas);
                if (dialogIndex == 63) {
                    setPlayerX(1, 4);
                    setPlayerX(2, 4);
                    {
                        delay = 20;
                    }
                } break;
            case 20:
                if (dialogDone(canvas)) {
                    {
                        delay = 21;
                    }
                } break;
            case 21:
                if (ScreenUtil.fadeIn(canvas)) {
                    // This is the final state, since delay is never changed here. The case repeats
                    // every frame, and the flag is written again on each frame where fadeIn
                    // returns true.
                    Game.pageComplete = true;
                } break;
        } return;
    }

    /**
     * Shared shape with stepEpilogue and the start of stepRetreat: wait for dialogReady, clear
     * soundOn, fade out, finish the dialog, fade in, then hand off.
     */
    private void stepIntro(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (dialogReady(canvas)) {
                    // soundOn is cleared on the frame dialogReady returns true, before the fadeOut
                    // starts.
                    Game.soundOn = false;
                    {
                        delay = 1;
                    }
                } break;
            case 1:
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 2;
                    }
                } break;
            case 2:
                if (dialogDone(canvas)) {
                    {
                        delay = 3;
                    }
                } break;
            case 3:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.pageComplete = true;
                    Game.skipPressed = true;
                } break;
        }
    }

    private void stepChase(Graphics canvas)
    {
        // 第 9~24 步期间镜头持续横向卷动
        if (delay >= 9 && delay < 25)
        {
            // The second scroll runs only on frames where the first call returns true. The two
            // targets sit GameConfig.listTop on either side of -160.
            if (scrollHorizontally(-160 - GameConfig.listTop))
                scrollHorizontally(GameConfig.listTop - 160);
        }
        switch (delay) {
            case 0:
                if (dialogIndex == 7) {
                    {
                        delay = 1;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 1:
                if (walkPlayerRight(1, 346)) {
                    setPlayerX(1, 7);
                    sprites[0].setFrame(0);
                    {
                        delay = 2;
                    }
                } break;
            case 2:
                if (waitFrames(10)) {
                    {
                        delay = 3;
                    }
                } break;
            case 3:
                if (dialogIndex == 8) {
                    {
                        delay = 4;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 4:
                if (walkPlayerLeft(1, 300)) {
                    {
                        delay = 5;
                    }
                } break;
            case 5:
                if (waitFrames(3)) {
                    setPlayerX(1, 7);
                    {
                        delay = 6;
                    }
                } break;
            case 6:
                if (waitFrames(10)) {
                    {
                        delay = 7;
                    }
                } break;
            case 7:
                if (dialogIndex == 9) {
                    {
                        delay = 8;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 8:
                // This step runs once. It places both players, swaps sprite 0 for sprite 1 and
                // moves to 9 with no condition, so the per-frame scroll starts on the next frame.
                placeAndFrame(1, 300, 140, 7);
                placeAndFrame(2, 280, 124, 7);
                sprites[1].enabled = true;
                sprites[0].enabled = false;
                {
                    delay = 9;
                } break;
            case 9:
                if (stepDone(canvas)) {
                    {
                        delay = 10;
                    }
                } break;
            case 10:
                if (stepDone(canvas)) {
                    {
                        delay = 11;
                    }
                } break;
            case 11:
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    {
                        delay = 12;
                    }
                } break;
            case 12:
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    // Steps 11 and 12 both test for the last frame, so 12 can pass on the tick
                    // right after 11 if the frame has not changed. Resetting to frame 0 here makes
                    // step 15 wait for a fresh playback instead of passing on the leftover last
                    // frame.
                    sprites[1].setFrame(0);
                    sprites[1].setPosition(207, 156);
                    {
                        delay = 13;
                    }
                } break;
            case 13:
                if (stepDone(canvas)) {
                    {
                        delay = 14;
                    }
                } break;
            case 14:
                if (stepDone(canvas)) {
                    {
                        delay = 15;
                    }
                } break;
            case 15:
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    {
                        delay = 16;
                    }
                } break;
            case 16:
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    sprites[1].setFrame(0);
                    // The second playback restarts 10 px further right (207 → 217) at the same y
                    // of 156.
                    sprites[1].setPosition(217, 156);
                    {
                        delay = 17;
                    }
                } break;
            case 17:
                if (stepDone(canvas)) {
                    {
                        delay = 18;
                    }
                } break;
            case 18:
                if (stepDone(canvas)) {
                    {
                        delay = 19;
                    }
                } break;
            case 19:
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    {
                        delay = 20;
                    }
                } break;
            case 20:
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    // The third playback ends with the sprite hidden instead of reset.
                    sprites[1].enabled = false;
                    {
                        delay = 21;
                    }
                } break;
            case 21:
                if (stepDone(canvas)) {
                    {
                        delay = 22;
                    }
                } break;
            case 22:
                if (stepDone(canvas)) {
                    {
                        // There is no step 23, so 22 jumps to 24. Step 24 is still inside the 9–24
                        // range above, so the camera keeps scrolling while this dialog plays.
                        delay = 24;
                    }
                } break;
            case 24:
                if (dialogIndex == 10) {
                    {
                        delay = 25;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 25:
                // This is the first step outside the 9–24 range. It runs for one frame, ignores
                // the scroll result and moves straight on.
                scrollHorizontally(-160);
                {
                    delay = 26;
                } break;
            case 26:
                if (dialogIndex == 15) {
                    {
                        delay = 27;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 27:
                // Player 1's walk result is ignored. The step ends when player 2 reaches 310,
                // wherever player 1 is.
                walkPlayerRight(1, 330);
                if (walkPlayerRight(2, 310)) {
                    {
                        delay = 28;
                    }
                } break;
            case 28:
                if (dialogIndex == 20) {
                    setPlayerEnabled(1, false);
                    sprites[2].enabled = true;
                    {
                        // There is no case 29 (and no case 31 after step 30). A delay holding a
                        // number with no case runs nothing, and the script stays there.
                        delay = 30;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 30:
                // Sprite 2 moves right 6 px per frame until posX is 212 or more, so it can stop up
                // to 5 px past 212. From 197 it goes to 203, 209, 215, and the next frame disables
                // it at 215.
                if (sprites[2].posX < 212) {
                    sprites[2].moveBy(6, 0);
                } else {
                    {
                        delay = 32;
                    }
                    sprites[2].enabled = false;
                } break;
            case 32:
                if (walkPlayerRight(2, 346)) {
                    {
                        delay = 33;
                    }
                } break;
            case 33:
                if (dialogIndex == 22) {
                    {
                        delay = 34;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 34:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.setNextScene(4, 2);
                    // currentId is set after setNextScene, on each frame where fadeIn returns
                    // true.
                    IdMatcher.currentId = 5;
                } break;
        }
    }

    private void stepDuel(Graphics canvas)
    {
        switch (delay) {
            // The negative steps form a camera tour that runs before step 3. Execution follows the
            // assignments, not the case labels: 0 → -3 → -4 → -5 → -6 → -7 → -8 → -9 → -1 → 3.
            // Steps -2, 1, 2 and 7 are never entered.
            case -9:
                if (scrollBy(-326, -630)) {
                    {
                        delay = -1;
                    }
                } break;
            case -8:
                if (dialogIndex == 4) {
                    Game.stage.actors[3].visible = false;
                    {
                        delay = -9;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case -7:
                if (scrollBy(-200, -630)) {
                    Game.stage.actors[3].visible = true;
                    {
                        delay = -8;
                    }
                } break;
            case -6:
                if (dialogIndex == 3) {
                    Game.stage.actors[1].visible = false;
                    {
                        delay = -7;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case -5:
                if (scrollBy(-280, -470)) {
                    Game.stage.actors[1].visible = true;
                    {
                        delay = -6;
                    }
                } break;
            case -4:
                if (dialogIndex == 2) {
                    Game.stage.actors[2].visible = false;
                    {
                        delay = -5;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            // Each tour stop scrolls to a point, makes one stage actor visible, and hides it again
            // when the dialog reaches the next index. Actor 2 is shown until index 2, actor 1
            // until index 3, and actor 3 until index 4.
            case -3:
                if (scrollBy(-450, -470)) {
                    Game.stage.actors[2].visible = true;
                    {
                        delay = -4;
                    }
                } break;
            case -1:
                if (dialogIndex == 6) {
                    setPlayerX(1, 4);
                    {
                        delay = 3;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 0:
                if (dialogIndex == 1) {
                    {
                        delay = -3;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 3:
                if (dialogIndex == 8) {
                    {
                        delay = 4;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 4:
                walkPlayerUp(2, 608);
                walkPlayerUp(3, 608);
                scrollVertically(-426);
                // Only the walk tested in the if decides when the step ends. The other walks, the
                // actor move and scrollVertically advance only while the step lasts and stop
                // wherever they are when it ends. The same holds in steps 5, 6, 11–14 and 18.
                if (walkPlayerUp(1, 582)) {
                    {
                        delay = 5;
                    }
                    setActorEnabled(3, true);
                } break;
            case 5:
                walkPlayerUp(2, 622);
                walkPlayerUp(3, 622);
                walkActorRight(3, 480);
                scrollVertically(-381);
                if (walkPlayerUp(1, 582)) {
                    {
                        delay = 6;
                    }
                } break;
            case 6:
                walkPlayerUp(2, 558);
                walkPlayerUp(3, 558);
                walkActorDown(3, 492);
                scrollVertically(-366);
                if (walkPlayerUp(1, 522)) {
                    {
                        // Step 7 is skipped. Actor 3 gets frame 0 on arrival, and step 8 gives it
                        // frame 4 when its climb ends.
                        delay = 8;
                    }
                    setActorFrame(3, 0);
                } break;
            case 8:
                // The scroller moves by GameConfig.listTop on every frame of this step, including
                // the frame that ends it. Npc 3 moves up by the same amount only while posY > 113.
                // With a step of 4 from posY 121, the npc goes to 117 and then 113. On the third
                // frame it stops, and the camera has moved three times.
                Game.screen.cameraRig.scroller.move(0, GameConfig.listTop);
                if (Game.world.npcs[3].posY > 113) {
                    Game.world.npcs[3].move(0, -GameConfig.listTop);
                } else {
                    setActorFrame(3, 4);
                    setPlayerX(1, 5);
                    {
                        delay = 9;
                    }
                } break;
            case 9:
                if (dialogIndex == 19) {
                    {
                        delay = 10;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 10:
                for (int i = 0; i < 3; i++)
                    setActorEnabled(i, true);
                if (scrollBy(0, -250)) {
                    {
                        delay = 11;
                    }
                } break;
            case 11:
                walkActorUp(1, 453);
                walkActorUp(2, 453);
                if (walkActorUp(0, 430)) {
                    {
                        delay = 12;
                    }
                } break;
            case 12:
                walkActorRight(0, 156);
                walkActorRight(1, 173);
                if (walkActorRight(2, 138)) {
                    {
                        delay = 13;
                    }
                } break;
            case 13:
                walkActorUp(1, 380);
                walkActorUp(2, 380);
                // Actor 0 is disabled as soon as it reaches 380. Step 14 keeps walking actors 1
                // and 2 to the same row and ends on actor 2's result alone.
                if (walkActorUp(0, 380)) {
                    setActorEnabled(0, false);
                    {
                        delay = 14;
                    }
                } break;
            case 14:
                walkActorUp(1, 380);
                if (walkActorUp(2, 380)) {
                    setActorEnabled(1, false);
                    setActorEnabled(2, false);
                    placeAndFrame(1, 453, 441, 6);
                    placeAndFrame(2, 477, 454, 6);
                    placeAndFrame(3, 477, 428, 6);
                    placeActor(3, 477, 485, 5);
                    {
                        delay = 15;
                    }
                } break;
            case 15:
                if (scrollBy(-326, -305)) {
                    {
                        delay = 17;
                    }
                } break;
            case 17:
                if (dialogIndex == 22) {
                    {
                        delay = 18;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 18:
                walkPlayerLeft(1, 315);
                walkPlayerLeft(2, 319);
                if (walkPlayerLeft(3, 319)) {
                    setPlayerEnabled(1, false);
                    setPlayerEnabled(2, false);
                    setPlayerEnabled(3, false);
                    {
                        delay = 19;
                    }
                } break;
            case 19:
                if (dialogDone(canvas)) {
                    {
                        delay = 20;
                    }
                } break;
            case 20:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.setNextScene(7, 1);
                } break;
        }
    }

    private void stepDialog(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (dialogIndex == 3) {
                    {
                        delay = 1;
                    }
                    setActorFrame(0, 4);
                } else {
                    dialogDone(canvas);
                } break;
            case 1:
                if (dialogIndex == 4) {
                    {
                        delay = 2;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 2:
                // Steps 2–4 wait for the cursor on actors 8, 6 and 7, in that order. Nothing else
                // runs meanwhile, so the script holds until each one is reached.
                if (isCursorAtActor(8)) {
                    {
                        delay = 3;
                    }
                } break;
            case 3:
                if (isCursorAtActor(6)) {
                    {
                        delay = 4;
                    }
                } break;
            case 4:
                if (isCursorAtActor(7)) {
                    setActorFrame(1, 4);
                    setActorFrame(2, 4);
                    {
                        delay = 5;
                    }
                } break;
            case 5:
                if (dialogDone(canvas)) {
                    {
                        delay = 6;
                    }
                } break;
            case 6:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.pageComplete = true;
                    Game.skipPressed = true;
                } break;
        }
    }

    private void stepSpeech(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (dialogReady(canvas)) {
                    {
                        delay = 1;
                    }
                } break;
            case 1:
                if (dialogIndex == 2) {
                    // At dialog index 2 the text is replaced with a single line and three players
                    // are repositioned. Step 2 then waits on dialogReady for that line.
                    setLines(new String[] {"过了一阵，万玉起来活动了一下身子。"});
                    setActorFrame(0, 7);
                    setActorEnabled(0, false);
                    setActorEnabled(1, false);
                    placeAndFrame(1, 148, 164, 5);
                    placeAndFrame(2, 190, 164, 5);
                    placeAndFrame(3, 169, 146, 4);
                    {
                        delay = 2;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 2:
                if (dialogReady(canvas)) {
                    {
                        delay = 3;
                    }
                    Game.soundOn = false;
                } break;
            case 3:
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 4;
                    }
                } break;
            case 4:
                if (dialogDone(canvas)) {
                    {
                        delay = 5;
                    }
                } break;
            case 5:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.pageComplete = true;
                } break;
        }
    }

    private void stepPatrol(Graphics canvas) {
        switch (delay) {
            case 0:
                if (isCursorAtActor(0)) {
                    {
                        delay = 1;
                    }
                } break;
            case 1:
                if (walkActorUp(0, 90)) {
                    setActorEnabled(0, false);
                    {
                        delay = 2;
                    }
                } break;
            case 2:
                if (waitFrames(25)) {
                    {
                        delay = 3;
                    }
                } break;
            case 3:
                walkPlayerUp(1, 143);
                if (walkPlayerUp(2, 143)) {
                    {
                        delay = 4;
                    }
                } break;
            case 4:
                if (dialogIndex == 1) {
                    {
                        delay = 5;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 5:
                // Player 2 turns four times, first after 30 frames and then every 15. By the
                // counts passed to waitFrames, 30 + 15 + 15 + 15 = 75 frames pass before step 9
                // resumes the dialog.
                if (waitFrames(30)) {
                    setPlayerX(2, 7);
                    {
                        delay = 6;
                    }
                } break;
            case 6:
                if (waitFrames(15)) {
                    setPlayerX(2, 4);
                    {
                        delay = 7;
                    }
                } break;
            case 7:
                if (waitFrames(15)) {
                    setPlayerX(2, 6);
                    {
                        delay = 8;
                    }
                } break;
            case 8:
                if (waitFrames(15)) {
                    setPlayerX(2, 5);
                    {
                        delay = 9;
                    }
                } break;
            case 9:
                if (dialogDone(canvas)) {
                    {
                        delay = 10;
                    }
                } break;
            case 10:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.pageComplete = true;
                } break;

        }
    }

    private void stepFinale(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (dialogIndex == 2) {
                    {
                        delay = 1;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 1:
                walkPlayerUp(2, 233);
                if (walkActorUp(2, 233)) {
                    {
                        delay = 2;
                    }
                } break;
            case 2:
                walkPlayerLeft(2, 202);
                if (walkActorLeft(2, 232)) {
                    setPlayerX(2, 5);
                    setActorFrame(2, 5);
                    {
                        delay = 3;
                    }
                } break;
            case 3:
                if (dialogIndex == 4) {
                    setActorFrame(0, 4);
                    {
                        delay = 4;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 4:
                if (dialogIndex == 7) {
                    {
                        delay = 5;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 5:
                if (walkActorUp(2, 200)) {
                    {
                        delay = 6;
                    }
                } break;
            case 6:
                if (dialogIndex == 11) {
                    setActorFrame(2, 1);
                    {
                        delay = 7;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 7:
                // Npc 2 moves down by GameConfig.listTop per frame while posY < 143. It stops at
                // 143 or at the first value past it.
                if (Game.world.npcs[2].posY < 143) {
                    Game.world.npcs[2].move(0, GameConfig.listTop);
                } else {
                    setActorFrame(2, 5);
                    {
                        delay = 8;
                    }
                } break;
            case 8:
                if (dialogIndex == 47) {
                    setActorEnabled(1, true);
                    {
                        delay = 9;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 9:
                if (walkActorLeft(1, 217)) {
                    setActorFrame(1, 5);
                    {
                        delay = 10;
                    }
                } break;
            case 10:
                if (dialogIndex == 48) {
                    setPlayerX(2, 4);
                    setActorFrame(2, 4);
                    {
                        delay = 11;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 11:
                if (dialogIndex == 51) {
                    {
                        delay = 12;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 12:
                // Actor 1 is moved to (237, 193) only once moveCursorToActor returns true. Step 13
                // then waits on isCursorAtActor(1) after that move.
                if (moveCursorToActor(1)) {
                    placeActor(1, 237, 193, 4);
                    {
                        delay = 13;
                    }
                } break;
            case 13:
                if (isCursorAtActor(1)) {
                    {
                        delay = 14;
                    }
                    setPlayerX(2, 5);
                    setActorFrame(2, 5);
                } break;
            case 14:
                if (dialogDone(canvas)) {
                    {
                        delay = 15;
                    }
                } break;
            case 15:
                if (ScreenUtil.fadeIn(canvas)) {
                    {
                        delay = 16;
                    }
                } break;
            case 16:
                if (dialogReady(canvas)) {
                    {
                        delay = 17;
                    }
                } break;
            case 17:
                pageFinished(canvas);
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 18;
                    }
                } break;
            case 18:
                // fadeIn runs only on frames where pageFinished returns true. Step 17 calls
                // pageFinished every frame alongside fadeOut and ignores its result. currentId is
                // set before setNextScene is called.
                if (pageFinished(canvas)) {
                    if (ScreenUtil.fadeIn(canvas)) {
                        IdMatcher.currentId = 71;
                        Game.setNextScene(2, 1);
                    }
                } break;
        }
    }

    private void stepEpilogue(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (dialogReady(canvas)) {
                    Game.soundOn = false;
                    {
                        delay = 1;
                    }
                } break;
            case 1:
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 2;
                    }
                } break;
            case 2:
                if (dialogDone(canvas)) {
                    {
                        delay = 3;
                    }
                } break;
            case 3:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.setNextScene(11, 1);
                } break;
        }
    }

    private void stepRetreat(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (dialogReady(canvas)) {
                    {
                        delay = 1;
                    }
                    Game.soundOn = false;
                } break;
            case 1:
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 2;
                    }
                } break;
            case 2:
                if (dialogIndex == 2) {
                    {
                        delay = 3;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 3:
                if (walkActorUp(6, 183)) {
                    {
                        delay = 4;
                    }
                } break;
            case 4:
                if (dialogIndex == 5) {
                    sprites[1].enabled = true;
                    // Resetting to frame 0 keeps step 5 from ending at once on a frame left at the
                    // last index by an earlier playback.
                    sprites[1].setFrame(0);
                    {
                        delay = 5;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 5:
                // Sprite 0 is shown only after sprite 1 reaches its last frame, so the two are
                // never enabled together here.
                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    sprites[1].enabled = false;
                    sprites[0].enabled = true;
                    {
                        delay = 6;
                    }
                } break;
            case 6:
                if (dialogIndex == 11) {
                    setActorFrame(5, 5);
                    {
                        delay = 7;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 7:
                if (dialogIndex == 19) {
                    setActorFrame(5, 4);
                    {
                        delay = 8;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case 8:
                if (dialogDone(canvas)) {
                    {
                        delay = 9;
                    }
                } break;
            case 9:
                if (ScreenUtil.fadeIn(canvas)) {
                    Game.setNextScene(2, 1);
                } break;
        }
    }

}
