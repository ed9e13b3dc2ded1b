package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cut-scene with one loader and one runner per scene. A loader places figures and loads dialog
 * rows. A runner is stepped once per frame with delay as the current step. A step advances only
 * when the call it waits on returns true, so that call repeats each frame until then.
 */
public final class StoryScene extends DialogScene {
    public boolean hasBranch;

    private int frameCount;

    // Each runner is a state machine stepped once per frame; "delay" holds the current step.
    private void advanceStageA(Graphics painter) {
        // Steps do not run in numeric order: 0, 1, -1, -2, 2, -3, 3, 4, -4, 6, 7 and on up to 25.
        // A new step needs a value no other case uses, since duplicate case labels do not compile.
        // A value with no case matches nothing, and the scene stops, because only the cases change
        // delay.
        switch (this.delay) {
            case 0: {
                if (drawDialogPage(painter)) {
                    // Cleared as soon as the first page finishes, before the fade in step 1 runs.
                    GameState.holdDark = false;
                    delay = 1;
                }
            }
            // Step 0 of this runner draws with drawDialogPage, while the later dialog steps use
            // drawDialogRow.
            break;

            case 1: {
                if (ScreenUtil.fadeOut(painter)) {
                    delay = -1;
                }
            }
            break;

            case -1: {
                if (waitFrames(20)) {
                    delay = -2;
                }
            }
            break;

            case -2: {
                setActorFrame(0, 11);
                delay = 2;
            }
            break;

            case 2: {
                // wait for the first actor's animation to reach its last frame
                int framesPerRound = GameState.npcGroup.npcSprites[0].frameTotal();
                int round = GameState.npcGroup.npcSprites[0].frame;
                if (round == framesPerRound -1) {
                    delay = -3;
                }
            }
            break;

            case -3: {
                // Same last-frame test as step 2, kept as its own step so that frame 12 is set on
                // a later frame than the one where step 2 saw the last frame.
                int framesPerRound = GameState.npcGroup.npcSprites[0].frameTotal();
                int round = GameState.npcGroup.npcSprites[0].frame;
                if (round == framesPerRound -1) {
                    delay = 3;
                    setActorFrame(0, 12);
                }
            }
            break;

            case 3: {
                if (dialogIndex == 1) {
                    setActorFrame(0, 8);
                    delay = 4;
                } else {
                    // Rows are drawn each frame until dialogIndex reaches 1. The step never
                    // advances on the draw result itself.
                    drawDialogRow(painter);
                }
            }
            break;

            case 4: {
                int framesPerRound = GameState.npcGroup.npcSprites[0].frameTotal();
                int round = GameState.npcGroup.npcSprites[0].frame;
                if (round == framesPerRound -1) {
                    delay = -4;
                }
            }
            break;

            case -4:
                // Repeats the test of step 4 as a second step before switching to frame 7. This is
                // the same two-step wait used before frame 12.
                if (GameState.npcGroup.npcSprites[0].frame == GameState.npcGroup.npcSprites[0].frameTotal()-1) {
                    delay = 6;
                    setActorFrame(0, 7);
                }
                break;

            case 6: {
                if (dialogIndex == 9) {
                    delay = 7;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 7: {
                if (walkPlayerLeft(2, 155)) {
                    delay = 8;
                }
            }
            break;

            case 8: {
                if (dialogIndex == 11) {
                    delay = 9;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 9: {
                if (walkActorDown(0, 150)) {
                    setActorFrame(0, 4);
                    setPlayerX(2, 4);
                    delay = 10;
                }
            }
            break;

            case 10: {
                if (dialogIndex == 12) {
                    delay = 11;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 11: {
                walkPlayerDown(2, 150);
                if (walkActorLeft(0, 101)) {
                    delay = 12;
                }
            }
            break;

            case 12: {
                walkActorDown(0, 204);
                if (walkPlayerLeft(2, 101)) {
                    delay = 13;
                }
            }
            break;

            case 13: {
                walkPlayerDown(2, 182);
                if (walkActorRight(0, 133)) {
                    delay = 14;
                }
            }
            break;

            case 14: {
                // walkPlayerRight runs only on frames where walkPlayerDown returns true. The step
                // ends only on actor 0's walk, so player 2 may still be short of 123 when step 15
                // starts walking it toward 133.
                if (walkPlayerDown(2, 204)) {
                    walkPlayerRight(2, 123);
                }
                if (walkActorUp(0, 740)) {
                    delay = 15;
                }
            }
            break;

            case 15: {
                walkActorUp(0, 150);
                if (walkPlayerRight(2, 133)) {
                    delay = 16;
                }
            }
            break;

            case 16: {
                walkPlayerUp(2, 184);
                if (walkActorUp(0, 150)) {
                    delay = 17;
                }
            }
            break;

            case 17: {
                // Player 3 is walked left alongside player 2 and actor 0, but only actor 0
                // reaching 189 ends the step.
                walkPlayerLeft(3, 210);
                walkPlayerUp(2, 148);
                if (walkActorRight(0, 189)) {
                    delay = 18;
                }
            }
            break;

            case 18: {
                walkPlayerLeft(3, 195);
                walkPlayerRight(2, 168);
                if (walkActorRight(0, 219)) {
                    delay = 19;
                }
            }
            break;

            case 19: {
                setActorFrame(0, 3);
                // Sets players 3 and 2 in the same frame as actor 0's frame change, before the
                // walking step 20 starts.
                setPlayerX(3, 2);
                setPlayerX(2, 3);
                delay = 20;
            }
            break;

            case 20: {
                // Only actor 0's position decides when this step ends. The two members below move
                // in the same frames, but they are not moved again once the step changes, whether
                // or not they reached 280 and 125. For example, starting from 219, where step 18
                // walks actor 0, a move of 6 per frame would take 9 frames to reach 165.
                if (GameState.npcGroup.npcSprites[0].posX > 165) {
                    GameState.npcGroup.npcSprites[0].moveBy(-GameConfig.listTop, 0);
                } else {
                    setActorFrame(0, 7);
                    setPlayerX(3, 6);
                    setPlayerX(2, 7);
                    delay = 21;
                }

                // Moves right by the same per-frame amount that actor 0 moves left. Past 280, the
                // else branch repeats setPlayerX(3, 6) on every frame of the step, which is the
                // same call made when actor 0 finishes.
                if (GameState.mapView.area.thirdMember.posX < 280) {
                    GameState.mapView.area.thirdMember.moveBy(GameConfig.listTop, 0);
                } else {
                    setPlayerX(3, 6);
                }

                if (GameState.mapView.area.secondMember.posX > 125) {
                    GameState.mapView.area.secondMember.moveBy(-GameConfig.listTop, 0);
                } else {
                    setPlayerX(2, 7);
                }
            }
            break;

            case 21: {
                if (dialogIndex == 13) {
                    delay = 22;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 22: {
                if (walkPlayerUp(2, 134)) {
                    delay = 23;
                }
            }
            break;

            case 23: {
                walkPlayerRight(2, 144);
                if (walkPlayerLeft(3, 220)) {
                    delay = 24;
                }
            }
            break;

            case 24: {
                if (drawDialogRow(painter)) {
                    delay = 25;
                }
            }
            break;

            case 25: {
                if (ScreenUtil.fadeIn(painter)) {
                    setPlayerEnabled(1, true);
                    // Player 1 is enabled and the scene is marked done together, only once the
                    // fade reports done.
                    GameState.sceneDone = true;
                }
            }
            break;
        }
    }

    private void advanceStageB(Graphics painter) {
        switch (this.delay) {
            case 0: {
                // All four walks and the scroll run every frame of this step, but only player 3
                // reaching 476 ends it. The other figures are not walked again after the step
                // changes.
                walkActorDown(0, 430);
                walkPlayerUp(1, 496);
                walkPlayerUp(2, 496);
                // Called on every frame of this step, not once.
                scrollVertically(-275);
                if (walkPlayerUp(3, 476)) {
                    setPlayerX(1, 5);
                    setPlayerX(2, 5);
                    setPlayerX(3, 5);
                    setActorFrame(0, 4);
                    delay = 1;
                }
            }
            break;
            case 1: {
                if (dialogIndex == 14) {
                    delay = 2;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 2: {
                if (walkActorRight(0, 660)) {
                    setActorFrame(0, 7);
                    delay = 3;
                }
            }
            break;

            case 3: {
                if (dialogIndex == 18) {
                    setPlayerX(3, 4);
                    delay = 4;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 4: {
                if (drawDialogRow(painter)) {
                    delay = 5;
                }
            }
            break;

            case 5: {
                if (ScreenUtil.fadeIn(painter)) {
                    // Ends by calling GameState.startStage rather than setting sceneDone. Stage C
                    // and scenes 9 and 10 end the same way with other stage numbers.
                    GameState.startStage(11, 1);
                }
            }
            break;
        }
    }

    private void advanceStageC(Graphics painter) {
        switch (this.delay) {
            case 0: {
                walkPlayerUp(1, 197);
                walkPlayerUp(2, 197);
                if (walkPlayerUp(3, 180)) {
                    setPlayerX(1, 5);
                    setPlayerX(2, 5);
                    setPlayerX(3, 5);
                    delay = 1;
                }
            }
            break;

            case 1: {
                if (drawDialogRow(painter)) {
                    delay = 2;
                }
            }
            break;

            case 2: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.startStage(6, 1);
                }
            }
            break;
        }
    }

    private void advanceStageD(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 3) {
                    delay = 1;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 1: {
                if (walkPlayerDown(3, 390)) {
                    // Player 3 is disabled in the same frame its walk to 390 returns true.
                    setPlayerEnabled(3, false);
                    delay = 2;
                }
            }
            break;

            case 2: {
                if (dialogIndex == 4) {
                    delay = 3;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 3: {
                if (waitFrames(10)) {
                    setPlayerX(2, 7);
                    delay = 4;
                }
            }
            break;

            case 4: {
                if (dialogIndex == 6) {
                    setPlayerX(1, 6);
                    delay = 5;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 5: {
                if (drawDialogRow(painter)) {
                    delay = 6;
                }
            }
            break;

            case 6: {
                // Marking the scene done, entering area 3 and setPlayerX(1, 4) all happen in the
                // one frame the fade reports done.
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.sceneDone = true;
                    GameState.mapView.area.enter(3);
                    setPlayerX(1, 4);
                }
            }
            break;
        }
    }

    private void loadScene1() {
        // Each name is paired with the nine-number row in the same position. In every loader the
        // name and row arrays have equal length: two and two, or three and three.
        loadHeads(new String[]{"1", "5"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        setDialogRows(loadTalkRows(50, 2));
        setPlayerEnabled(1, true);
        scrollWorld(-203, -320);
        placeAndFrame(1, 343, 270, 4);
        placeAndFrame(2, 379, 270, 4);
    }

    /**
     * Steps run 0, -1, 1 and on to 8: dialog up to index 1, then the fade, then the walks.
     */
    private void runScene1(Graphics painter) {
        switch (this.delay) {
            case -1: {
                if (ScreenUtil.fadeOut(painter))
                    this.delay = 1;
            }
            break;

            case 0: {
                if (this.dialogIndex == 1) {
                    // Cleared in the frame the dialog reaches index 1, before the fade in step -1
                    // starts.
                    GameState.holdDark = false;
                    this.delay = -1;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 1: {
                walkActorDown(1, 180);
                if (walkActorDown(0, 180)) {
                    setActorFrame(0, 4);
                    setActorFrame(1, 4);
                    setPlayerX(1, 5);
                    this.delay = 2;
                }
            }
            break;

            case 2: {
                if (this.dialogIndex == 2) {
                    this.delay = 3;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 3: {
                walkActorUp(1, 160);
                if (walkActorUp(0, 160)) {
                    setActorFrame(0, 5);
                    setActorFrame(1, 5);
                    this.delay = 4;
                }
            }
            break;
            case 4: {
                if (this.dialogIndex == 3) {
                    this.delay = 5;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 5: {
                if (walkPlayerUp(1, 198)) {
                    setPlayerX(1, 5);
                    this.delay = 6;
                }
            }
            break;

            case 6: {
                if (waitFrames(15)) {
                    this.delay = 7;
                }
            }
            break;

            case 7: {
                if (drawDialogRow(painter)) {
                    setActorFrame(0, 4);
                    setActorFrame(1, 4);
                    this.delay = 8;
                }
            }
            break;

            case 8: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.sceneDone = true;
                    GameState.restoreControl = true;
                }
            }
            break;
        }
    }

    private void loadScene2() {
        loadHeads(new String[]{"1", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
        setDialogRows(loadTalkRows(51, 1));
        scrollWorld(-380, -12);
        placeAndFrame(1, 500, 130, 4);
        placeAndFrame(2, 536, 130, 4);
        setActorFrame(0, 9);
        setActorFrame(1, 8);
    }

    /**
     * Advances with delay++, so steps must stay consecutive integers from 0 to 11. Inserting a
     * step means renumbering every step after it.
     */
    private void runScene2(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 14) {
                    delay = 1;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 1: {
                // Actor 2's check must pass on its own step before actor 3's is tested.
                if (isCursorAtActor(2))
                    delay++;
            }
            break;
            case 2: {
                if (isCursorAtActor(3))
                    delay++;
            }
            break;
            case 3: {
                if (dialogIndex == 15) {
                    setPlayerX(1, 4);
                    delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 4: {
                if (dialogIndex == 17) {
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;

            case 5: {
                walkActorLeft(2, 307);
                if (walkActorRight(3, 387)) {
                    this.delay++;
                }
            }
            break;
            case 6: {
                walkActorUp(2, 160);
                if (walkActorUp(3, 160)) {
                    setActorFrame(2, 7);
                    setActorFrame(3, 6);
                    this.delay++;
                }
            }
            break;
            case 7: {
                if (ScreenUtil.fadeIn(painter)) {
                    // Set only after the fade completes. It stays set through step 8 until the
                    // dialog reaches index 18.
                    GameState.holdDark = true;
                    this.delay++;
                }
            }
            break;
            case 8: {
                if (dialogIndex == 18) {
                    // Disables actors 0, 1, 2 and 3 in the same frame that holdDark is cleared.
                    for (int i = 0; i < 4; i++)
                        setActorEnabled(i, false);
                    this.delay++;
                    GameState.holdDark = false;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 9: {
                if (ScreenUtil.fadeOut(painter))
                    this.delay++;
            }
            break;
            case 10: {
                if (drawDialogRow(painter))
                    this.delay++;
            }
            break;
            case 11: {
                if (ScreenUtil.fadeIn(painter))
                    GameState.sceneDone = true;
            }
            break;
        }
    }

    private void loadScene3() {
        loadHeads(new String[]{"1", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
        setDialogRows(loadTalkRows(52, 1));
        scrollWorld(-640, -24);
        placeAndFrame(2, 891, 163, 6);
        placeAndFrame(1, 891, 197, 6);
    }

    private void runScene3(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 10)
                    this.delay++;
                else
                    drawDialogRow(painter);
            }
            break;
            case 1: {
                // Two tap steps in a row. The second test runs at the earliest on the frame after
                // the first one passed.
                if (isCursorTapped(painter))
                    this.delay++;
            }
            break;
            case 2: {
                if (isCursorTapped(painter))
                    this.delay++;
            }
            break;
            case 3: {
                // Runs for exactly one frame: it starts sprite 0 at frame 0, shows it, and moves
                // on without waiting.
                sprites[0].play(0);
                setSpriteVisible(0, 0, true);
                this.delay++;
            }
            break;
            case 4: {
                // Hides the sprite and sets the cell range only when the animation shows its last
                // frame, frameTotal() - 1. For an 8-frame animation that is frame 7.
                if (sprites[0].frame == sprites[0].frameTotal() - 1) {
                    setCellRange(2, 0, 277, 463);
                    setSpriteVisible(0, 0, false);
                    setActorFrame(2, 9);
                    this.delay++;
                }
            }
            break;
            case 5: {
                if (dialogIndex == 11) {
                    this.delay++;
                    setPlayerX(1, 4);
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 6: {
                if (waitFrames(5))
                    this.delay++;
            }
            break;
            case 7: {
                if (dialogIndex == 14) {
                    this.delay++;
                    setPlayerX(1, 5);
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 8: {
                if (dialogIndex == 28) {
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 9: {
                if (ScreenUtil.fadeIn(painter)) {
                    // Disables actors 2 to 5 and actor 0, so of actors 0 to 5 only actor 1 is left
                    // enabled by this step.
                    for (int i = 2; i < 6; i++)
                        setActorEnabled(i, false);
                    setActorEnabled(0, false);
                    placePlayer(1, 280, 485);
                    this.delay++;
                }
            }
            break;
            case 10: {
                if (drawDialogPage(painter))
                    this.delay++;
            }
            break;
            case 11: {
                if (ScreenUtil.fadeOut(painter))
                    this.delay++;
            }
            break;
            case 12: {
                if (drawDialogRow(painter)) {
                    this.delay++;
                }
            }
            break;
            case 13: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.sceneDone = true;
                    GameState.mapView.area.enterAt(2, 4);
                }
            }
            break;
        }
    }

    private void loadScene4() {
        loadHeads(new String[]{"1", "5"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        setDialogRows(loadTalkRows(53, 1));
        scrollWorld(-40, -386);
        placeAndFrame(1, 390, 536, 6);
        placeAndFrame(2, 390, 509, 6);
        setPlayerEnabled(1, false);
        setPlayerEnabled(2, false);
    }

    private void runScene4(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (drawDialogRow(painter))
                    this.delay++;
            }
            break;
            case 1: {
                if (ScreenUtil.fadeIn(painter))
                    GameState.sceneDone = true;
            }
            break;
        }
    }

    private void loadScene5() {
        loadHeads(new String[]{"1", "5", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
        GameState.mapView.area.enterAt(3, 4);
        setDialogRows(loadTalkRows(54, 2));
        scrollWorld(-40, -386);
        placeAndFrame(1, 251, 536, 6);
        placeAndFrame(2, 251, 509, 6);
        placeAndFrame(3, 225, 519, 6);
        createCursor();
        // new boolean[1] is a one-element array holding false, unlike the {true} passed for
        // gongPin in loadScene7.
        loadSprites(new String[]{"jianTeXiao"}, new int[][]{{251, 533}}, new boolean[1]);
    }

    private void runScene5(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 1)
                    this.delay++;
                else
                    drawDialogRow(painter);
            }
            break;
            case 1: {
                if (isCursorAtActor(1))
                    this.delay++;
            }
            break;
            case 2: {
                if (isCursorAtActor(2))
                    this.delay++;
            }
            break;
            case 3: {
                if (isCursorAtActor(0))
                    this.delay++;
            }
            break;

            case 4: {
                if (drawDialogRow(painter)) {
                    this.delay++;
                }
            }
            break;
            case 5: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.sceneDone = true;
                    GameState.restoreControl = true;
                }
            }
            break;
        }
    }

    private void loadScene6() {
        loadHeads(new String[]{"1", "5", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
        setDialogRows(loadTalkRows(55, 3));
        scrollWorld(-160, -581);
        placeAndFrame(1, 298, 776, 5);
        placeAndFrame(2, 322, 776, 5);
        loadSprites(new String[]{"jianTeXiao"}, new int[][]{{280, 720}}, new boolean[1]);
        setActorFrame(0, 8);
    }

    private void runScene6(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 3)
                    this.delay++;
                else
                    drawDialogRow(painter);
            }
            break;
            case 1: {
                if (ScreenUtil.fadeIn(painter))
                    this.delay++;
            }
            break;
            case 2: {
                if (drawDialogPage(painter)) {
                    this.delay++;
                    // Set when the page finishes. Step 3 clears it in the frame the next row
                    // finishes.
                    GameState.holdDark = true;
                }
            }
            break;
            case 3: {
                if (drawDialogRow(painter)) {
                    // Players 1 and 2 are moved to 505 and 533 at y 180 in the same frame the
                    // scene is marked done, right after holdDark is cleared.
                    placeAndFrame(1, 505, 180, 5);
                    placeAndFrame(2, 533, 180, 5);
                    GameState.holdDark = false;
                    GameState.sceneDone = true;
                }
            }
            break;
        }
    }

    private void loadScene7() {
        loadHeads(new String[]{"1", "5"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        setDialogRows(loadTalkRows(56, 1));
        scrollWorld(-470, 0);
        placeAndFrame(1, 720, 171, 6);
        placeAndFrame(2, 720, 195, 6);
        loadSprites(new String[]{"gongPin"}, new int[][]{{588, 75}}, new boolean[]{true});
    }

    private void runScene7(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 8) {
                    setActorFrame(0, 4);
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 1: {
                if (dialogIndex == 9)
                    this.delay++;
                else
                    drawDialogRow(painter);
            }
            break;
            case 2: {
                // Passes -1 and then -2 as they stand. Each must pass on its own step before the
                // next is tested.
                if (isCursorAtActor(-1))
                    this.delay++;
            }
            break;
            case 3: {
                if (isCursorAtActor(-2)) {
                    this.delay++;
                    setActorFrame(1, 4);
                }
            }
            break;
            case 4: {
                if (drawDialogRow(painter)) {
                    this.delay++;
                }
            }
            break;
            case 5: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.sceneDone = true;
                    GameState.restoreControl = true;
                }
            }
            break;
        }
    }

    private void loadScene8() {
        loadHeads(new String[]{"1", "5"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        GameState.mapView.area.enterAt(2, 4);
        setDialogRows(loadTalkRows(57, 1));
        scrollWorld(-167, -556);
        placeAndFrame(1, 298, 695, 5);
        placeAndFrame(2, 322, 695, 5);
    }

    private void runScene8(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 1) {
                    setActorFrame(0, 6);
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 1: {
                if (dialogIndex == 2) {
                    setActorFrame(1, 7);
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 2: {
                if (dialogIndex == 6) {
                    this.delay++;
                    // Playback is turned on before play(0), and steps 3 and 4 wait on its frames.
                    sprites[0].playing = true;
                    sprites[0].play(0);
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 3: {
                // Steps 3 and 4 test the same last-frame condition. Playback stops only in step 4,
                // on a later frame than the one where step 3 saw it.
                if (sprites[0].frame == sprites[0].frameTotal() - 1)
                    this.delay++;
            }
            break;
            case 4: {
                if (sprites[0].frame == sprites[0].frameTotal() - 1) {
                    sprites[0].playing = false;
                    this.delay++;
                }
            }
            break;
            case 5: {
                if (dialogIndex == 7)
                    this.delay++;
                else
                    drawDialogRow(painter);
            }
            break;
            case 6: {
                if (isCursorTapped(painter))
                    this.delay++;
            }
            break;
            case 7: {
                if (isCursorTapped(painter)) {
                    this.delay++;
                    // Starts sprite 1, whose last frame ends the shake in step 8.
                    sprites[1].playing = true;
                    sprites[1].play(0);
                }
            }
            break;
            case 8: {
                // shake the view back and forth while the second sprite animates
                if (this.scrollHorizontally(GameConfig.listTop)) {
                    this.scrollHorizontally(-GameConfig.listTop);
                }

                if (sprites[1].frame == sprites[1].frameTotal() - 1) {
                    // Runs in the same frame as that frame's shake calls, before playback stops
                    // and actor 0 is disabled.
                    this.scrollHorizontally(0);
                    sprites[1].playing = false;
                    setActorEnabled(0, false);
                    this.delay++;
                }
            }
            break;
            case 9: {
                if (waitFrames(5)) {
                    setActorFrame(1, 4);
                    this.delay++;
                }
            }
            break;
            case 10: {
                if (drawDialogRow(painter)) {
                    this.delay++;
                }
            }
            break;
            case 11: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.sceneDone = true;
                    GameState.restoreControl = true;
                }
            }
            break;
        }
    }

    private void loadScene9() {
        loadHeads(new String[]{"1", "5"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        setDialogRows(loadTalkRows(58, 2));
        scrollWorld(-25, -51);
        placeAndFrame(1, 232, 233, 5);
        placeAndFrame(2, 202, 233, 5);
    }

    private void runScene9(Graphics painter) {
        switch (this.delay) {
            case 0: {
                if (dialogIndex == 2) {
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 1: {
                if (isCursorTapped(painter))
                    this.delay++;
            }
            break;
            case 2: {
                if (isCursorTapped(painter)) {
                    // Starts sprite 0 from frame 0 on the second tap. Step 3 stops it once its
                    // last frame is shown.
                    this.delay++;
                    sprites[0].playing = true;
                    sprites[0].play(0);
                }
            }
            break;
            case 3: {
                if (sprites[0].frame == sprites[0].frameTotal() - 1) {
                    sprites[0].playing = false;
                    this.delay++;
                }
            }
            break;
            case 4: {
                if (dialogIndex == 9)
                    this.delay++;
                else
                    drawDialogRow(painter);
            }
            break;
            case 5: {
                if (moveCursorToActor(0))
                    this.delay++;
            }
            break;
            case 6: {
                // Players 1 and 2 walk up to 115 one after the other, with a 12-frame wait between
                // them.
                if (walkPlayerUp(1, 115)) {
                    setPlayerX(1, 5);
                    this.delay++;
                }
            }
            break;
            case 7: {
                if (waitFrames(12)) {
                    setPlayerX(1, 8);
                    this.delay++;
                }
            }
            break;
            case 8: {
                if (walkPlayerUp(2, 115)) {
                    setPlayerX(2, 6);
                    this.delay++;
                }
            }
            break;
            case 9: {
                if (drawDialogRow(painter)) {
                    this.delay++;
                }
            }
            break;
            case 10: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.startStage(10, 1);
                }
            }
            break;
        }
    }

    private void loadScene10() {
        loadHeads(new String[]{"1"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});
        // the dialog variant depends on the check against the last table entry
        hasBranch = BuffManager.hasTypeOneEffect(ItemTable2.entries.length - 1, true);
        // Only the branch loads a sprite. With hasBranch false no sprite is loaded here, and
        // runScene10 reads no sprites. An empty ItemTable2.entries would pass -1 to the check
        // above.
        if (this.hasBranch) {
            setDialogRows(loadTalkRows(59, 1));
            loadSprites(new String[]{"jianTeXiao"}, new int[][]{{313, 670}}, new boolean[1]);
        } else {
            setDialogRows(loadTalkRows(60, 1));
        }
        scrollWorld(-167, -556);
        placeAndFrame(1, 298, 695, 5);
        placeAndFrame(2, 322, 695, 5);
    }

    private void runScene10(Graphics painter) {
        switch (this.delay) {
            case 0: {
                // The opening page is drawn before holdDark is cleared and the fade in step 1
                // starts, the same order as stage A and scene 1.
                if (drawDialogPage(painter)) {
                    GameState.holdDark = false;
                    this.delay++;
                }
            }
            break;
            case 1: {
                if (ScreenUtil.fadeOut(painter))
                    this.delay++;
            }
            break;
            case 2: {
                if (dialogIndex == 11) {
                    // Replaces the whole row list with this single line. From here on, the dialog
                    // calls in the later steps work on this one-row list, not on talk rows 59 or
                    // 60.
                    setDialogRows(new String[]{"朱高炽和万玉两人走出了厢房，武凌雪却没有离开。"});
                    this.delay++;
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 3: {
                if (ScreenUtil.fadeIn(painter)) {
                    setActorEnabled(0, false);
                    setActorEnabled(1, false);
                    // Players 1 and 2 are repositioned only after the fade completes and actors 0
                    // and 1 are disabled.
                    placeAndFrame(1, 168, 140, 7);
                    placeAndFrame(2, 198, 140, 6);
                    this.delay++;
                }
            }
            break;
            case 4: {
                if (drawDialogPage(painter)) {
                    this.delay++;
                }
            }
            break;
            case 5: {
                if (ScreenUtil.fadeOut(painter))
                    this.delay++;
            }
            break;
            case 6: {
                if (drawDialogRow(painter))
                    this.delay++;
            }
            break;
            case 7: {
                if (ScreenUtil.fadeIn(painter)) {
                    GameState.startStage(11, 1);
                }
            }
            break;
        }
    }


}
