package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene scripts. Each script is called once per frame and advances
 * through its numbered steps as the current action completes.
 */
public final class StoryScene extends DialogScene {
    public boolean hasBranch;
    /**
     * This counter is used only by waitFrames and is shared by every wait in every step method.
     * Each wait is left only when it succeeds, which resets the counter, so every new wait starts
     * at zero.
     */
    private int frameCount;

    public StoryScene(GameScreen3 game) {
        super(game);
    }

    // The cutscene pieces were written against other names of these DialogScene members; the
    // scripts keep their calls, and each name below hands on to the member it stands for.

    private boolean advanceDialog(Graphics g) {
        return drawDialogRow(g);
    }

    private boolean dialogDone(Graphics g) {
        return drawDialogRow(g);
    }

    private boolean drawAndAdvanceDialog(Graphics g) {
        return drawDialogRow(g);
    }

    private void loadPortraits(String[] imagePaths, int[][] frameRects) {
        loadHeads(imagePaths, frameRects);
    }

    private void moveCamera(int x, int y) {
        scrollWorld(x, y);
    }

    private void setCamera(int x, int y) {
        scrollWorld(x, y);
    }

    private void setFacing(int playerIndex, int x) {
        setPlayerX(playerIndex, x);
    }

    private void setActorPose(int playerIndex, int x) {
        setPlayerX(playerIndex, x);
    }

    private void createActor(int playerIndex, int x, int y, int x2) {
        placeAndFrame(playerIndex, x, y, x2);
    }

    private void setActorAction(int actorIndex, int x) {
        setActorFrame(actorIndex, x);
    }

    private void setAnimation(int actorIndex, int x) {
        setActorFrame(actorIndex, x);
    }

    private void setObjectState(int actorIndex, int x) {
        setActorFrame(actorIndex, x);
    }

    private void setDialog(String[] newLines) {
        setLines(newLines);
    }

    private boolean showEmote(int actorIndex) {
        return isCursorAtActor(actorIndex);
    }

    private void setActorActive(int playerIndex, boolean enabled) {
        setPlayerEnabled(playerIndex, enabled);
    }

    private void setObjectActive(int actorIndex, boolean enabled) {
        setActorEnabled(actorIndex, enabled);
    }

    private void setActorVisible(int actorIndex, boolean enabled) {
        setActorEnabled(actorIndex, enabled);
    }

    private void startScene() {
        createCursor();
    }

    /**
     * Step order: 0, -1, then 1 to 15. Step 0 plays effect 0 and then drops to -1 for the first
     * dialog.
     */
    private void updateGatheringScript(Graphics g) {
        switch (delay) {
            case -1:
                {
                    // The line number is tested before advanceDialog, so on the first frame
                    // dialogLine equals the target the dialog is not advanced and only the step
                    // changes. Every "if (dialogLine == N)" block in this class works the same
                    // way.
                    if (this.dialogIndex == 1) {
                        delay = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 0:
                if (hideActorWithCursor(0)) {
                    delay = -1;
                }
                break;
            case 1:
                {
                    // The moves for actors 1 and 2 are not checked. Only actor 3 reaching 116 ends
                    // the step, so actors 1 and 2 stop moving at that point even if they have not
                    // arrived.
                    walkPlayerUp(1, 106);
                    walkPlayerUp(2, 106);
                    if (walkPlayerUp(3, 116)) {
                        delay = 2;
                    }
                    break;
                }
            case 2:
                {
                    if (this.dialogIndex == 2) {
                        delay = 3;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 3:
                if (showEmote(1)) {
                    delay = 4;
                }
                break;
            case 4:
                {
                    if (this.dialogIndex == 3) {
                        setFacing(3, 4);
                        delay = 5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                {
                    if (this.dialogIndex == 6) {
                        setFacing(1, 4);
                        setFacing(2, 4);
                        delay = 6;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 6:
                {
                    if (this.dialogIndex == 7) {
                        sprites[0].enabled = true;
                        // Resetting to frame 0 matters because step 7 waits for the last frame. An
                        // actor already on its last frame would otherwise end step 7 on the first
                        // check.
                        sprites[0].setFrame(0);
                        delay = 7;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
                    setAnimation(1, 8);
                    sprites[1].enabled = true;
                    sprites[1].setFrame(0);
                    delay = 8;
                }
                break;
            case 8:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    sprites[1].enabled = false;
                    setActorEnabled(2, true);
                    delay = 9;
                }
                break;
            case 9:
                {
                    if (this.dialogIndex == 17) {
                        delay = 10;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 10:
                if (showEmote(3)) {
                    delay = 11;
                }
                break;
            case 11:
                if (showEmote(6)) {
                    delay = 12;
                }
                break;
            case 12:
                if (showEmote(4)) {
                    delay = 13;
                }
                break;
            case 13:
                if (showEmote(5)) {
                    delay = 14;
                }
                break;
            case 14:
                if (advanceDialog(g)) {
                    delay = 15;
                }
                break;
            case 15:
                // Both flags are set on the frame the fade-out completes. The step stays at 15.
                if (ScreenUtil.fadeIn(g)) {
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Step order: 0, 1, 2, 3, -1, 4, 5, -5, then 6 to 13. The negative steps are entered from the
     * step before them and leave to the step after.
     */
    private void updateCrossingScript(Graphics g) {
        switch (delay) {
            case -5:
                {
                    if (dialogIndex == 16) {
                        delay = 6;
                        // inputLocked was set true when step 5 finished fading. It is cleared
                        // here, on the same frame that dialogLine reaches 16.
                        game.darkenScreen = false;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case -1:
                // Entered from step 3 once actor 0's animation ends. After a 15-frame wait it
                // turns actor 3 and continues at step 4.
                if (waitFrames(15)) {
                    setFacing(3, 5);
                    delay = 4;
                }
                break;
            case 0:
                {
                    if (dialogIndex == 3) {
                        sprites[0].enabled = true;
                        delay = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                if (waitFrames(20)) {
                    delay = 2;
                }
                break;
            case 2:
                if (hideActorWithCursor(1)) {
                    delay = 3;
                }
                break;
            case 3:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
                    delay = -1;
                }
                break;
            case 4:
                {
                    if (dialogIndex == 15) {
                        delay = 5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                // The actors are moved, hidden and turned while the screen is fully faded out, so
                // the jump is not seen. Dialog then runs at step -5 before the fade-in at step 6.
                if (ScreenUtil.fadeIn(g)) {
                    setPlayerEnabled(3, false);
                    setActorEnabled(0, false);
                    placePlayer(1, 173, 160);
                    placePlayer(2, 173, 125);
                    setFacing(1, 5);
                    setFacing(2, 4);
                    game.darkenScreen = true;
                    delay = -5;
                }
                break;
            case 6:
                if (ScreenUtil.fadeOut(g)) {
                    delay = 7;
                }
                break;
            case 7:
                {
                    if (dialogIndex == 30) {
                        sprites[1].enabled = true;
                        sprites[1].setFrame(0);
                        delay = 8;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 8:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    sprites[1].enabled = false;
                    setFacing(2, 8);
                    delay = 9;
                }
                break;
            case 9:
                if (advanceDialog(g)) {
                    sprites[1].enabled = true;
                    sprites[1].setFrame(0);
                    delay = 10;
                }
                break;
            case 10:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    sprites[1].enabled = false;
                    setPlayerEnabled(2, false);
                    delay = 11;
                }
                break;
            case 11:
                if (waitFrames(10)) {
                    delay = 12;
                }
                break;
            case 12:
                if (ScreenUtil.fadeIn(g)) {
                    delay = 13;
                }
                break;
            case 13:
                // Both members are added and the map is changed only after the caption finishes.
                // The step stays at 13.
                if (drawDialogPage(g)) {
                    game.game.party.addMember(2);
                    game.game.party.addMember(3);
                    game.scheduleStage(11, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs one dialog to its end, then fades out and sets sceneFinished. The step stays at 1 after
     * that.
     */
    private void updateShortDialogScript(Graphics g) {
        switch (delay) {
            case 0:
                if (advanceDialog(g)) {
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeIn(g)) {
                    game.reloadPending = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Step order: 0 to 6, then 13 and 14. Steps 2 to 5 turn actor 1 after waits of 12, 10, 10 and
     * 10 frames, which is 42 frames in all.
     */
    private void updatePacingScript(Graphics g) {
        switch (delay) {
            case 0:
                {
                    if (dialogIndex == 3) {
                        delay = 1;
                        setFacing(1, 7);
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                {
                    if (dialogIndex == 6) {
                        delay = 2;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 2:
                if (waitFrames(12)) {
                    setFacing(1, 4);
                    delay = 3;
                }
                break;
            case 3:
                if (waitFrames(10)) {
                    setFacing(1, 6);
                    delay = 4;
                }
                break;
            case 4:
                if (waitFrames(10)) {
                    setFacing(1, 5);
                    delay = 5;
                }
                break;
            case 5:
                if (waitFrames(10)) {
                    setFacing(1, 6);
                    delay = 6;
                }
                break;
            case 6:
                {
                    if (dialogIndex == 8) {
                        // Goes straight from step 6 to step 13.
                        delay = 13;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 13:
                if (advanceDialog(g)) {
                    delay = 14;
                }
                break;
            case 14:
                if (ScreenUtil.fadeIn(g)) {
                    game.reloadPending = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Steps 1 to 4 each wait 20 frames, which is 80 frames in all. Actor 3 cycles through
     * animations 7, 5, 6 and then 4 over that time.
     */
    private void updateSignalScript(Graphics g) {
        switch (delay) {
            case 0:
                if (walkActorLeft(3, 115)) {
                    setAnimation(3, 7);
                    delay = 1;
                }
                break;
            case 1:
                if (waitFrames(20)) {
                    setAnimation(3, 5);
                    delay = 2;
                }
                break;
            case 2:
                if (waitFrames(20)) {
                    setAnimation(3, 6);
                    delay = 3;
                }
                break;
            case 3:
                if (waitFrames(20)) {
                    setAnimation(3, 4);
                    delay = 4;
                }
                break;
            case 4:
                if (waitFrames(20)) {
                    delay = 5;
                }
                break;
            case 5:
                {
                    if (dialogIndex == 5) {
                        delay = 6;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 6:
                // Runs for a single frame with no wait, starting all three actors together. They
                // are stopped together at step 11.
                sprites[1].enabled = true;
                sprites[2].enabled = true;
                sprites[3].enabled = true;
                delay = 7;
                break;
            case 7:
                if (waitFrames(10)) {
                    delay = 8;
                }
                break;
            case 8:
                if (showEmote(0)) {
                    delay = 9;
                }
                break;
            case 9:
                if (showEmote(1)) {
                    delay = 10;
                }
                break;
            case 10:
                if (showEmote(2)) {
                    delay = 11;
                }
                break;
            case 11:
                if (waitFrames(10)) {
                    sprites[1].enabled = false;
                    sprites[2].enabled = false;
                    sprites[3].enabled = false;
                    delay = 12;
                }
                break;
            case 12:
                if (waitFrames(10)) {
                    delay = 13;
                }
                break;
            case 13:
                {
                    if (dialogIndex == 6) {
                        delay = 14;
                        // The animation is set on the same frame as the step change, so it is
                        // already in place when step 14 starts moving NPC 3.
                        setAnimation(3, 0);
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 14:
                // NPC 3 rises by Screen.moveStep per frame until y is 145 or less, so it can stop
                // below 145. With a step of 4, y 153 goes 149, 145 and stops, while y 151 ends at
                // 143.
                if (game.wallLayer.npcSprites[3].y > 145) {
                    game.wallLayer.npcSprites[3].moveBy(0, -GameConfig.listTop);
                    break;
                }
                setAnimation(3, 4);
                delay = 15;
                break;
            case 15:
                {
                    if (dialogIndex == 8) {
                        sprites[0].enabled = false;
                        setAnimation(3, 11);
                        delay = 16;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 16:
                // Steps 16 to 19 alternate animations 11, 10, 11, 10. Each switch waits for NPC
                // 3's current animation to reach its last frame, then step 19 switches to
                // animation 12.
                if (game.wallLayer.npcSprites[3].frame == game.wallLayer.npcSprites[3].getFrameCount() - 1) {
                    setAnimation(3, 10);
                    delay = 17;
                }
                break;
            case 17:
                if (game.wallLayer.npcSprites[3].frame == game.wallLayer.npcSprites[3].getFrameCount() - 1) {
                    setAnimation(3, 11);
                    delay = 18;
                }
                break;
            case 18:
                if (game.wallLayer.npcSprites[3].frame == game.wallLayer.npcSprites[3].getFrameCount() - 1) {
                    setAnimation(3, 10);
                    delay = 19;
                }
                break;
            case 19:
                if (game.wallLayer.npcSprites[3].frame == game.wallLayer.npcSprites[3].getFrameCount() - 1) {
                    setAnimation(3, 12);
                    delay = 20;
                }
                break;
            case 20:
                if (advanceDialog(g)) {
                    delay = 21;
                }
                break;
            case 21:
                if (ScreenUtil.fadeIn(g)) {
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Step order: 0 to 5, 7, -2, 8, 9, -10, then 10 to 15. Actor 0's animation starts at step 5
     * and is waited on at step -2, after the emote at step 7.
     */
    private void updateRewardScript(Graphics g) {
        switch (delay) {
            case -10:
                if (drawDialogPage(g)) {
                    delay = 10;
                }
                break;
            case -2:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
                    delay = 8;
                }
                break;
            case 0:
                if (waitFrames(15)) {
                    setFacing(1, 6);
                    delay = 1;
                }
                break;
            case 1:
                if (waitFrames(15)) {
                    setFacing(1, 5);
                    delay = 2;
                }
                break;
            case 2:
                if (waitFrames(15)) {
                    setFacing(1, 7);
                    delay = 3;
                }
                break;
            case 3:
                if (waitFrames(15)) {
                    setFacing(1, 4);
                    delay = 4;
                }
                break;
            case 4:
                if (waitFrames(10)) {
                    delay = 5;
                }
                break;
            case 5:
                {
                    // Runs on every frame while dialogLine is 2. The direction test stops
                    // setFacing being repeated once the party leader's direction is already 5.
                    if (dialogIndex == 2 && game.game.party.unitA.state != 5) {
                        setFacing(1, 5);
                    }
                    if (dialogIndex == 3) {
                        delay = 7;
                        sprites[0].enabled = true;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                if (showEmote(0)) {
                    delay = -2;
                }
                break;
            case 8:
                {
                    // Same guard as step 5: setFacing is only called while the party leader's
                    // direction is not 4.
                    if (dialogIndex == 10 && game.game.party.unitA.state != 4) {
                        setFacing(1, 4);
                    }
                    if (dialogIndex == 11) {
                        delay = 9;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 9:
                if (ScreenUtil.fadeIn(g)) {
                    delay = -10;
                }
                break;
            case 10:
                {
                    // The caption is drawn every frame, before the fade, so it stays under the
                    // fade-in as it runs.
                    drawTitlePage(g);
                    if (ScreenUtil.fadeOut(g)) {
                        delay = 11;
                    }
                    break;
                }
            case 11:
                // This relies on short-circuit evaluation. fadeOut is only called, and the fade
                // only advances, on frames where drawCaption returns true.
                if (drawTitlePage(g) && ScreenUtil.fadeIn(g)) {
                    delay = 12;
                }
                break;
            case 12:
                // Covers the whole screen in colour 0 each frame before the fade is applied, so
                // nothing from the caption shows through.
                g.setColor(0);
                g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                if (ScreenUtil.fadeIn(g)) {
                    delay = 13;
                }
                break;
            case 13:
                if (ScreenUtil.fadeOut(g)) {
                    delay = 14;
                }
                break;
            case 14:
                if (advanceDialog(g)) {
                    delay = 15;
                }
                break;
            case 15:
                if (ScreenUtil.fadeIn(g)) {
                    // The item is given only when the final fade-out completes, on the same frame
                    // that sceneFinished is set.
                    ItemTable.addItem(2, 1);
                    game.reloadPending = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Step order: 0, 1, 2, 4 to 10, -5, then 11 to 19.
     */
    private void updateAmbushScript(Graphics g) {
        switch (delay) {
            case -5:
                // Waits for actor 4's animation, which was started at step 4, to reach its last
                // frame before returning to step 11.
                if (sprites[4].frame == sprites[4].getFrameCount() - 1) {
                    sprites[4].enabled = false;
                    delay = 11;
                }
                break;
            case 0:
                if (drawDialogPage(g)) {
                    // Input is unlocked as soon as the caption finishes, before the fade-in at
                    // step 1.
                    game.darkenScreen = false;
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeOut(g)) {
                    delay = 2;
                }
                break;
            case 2:
                if (showEmote(0)) {
                    delay = 4;
                }
                break;
            case 4:
                {
                    if (dialogIndex == 1) {
                        delay = 5;
                        sprites[0].enabled = true;
                        sprites[4].enabled = true;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                if (waitFrames(25)) {
                    delay = 6;
                }
                break;
            case 6:
                {
                    if (dialogIndex == 2) {
                        sprites[2].enabled = true;
                        delay = 7;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                if (waitFrames(20)) {
                    delay = 8;
                }
                break;
            case 8:
                if (showEmote(1)) {
                    delay = 9;
                }
                break;
            case 9:
                if (sprites[2].frame == sprites[2].getFrameCount() - 1) {
                    sprites[2].enabled = false;
                    delay = 10;
                }
                break;
            case 10:
                {
                    if (dialogIndex == 6) {
                        delay = -5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 11:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
                    delay = 12;
                    setAnimation(0, 6);
                }
                break;
            case 12:
                {
                    if (dialogIndex == 7) {
                        delay = 13;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 13:
                sprites[1].enabled = true;
                sprites[1].setFrame(0);
                // This step runs for exactly one frame. It starts actor 1's animation from frame
                // 0, calls setVisible(1, false) and moves on.
                setActorEnabled(1, false);
                delay = 14;
                break;
            case 14:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    delay = 15;
                    sprites[1].enabled = false;
                }
                break;
            case 15:
                if (advanceDialog(g)) {
                    sprites[3].enabled = true;
                    delay = 16;
                }
                break;
            case 16:
                if (waitFrames(10)) {
                    delay = 17;
                }
                break;
            case 17:
                if (hideActorWithCursor(0)) {
                    delay = 18;
                }
                break;
            case 18:
                if (sprites[3].frame == sprites[3].getFrameCount() - 1) {
                    sprites[3].enabled = false;
                    delay = 19;
                }
                break;
            case 19:
                if (ScreenUtil.fadeIn(g)) {
                    // The entry point is written before changeMap is called. Swapping the two
                    // lines would leave the old value in MapState.entryPoint while the map
                    // changes.
                    IdMatcher.currentId = 17;
                    game.scheduleStage(4, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the caption, unlocks input, fades in, runs one dialog, then fades out and changes the
     * map.
     */
    private void updateReturnScript(Graphics g) {
        switch (delay) {
            case 0:
                if (drawDialogPage(g)) {
                    game.darkenScreen = false;
                    delay = 1;
                }
                break;
            case 1:
                if (ScreenUtil.fadeOut(g)) {
                    delay = 2;
                }
                break;
            case 2:
                if (advanceDialog(g)) {
                    delay = 3;
                }
                break;
            case 3:
                if (ScreenUtil.fadeIn(g)) {
                    game.scheduleStage(1, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Driven by dialog line numbers 8 to 35, with the walk and move steps in between. Step 13
     * onwards carries actor 0 down and off, as described at step 15.
     */
    private void updateChaseScript(Graphics g) {
        switch (delay) {
            case 0:
                {
                    if (dialogIndex == 8) {
                        sprites[1].enabled = true;
                        sprites[1].setFrame(0);
                        delay = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                if (showEmote(-2)) {
                    setFacing(2, 6);
                    delay = 2;
                }
                break;
            case 2:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    sprites[1].enabled = false;
                    delay = 3;
                }
                break;
            case 3:
                {
                    if (dialogIndex == 9) {
                        setFacing(1, 7);
                        delay = 4;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 4:
                {
                    if (dialogIndex == 11) {
                        setFacing(1, 6);
                        delay = 5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                {
                    if (dialogIndex == 15) {
                        setFacing(1, 7);
                        delay = 6;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 6:
                {
                    if (dialogIndex == 20) {
                        delay = 7;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                // Actor 2 turns to 6 only after walking to x 367.
                if (walkPlayerLeft(2, 367)) {
                    setFacing(2, 6);
                    delay = 8;
                }
                break;
            case 8:
                {
                    if (dialogIndex == 21) {
                        setFacing(1, 6);
                        delay = 9;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 9:
                if (waitFrames(5)) {
                    // Actor 2's animation is restarted from frame 0 because step 11 waits for its
                    // last frame.
                    sprites[2].enabled = true;
                    sprites[2].setFrame(0);
                    delay = 10;
                }
                break;
            case 10:
                if (waitFrames(10)) {
                    sprites[0].enabled = true;
                    delay = 11;
                }
                break;
            case 11:
                if (sprites[2].frame == sprites[2].getFrameCount() - 1) {
                    sprites[2].enabled = false;
                    delay = 12;
                }
                break;
            case 12:
                {
                    if (dialogIndex == 25) {
                        delay = 13;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 13:
                if (walkActorDown(0, 164)) {
                    delay = 14;
                }
                break;
            case 14:
                if (walkActorRight(0, 327)) {
                    // Once moveRightTo reports arrival, the actor is snapped to exactly (327, 164)
                    // facing 4. This removes any overshoot from the per-frame steps before the
                    // next move down.
                    placeActor(0, 327, 164, 4);
                    delay = 15;
                }
                break;
            case 15:
                // While actor 0 is above y 390 it gets an extra moveBy of Screen.moveStep each
                // frame. This push repeats through steps 15 to 18, and step 19 holds the script
                // until it has carried actor 0 to 390 or beyond.
                if (sprites[0].y < 390) {
                    setSpritePosition(0, 0, GameConfig.listTop);
                }
                if (walkActorDown(0, 320)) {
                    delay = 16;
                }
                break;
            case 16:
                {
                    // The result of this move is ignored. Only actor 1 reaching x 331 ends step
                    // 16, so actor 0 may stop short of 350 when the step changes.
                    walkActorDown(0, 350);
                    if (walkPlayerLeft(1, 331)) {
                        setFacing(1, 4);
                        delay = 17;
                    }
                    if (sprites[0].y < 390) {
                        setSpritePosition(0, 0, GameConfig.listTop);
                    }
                    break;
                }
            case 17:
                if (sprites[0].y < 390) {
                    setSpritePosition(0, 0, GameConfig.listTop);
                }
                if (walkActorDown(0, 320)) {
                    // Actor 0 is hidden once it reaches 320, but the push above keeps moving it
                    // through the next steps.
                    setActorEnabled(0, false);
                    delay = 18;
                }
                break;
            case 18:
                if (sprites[0].y < 390) {
                    setSpritePosition(0, 0, GameConfig.listTop);
                }
                if (walkPlayerDown(1, 148)) {
                    setFacing(2, 4);
                    delay = 19;
                }
                break;
            case 19:
                if (sprites[0].y < 390) {
                    setSpritePosition(0, 0, GameConfig.listTop);
                    break;
                }
                // Actor 0's animation is stopped only after the push has carried it to y 390.
                sprites[0].enabled = false;
                delay = 20;
                break;
            case 20:
                {
                    if (dialogIndex == 34) {
                        setFacing(1, 7);
                        delay = 21;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 21:
                {
                    if (dialogIndex == 35) {
                        setFacing(2, 6);
                        delay = 22;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 22:
                if (advanceDialog(g)) {
                    delay = 23;
                }
                break;
            case 23:
                if (ScreenUtil.fadeIn(g)) {
                    // The entry point is set before changeMap, the same ordering as at the end of
                    // the ambush script.
                    IdMatcher.currentId = 23;
                    game.scheduleStage(1, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Step order: 0, -1, 1, then 4 to 11. Input is unlocked after the caption and before the
     * fade-in.
     */
    private void updateMarchScript(Graphics g) {
        switch (delay) {
            case -1:
                if (ScreenUtil.fadeOut(g)) {
                    delay = 1;
                }
                break;
            case 0:
                if (drawDialogPage(g)) {
                    game.darkenScreen = false;
                    delay = -1;
                }
                break;
            case 1:
                {
                    // Only actor 2 reaching 360 ends this step. Actor 1 is no longer moved once
                    // the step changes.
                    walkPlayerDown(1, 360);
                    if (walkPlayerDown(2, 360)) {
                        // Both actors are turned to 4 on the same frame that actor 2 arrives.
                        delay = 4;
                        setFacing(1, 4);
                        setFacing(2, 4);
                    }
                    break;
                }
            case 4:
                if (waitFrames(15)) {
                    delay = 5;
                }
                break;
            case 5:
                if (showEmote(0)) {
                    delay = 6;
                }
                break;
            case 6:
                if (showEmote(1)) {
                    delay = 7;
                }
                break;
            case 7:
                if (showEmote(2)) {
                    delay = 8;
                }
                break;
            case 8:
                if (showEmote(3)) {
                    delay = 9;
                }
                break;
            case 9:
                if (showEmote(4)) {
                    delay = 10;
                }
                break;
            case 10:
                if (advanceDialog(g)) {
                    delay = 11;
                }
                break;
            case 11:
                if (ScreenUtil.fadeIn(g)) {
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
                break;
            default:
                break;
        }
    }

    private void updateDepartureScript(Graphics g) {
        switch (delay) {
            case 0:
                if (waitFrames(25)) {
                    setFacing(1, 7);
                    delay = 1;
                }
                break;
            case 1:
                {
                    if (dialogIndex == 2) {
                        setFacing(2, 6);
                        delay = 2;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 2:
                if (advanceDialog(g)) {
                    delay = 3;
                }
                break;
            case 3:
                if (ScreenUtil.fadeIn(g)) {
                    // The party member is added and the entry point set before changeMap, so both
                    // are in place when the map changes.
                    game.game.party.addMember(2);
                    IdMatcher.currentId = 41;
                    game.scheduleStage(2, 1);
                }
                break;
            default:
                break;
        }
    }

    private void updateLineUpScript(Graphics g) {
        switch (delay) {
            case 0:
                {
                    if (dialogIndex == 14) {
                        setFacing(1, 4);
                        delay = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                {
                    if (dialogIndex == 15) {
                        delay = 2;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 2:
                if (showEmote(6)) {
                    delay = 3;
                    setFacing(3, 4);
                    setFacing(2, 4);
                }
                break;
            case 3:
                if (advanceDialog(g)) {
                    delay = 4;
                }
                break;
            case 4:
                if (ScreenUtil.fadeIn(g)) {
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the scripted sequences of this scene. Each stepX method is a per-frame state machine keyed
     * on delay. A step that waits on a walk, fade, dialog or animation leaves delay unchanged until
     * that call reports completion, then sets the next number. Step numbers need not be consecutive or
     * in label order.
     */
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
                if (drawDialogPage(canvas)) {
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
                    game.reloadPending = true;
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
                if (drawDialogPage(canvas)) {
                    // soundOn is cleared on the frame dialogReady returns true, before the fadeOut
                    // starts.
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 10;
                    }
                } break;
            case 10:
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 11;
                    }
                } break;
            case 11:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    {
                        delay = 12;
                    }
                } break;
            case 12:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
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
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 14;
                    }
                } break;
            case 14:
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 15;
                    }
                } break;
            case 15:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    {
                        delay = 16;
                    }
                } break;
            case 16:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    sprites[1].setFrame(0);
                    // The second playback restarts 10 px further right (207 → 217) at the same y
                    // of 156.
                    sprites[1].setPosition(217, 156);
                    {
                        delay = 17;
                    }
                } break;
            case 17:
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 18;
                    }
                } break;
            case 18:
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 19;
                    }
                } break;
            case 19:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    {
                        delay = 20;
                    }
                } break;
            case 20:
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    // The third playback ends with the sprite hidden instead of reset.
                    sprites[1].enabled = false;
                    {
                        delay = 21;
                    }
                } break;
            case 21:
                if (drawFadeStripes(canvas)) {
                    {
                        delay = 22;
                    }
                } break;
            case 22:
                if (drawFadeStripes(canvas)) {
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
                if (sprites[2].x < 212) {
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
                    game.scheduleStage(4, 2);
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
                    game.enemyLayer.npcs[3].body.enabled = false;
                    {
                        delay = -9;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case -7:
                if (scrollBy(-200, -630)) {
                    game.enemyLayer.npcs[3].body.enabled = true;
                    {
                        delay = -8;
                    }
                } break;
            case -6:
                if (dialogIndex == 3) {
                    game.enemyLayer.npcs[1].body.enabled = false;
                    {
                        delay = -7;
                    } break;
                } else {
                    dialogDone(canvas);
                } break;
            case -5:
                if (scrollBy(-280, -470)) {
                    game.enemyLayer.npcs[1].body.enabled = true;
                    {
                        delay = -6;
                    }
                } break;
            case -4:
                if (dialogIndex == 2) {
                    game.enemyLayer.npcs[2].body.enabled = false;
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
                    game.enemyLayer.npcs[2].body.enabled = true;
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
                game.mapView.scrollY(GameConfig.listTop);
                if (game.wallLayer.npcSprites[3].y > 113) {
                    game.wallLayer.npcSprites[3].moveBy(0, -GameConfig.listTop);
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
                    game.scheduleStage(7, 1);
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
                } break;
        }
    }

    private void stepSpeech(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (drawDialogPage(canvas)) {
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
                if (drawDialogPage(canvas)) {
                    {
                        delay = 3;
                    }
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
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
                    game.reloadPending = true;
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
                if (game.wallLayer.npcSprites[2].y < 143) {
                    game.wallLayer.npcSprites[2].moveBy(0, GameConfig.listTop);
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
                if (hideActorWithCursor(1)) {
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
                if (drawDialogPage(canvas)) {
                    {
                        delay = 17;
                    }
                } break;
            case 17:
                drawTitlePage(canvas);
                if (ScreenUtil.fadeOut(canvas)) {
                    {
                        delay = 18;
                    }
                } break;
            case 18:
                // fadeIn runs only on frames where pageFinished returns true. Step 17 calls
                // pageFinished every frame alongside fadeOut and ignores its result. currentId is
                // set before setNextScene is called.
                if (drawTitlePage(canvas)) {
                    if (ScreenUtil.fadeIn(canvas)) {
                        IdMatcher.currentId = 71;
                        game.scheduleStage(2, 1);
                    }
                } break;
        }
    }

    private void stepEpilogue(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (drawDialogPage(canvas)) {
                    game.darkenScreen = false;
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
                    game.scheduleStage(11, 1);
                } break;
        }
    }

    private void stepRetreat(Graphics canvas)
    {
        switch (delay) {
            case 0:
                if (drawDialogPage(canvas)) {
                    {
                        delay = 1;
                    }
                    game.darkenScreen = false;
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
                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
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
                    game.scheduleStage(2, 1);
                } break;
        }
    }


    /**
     * Cut-scene with one loader and one runner per scene. A loader places figures and loads dialog
     * rows. A runner is stepped once per frame with delay as the current step. A step advances only
     * when the call it waits on returns true, so that call repeats each frame until then.
     */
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
                    game.darkenScreen = false;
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
                int framesPerRound = game.wallLayer.npcSprites[0].getFrameCount();
                int round = game.wallLayer.npcSprites[0].frame;
                if (round == framesPerRound -1) {
                    delay = -3;
                }
            }
            break;

            case -3: {
                // Same last-frame test as step 2, kept as its own step so that frame 12 is set on
                // a later frame than the one where step 2 saw the last frame.
                int framesPerRound = game.wallLayer.npcSprites[0].getFrameCount();
                int round = game.wallLayer.npcSprites[0].frame;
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
                int framesPerRound = game.wallLayer.npcSprites[0].getFrameCount();
                int round = game.wallLayer.npcSprites[0].frame;
                if (round == framesPerRound -1) {
                    delay = -4;
                }
            }
            break;

            case -4:
                // Repeats the test of step 4 as a second step before switching to frame 7. This is
                // the same two-step wait used before frame 12.
                if (game.wallLayer.npcSprites[0].frame == game.wallLayer.npcSprites[0].getFrameCount()-1) {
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
                if (game.wallLayer.npcSprites[0].x > 165) {
                    game.wallLayer.npcSprites[0].moveBy(-GameConfig.listTop, 0);
                } else {
                    setActorFrame(0, 7);
                    setPlayerX(3, 6);
                    setPlayerX(2, 7);
                    delay = 21;
                }

                // Moves right by the same per-frame amount that actor 0 moves left. Past 280, the
                // else branch repeats setPlayerX(3, 6) on every frame of the step, which is the
                // same call made when actor 0 finishes.
                if (game.game.party.unitC.x < 280) {
                    game.game.party.unitC.moveBy(GameConfig.listTop, 0);
                } else {
                    setPlayerX(3, 6);
                }

                if (game.game.party.unitB.x > 125) {
                    game.game.party.unitB.moveBy(-GameConfig.listTop, 0);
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
                    game.reloadPending = true;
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
                    game.scheduleStage(11, 1);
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
                    game.scheduleStage(6, 1);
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
                    game.reloadPending = true;
                    game.game.party.addMember(3);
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
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.darkenScreen = true;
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
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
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
                if (drawFadeStripes(painter))
                    this.delay++;
            }
            break;
            case 2: {
                if (drawFadeStripes(painter))
                    this.delay++;
            }
            break;
            case 3: {
                // Runs for exactly one frame: it starts sprite 0 at frame 0, shows it, and moves
                // on without waiting.
                sprites[0].setState(0);
                setSpriteVisible(0, 0, true);
                this.delay++;
            }
            break;
            case 4: {
                // Hides the sprite and sets the cell range only when the animation shows its last
                // frame, frameTotal() - 1. For an 8-frame animation that is frame 7.
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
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
                    game.reloadPending = true;
                    game.game.party.setMember(2, 4);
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
                    game.reloadPending = true;
            }
            break;
        }
    }

    private void loadScene5() {
        loadHeads(new String[]{"1", "5", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
        game.game.party.setMember(3, 4);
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.darkenScreen = true;
                }
            }
            break;
            case 3: {
                if (drawDialogRow(painter)) {
                    // Players 1 and 2 are moved to 505 and 533 at y 180 in the same frame the
                    // scene is marked done, right after holdDark is cleared.
                    placeAndFrame(1, 505, 180, 5);
                    placeAndFrame(2, 533, 180, 5);
                    game.darkenScreen = false;
                    game.reloadPending = true;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
            }
            break;
        }
    }

    private void loadScene8() {
        loadHeads(new String[]{"1", "5"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}});
        game.game.party.setMember(2, 4);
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
                    sprites[0].enabled = true;
                    sprites[0].setState(0);
                } else {
                    drawDialogRow(painter);
                }
            }
            break;
            case 3: {
                // Steps 3 and 4 test the same last-frame condition. Playback stops only in step 4,
                // on a later frame than the one where step 3 saw it.
                if (sprites[0].frame == sprites[0].getFrameCount() - 1)
                    this.delay++;
            }
            break;
            case 4: {
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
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
                if (drawFadeStripes(painter))
                    this.delay++;
            }
            break;
            case 7: {
                if (drawFadeStripes(painter)) {
                    this.delay++;
                    // Starts sprite 1, whose last frame ends the shake in step 8.
                    sprites[1].enabled = true;
                    sprites[1].setState(0);
                }
            }
            break;
            case 8: {
                // shake the view back and forth while the second sprite animates
                if (this.scrollHorizontally(GameConfig.listTop)) {
                    this.scrollHorizontally(-GameConfig.listTop);
                }

                if (sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    // Runs in the same frame as that frame's shake calls, before playback stops
                    // and actor 0 is disabled.
                    this.scrollHorizontally(0);
                    sprites[1].enabled = false;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                if (drawFadeStripes(painter))
                    this.delay++;
            }
            break;
            case 2: {
                if (drawFadeStripes(painter)) {
                    // Starts sprite 0 from frame 0 on the second tap. Step 3 stops it once its
                    // last frame is shown.
                    this.delay++;
                    sprites[0].enabled = true;
                    sprites[0].setState(0);
                }
            }
            break;
            case 3: {
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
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
                if (hideActorWithCursor(0))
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
                    game.scheduleStage(10, 1);
                }
            }
            break;
        }
    }

    private void loadScene10() {
        loadHeads(new String[]{"1"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});
        // the dialog variant depends on the check against the last table entry
        hasBranch = BuffManager.hasTypeOneEffect(ItemTable2.table.length - 1, true);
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
                    game.darkenScreen = false;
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
                    setLines(new String[]{"朱高炽和万玉两人走出了厢房，武凌雪却没有离开。"});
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
                    game.scheduleStage(11, 1);
                }
            }
            break;
        }
    }



    /**
     * Scripted story scenes. Each stage has a setup method and a per-frame update
     * method that steps through its script using the {@code delay} state.
     */
  private void initStage1() {
    // The name array and the layout rows are parallel, with one nine-value row per name in the
    // same order. The row for a given name is the same in every stage that uses that name.
    loadHeads(new String[]{"1"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});
    setDialogRows(loadTalkRows(61, 1));
    setCamera(-167, -556);
    createActor(1, 298, 695, 5);
    createActor(2, 322, 695, 5);
  }

  /**
   * Called once per frame, with delay holding the current step. A step's helper runs again on
   * every frame until it returns true, and only then is delay moved on.
   */
  private void updateStage1(Graphics g) {
    switch(delay) {
      case 0:
        if(drawDialogPage(g)) {
          delay = 1;
          // autoDialog is cleared once the narration ends, before the dialog steps begin.
          game.darkenScreen = false;
        }
        break;
      case 1:
        if(ScreenUtil.fadeOut(g)) {
          delay = 2;
        }
        break;
      case 2:
        if(drawAndAdvanceDialog(g)) {
          delay = 3;
        }
        break;
      case 3:
        if(ScreenUtil.fadeIn(g)) {
          // This stage is left by switching scenes rather than by setting sceneFinished.
          game.scheduleStage(6, 1);
        }
        break;
    }
   
  }

  private void initStage2() {
    loadHeads(new String[]{"1", "5", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
    game.game.party.setMember(2, 1);
    setDialogRows(loadTalkRows(62, 2));
    setCamera(0, 0);
    createActor(1, 160, 180, 5);
    createActor(2, 171, 125, 5);
    setActorActive(2, false);
    setActorVisible(0, true);
    setActorPose(2, 8);
    // Names, positions and flags are parallel arrays, with one entry each. The new boolean[1]
    // supplies false as the single flag.
    loadSprites(new String[]{"jianTeXiao"}, new int[][]{{171, 125}}, new boolean[1]);
    createCursor();
    
  }

  private void updateStage2(Graphics g) {
    switch(delay) {
      case 0:
        if(drawDialogPage(g)) {
          game.darkenScreen = false;
          delay = 1;
        }
        break;
      case 1:
        if(ScreenUtil.fadeOut(g)) {
          delay = 2;
        }
        break;
      case 2:
        if(walkActorUp(0, 173)) {
          setActorVisible(0, false);
          delay = 3;
        }
        break;
      case 3:
        if(drawAndAdvanceDialog(g)) {
          delay = 4;
        }
        break;
      case 4:
        if(ScreenUtil.fadeIn(g)) {
          game.reloadPending = true;
        }
        break;
    }
    
  }

  private void initStage3() {
    String charDialog[] = {"1","3"};
    int[][] dialog = {{ 117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }};
    game.game.party.setMember(3, 2);
    
    loadHeads(charDialog, dialog);
    setDialogRows(loadTalkRows(63, 1));
    setCamera(0, 0);
    createActor(1, 106, 150, 7);
    createActor(2, 123, 170, 5);
    createActor(3, 140, 150, 6);
    createCursor();
    
  }

  private void updateStage3(Graphics g) {
    switch(delay) {
      case 0:
        if(dialogIndex == 12) {
          setActorAction(1, 4);
          delay = 1;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      case 1:
        if(dialogIndex == 13) {
          setActorActive(1, true);
          setActorActive(2, true);
          delay = 2;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      case 2:
        // Only actor 2's arrival ends this step. Actor 1 is moved on the same frames but is not
        // waited for.
        walkPlayerUp(1, 149);
        if(walkPlayerUp(2, 149)) {
          setActorPose(1, 5);
          setActorPose(2, 5);
          delay = 3;
        }
        break;
      case 3:
        if(dialogIndex == 16) {
          setActorAction(1, 5);
          delay = 4;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      case 4:
        if(dialogIndex == 31) {
          setActorAction(1, 4);
          delay = 5;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      case 5:
        if(dialogIndex == 32) {
          setActorPose(1, 4);
          setActorPose(2, 4);
          delay = 6;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      case 6:
        if(dialogIndex == 33) {
          delay = 7;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      case 7:
        // The effects play strictly in this order, and each one starts only after the previous one
        // returns true.
        if(moveCursorToCell(2, 0)) {
          delay = 8;
        }
        break;
      case 8:
        if(moveCursorToCell(3, 0)) {
          delay = 9;
        }
        break;
      case 9:
        if(moveCursorToCell(3, 1)) {
          delay = 10;
        }
        break;
      case 10:
        if(moveCursorToCell(4, 0)) {
          delay = 11;
        }
        break;
      case 11:
        if(moveCursorToCell(4, 1)) {
          delay = 12;
        }
        break;
      case 12:
        if(moveCursorToCell(4, 2)) {
          delay = 13;
        }
        break;
      case 13:
        if(moveCursorToCell(5, 0)) {
          delay = 14;
        }
        break;
      case 14:
        if(moveCursorToCell(5, 1)) {
          delay = 15;
        }
        break;
      case 15:
        if(moveCursorToCell(5, 2)) {
          delay = 16;
        }
        break;
      case 16:
        if(drawAndAdvanceDialog(g)) {
          delay = 17;
        }
        break;
      case 17:
        if(ScreenUtil.fadeIn(g)) {
          game.reloadPending = true;
          // Ends both the scene and the chapter.
          game.resumeFlag = true;
        }
        break;
    }  
  }

  private void initStage4() {
    loadHeads(new String[]{"1","3"}, new int[][]{{ 117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }});
    setDialogRows(loadTalkRows(64, 2));
    setCamera(0, 0);
    createActor(1, 106, 150, 5);
    createActor(2, 123, 180, 5);
    createActor(3, 140, 150, 5);
    setActorAction(0, 8);
    setActorAction(2, 9);
    
  }

  private void updateStage4(Graphics g) {
    switch(delay) {
    case -4:
      if(drawDialogPage(g)) {
        delay = 5;
      }
      break;
      
    case 0:
      if(dialogIndex == 6) {
        delay = 1;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 1:
      if(moveCursorToCell(6, 0)) {
        delay = 2;
      }
      break;
      
    case 2:
      if(dialogIndex == 7) {
        delay = 1;
        setActorAction(2, 4);
        delay = 3;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 3:
      if(dialogIndex == 14) {
        delay = 4;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 4:
      if(ScreenUtil.fadeIn(g)) {
        setCellActive(2, 0, false);
        setActorAction(3, 5);
        setActorVisible(4, false);
        setActorVisible(5, false);
        setCellRange(6, 0, 165, 162);
        setCellRange(0, 0, 135, 122);
        setActorAction(0, 4);
        setCellRange(1, 0, 185, 103);
        setActorAction(1, 4);
        setCellRange(3, 0, 145, 182);
        setCellRange(3, 1, 185, 182);
        createActor(1, 165, 122, 4);
        createActor(2, 145, 103, 4);
        // This goes to the -4 case above, which then jumps to 5, so this stage runs 4, -4, 5.
        delay = -4;
      }
      break;
      
    case 5:
      if(ScreenUtil.fadeOut(g)) {
        delay = 6;
      }
      break;
      
    case 6:
      if(dialogIndex == 37) {
        delay = 7;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 7:
      // Once the move reports done, effect (3,1) is set to 188,133 before it is played in step 8.
      if(selectCell(3, 1)) {
        setCellRange(3, 1, 188, 133);
        delay = 8;
      }
      break;
      
    case 8:
      if(moveCursorToCell(3, 1)) {
        delay = 9;
      }
      break;
      
    case 9:
      if(dialogIndex == 38) {
        // The narration is only queued here. drawNarration shows it in step 11, after the fade in
        // step 10.
        setLines(new String[]{"随即，朱高炽带着平慕灵离开。"});
        delay = 10;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 10:
      if(ScreenUtil.fadeIn(g)) {
        setActorVisible(1, false);
        setActorVisible(6, false);
        setActorVisible(3, false);
        createActor(1, 138, 135, 4);
        createActor(2, 158, 115, 4);
        setCellRange(0, 0, 178, 135);
        setActorAction(0, 6);
        delay = 11;
      }
      break;
      
    case 11:
      if(drawDialogPage(g)) {
        delay = 12;
      }
      break;
      
    case 12:
      if(ScreenUtil.fadeOut(g)) {
        delay = 13;
      }
      break;
      
    case 13:
      if(dialogIndex == 40) {
        setActorPose(1, 7);
        delay = 14;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 14:
      if(drawAndAdvanceDialog(g)) {
        delay = 15;
      }
      break;
      
    case 15:
      if(ScreenUtil.fadeIn(g)) {
        game.reloadPending = true;
        game.enemyLayer.npcs[0].body.enabled = true;
        // currentId is set on the same frame the scene is marked finished.
        IdMatcher.currentId = 900;
        setActorPose(1, 4);
        setActorPose(2, 4);
      }
      break;
      
    }
  }

  private void initStage5() {
    loadHeads(new String[]{"1","2"}, new int[][]{{117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 105, 206, -90, true ? 73 : 73, true ? 15 : 15, 73, 59, 48, 4 }});
    setDialogRows(loadTalkRows(65, 2));
    setCamera(-450, 0);
    createActor(1, 600, 162, 4);
    createActor(2, 621, 153, 4);
    createActor(3, 579, 153, 4);
  }

  private void updateStage5(Graphics g) {
   switch(delay) {
    case 0:
      if(dialogIndex == 4) {
        delay = 1;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 1:
      if(ScreenUtil.fadeIn(g)) {
        delay = 2;
        createActor(1, 138, 135, 4);
        createActor(2, 158, 115, 4);
        game.enemyLayer.npcs[0].body.setPosition(178, 135);
        game.enemyLayer.npcs[0].body.setState(4);
      }
      break;
      
    case 2:
      if(drawDialogPage(g)) {
        delay = 3;
      }
      break;
      
    case 3:
      if(ScreenUtil.fadeOut(g)) {
        delay = 4;
      }
      break;
      
    case 4:
      // This step runs for a single frame: both animations are shown and restarted, and the next
      // step polls for their end.
      sprites[1].enabled = true;
      sprites[2].enabled = true;
      sprites[1].setState(0);
      sprites[2].setState(0);
      delay = 5;
      break;
      
    case 5:
      // Only the last frame of anims[1] is checked, so anims[2] is hidden at that moment whatever
      // frame it has reached. anims[1] is then replayed at 158,205.
      if(sprites[1].frame == sprites[1].getFrameCount() - 1) {
        sprites[1].enabled = false;
        sprites[2].enabled = false;
        sprites[1].setPosition(158, 205);
        sprites[1].enabled = true;
        sprites[1].setState(0);
        delay = 6;
      }
      break;
      
    case 6:
      if(sprites[1].frame == sprites[1].getFrameCount() - 1) {
        sprites[1].enabled = false;
        sprites[0].enabled = true;
        delay = 7;
      }
      break;
      
    case 7:
      if(drawAndAdvanceDialog(g)) {
        delay = 8;
      }
      break;
      
    case 8:
      if(ScreenUtil.fadeIn(g)) {
        game.scheduleStage(11, 1);
      }
      break;
    }
  }

  private void initStage6() {
    loadHeads(new String[]{"1","2","3"}, new int[][]{{117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 105, 206, -90, true ? 73 : 73, true ? 15 : 15, 73, 59, 48, 4 }, { 131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }});
    setDialogRows(loadTalkRows(66, 2));
    setCamera(-32, -4);
    createActor(1, 186, 174, 5);
    createActor(3, 226, 174, 5);
    createActor(2, 206, 195, 5);
    game.darkenScreen = true;
    createCursor();
    // The narration is queued after beginScene, while autoDialog was already set to true before
    // it.
    setLines(new String[]{"一行人回到了燕王府。"});
    setActorAction(0, 8);
    
  }

  private void updateStage6(Graphics g) {
   // Runs before the switch on every frame while delay is 26 or 27. The second scroll, to listTop
   // - 32, is called only on frames where the first, to -32 - listTop, returns true. With listTop
   // 10 the two targets are -42 and -22.
   if((delay == 26 || delay == 27) && scrollHorizontally(-32 - GameConfig.listTop)) {
     scrollHorizontally(GameConfig.listTop - 32);
   }
   switch(delay) {
    case 0:
      if(dialogIndex == 7) {
        delay = 1;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 1:
      walkActorUp(4, 196);
      walkActorUp(5, 196);
      if(walkActorUp(3, 176)) {
        delay = 2;
      }
      break;
      
    case 2:
      if(dialogIndex == 10) {
        delay = 3;
      } else {
        drawAndAdvanceDialog(g);
      }    
      break;
      
    case 3:
      if(ScreenUtil.fadeIn(g)) {
        // Negative delay values insert a step without renumbering the rest, so the order here is
        // 3, -4, 4. autoDialog is on only for the -4 step and is cleared when that step ends.
        delay = -4;
        game.darkenScreen = true;
      }
      break;
      
    case -4:
      if(dialogIndex == 11) {
        placeActor(0, 257, 147, 4);
        placeActor(3, 204, 116, 4);
        createActor(1, 178, 180, 5);
        createActor(2, 234, 180, 5);
        delay = 4;
        game.darkenScreen = false;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 4:
      if(ScreenUtil.fadeOut(g)) {
        delay = 5;
      }
      break;
      
    case 5:
      if(dialogIndex == 12) {
        setActorAction(0, 5);
        delay = 6;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 6:
      if(dialogIndex == 17) {
        setActorAction(0, 4);
        // The order continues 6, -7, 7. Where a case sits in the switch does not matter, only the
        // value written to delay.
        delay = -7;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case -7:
      if(dialogIndex == 18) {
        delay = 7;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 7:
      if(dialogIndex == 19) {
        delay = 8;
      } else {
        drawAndAdvanceDialog(g);
      }        
      break;
      
    case 8:
      walkActorDown(4, 300);
      if(walkActorDown(5, 300)) {
        delay = 9;
      }
      break;
      
    case 9:
      if(dialogIndex == 21) {
        setActorAction(0, 5);
        delay = 10;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 10:
      if(waitFrames(5)) {
        delay = 11;
      }
      break;
      
    case 11:
      if(dialogIndex == 23) {
        delay = 12;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 12:
      if(dialogIndex == 28) {
        delay = 13;
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 13:
      if(ScreenUtil.fadeIn(g)) {
        delay = 14;
        setActorAction(0, 4);
      }
      break;
      
    case 14:
      if(drawDialogPage(g)) {
        delay = 15;
      }
      break;
      
    case 15:
      if(ScreenUtil.fadeOut(g)) {
        delay = 16;
      }    
      break;
      
    case 16:
      walkActorUp(4, 200);
      walkActorUp(5, 200);
      if(walkActorUp(6, 190)) {
        delay = 17;
      }
      break;
      
    case 17:
      if(dialogIndex == 30) {
        delay = 18;
      } else {
        drawAndAdvanceDialog(g);
      }      
      break;
      
    case 18:
      if(walkActorUp(6, 190)) {
        delay = 19;
        sprites[2].enabled = true;
        sprites[2].setState(0);
      }
      break;
      
    case 19:
      if(sprites[2].frame == sprites[2].getFrameCount() - 1) {
        
        sprites[2].enabled = false;
        sprites[1].enabled = true;
        delay = 20;
      }
      break;
      
    case 20:
      if(dialogIndex == 33) {
        delay = 21;
      } else {
        drawAndAdvanceDialog(g);
      }      
      break;
      
    case 21:
      if(walkActorUp(6, 180)) {
        delay = 22;
      }      
      break;
      
    case 22:
      // The shift is applied on every frame of this step, so anims[1] ends up moved by listTop
      // times the number of frames the walk takes, not by listTop once.
      sprites[1].moveBy(0, -GameConfig.listTop);
      if(walkActorUp(6, 180)) {
        delay = 23;
      }            
      break;
      
    case 23:
      if(dialogIndex == 34) {
        delay = 24;
      } else {
        drawAndAdvanceDialog(g);
      }          
      break;
      
    case 24:
      if(walkActorRight(7, 206)) {
        setActorAction(7, 4);
        delay = 25;
      }      
      break;
      
    case 25:
      if(dialogIndex == 42) {
        delay = 26;
        sprites[0].enabled = true;
        sprites[0].setState(0);
        sprites[1].enabled = false;
      } else {
        drawAndAdvanceDialog(g);
      }              
      break;
      
    case 26:
      // anims[0] is played twice. It is restarted from action 0 at its last frame here, and its
      // second end moves on in step 27.
      if(sprites[0].frame == sprites[0].getFrameCount() - 1) {
        sprites[0].setState(0);
        delay = 27;
      }      
      break;
      
    case 27:
      if(sprites[0].frame == sprites[0].getFrameCount() - 1) {
        delay = 28;
        scrollHorizontally(-32);
        sprites[0].enabled = false;
      }      
      break;
      
    case 28:
      // Two full stripe passes run back to back, and the actors are rearranged only after the
      // second one.
      if(drawFadeStripes(g)) {
        delay = 29;
      }      
      break;
      
    case 29:
      if(drawFadeStripes(g)) {
        delay = 30;
        placeActor(7, 196, 156, 9);
        setActorVisible(6, false);
        setActorAction(0, 5);
      }            
      break;
      
    case 30:
      if(dialogIndex == 46) {
        delay = 31;
      } else {
        drawAndAdvanceDialog(g);
      }      
      break;
      
    case 31:
      if(ScreenUtil.fadeIn(g)) {
        // The order here is 31, -32, 32. autoDialog is on during -32 and is cleared when it ends.
        delay = -32;
        game.darkenScreen = true;
      }      
      break;
      
    case -32:
      if(dialogIndex == 47) {
        delay = 32;
        setCamera(-32, -30);
        placeActor(7, 196, 156, 9);
        placeActor(0, 206, 185, 4);
        createActor(1, 183, 205, 5);
        createActor(2, 229, 205, 5);
        setActorVisible(1, false);
        setActorVisible(2, false);
        setActorVisible(3, false);
        setActorVisible(4, false);
        setActorVisible(5, false);
        game.darkenScreen = false;
      } else {
        drawAndAdvanceDialog(g);
      }            
      break;
      
    case 32:
      if(ScreenUtil.fadeOut(g)) {
        delay = 33;
      }      
      break;
      
    case 33:
      if(drawAndAdvanceDialog(g)) {
        delay = 34;
      }            
      break;
      
    case 34:
      if(ScreenUtil.fadeIn(g)) {
        // currentId is set before gotoScene is called.
        IdMatcher.currentId = 167;
        game.scheduleStage(9, 2);
      }                  
      break;
    }
  }

  private void updateStage7(Graphics g) {
   switch(delay) {
      
    case 0:
      if(dialogIndex == 12) {
        if(waitFrames(15)) {
          delay = 1;
        }
      } else {
        drawAndAdvanceDialog(g);
      }
      break;
      
    case 1:
      if(walkActorUp(0, 250)) {
        setActorAction(0, 5);
        delay = 2;
      }      
      break;
      
    case 2:
      if(dialogIndex == 14) {
        setActorPose(1, 4);
        setActorPose(2, 4);
        delay = 3;
      } else {
        drawAndAdvanceDialog(g);
      }            
      break;
      
    case 3:
      if(dialogIndex == 26) {
        delay = 4;
      } else {
        drawAndAdvanceDialog(g);
      }                  
      break;
      
    case 4:
      if(ScreenUtil.fadeIn(g)) {
        setActorVisible(3, true);
        setCamera(-370, -80);
        placePlayer(1, 555, 250);
        placePlayer(2, 570, 268);
        setActorPose(1, 6);
        setActorPose(2, 6);
        placeActor(3, 518, 250, 7);
        delay = 5;
      }      
      break;
      
    case 5:
      if(drawDialogPage(g)) {
        delay = 6;
      }    
      break;
      
    case 6:
      if(ScreenUtil.fadeOut(g)) {
        delay = 7;
      }    
      break;
      
    case 7:
      if(dialogIndex == 29) {
        delay = 8;
      } else {
        drawAndAdvanceDialog(g);
      }            
      break;
      
    case 8:
      scrollVertically(0);
      if(walkActorUp(3, 180)) {
        setActorAction(0, 5);
        delay = 9;
      }    
      break;
      
    case 9:
      if(dialogIndex == 30) {
        delay = 10;
      } else {
        drawAndAdvanceDialog(g);
      }                  
      break;
      
    case 10:
      // The cursor visits actors 3, 1 and 2 in that order, one step each.
      if(hideActorWithCursor(3)) {
        delay = 11;
      }    
      break;
      
    case 11:
      if(hideActorWithCursor(1)) {
        delay = 12;
      }    
      break;
      
    case 12:
      if(hideActorWithCursor(2)) {
        delay = 13;
      }    
      break;
      
    case 13:
      if(scrollVertically(-100)) {
        // Step 141 sits between 13 and 14, so the order is 13, 141, 14.
        delay = 141;
      }    
      break;
      
    case 141:
      if(drawAndAdvanceDialog(g)) {
        delay = 14;
      }    
      break;
            
    case 14:
      if(ScreenUtil.fadeIn(g)) {
        game.reloadPending = true;
      }    
      break;
      
    }  
  }

  private void initStage8() {
    String[] charList = {"3"};
    int[][] posList = {{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }};
    // Party change for this stage: member 1 is added, and members 2 and 3 are removed.
    game.game.party.setMember(1, 2);
    game.game.party.removeMember(2);
    game.game.party.removeMember(3);
    loadHeads(charList, posList);
    setDialogRows(loadTalkRows(67, 1));
    setCamera(-32, -4);
    createActor(1, 206, 190, 5);
    game.darkenScreen = true;
    setLines(new String[]{"数日后……"});
    setActorAction(0, 8);
    
    // Refills HP and MP for every index of currentHp, so currentMp must be at least as long as
    // currentHp.
    for(int i = 0; i < UnitStats.hp.length; i++) {
      UnitStats.hp[i] = UnitStats.getMaxHp(i);
      UnitStats.mp[i] = UnitStats.getMaxMp(i);
    }
    
  }

  private void updateStage8(Graphics g) {
   switch(delay) {
      
      case 0:
        if(dialogIndex == 1) {
          setActorPose(3, 6);
          delay = 1;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      
      case 1:
        if(drawAndAdvanceDialog(g)) {
          delay = 2;
        }    
        break;
        
      case 2:
        if(ScreenUtil.fadeIn(g)) {
          game.reloadPending = true;
        }    
        break;
      
    }  
  }

  private void initStage9() {
    String[] charList = {"3"};
    int[][] posList = {{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4}};
    loadHeads(charList, posList);
    setDialogRows(loadTalkRows(68, 1));
    setCamera(-190, -40);
    createActor(1, 347, 220, 5);
    game.darkenScreen = true;
    
  }

  private void updateStage9(Graphics g) {
    
   switch(delay) {
      
      case 0:
        if(dialogIndex == 14) {
          setActorAction(0, 4);
          delay = 1;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      
      case 1:
        if(waitFrames(15)) {
          delay = 2;
        }    
        break;
        
      case 2:
        if(dialogIndex == 16) {
          delay = 3;
        } else {
          drawAndAdvanceDialog(g);
        }    
        break;
        
      case 3:
        // Three pan steps with arguments -1, -2 and -3 run in sequence, each waiting for the
        // previous one to finish.
        if(isCursorAtActor(-1)) {
          delay = 4;
        }    
        break;
        
      case 4:
        if(isCursorAtActor(-2)) {
          delay = 5;
        }    
        break;
        
      case 5:
        if(isCursorAtActor(-3)) {
          delay = 6;
        }    
        break;
        
      case 6:
        if(waitFrames(10)) {
          setActorAction(1, 5);
          delay = 7;
        }    
        break;
        
      case 7:
        if(waitFrames(10)) {
          delay = 8;
        }    
        break;
        
      case 8:
        if(dialogIndex == 18) {
          setActorAction(0, 5);
          setActorAction(2, 5);
          delay = 9;
        } else {
          drawAndAdvanceDialog(g);
        }    
        break;

      case 9:
        if(drawAndAdvanceDialog(g)) {
          delay = 10;
        }    
        break;
      
      case 10:
        if(ScreenUtil.fadeIn(g)) {
          game.reloadPending = true;
          // Ends both the scene and the chapter.
          game.resumeFlag = true;
        }
        break;
      
    }  
    
  }

  private void initStage10() {
    String[] charList = {"3"};
    int[][] posList = {{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4}};
    loadHeads(charList, posList);
    setDialogRows(loadTalkRows(69, 2));
    setCamera(-190, -40);
    createActor(1, 347, 198, 5);
    createCursor();
    
  }

  private void updateStage10(Graphics g) {
   switch(delay) {
      
      case 0:
        if(dialogIndex == 10) {
          delay = 1;
        } else {
          drawAndAdvanceDialog(g);
        }
        break;
      
      case 1:
        if(ScreenUtil.fadeIn(g)) {
          delay = 2;
        }    
        break;
        
      case 2:
        if(drawDialogPage(g)) {
          game.darkenScreen = true;
          delay = 3;
        }    
        break;
        
      case 3:
        // The final dialog runs with autoDialog on, as set in step 2. It is switched off again on
        // the frame the scene finishes.
        if(drawAndAdvanceDialog(g)) {
          game.reloadPending = true;
          game.darkenScreen = false;
          setActorPose(1, 4);
        }    
        break;
    }  
  }

  private void initStage11() {
    loadHeads(new String[]{"3","5"}, new int[][]{{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4}, { 125, 206, -89, true ? 70 : 70, true ? 36 : 36, 70, 51, 48, 4 }});
    setDialogRows(loadTalkRows(70, 2));
    setCamera(-128, -325);
    createActor(1, 280, 505, 5);
    // One name, one position pair and one flag, with lengths matching.
    loadSprites(new String[]{"dajixiaoguo"}, new int[][]{{273, 660}}, new boolean[]{true});
    // One row of three values, paired with a single flag row.
    setSpriteLinks(new int[][] {{ 0, 282, 490 }}, new boolean[][] { { false } });
    setLines(new String[]{"众士兵与白莲教徒离开。"});
    createCursor();
    
  }
  

    /**
     * Cutscene run one step at a time. Each initStepX sets the speakers, dialog rows, camera and
     * figures, and the matching updateStepX uses the inherited delay field as a stage counter. A stage
     * moves on only when the call it polls returns true, so the same case is entered again on every
     * update until then.
     */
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
                    game.game.music.play(3);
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
                    game.scheduleStage(2, 1);
                }
                break;
        }
    }

    /**
     * Uses the same speaker table as steps two and three. Players 1 and 2 are placed 29 apart on
     * one row.
     */
    private void initStepOne() {
        loadHeads(new String[]{"5", "3"},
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
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
                    game.game.party.unitA.enabled = true;
                    game.game.party.unitB.enabled = true;
                    placeAndFrame(1, 160, 173, 4);
                }
                break;
        }
    }

    private void initStepTwo() {
        loadHeads(new String[]{"5", "3"}, new int[][]{{125, 206, -89, 70, 36, 70, 51, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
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
                if (hideActorWithCursor(5)) {
                    delay = 10;
                    sprites[0].enabled = true;
                    sprites[0].setFrame(0);
                }
                break;
            case 10:
                // Polled on each update. The effect is hidden and player 2 enabled once the last
                // frame is showing.
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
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
                    game.reloadPending = true;
                    game.game.music.play(3);
                }
                break;
        }
    }

    private void initStepThree() {
        loadHeads(new String[]{"5", "3"},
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
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
                break;
        }
    }

    /**
     * The speaker order is "3", "5", the reverse of steps one to three. The two arrays are swapped
     * with it so each stays paired with its name. Players 1 and 2 start disabled.
     */
    private void initStepFour() {
        loadHeads(new String[]{"3", "5"},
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
                    game.reloadPending = true;
                    placeAndFrame(1, 282, 660, 4);
                }
                break;
        }
    }

    private void initStepFive() {
        loadHeads(new String[]{"3", "5"},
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
                    game.scheduleStage(28, 1);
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
                    game.darkenScreen = true;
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
                    game.reloadPending = true;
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
                    game.darkenScreen = false;
                    break;
                }
                drawDialogRow(graphics);
                break;
        }
    }

    private void initStepSeven() {
        loadHeads(new String[]{"1", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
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
                    game.game.party.unitA.setFrame(6);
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
                    game.scheduleStage(15, 1);
                }
                break;
        }
    }

    private void initStepEight() {
        loadHeads(new String[]{"1", "2", "4"},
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
            if (game.wallLayer.npcSprites[0].frame == 4) {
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
            if (game.wallLayer.npcSprites[2].frame == 4) {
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
                setSpriteVisible(1, 0, false);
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
                        sprites[i].enabled = false;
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
                    game.scheduleStage(17, 1);
                }
                break;
        }
    }

    private void initStepNine() {
        loadHeads(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});

        game.game.music.play(3, 3);

        setDialogRows(loadTalkRows(22, 6));

        scrollWorld(0, 0);

        placeAndFrame(1, 128, 114, 4);
        placeAndFrame(2, 159, 114, 4);

        // 平慕灵 (head "4") joins here as the party's third member; nothing before this scene adds her.
        game.game.party.setMember(3, 3);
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
                    game.reloadPending = true;
                }
                break;
        }
    }

    private void initStepTen() {
        loadHeads(new String[]{"1"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});

        game.game.music.play(1, 0);
        game.game.music.play(2, 1);

        setDialogRows(loadTalkRows(23, 1));

        scrollWorld(0, 0);

        placeAndFrame(1, 128, 114, 4);
        placeAndFrame(2, 159, 114, 4);

        // inputLocked is set here and is not cleared anywhere in step ten.
        game.darkenScreen = true;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
                break;
        }
    }

    private void initStepEleven() {
        loadHeads(new String[]{"1", "3"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}});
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
                if (selectCell(1, 0)) {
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
                    game.scheduleStage(9, 1);
                }
                break;
        }
    }

    private void initStepTwelve() {
        loadHeads(new String[]{"1", "2", "4"},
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
                    game.darkenScreen = false;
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
                    game.scheduleStage(11, 1);
                }
                break;
        }
    }

    private void initStepThirteen() {
        loadHeads(new String[]{"1", "2", "4"},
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

    // Scripted story scenes: each init method sets a scene up, each update method advances
    // that scene's cutscene by one step, keyed on the current state in delay.
   /**
    * Cutscene state machine. Each state polls a helper every update and sets delay only when that
    * helper reports done, so one state can span many frames. State -12 comes after state 11 and
    * before 12; it is kept out of the 0 to 14 numbering and is reached only from state 11.
    */
   private void updateStepOne2(Graphics target) {
      switch(this.delay) {
      // Entered from state 11 after the single narration line is set. Once the page is done it
      // resumes at 12, not at 0.
      case -12:
         if (this.drawDialogPage(target)) {
            this.delay = 12;
         }
         break;
      case 0:
         // drawDialogPage shows the lines from setLines. Text is hidden again once the page is
         // done.
         if (this.drawDialogPage(target)) {
            this.delay = 2;
            game.darkenScreen = false;
         }
         break;
      case 2:
         if (ScreenUtil.fadeOut(target)) {
            this.delay = 3;
         }
         break;
      case 3:
         // Draws one dialog row per update until dialogIndex reaches 6. The exit branch draws
         // nothing that update.
         if (this.dialogIndex == 6) {
            this.delay = 4;
            this.setLines(new String[]{"几声咳嗽声将欲语还休的长宁和尴尬的万玉惊醒。"});
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         // Actors are repositioned only in the update where fadeIn reports done, then state 6 runs
         // fadeOut.
         if (ScreenUtil.fadeIn(target)) {
            this.placeAndFrame(1, 189, 170, 5);
            this.placeAndFrame(2, 223, 170, 5);
            this.placeActor(9, 204, 193, 5);
            this.delay = 5;
         }
         break;
      case 5:
         if (this.drawDialogPage(target)) {
            this.delay = 6;
            game.darkenScreen = false;
         }
         break;
      case 6:
         if (ScreenUtil.fadeOut(target)) {
            this.delay = 7;
         }
         break;
      case 7:
         // States 7, 8 and 9 each change one actor frame at a fixed dialogIndex (12, 13, 14). The
         // thresholds must keep rising or a later state would keep drawing rows past its cue.
         if (this.dialogIndex == 12) {
            this.setActorFrame(5, 5);
            this.delay = 8;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 8:
         if (this.dialogIndex == 13) {
            this.setActorFrame(5, 4);
            this.delay = 9;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 9:
         if (this.dialogIndex == 14) {
            this.setActorFrame(6, 5);
            this.delay = 10;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 10:
         if (this.dialogIndex == 28) {
            this.delay = 11;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 11:
         // All nine actors, indexes 0 to 8, are disabled together before the closing narration.
         // Any actor added to this scene must be covered here too.
         if (ScreenUtil.fadeIn(target)) {
            this.setActorEnabled(0, false);
            this.setActorEnabled(1, false);
            this.setActorEnabled(2, false);
            this.setActorEnabled(3, false);
            this.setActorEnabled(4, false);
            this.setActorEnabled(5, false);
            this.setActorEnabled(6, false);
            this.setActorEnabled(7, false);
            this.setActorEnabled(8, false);
            this.setPlayerX(1, 4);
            this.setPlayerX(2, 4);
            this.delay = -12;
            this.setLines(new String[]{"朱高炽带人离开。"});
         }
         break;
      case 12:
         if (ScreenUtil.fadeOut(target)) {
            this.delay = 13;
         }
         break;
      case 13:
         if (this.drawDialogRow(target)) {
            this.delay = 14;
         }
         break;
      case 14:
         if (ScreenUtil.fadeIn(target)) {
            // The last state never changes delay, so this fadeIn call repeats on every later
            // update.
            game.scheduleStage(9, 1);
         }
      }
   }

   private void initStageTwo() {
      // headNames and headData are parallel: one nine-value row per name. The same name reuses the
      // same row in every scene here, so a change to one head's row must be repeated in every init
      // that loads it.
      String[] headNames = new String[]{"1", "2", "4"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(29, 1);
      this.setDialogRows(talkRows);
      this.scrollWorld(-8, 0);
      this.placeAndFrame(1, 148, 164, 4);
      this.placeAndFrame(2, 190, 164, 4);
      this.placeAndFrame(3, 169, 146, 4);
      this.setActorFrame(2, 9);
      this.setActorFrame(3, 10);
      this.setActorFrame(4, 9);
      this.setActorFrame(5, 10);
      this.setActorFrame(6, 9);
      game.darkenScreen = true;
      this.setLines(new String[]{"万玉三人不小心中了蒙面女的麻药，动弹不得。"});

      // Refills current HP and MP to their maximums for every unit. The loop is bounded by
      // currentHp.length, so currentMp must be at least as long.
      for(int i = 0; i < UnitStats.hp.length; ++i) {
         UnitStats.hp[i] = UnitStats.getMaxHp(i);
         UnitStats.mp[i] = UnitStats.getMaxMp(i);
      }

   }

   private void updateStageTwo(Graphics target) {
      switch(this.delay) {
      case 0:
         // Player 2's walk result is ignored and only player 1's arrival advances the state. Both
         // target 500, so player 2 needs no more frames than player 1 to land there.
         this.walkPlayerDown(2, 500);
         if (this.walkPlayerDown(1, 500)) {
            this.delay = 1;
         }
         break;
      case 1:
         if (this.dialogIndex == 1) {
            this.setPlayerX(1, 5);
            this.setPlayerX(2, 5);
            this.delay = 2;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 2:
         if (this.walkActorDown(0, 470)) {
            this.setActorFrame(0, 4);
            this.delay = 3;
         }
         break;
      case 3:
         if (this.dialogIndex == 9) {
            this.delay = 4;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         // Scroll and placements happen in the update where fadeIn completes, so state 5's fadeOut
         // opens on the new layout.
         if (ScreenUtil.fadeIn(target)) {
            this.scrollWorld(-380, -12);
            this.placePlayer(1, 500, 200);
            this.placePlayer(2, 536, 200);
            this.placeActor(0, 516, 182, 5);
            this.delay = 5;
         }
         break;
      case 5:
         if (ScreenUtil.fadeOut(target)) {
            this.delay = 6;
         }
         break;
      case 6:
         if (this.dialogIndex == 11) {
            this.setActorFrame(0, 4);
            this.delay = 7;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 7:
         if (this.dialogIndex == 12) {
            this.setActorFrame(0, 5);
            // Goes from 7 straight to 9; this switch has no case 8.
            this.delay = 9;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 9:
         if (this.dialogIndex == 17) {
            this.setActorFrame(0, 4);
            this.delay = 10;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 10:
         if (this.waitFrames(20)) {
            this.delay = 11;
         }
         break;
      case 11:
         if (this.dialogIndex == 22) {
            this.setActorFrame(0, 4);
            this.delay = 12;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 12:
         this.walkActorDown(1, 155);
         if (this.walkActorDown(2, 155)) {
            this.setActorFrame(1, 4);
            this.setActorFrame(2, 4);
            this.delay = 13;
         }
         break;
      case 13:
         if (this.drawDialogRow(target)) {
            this.delay = 14;
         }
         break;
      case 14:
         // Ends the scene with both stepDone and skipRequested set. Stages four, six to eleven and
         // thirteen set only stepDone.
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
            game.resumeFlag = true;
         }
      }

   }

   private void initStageThree() {
      String[] headNames = new String[]{"1", "2"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(34, 1);
      this.setDialogRows(talkRows);
      this.scrollWorld(-326, 0);
      this.placeAndFrame(1, 464, 358, 5);
      this.placeAndFrame(2, 492, 358, 5);
      // Stages three and four call createCursor during init; no other init here does.
      this.createCursor();
   }

   private void updateStageThree(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.drawDialogRow(target)) {
            this.delay = 1;
         }
         break;
      case 1:
         if (ScreenUtil.fadeIn(target)) {
            game.scheduleStage(13, 1);
         }
      }

   }

   private void initStageFour() {
      String[] headNames = new String[]{"1", "2", "5"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(35, 4);
      this.setDialogRows(talkRows);
      this.scrollWorld(-70, -86);
      this.placeAndFrame(1, 272, 280, 5);
      this.placeAndFrame(2, 242, 280, 5);
      this.loadTitle("cg2", new String[]{"王府初遇惊莫名", "一番言谈似知音", "绚烂无匹烟花夜", "悄然绽放少女情"});
      // Player 1 is hidden and actor 2 enabled before the title and narration lines play.
      this.setPlayerEnabled(1, false);
      this.setActorEnabled(2, true);
      this.createCursor();
      this.setLines(new String[]{"待万玉走远，长宁却呆呆的看着万玉离开的方向，似乎十来年平静的心湖，被投下了一颗石子，泛起层层涟漪。", "入夜，万玉偷偷将长宁带出王府，亲手为长宁打造了一个如梦似幻的烟花之夜！"});
   }

   private void updateStageFour(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.drawDialogRow(target)) {
            this.delay = 1;
         }
         break;
      case 1:
         if (ScreenUtil.fadeIn(target)) {
            // No break here; it falls into the empty default, which has no effect.
            game.reloadPending = true;
         }
      default:
      }
   }

   private void initStageFive() {
      String[] headNames = new String[]{"1", "4", "2"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(37, 1);
      this.setDialogRows(talkRows);
      // Changes background layer 3 before scrolling to the origin. Stages six, seven and twelve
      // set the same layer to 2.
      game.game.party.setMember(3, 3);
      this.scrollWorld(0, 0);
      this.placeAndFrame(1, 140, 131, 4);
      this.placeAndFrame(2, 168, 131, 4);
      this.placeAndFrame(3, 153, 166, 5);
      this.setPlayerEnabled(1, true);
      this.setPlayerEnabled(2, true);
      this.setLines(new String[]{"平慕灵很快便在道衍的帮助下找回了丢失的贡品。", "第二日，平慕灵来到万玉生活的茅草屋。"});
      game.darkenScreen = true;
   }

   private void updateStageFive(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.dialogIndex == 6) {
            this.setPlayerEnabled(1, true);
            this.setPlayerEnabled(2, true);
            this.delay = 1;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 1:
         this.walkPlayerLeft(1, 251);
         // Both players walk left to 251 on each update, and state 1 ends on player 2's arrival
         // only.
         if (this.walkPlayerLeft(2, 251)) {
            this.setPlayerX(1, 6);
            this.setPlayerX(2, 6);
            this.delay = 2;
         }
         break;
      case 2:
         // A 15-frame pause before actor 0's frame changes.
         if (this.waitFrames(15)) {
            this.setActorFrame(0, 7);
            this.delay = 3;
         }
         break;
      case 3:
         if (this.dialogIndex == 9) {
            this.setActorFrame(0, 6);
            this.delay = 4;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         if (this.drawDialogRow(target)) {
            this.delay = 5;
         }
         break;
      case 5:
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
            game.resumeFlag = true;
         }
      }

   }

   private void initStageSix() {
      String[] headNames = new String[]{"3"};
      int[][] headData = new int[][]{{131, 206, -92, 81, 39, 81, 56, 44, 4}};
      game.game.party.setMember(3, 2);
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(38, 3);
      this.setDialogRows(talkRows);
      this.scrollWorld(-32, -4);
      this.placeAndFrame(1, 281, 194, 4);
      this.placeAndFrame(2, 584, 671, 4);
      this.placeAndFrame(3, 221, 183, 5);
      this.setPlayerEnabled(1, false);
      this.setPlayerEnabled(2, false);
      String[] spriteNames = new String[]{"huojian2", "shifa"};
      int[][] spritePositions = new int[][]{{205, 149}, {203, 172}};
      // new boolean[2] gives one false flag per sprite and must match spriteNames in length.
      // sprites[0] starts on animation 1 here; state 3 switches it to animation 0.
      this.loadSprites(spriteNames, spritePositions, new boolean[2]);
      this.sprites[0].setState(1);
      this.setLines(new String[]{"数月之后，一切都风平浪静，人们也渐渐淡忘了白莲教的种种恶行。", "这一日，燕王府中……"});
      game.darkenScreen = true;
      this.setActorFrame(0, 8);
   }

   private void updateStageSix(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.dialogIndex == 10) {
            this.delay = 1;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 1:
         // setCellActive(1) must report done before setCellActive(0) starts in state 2.
         if (this.isCursorAtActor(1)) {
            this.delay = 2;
         }
         break;
      case 2:
         if (this.isCursorAtActor(0)) {
            this.delay = 3;
            this.setPlayerX(2, 8);
            this.setPlayerX(1, 5);
            this.setPlayerX(3, 7);
         }
         break;
      case 3:
         if (this.dialogIndex == 13) {
            this.delay = 4;
            this.sprites[0].enabled = true;
            this.sprites[0].setState(0);
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         // Waits until sprites[0] shows its last frame, then stops it and disables player 2.
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.delay = 5;
            this.sprites[0].enabled = false;
            this.setPlayerEnabled(2, false);
         }
         break;
      case 5:
         if (this.dialogIndex == 16) {
            this.delay = 6;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 6:
         // One-shot state: it applies setPlayerX and advances on the same update with no
         // condition.
         this.setPlayerX(1, 6);
         this.delay = 7;
         break;
      case 7:
         if (this.drawDialogRow(target)) {
            this.delay = 8;
         }
         break;
      case 8:
         if (ScreenUtil.fadeIn(target)) {
            // Background layers are changed only after the final fade completes.
            game.game.party.setMember(2, 4);
            game.game.party.removeMember(3);
            game.reloadPending = true;
         }
      }

   }

   private void initStageSeven() {
      String[] headNames = new String[]{"1", "2", "3"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}};
      game.game.party.setMember(3, 2);
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(39, 2);
      this.setDialogRows(talkRows);
      this.scrollWorld(0, 0);
      this.placeAndFrame(1, 133, 118, 4);
      this.placeAndFrame(2, 188, 118, 6);
      this.placeAndFrame(3, 330, 147, 6);
      this.setPlayerEnabled(1, false);
      this.setPlayerEnabled(2, true);
      game.darkenScreen = true;
      this.setLines(new String[]{"茅草屋外，只见万玉一记势大力沉的挥枪横扫，紧接着抽枪直刺，丝毫没有拖泥带水的感觉。"});

      // Same refill as stage two, with the same length rule for currentMp.
      for(int i = 0; i < UnitStats.hp.length; ++i) {
         UnitStats.hp[i] = UnitStats.getMaxHp(i);
         UnitStats.mp[i] = UnitStats.getMaxMp(i);
      }

   }

   private void updateStageSeven(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.dialogIndex == 2) {
            this.delay = 1;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 1:
         // scrollVertically runs on every update of this state, not once.
         this.scrollVertically(-531);
         // Player 1 gets setPlayerX on arrival, but only player 2's arrival moves the state on. If
         // player 2 lands first, player 1 stops being walked here.
         if (this.walkPlayerUp(1, 695)) {
            this.setPlayerX(1, 5);
         }

         if (this.walkPlayerUp(2, 695)) {
            this.setPlayerX(2, 5);
            this.delay = 3;
         }
         break;
      case 3:
         if (this.dialogIndex == 11) {
            // This init loads no sprites, so sprites[0] must already exist when dialogIndex
            // reaches 11.
            this.sprites[0].enabled = true;
            this.sprites[0].setState(0);
            this.delay = 4;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         // Actor 0 is enabled and starts animation 6 when the sprite first reaches its last frame.
         // State 5 then stops the sprite once it shows its last frame.
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.delay = 5;
            this.setActorEnabled(0, true);
            game.wallLayer.npcSprites[0].setState(6);
         }
         break;
      case 5:
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.sprites[0].enabled = false;
            this.delay = 6;
         }
         break;
      case 6:
         // Waits 30 frames before switching actor 0 to animation 4.
         if (this.waitFrames(30)) {
            game.wallLayer.npcSprites[0].setState(4);
            this.delay = 7;
         }
         break;
      case 7:
         if (this.drawDialogRow(target)) {
            this.delay = 8;
         }
         break;
      case 8:
         if (ScreenUtil.fadeIn(target)) {
            // Player 1 is moved in the same update that sets stepDone.
            this.placeAndFrame(1, 282, 690, 5);
            game.reloadPending = true;
         }
      }

   }

   private void initStageEight() {
      String[] headNames = new String[]{"1", "2", "3"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(40, 2);
      this.setDialogRows(talkRows);
      this.scrollWorld(-316, -630);
      this.placeAndFrame(1, 496, 806, 5);
      this.placeAndFrame(2, 464, 806, 5);
      this.placeAndFrame(3, 480, 786, 5);
   }

   private void updateStageEight(Graphics target) {
      switch(this.delay) {
      case 0:
         // The players have different targets (600 and 578), and only player 1's arrival at 578
         // advances. Player 2 is not walked after that.
         this.walkPlayerLeft(2, 600);
         if (this.walkPlayerLeft(1, 578)) {
            this.delay = 1;
            this.setPlayerX(1, 5);
            this.setPlayerX(2, 5);
         }
         break;
      case 1:
         // Player 2 walks up alone to 170 first, then state 2 walks both players to 105.
         if (this.walkPlayerUp(2, 170)) {
            this.delay = 2;
         }
         break;
      case 2:
         this.walkPlayerUp(1, 105);
         if (this.walkPlayerUp(2, 105)) {
            this.setPlayerX(1, 5);
            this.setPlayerX(2, 5);
            this.delay = 3;
         }
         break;
      case 3:
         if (this.waitFrames(5)) {
            // Stops sprites[0], which this init does not load, so it must exist beforehand.
            this.sprites[0].enabled = false;
            this.delay = 4;
         }
         break;
      case 4:
         if (this.dialogIndex == 1) {
            this.setPlayerX(1, 7);
            this.setPlayerX(2, 6);
            this.delay = 5;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 5:
         if (this.drawDialogRow(target)) {
            this.delay = 6;
         }
         break;
      case 6:
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
         }
      default:
      }

   }

   private void initStageNine() {
      String[] headNames = new String[]{"1", "3"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(41, 1);
      this.setDialogRows(talkRows);
      this.scrollWorld(-32, -4);
      this.placeAndFrame(1, 186, 377, 5);
      this.placeAndFrame(2, 226, 377, 5);
      this.placeAndFrame(3, 206, 360, 5);
      this.setActorFrame(0, 8);
   }

   private void updateStageNine(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.drawDialogRow(target)) {
            this.delay = 1;
         }
         break;
      case 1:
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
         }
      default:
      }

   }

   private void initStageTen() {
      String[] headNames = new String[]{"1", "2", "3"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(42, 1);
      this.setDialogRows(talkRows);
      this.scrollWorld(-320, 0);
      this.placeAndFrame(1, 495, 120, 4);
      this.placeAndFrame(2, 465, 120, 4);
      this.placeAndFrame(3, 480, 143, 5);
   }

   private void updateStageTen(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.dialogIndex == 6) {
            this.delay = 1;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 1:
         // Actor 0 walks a fixed path: right to 257, down to 233, right to 360, a 40-frame wait,
         // then left to 257, up to 186 and left to 217. Each leg starts only after the previous
         // one reports arrival.
         if (this.walkActorRight(0, 257)) {
            this.delay = 2;
         }
         break;
      case 2:
         if (this.walkActorDown(0, 233)) {
            this.delay = 3;
         }
         break;
      case 3:
         if (this.walkActorRight(0, 360)) {
            this.delay = 4;
         }
         break;
      case 4:
         if (this.waitFrames(40)) {
            this.delay = 5;
         }
         break;
      case 5:
         if (this.walkActorLeft(0, 257)) {
            this.delay = 6;
         }
         break;
      case 6:
         if (this.walkActorUp(0, 186)) {
            this.delay = 7;
         }
         break;
      case 7:
         if (this.walkActorLeft(0, 217)) {
            this.setActorFrame(0, 4);
            this.delay = 8;
         }
         break;
      case 8:
         if (this.drawDialogRow(target)) {
            this.delay = 9;
         }
         break;
      case 9:
         if (ScreenUtil.fadeIn(target)) {
            // Sets actor 0's animator to looping in the same update that sets stepDone.
            game.wallLayer.npcSprites[0].animating = true;
            game.reloadPending = true;
         }
      }

   }

   private void initStageEleven() {
      String[] headNames = new String[]{"1", "2", "5"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}};
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(43, 5);
      this.setDialogRows(talkRows);
      this.scrollWorld(-320, -306);
      this.placeAndFrame(1, 492, 415, 4);
      this.placeAndFrame(2, 468, 415, 4);
   }

   private void updateStageEleven(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.drawDialogRow(target)) {
            this.delay = 1;
         }
         break;
      case 1:
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
            // Player 1 is repositioned and eventId set to -99 as the scene finishes. Stage
            // thirteen sets the same eventId.
            this.placeAndFrame(1, 308, 795, 4);
            IdMatcher.currentId = -99;
         }
      default:
      }

   }

   private void updateStageTwelve(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.dialogIndex == 2) {
            this.sprites[0].enabled = true;
            this.sprites[0].setState(0);
            this.delay = 1;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 1:
         // States 1 to 4 each wait for the same condition, sprites[0] showing its last frame, and
         // only state 4 stops the animation.
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.delay = 2;
         }
         break;
      case 2:
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.delay = 3;
         }
         break;
      case 3:
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.delay = 4;
         }
         break;
      case 4:
         if (this.sprites[0].frame == this.sprites[0].getFrameCount() - 1) {
            this.sprites[0].enabled = false;
            this.delay = 5;
         }
         break;
      case 5:
         // A 20-frame pause after the sprite stops before the last dialog row.
         if (this.waitFrames(20)) {
            this.delay = 6;
         }
         break;
      case 6:
         if (this.drawDialogRow(target)) {
            this.delay = 7;
         }
         break;
      case 7:
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
            this.setPlayerX(1, 5);
            // Unlike stages eleven and thirteen, this exit sets eventId to 121.
            IdMatcher.currentId = 121;
         }
      default:
      }

   }

   private void initStageTwelve() {
      String[] headNames = new String[]{"1", "3"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}};
      this.loadHeads(headNames, headData);
      // Layer 3 is set to 2 before heads and dialog load. Stage twelve's update ends without
      // resetting it.
      game.game.party.setMember(3, 2);
      String[][] talkRows = this.loadTalkRows(44, 2);
      this.setDialogRows(talkRows);
      this.scrollWorld(0, 0);
      this.placeAndFrame(1, 138, 133, 4);
      this.placeAndFrame(2, 106, 133, 4);
      this.placeAndFrame(3, 123, 165, 5);
      this.setPlayerEnabled(3, true);
      this.setLines(new String[]{"展云正向士兵下达命令，就听闻城门处一阵喊杀声纷至沓来……"});
   }

   private void updateStageThirteen(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.drawDialogRow(target)) {
            this.delay = 1;
         }
         break;
      case 1:
         if (ScreenUtil.fadeIn(target)) {
            game.reloadPending = true;
            // Scroll and player placement happen in the same update that sets stepDone.
            this.scrollWorld(-167, -648);
            this.placeAndFrame(1, 308, 807, 4);
            IdMatcher.currentId = -99;
         }
      default:
      }

   }

    /**
     * 表示剧情场景的类
     *
     */
	/**
	 * 剧情场景的初始化方法
	 */
	private void initIntroScene() {
		setDialogRows(loadTalkRows(124, 1));
		scrollWorld(-182, -30);
		placeAndFrame(1, 100, 168, 4);
		placeAndFrame(2, 68, 168, 4);
		placeAndFrame(3, 85, 200, 5);
		setPlayerEnabled(1, false);
		setPlayerEnabled(2, false);
		setPlayerEnabled(3, false);
		loadSprites(new String[]{"texiao3", "texiao4"}, new int[][]{{-1, -1}, {-1, -1}}, new boolean[]{true, true});
		// After each row's first value the ints come in pairs, and each boolean array has one
		// entry per pair. Row 0 holds 4 ints after its first value, giving 2 entries; row 1 holds
		// 16, giving 8. Change both together.
		setSpriteLinks(
				new int[][]{
					{0, 325, 180, 365, 180},
					{1, 276, 158, 276, 223, 311, 158, 311, 223, 386, 158, 421, 158, 386, 223, 421, 223}
				},
				new boolean[][]{
					new boolean[2],
					new boolean[8]
				});
		createCursor();
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runIntroScript(Graphics g) {
		// Called once per frame. Each case polls one condition and moves step on only when it
		// holds, so a step can span many calls.
		switch (delay) {
			case 0:
				walkPlayerUp(1, 167);
				// Only the actor's walk decides when this step ends. Player 1 is stepped toward
				// 167 on the same calls, but its result is ignored, so it is not checked to have
				// arrived.
				if (walkActorUp(0, 167)) {
					setPlayerX(1, 5);
					setActorFrame(0, 5);
					delay = 1;
				}
				break;
			case 1:
				if (waitFrames(20)) {
					sprites[0].enabled = true;
					sprites[0].setFrame(0);
					delay = 2;
				}
				break;
			case 2: //动画播放到最后一帧
				// Steps 2 and 3 test the same last-frame condition. Only one case runs per call,
				// so they complete on separate calls: player 2 is enabled on the first and
				// playback stops on the second.
				if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
					setPlayerEnabled(2, true);
					delay = 3;
				}
				break;
			case 3:
				if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
					sprites[0].enabled = false;
					delay = 4;
				}
				break;
			case 4:
				// Rows are drawn each call until dialogIndex equals the target, and then the step
				// acts instead of drawing. The test is equality, so each target must be a row this
				// scene actually reaches, and targets must rise from step to step.
				if (dialogIndex == 2) {
					delay = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (walkPlayerLeft(1, 137)) {
					delay = 6;
				}
				break;
			case 6:
				if (walkPlayerUp(1, 86)) {
					delay = 7;
				}
				break;
			case 7:
				if (walkPlayerRight(1, 162)) {
					setPlayerX(1, 5);
					delay = 8;
				}
				break;
			case 8:
				if (dialogIndex == 3) {
					delay = 9;
				} else {
					drawDialogRow(g);
				}
				break;
			case 9:
				if (walkPlayerLeft(1, 137)) {
					delay = 10;
				}
				break;
			case 10:
				if (walkPlayerDown(1, 161)) {
					delay = 11;
				}
				break;
			case 11:
				if (walkPlayerRight(1, 155)) {
					setPlayerX(1, 5);
					delay = 12;
				}
				break;
			case 12:
				if (dialogIndex == 5) {
					sprites[0].enabled = true;
					sprites[0].setFrame(0);
					delay = 13;
				} else {
					drawDialogRow(g);
				}
				break;
			case 13:
				// Steps 13 to 15 repeat the last-frame test three times, one case per call. Player
				// 2's setPlayerX happens on the middle one and playback stops on the third.
				if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
					delay = 14;
				}
				break;
			case 14:
				if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
					delay = 15;
					setPlayerX(2, 4);
				}
				break;
			case 15:
				if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
					sprites[0].enabled = false;
					delay = 16;
				}
				break;
			case 16:
				if (dialogIndex == 13) {
					setActorFrame(0, 6);
					delay = 17;
				} else {
					drawDialogRow(g);
				}
				break;
			case 17:
				if (dialogIndex == 14) {
					setPlayerX(1, 7);
					delay = 18;
				} else {
					drawDialogRow(g);
				}
				break;
			case 18:
				if (dialogIndex == 19) {
					delay = 19;
				} else {
					drawDialogRow(g);
				}
				break;
			case 19:
				if (hideActorWithCursor(0)) {
					delay = 20;
				}
				break;
			case 20:
				if (waitFrames(5)) {
					setPlayerX(1, 5);
					delay = 21;
				}
				break;
			case 21:
				if (drawDialogRow(g)) {
					delay = 22;
				}
				break;
			case 22:
				// The fade is the last action. step is left unchanged and only sceneFinished is
				// raised once the fade reports done.
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initSecondScene() {
		// Portrait rows are repeated per scene, and the row for each name ("1", "2", "3") is
		// identical everywhere it appears. A change to one row must be repeated in every init
		// method that lists that name.
		loadPortraits(
				new String[]{"1", "2", "3"},
				new int[][]{
					{117, 206, -80, 75, 37, 75, 62, 51, 4},
					{105, 206, -90, 73, 15, 73, 59, 48, 4},
					{131, 206, -92, 81, 39, 81, 56, 44, 4}
				});
		game.game.party.setMember(3, 2);
		setDialogRows(loadTalkRows(45, 1));
		scrollWorld(0, 0);
		placeAndFrame(1, 138, 133, 4);
		placeAndFrame(2, 106, 133, 4);
		placeAndFrame(3, 123, 165, 5);
		setPlayerEnabled(1, true);
		setPlayerEnabled(2, true);
		setPlayerEnabled(3, true);

	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initThirdScene() {
		loadPortraits(
				new String[]{"1", "3"},
				new int[][]{
					{117, 206, -80, 75, 37, 75, 62, 51, 4},
					{131, 206, -92, 81, 39, 81, 56, 44, 4}
				});
	setDialogRows(loadTalkRows(46, 1));
	scrollWorld(-182, -60);
	placeAndFrame(1, 332, 230, 5);
	placeAndFrame(2, 372, 230, 5);
	placeAndFrame(3, 350, 210, 5);
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runSecondScript(Graphics g) {
		switch (delay) {

			case 0:
				if (dialogIndex == 4) {
					setPlayerX(1, 5);
					setPlayerX(3, 5);
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (isCursorAtActor(1)) {
					delay = 2;
				}
				break;
			case 2:
				if (isCursorAtActor(0)) {
					delay = 3;
				}
				break;
			case 3:
				if (isCursorAtActor(2)) {
					delay = 4;
				}
				break;
			case 4:
				if (waitFrames(5)) {
					delay = 5;
				}
				break;
			case 5:
				if (drawDialogRow(g)) {
					delay = 6;
				}
				break;
			case 6:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
					game.resumeFlag = true;
				}
				break;
		}

	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runThirdScript(Graphics g) {
		switch (delay) {
			case 0:
				if (dialogIndex == 5) {
					setPlayerX(3, 6);
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (waitFrames(5)) {
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 6) {
					setPlayerX(1, 7);
					delay = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (drawDialogRow(g)) {
					delay = 4;
				}
				break;
			case 4:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initFourthScene() {
		loadPortraits(
				new String[]{"1", "2", "3"},
				new int[][]{
					{117, 206, -80, 75, 37, 75, 62, 51, 4},
					{105, 206, -90, 73, 15, 73, 59, 48, 4},
					{131, 206, -92, 81, 39, 81, 56, 44, 4}
				});
		setDialogRows(loadTalkRows(47, 2));
		scrollWorld(-182, -60);
		placeAndFrame(1, 332, 230, 5);
		placeAndFrame(2, 372, 230, 5);
		placeAndFrame(3, 350, 210, 5);
		createCursor();
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runFourthScript(Graphics g) {
		switch (delay) {
			case 0:
				if (dialogIndex == 4) {
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (ScreenUtil.fadeIn(g)) {
					game.darkenScreen = true;
					delay = -1;
				}
				break;
			// Reached from step 1 and left for step 2, so the order is 0, 1, -1, 2. narrationShown
			// is raised when the fade completes and cleared here after the players are moved.
			case -1: //重新布置人物后继续对话
				if (dialogIndex == 5) {
					// The cell is switched off and all three players are repositioned in one call,
					// before the fadeOut at step 2.
					setCellActive(3, 0, false);
					placePlayer(1, 600, 175);
					placePlayer(2, 617, 190);
					placePlayer(3, 583, 190);
					setPlayerX(1, 5);
					setPlayerX(2, 5);
					setPlayerX(3, 5);
					delay = 2;
					game.darkenScreen = false;
				} else {
					drawDialogRow(g);
				}
				break;
			case 2:
				if (ScreenUtil.fadeOut(g)) {
					delay = 3;
				}
				break;
			case 3:
				if (dialogIndex == 12) {
					setActorFrame(2, 5);
					delay = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (dialogIndex == 16) {
					setActorFrame(2, 4);
					delay = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (waitFrames(5)) {
					delay = 6;
				}
				break;
			case 6:
				if (drawDialogRow(g)) {
					delay = 7;
				}
				break;
			case 7:
				if (ScreenUtil.fadeIn(g)) {
					game.scheduleStage(11, 1);
				}
				break;
		}
	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initFifthScene() {
		setDialogRows(loadTalkRows(48, 1));
		game.game.party.removeMember(3);
		scrollWorld(-203, -71);
		setPlayerEnabled(1, false);
		setPlayerEnabled(2, false);
		// Raised here and cleared by step 0 of runFifthScript once drawDialogPage returns true.
		// initSixthScene and runSixthScript pair up the same way.
		game.darkenScreen = true;
		setLines(new String[]{"就在定南关的战事进行的如火如荼之时，朱高燧却与一个神秘人在燕王府外商量着什么……"});
		// Refills HP and MP for every index of currentHp. currentMp must be at least as long, or
		// the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < UnitStats.hp.length; i++) {
			UnitStats.hp[i] = UnitStats.getMaxHp(i);
			UnitStats.mp[i] = UnitStats.getMaxMp(i);
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runFifthScript(Graphics g) {
		switch (delay) {
			case 0: //开场白
				if (drawDialogPage(g)) {
					delay = 1;
					game.darkenScreen = false;
				}
				break;
			case 1:
				if (ScreenUtil.fadeOut(g)) {
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 1) {
					setPlayerX(3, 6);
					delay = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (dialogIndex == 2) {
					setPlayerX(1, 7);
					delay = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (dialogIndex == 3) {
					setPlayerX(1, 5);
					setPlayerX(3, 5);
					delay = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (dialogIndex == 4) {
					setActorFrame(3, 5);
					delay = 6;
				} else {
					drawDialogRow(g);
				}
				break;
			case 6:
				if (dialogIndex == 8) {
					setActorFrame(3, 4);
					delay = 7;
				} else {
					drawDialogRow(g);
				}
				break;
			case 7:
				if (waitFrames(5)) {
					delay = 8;
				}
				break;
			case 8:
				if (dialogIndex == 11) {
					setActorFrame(4, 5);
					delay = 9;
				} else {
					drawDialogRow(g);
				}
				break;
			case 9:
				if (dialogIndex == 12) {
					setActorFrame(4, 4);
					delay = 10;
				} else {
					drawDialogRow(g);
				}
				break;
			case 10:
				if (drawDialogRow(g)) {
					delay = 11;
				}
				break;
			case 11:
				if (ScreenUtil.fadeIn(g)) {
					game.scheduleStage(11, 1);
				}
				break;
		}
	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initSixthScene() {
		loadPortraits(
				new String[]{"1"},
				new int[][]{
					{117, 206, -80, 75, 37, 75, 62, 51, 4}
				});
		setDialogRows(loadTalkRows(49, 3));
		scrollWorld(-32, -4);
		placeAndFrame(1, 189, 192, 5);
		placeAndFrame(2, 223, 192, 5);
		setPlayerEnabled(1, true);
		setPlayerEnabled(2, true);
		game.darkenScreen = true;
		setLines(new String[]{"万玉刚进入燕王府，迎面就撞上了长宁那炙热的眼神。"});
		setActorFrame(0, 8);
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runSixthScript(Graphics g) {
		switch (delay) {
			case 0: //开场白
				if (drawDialogPage(g)) {
					delay = 1;
					game.darkenScreen = false;
				}
				break;
			case 1:
				if (ScreenUtil.fadeOut(g)) {
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 1) {
					delay = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (walkPlayerUp(1, 180)) {
					setPlayerX(1, 5);
					delay = 4;
				}
				break;
			case 4:
				if (waitFrames(5)) {
					delay = 5;
				}
				break;
			case 5:
				if (drawDialogRow(g)) {
					delay = 6;
				}
				break;
			case 6:
				if (ScreenUtil.fadeIn(g)) {
					game.scheduleStage(15, 1);
				}
				break;
		}

	}

	/**
	 * 剧情场景的脚本，光标依次移动到各格后继续对话
	 */
	private void runChaseScript(Graphics g) {
		switch (delay) {
			// Negative steps are extra states spliced into the sequence. Execution follows the
			// assignments, not the case order: 10 → -11 → -12 → -13 → -14 → 11. Renumbering a case
			// means updating every assignment that targets it.
			case -14:
				// This step has no wait, so both frame changes and the jump to 11 happen on the
				// first call that reaches it.
				setActorFrame(3, 4);
				setActorFrame(2, 4);
				delay = 11;
				break;
			case -13:
				if (waitFrames(10)) {
					delay = -14;
				}
				break;
			case -12:
				if (moveCursorToCell(6, 2)) {
					delay = -13;
				}
				break;
			case -11:
				if (moveCursorToCell(6, 1)) {
					delay = -12;
				}
				break;
			case 0:
				if (dialogIndex == 5) {
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (moveCursorToCell(4, 0)) {
					delay = 2;
				}
				break;
			case 2:
				if (moveCursorToCell(5, 2)) {
					delay = 3;
				}
				break;
			case 3:
				if (moveCursorToCell(5, 3)) {
					delay = 4;
				}
				break;
			case 4:
				if (moveCursorToCell(5, 1)) {
					delay = 5;
				}
				break;
			case 5:
				if (moveCursorToCell(5, 0)) {
					delay = 10;
				}
				break;
			case 10:
				if (moveCursorToCell(6, 0)) {
					delay = -11;
				}
				break;
			case 11:
				if (waitFrames(5)) {
					delay = 12;
				}
				break;
			case 12:
				// Each waitFrames call gates its own step. Actor 2's frame changes to 6, 5, 7 and
				// 4 are therefore spaced by waits of 10, 15, 15 and 15.
				if (waitFrames(10)) {
					setActorFrame(2, 6);
					delay = 13;
				}
				break;
			case 13:
				if (waitFrames(15)) {
					setActorFrame(2, 5);
					delay = 14;
				}
				break;
			case 14:
				if (waitFrames(15)) {
					setActorFrame(2, 7);
					delay = 15;
				}
				break;
			case 15:
				if (waitFrames(15)) {
					setActorFrame(2, 4);
					delay = 16;
				}
				break;
			case 16:
				if (waitFrames(5)) {
					delay = 17;
				}
				break;
			case 17:
				if (drawDialogRow(g)) {
					delay = 18;
				}
				break;
			case 18:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
					game.resumeFlag = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runSiegeScript(Graphics g) {
		switch (delay) {
			case 0:
				if (dialogIndex == 5) {
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1: //两人同时向下走
				// The step advances on player 2's result alone. Player 1 gets the same target, but
				// its arrival is not checked.
				walkPlayerDown(1, 415);
				if (walkPlayerDown(2, 415)) {
					setPlayerX(1, 4);
					setPlayerX(2, 4);
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 13) {
					setActorFrame(2, 5);
					delay = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (drawDialogRow(g)) {
					delay = 4;
				}
				break;
			case 4:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
					game.resumeFlag = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runAmbushScript(Graphics g) {
		switch (delay) {
			case 0:
				if (dialogIndex == 6) {
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				// Jumps from 1 straight to 4; this script has no steps 2 or 3.
				if (dialogIndex == 9) {
					delay = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (isCursorAtActor(-1)) {
					delay = 5;
				}
				break;
			case 5:
				if (isCursorAtActor(-3)) {
					delay = 6;
				}
				break;
			case 6:
				if (isCursorAtActor(-2)) {
					delay = 7;
				}
				break;
			case 7:
				if (waitFrames(10)) {
					delay = 8;
				}
				break;
			case 8:
				if (drawDialogRow(g)) {
					delay = 9;
				}
				break;
			case 9:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
					game.resumeFlag = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，中途重新布置人物后继续对话
	 */
	private void runExitScript(Graphics g) {
		switch (delay) {
			case 0:
				if (dialogIndex == 28) {
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (ScreenUtil.fadeIn(g)) {
					// Runs in the same call in which the fade completes. Cells and players are
					// therefore rearranged before the narration page at step 2 and the fadeOut at
					// step 3.
					setCellActive(0, 0, false);
					setCellActive(2, 0, false);
					setCellActive(3, 0, false);
					placePlayer(1, 577, 190);
					placePlayer(2, 623, 190);
					setCellRange(6, 0, 600, 170);
					setCellRange(1, 0, 600, 130);
					setCellRange(4, 0, 578, 102);
					setCellRange(4, 1, 617, 102);
					delay = 2;
				}
				break;
			case 2:
				if (drawDialogPage(g)) {
					delay = 3;
				}
				break;
			case 3:
				if (ScreenUtil.fadeOut(g)) {
					delay = 4;
				}
				break;
			case 4:
				if (dialogIndex == 29) {
					setActorFrame(6, 4);
					delay = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (dialogIndex == 34) {
					delay = 6;
				} else {
					drawDialogRow(g);
				}
				break;
			case 6:
				// Blocks until selectCell(6, 0) reports true. No row is drawn in this step, so the
				// dialog does not move on meanwhile.
				if (selectCell(6, 0)) {
					delay = 7;
				}
				break;
			case 7:
				if (waitFrames(5)) {
					delay = 8;
				}
				break;
			case 8:
				if (dialogIndex == 39) {
					setLines(new String[]{"朱高炽吩咐手下打扫完战场，便随侍卫匆匆离去。"});
					delay = 9;
				} else {
					drawDialogRow(g);
				}
				break;
			case 9:
				if (ScreenUtil.fadeIn(g)) {
					delay = 10;
				}
				break;
			case 10:
				if (drawDialogPage(g)) {
					game.darkenScreen = true;
					delay = 11;
				}
				break;
			case 11:
				if (drawDialogRow(g)) {
					delay = 12;
				}
				break;
			case 12:
				if (ScreenUtil.fadeIn(g)) {
					game.game.party.removeMember(3);
					game.reloadPending = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initBattleScene() {
		loadPortraits(
				new String[]{"3", "5"},
				new int[][]{
					{131, 206, -92, 81, 39, 81, 56, 44, 4},
					{125, 206, -89, 70, 36, 70, 51, 48, 4}
				});
		setDialogRows(loadTalkRows(76, 1));
		scrollWorld(0, 0);
		placeAndFrame(1, 122, 170, 5);
		placeAndFrame(2, 150, 170, 5);
		loadSprites(new String[]{"dajixiaoguo"}, new int[][]{{122, 195}}, new boolean[1]);
		createCursor();
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runBattleScript(Graphics g) {
		switch (delay) {

			// Actor 2's route runs through steps 2 → 3 → -4 → 4 → 5 → -5 → 6. It is enabled at row
			// 7, walks right to 255 and up to 562, then waits for row 13. It then walks down to
			// 582 and left to 140, and is disabled.
			case -5:
				if (walkActorLeft(2, 140)) {
					setActorEnabled(2, false);
					delay = 6;
				}
				break;
			case -4:
				if (walkActorUp(2, 562)) {
					delay = 4;
				}
				break;
			case 0:
				if (drawDialogPage(g)) {
					game.darkenScreen = false;
					delay = 1;
				}
				break;
			case 1:
				if (ScreenUtil.fadeOut(g)) {
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 7) {
					delay = 3;
					setActorEnabled(2, true);
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (walkActorRight(2, 255)) {
					delay = -4;
				}
				break;
			case 4:
				if (dialogIndex == 13) {
					delay = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (walkActorDown(2, 582)) {
					delay = -5;
				}
				break;
			case 6:
				if (drawDialogRow(g)) {
					delay = 7;
				}
				break;
			case 7:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runEscapeScript(Graphics g) {
		switch (delay) {
			case 0:
				if (walkActorLeft(1, 128)) {
					delay = 1;
				}
				break;
			case 1:
				if (walkActorDown(1, 234)) {
					setActorFrame(1, 4);
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 13) {
					delay = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (walkPlayerLeft(1, 128)) {
					setActorFrame(1, 5);
					delay = 4;
				}
				break;
			case 4:
				if (walkPlayerDown(1, 190)) {
					setPlayerX(1, 4);
					delay = 5;
				}
				break;
			case 5:
				if (drawDialogRow(g)) {
					delay = 6;
				}
				break;
			case 6:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
					game.resumeFlag = true;
				}
				break;
		}

	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runRetreatScript(Graphics g) {
		switch (delay) {
			case 0:
				if (dialogIndex == 14) {
					setActorFrame(1, 4);
					delay = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (waitFrames(5)) {
					delay = 2;
				}
				break;
			case 2:
				if (dialogIndex == 17) {
					delay = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3: //三人向下走出场景后隐藏
				// Only actor 1 decides the step. Actors 0 and 2 are disabled at the same moment,
				// whether or not their own walks to 444 have finished.
				walkActorDown(0, 444);
				walkActorDown(2, 444);
				if (walkActorDown(1, 454)) {
					setActorEnabled(0, false);
					setActorEnabled(1, false);
					setActorEnabled(2, false);
					delay = 4;
				}
				break;
			case 4:
				if (drawDialogRow(g)) {
					delay = 5;
				}
				break;
			case 5:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runFinalScript(Graphics g) {
		switch (delay) {
			// Entered from step 0 and followed by step 1, so the order is 0, -1, 1.
			case -1: //动画播放到最后一帧后隐藏人物
				if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
					setActorEnabled(0, false);
					sprites[0].enabled = false;
					delay = 1;
				}
				break;
			case 0:
				if (dialogIndex == 3) {
					// Playback is started without setFrame(0), so it continues from whatever frame
					// sprite 0 currently holds.
					sprites[0].enabled = true;
					delay = -1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				// Steps 1 and 2 each need advanceCursor to report true, so the cursor is advanced
				// twice before the dialog resumes.
				if (drawFadeStripes(g)) {
					delay = 2;
				}
				break;
			case 2:
				if (drawFadeStripes(g)) {
					delay = 3;
				}
				break;
			case 3:
				if (dialogIndex == 5) {
					delay = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (isCursorAtActor(-1)) {
					delay = 5;
				}
				break;
			case 5:
				if (dialogIndex == 6) {
					delay = 6;
				} else {
					drawDialogRow(g);
				}
				break;
			case 6:
				if (dialogIndex == 8) {
					delay = 7;
				} else {
					drawDialogRow(g);
				}
				break;
			case 7:
				if (drawDialogRow(g)) {
					delay = 8;
				}
				break;
			case 8:
				if (ScreenUtil.fadeIn(g)) {
					game.reloadPending = true;
					game.resumeFlag = true;
				}
				break;
		}
	}


    // Scripted story scenes: each method advances one scene's cut-scene by one step,
    // using delay as the current step of that scene.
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
                    game.reloadPending = true;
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
                    game.darkenScreen = false;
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
                    sprites[0].enabled = true;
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
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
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
                    game.reloadPending = true;
                    // Unlike the opening scene, this one also sets chapterFinished.
                    game.resumeFlag = true;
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
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
                    setPlayerEnabled(1, false);
                    delay = 1;
                }
                break;

            case 0:
                if (dialogIndex == 2) {
                    sprites[0].enabled = true;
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
                    game.darkenScreen = true;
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
                    game.darkenScreen = false;
                    // This scene leaves through Game.setStage rather than sceneFinished. The
                    // overlay set in step 4 is cleared first.
                    game.scheduleStage(21, 1);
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
                    game.darkenScreen = false;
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
                    game.game.party.setMember(2, 4);
                    game.reloadPending = true;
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
                    sprites[0].enabled = true;
                    sprites[0].setState(0);
                    sprites[1].enabled = true;
                    sprites[1].setState(0);
                    delay = 1;
                } else {
                    drawDialogRow(gfx);
                }
                break;

            case 1:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    delay = 2;
                }
                break;

            case 2:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].setState(0);
                    sprites[1].setState(0);
                    sprites[0].setPosition(150, 153);
                    sprites[1].setPosition(210, 153);
                    delay = 3;
                }
                break;

            case 3:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    delay = 4;
                }
                break;

            case 4:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].setState(0);
                    sprites[1].setState(0);
                    sprites[0].setPosition(170, 148);
                    sprites[1].setPosition(190, 148);
                    delay = 5;
                }
                break;

            case 5:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    delay = 6;
                }
                break;

            case 6:
                if (sprites[0].frame == sprites[0].getFrameCount() - 1) {
                    sprites[0].enabled = false;
                    sprites[1].enabled = false;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.reloadPending = true;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.reloadPending = true;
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
                    game.reloadPending = true;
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
                    game.darkenScreen = false;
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
                if (hideActorWithCursor(0)) {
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
                    game.reloadPending = true;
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
                game.scheduleStage(1, 1);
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.reloadPending = true;
                }
                break;

            default:
                break;
        }
    }

    private void playFourteenthPhase(Graphics gfx) {
        switch (delay) {
            case 0:
                if (walkPlayerDown(3, 130)) {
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
                    game.darkenScreen = true;
                }
                break;

            case 5:
                if (drawDialogRow(gfx)) {
                    // Progress is marked, the scene ends and the overlay is cleared all on the
                    // call where the last row reports done.
                    game.game.party.removeMember(3);
                    game.reloadPending = true;
                    game.darkenScreen = false;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                    game.scheduleStage(13, 1);
                    game.game.party.removeMember(3);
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
                    game.game.party.removeMember(2);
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
                    game.scheduleStage(1, 1);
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
                    game.game.party.setMember(3, 2);
                    game.reloadPending = true;
                }
                break;

            default:
        }
    }


    /**
     * Each step method is a per-frame state machine keyed on the inherited delay field. A call does
     * the work of one step, and a step moves on only by assigning a new delay. If delay holds a value
     * with no case label, the switch does nothing and the scene stays put.
     */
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
                    game.reloadPending = true;
                }
            }
        }

    }

    private void stepEscapeScene(Graphics graphics) {
        switch(delay) {
            case 0: {
                if(drawDialogPage(graphics)) {
                    // eventMode is cleared once the opening reports done, before the fade in step
                    // 1.
                    game.darkenScreen = false;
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
                if(scrollHorizontally(-400)) {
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
                if(scrollHorizontally(-620)) {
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
                if(drawDialogPage(graphics)) {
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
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
                if(drawDialogPage(graphics)) {
                    // eventMode is set only for the closing dialog row and is cleared in the same
                    // step that ends the scene.
                    game.darkenScreen = true;
                    delay = 3;
                }
                break;
            }

            case 3: {
                if(drawDialogRow(graphics)) {
                    game.darkenScreen = false;
                    game.reloadPending = true;
                }
            }
        }

    }

    private void setupIntroLayout() {
        // The names and the nine-value rows are parallel arrays, one row per name. Each name is
        // passed with the same row in every setup in this class, so a change to one row should be
        // repeated in the others.
        loadHeads(new String[]{"1", "3", "4"},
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
        loadHeads(new String[]{"1"},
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
        game.game.party.locked = true;
    }

    private void setupSceneThree() {
        loadHeads(new String[]{"1", "4"},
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
        loadHeads(new String[]{"4"},
                new int[][]{{128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(32, 1));
        scrollWorld(0, -45);
        placeAndFrame(1, 199, 228, 5);
        placeAndFrame(2, 165, 228, 5);
        placeAndFrame(3, 182, 214, 5);
        createCursor();
    }

    private void setupSceneFive() {
        loadHeads(new String[]{"1", "3", "4"},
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
            }
        }

    }

    private void setupSceneSix() {
        loadHeads(new String[]{"1", "3"},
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
                    game.reloadPending = true;
                    game.resumeFlag = true;
                }
            }
        }

    }

    private void setupSceneSeven() {
        loadHeads(new String[]{"1"},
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
                if(sprites[0].frame == sprites[0].getFrameCount() - 1) {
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
                    setCellActive(6, 4, false);
                    setCellActive(6, 5, false);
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
                    game.scheduleStage(6, 1);
                }
            }
        }

    }

    private void setupSceneEight() {
        loadHeads(new String[]{"1", "2", "3"},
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
                game.doorLayer.slotActive[0] = true;
                delay = 1;
                break;
            }

            case 1: {
                if(dialogIndex == 1) {
                    game.doorLayer.slotActive[0] = false;
                    delay = 2;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 2: {
                if(dialogIndex == 2) {
                    game.doorLayer.slotActive[0] = true;
                    delay = 3;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 3: {
                if(dialogIndex == 3) {
                    game.doorLayer.slotActive[0] = false;
                    // No case 4 exists here, so the jump from 3 to 5 must not be changed to 4.
                    delay = 5;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 5: {
                if(dialogIndex == 4) {
                    game.doorLayer.slotActive[0] = true;
                    delay = 6;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 6: {
                if(dialogIndex == 5) {
                    game.doorLayer.slotActive[0] = false;
                    delay = 7;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 7: {
                if(dialogIndex == 6) {
                    game.doorLayer.slotActive[0] = true;
                    delay = 8;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 8: {
                if(dialogIndex == 7) {
                    game.doorLayer.slotActive[0] = false;
                    sprites[1].setFrame(0);
                    sprites[1].enabled = true;
                    delay = 9;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 9: {
                // The exit is an exact match on the last frame index. A sprite with only one frame
                // passes on the first check.
                if(sprites[1].frame == sprites[1].getFrameCount() - 1) {
                    sprites[1].enabled = false;
                    sprites[2].enabled = true;
                    delay = 10;
                }
                break;
            }

            case 10: {
                if(dialogIndex == 8) {
                    game.doorLayer.slotActive[0] = true;
                    delay = 11;
                } else {
                    drawDialogRow(graphics);
                }
                break;
            }

            case 11: {
                if(dialogIndex == 9) {
                    game.doorLayer.slotActive[0] = false;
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
                    sprites[0].enabled = true;
                    sprites[2].enabled = false;
                    delay = 13;
                }
                break;
            }

            // 精灵沿矩形路线移动，每到一角换一次朝向
            case 13: {
                // Each leg moves by Settings.moveStep until the position reaches or passes the
                // limit. The limits are x 110, y 185, x 205, y 143 and x 170. If the step size
                // does not divide the distance, the sprite ends slightly past the corner.
                if(sprites[0].x > 110) {
                    setSpritePosition(0, -GameConfig.listTop, 0);
                } else {
                    setSpriteFrame(0, 0);
                    delay = 14;
                }
                break;
            }

            case 14: {
                if(sprites[0].y < 185) {
                    setSpritePosition(0, 0, GameConfig.listTop);
                } else {
                    setSpriteFrame(0, 3);
                    delay = 15;
                }
                break;
            }

            case 15: {
                if(sprites[0].x < 205) {
                    setSpritePosition(0, GameConfig.listTop, 0);
                } else {
                    delay = 16;
                    setSpriteFrame(0, 1);
                }
                break;
            }

            case 16: {
                if(sprites[0].y > 143) {
                    setSpritePosition(0, 0, -GameConfig.listTop);
                } else {
                    setSpriteFrame(0, 2);
                    delay = 17;
                }
                break;
            }

            case 17: {
                if(sprites[0].x > 170) {
                    setSpritePosition(0, -GameConfig.listTop, 0);
                } else {
                    placeAndFrame(1, 228, 293, 5);
                    setPlayerEnabled(1, true);
                    sprites[0].enabled = false;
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
                    game.reloadPending = true;
                }
            }
        }

    }

    private void setupSceneNine() {
        loadHeads(new String[]{"1", "2", "3"},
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
                    game.reloadPending = true;
                }
            }
        }

    }

    private void setupSceneTen() {
        loadHeads(new String[]{"1", "2", "3"},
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
                    game.scheduleStage(1, 3);
                }
            }
        }

    }

    private void setupSceneEleven() {
        loadHeads(new String[]{"1", "4"},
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
        loadHeads(new String[]{"1", "2", "4"},
                new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {128, 206, -88, 72, 40, 72, 58, 47, 4}});
        setDialogRows(loadTalkRows(88, 1));
        scrollWorld(-320, -630);
        placeAndFrame(2, 464, 772, 4);
        placeAndFrame(1, 490, 772, 4);
        placeAndFrame(3, 477, 802, 5);
    }

    /**
     * Per-scene setup for story scenes 20 and 77 to 117. Each initSceneN passes N as the first
     * argument to loadDialog, so renumbering a method means changing that argument too.
     */
	private void initScene89(){
		// Portrait keys and position rows are matched by index, so both arrays must be the same
		// length. Each key always uses the same nine-value row in every scene ("1" 117…, "2" 105…,
		// "3" 131…, "4" 128…, "5" 125…). Editing a row in one scene and not the others makes that
		// portrait inconsistent between scenes.
		loadPortraits(new String[]{"1","3","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{131,206,-92,81,39,81,56,44,4},
				{125,206,-89,70,36,70,51,48,4}});
		// The party slot is assigned before the dialog is loaded and actors are placed. Later
		// scenes follow the same order.
		game.game.party.setMember(3,2);
		setDialogRows(loadTalkRows(89,3));
		moveCamera(0,0);
		placeAndFrame(2,122,124,4);
		placeAndFrame(1,147,124,4);
		placeAndFrame(3,339,164,6);
		// narrationMode is a static field on Game, so it keeps its value into later scenes until
		// another scene assigns it. Only initScene110 sets it back to false.
		game.darkenScreen=true;
		setDialog(new String[]{"随后一直平安无事，不觉间已到三月开春。"});
		// This indexes npcs directly, so the current map must hold at least two NPCs or this
		// throws ArrayIndexOutOfBoundsException.
		game.enemyLayer.npcs[0].body.enabled=false;
		game.enemyLayer.npcs[1].body.enabled=false;
	}

	private void initScene90(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(90,2));
		moveCamera(-140,-110);
		placeAndFrame(1,295,220,7);
		placeAndFrame(2,320,220,6);
		setActorActive(2,false);
		setActorActive(3,false);
		setObjectState(0,10);
		setObjectState(1,9);
		setObjectState(2,9);
		setObjectState(3,10);
		setObjectState(4,8);
		// The effect names, positions and flags are parallel arrays and must have the same length.
		// new boolean[n] leaves every flag false.
		loadSprites(new String[]{"jianTeXiao"},new int[][]{{320,220}},new boolean[1]);
		startScene();
	}

	private void initScene91(){
		loadPortraits(new String[]{"1"},new int[][]{{117,206,-80,75,37,75,62,51,4}});
		setDialogRows(loadTalkRows(91,1));
		moveCamera(-140,-516);
		placeAndFrame(2,282,695,5);
		placeAndFrame(1,308,695,5);
		startScene();
		game.darkenScreen=true;
		setDialog(new String[]{"万玉与杨瑛来到一旁小山包上……"});
	}

	private void initScene92(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		game.game.party.setMember(3,2);
		setDialogRows(loadTalkRows(92,3));
		moveCamera(-140,-516);
		placeAndFrame(2,282,695,5);
		placeAndFrame(1,308,695,5);
		placeAndFrame(3,306,900,5);
		setObjectState(1,9);
		setObjectState(2,10);
		setDialog(new String[]{"郭英扶起了两名负伤的士兵，缓缓走出了万玉的视线。"});
	}

	private void initScene93(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(93,3));
		moveCamera(0,0);
		placeAndFrame(2,122,175,5);
		placeAndFrame(1,150,175,5);
		setObjectActive(0,true);
		setObjectActive(1,true);
		startScene();
		game.enemyLayer.npcs[0].body.enabled=false;
		game.enemyLayer.npcs[1].body.enabled=false;
	}

	private void initScene94(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		game.game.party.setMember(1,3);
		// Slot 1 is reassigned before slot 2 is removed. Only actor 1 is placed afterwards.
		game.game.party.removeMember(2);
		setDialogRows(loadTalkRows(94,2));
		moveCamera(-144,-392);
		placeAndFrame(1,300,562,5);
		game.darkenScreen=true;
		setDialog(new String[]{"与此同时，明军营地……"});
		// restore every unit's HP and MP
		for(int i=0;i<UnitStats.hp.length;i++){
			UnitStats.hp[i]=UnitStats.getMaxHp(i);
			// currentMp is indexed with currentHp's length, so it must be at least as long, or the
			// loop throws ArrayIndexOutOfBoundsException.
			UnitStats.mp[i]=UnitStats.getMaxMp(i);
		}
	}

	private void initScene95(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(95,2));
		moveCamera(0,-80);
		placeAndFrame(1,338,164,6);
		// This activates object indices 0, 1 and 2.
		for(int i=0;i<3;i++){
			setObjectActive(i,true);
		}
	}

	private void initScene96(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(96,2));
		moveCamera(0,-80);
		placeAndFrame(1,128,190,4);
	}

	private void initScene97(){
		loadPortraits(new String[]{"3","4"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(97,1));
		moveCamera(-30,-215);
		placeAndFrame(1,180,350,4);
		loadSprites(new String[]{"dajixiaoguo"},new int[][]{{180,375}},new boolean[1]);
		startScene();
		setActorActive(1,false);
	}

	private void initScene98(){
		loadPortraits(new String[]{"3","4"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(98,1));
		moveCamera(-30,-240);
		placeAndFrame(1,180,350,4);
		startScene();
		setDialog(new String[]{"朱高煦逃跑。"});
	}

	private void initScene99(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(99,1));
		moveCamera(-300,-124);
		placeAndFrame(1,445,291,5);
		loadSprites(new String[]{"texiao"},new int[][]{{473,248}},new boolean[1]);
		startScene();
		game.darkenScreen=true;
		// This runs after startScene(). It re-enables actor 1 after narrationMode is switched on.
		setActorActive(1,true);
		setDialog(new String[]{"平幕灵正匆忙赶路之时，忽然发现前方有一个和尚。"});
	}

	private void initScene101(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(101,1));
		moveCamera(-300,-124);
		placeAndFrame(1,445,291,5);
		loadSprites(new String[]{"dajixiaoguo"},new int[][]{{444,313}},new boolean[1]);
		// Each array element is a separate dialog entry, so six entries are queued here.
		setDialog(new String[]{"被完颜康俯身的道衍伸出手插进了平慕灵的胸膛……",
				"一个年轻的生命，就这样死在了妖魂的手中……",
				"初出茅庐/笑中原少侠","梦间星陨断肠崖",
				"午寐未醒时/休问晚霞",
				"念来年飞花/仗剑天涯"});
	}

	private void initScene102(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		game.game.party.setMember(1,2);
		setDialogRows(loadTalkRows(102,1));
		moveCamera(-30,-240);
		placeAndFrame(1,200,405,5);
		game.darkenScreen=true;
		setActorActive(1,false);
		startScene();
		setDialog(new String[]{"平慕灵死在了天通林，而旷野战场的局势依旧胶着不清。"});
	}

	private void initScene103(){
		loadPortraits(new String[]{"3"},new int[][]{{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(103,1));
		moveCamera(0,-202);
		placeAndFrame(1,168,305,4);
		placeAndFrame(2,198,305,4);
		loadSprites(new String[]{"texiao3","texiao3"},new int[][]{{135,341},{225,341}},new boolean[2]);
		// This activates object indices 0 through 8.
		for(int i=0;i<9;i++){
			setObjectActive(i,true);
		}
		setActorActive(1,true);
	}

	private void initScene104(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(104,1));
		moveCamera(0,-202);
		placeAndFrame(1,168,328,4);
		placeAndFrame(2,198,328,4);
		setObjectState(5,9);
		setObjectState(6,10);
		setDialog(new String[]{"盛庸带领残余士兵撤退。"});
	}

	private void initScene105(){
		loadPortraits(new String[]{"3"},new int[][]{{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(105,1));
		moveCamera(-30,-235);
		placeAndFrame(1,182,550,5);
		placeAndFrame(2,160,570,5);
		setActorActive(1,false);
	}

	private void initScene106(){
		loadPortraits(new String[]{"3"},new int[][]{{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(106,2));
		moveCamera(-30,-235);
		placeAndFrame(1,182,425,5);
		placeAndFrame(2,155,425,5);
		setDialog(new String[]{"李景隆带兵撤走后，展云走到朱棣身前，拱手一揖。"});
	}

	private void initScene107(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(107,1));
		moveCamera(-202,-720);
		placeAndFrame(1,242,835,7);
		placeAndFrame(2,222,845,7);
	}

	private void initScene108(){
		loadPortraits(new String[]{"5"},new int[][]{{125,206,-89,70,36,70,51,48,4}});
		game.game.party.setMember(1,4);
		setDialogRows(loadTalkRows(108,2));
		moveCamera(-160,-70);
		placeAndFrame(1,399,250,6);
		setObjectActive(0,true);
		setObjectActive(1,true);
		setDialog(new String[]{"武凌雪一路追寻道衍的踪迹，来到了白石林。"});
		game.darkenScreen=true;
		setActorActive(1,false);
		startScene();
	}

	/**
	 * This changes only the dialog and the narration flag. Portraits, camera and actors stay as
	 * the current scene left them.
	 */
	private void showEscapeNarration(){
		setDialog(new String[]{"武凌雪拼命击退了朱高燧，逃出古墓。"});
		game.darkenScreen=true;
	}

	private void initScene109(){
		loadPortraits(new String[]{"5"},new int[][]{{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(109,2));
		moveCamera(0,0);
		placeAndFrame(1,170,166,5);
		startScene();
		setActorActive(1,false);
	}

	private void initScene110(){
		loadPortraits(new String[]{"5"},new int[][]{{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(110,1));
		moveCamera(-160,0);
		placeAndFrame(1,330,143,4);
		// This is the one place in this class that clears narrationMode. Scenes after this one
		// start from false until they set it again.
		game.darkenScreen=false;
	}

	private void initScene111(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		// All three party slots are reassigned here, which overrides whatever earlier scenes left
		// in them.
		game.game.party.setMember(1,0);
		game.game.party.setMember(2,1);
		game.game.party.setMember(3,4);
		setDialogRows(loadTalkRows(111,2));
		moveCamera(0,0);
		placeAndFrame(1,144,124,4);
		placeAndFrame(2,113,124,4);
		placeAndFrame(3,360,157,5);
		setDialog(new String[]{"万玉将武凌雪扶进屋子。"});
		setObjectActive(0,false);
		setObjectActive(1,false);
	}

	private void initScene112(){
		loadPortraits(new String[]{"1","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(112,1));
		moveCamera(-160,-30);
		placeAndFrame(1,392,216,5);
		placeAndFrame(2,352,216,5);
		startScene();
		setObjectActive(1,true);
	}

	private void initScene77(){
		loadPortraits(new String[]{"5","3","1"},
				new int[][]{{125,206,-89,70,36,70,51,48,4},{131,206,-92,81,39,81,56,44,4},
				{117,206,-80,75,37,75,62,51,4}});
		setDialogRows(loadTalkRows(77,2));
		moveCamera(0,0);
		placeAndFrame(1,198,137,4);
		placeAndFrame(2,183,117,4);
		game.darkenScreen=true;
		setDialog(new String[]{"展云晕倒后，武凌雪扶着昏迷的他回到了燕王府厢房。",
				"数日后……"});
	}

	private void initScene78(){
		loadPortraits(new String[]{"1"},new int[][]{{117,206,-80,75,37,75,62,51,4}});
		game.game.party.setMember(1,0);
		game.game.party.setMember(2,1);
		setDialogRows(loadTalkRows(78,1));
		moveCamera(-32,-4);
		placeAndFrame(1,206,175,5);
		placeAndFrame(2,224,195,5);
		game.darkenScreen=true;
		setDialog(new String[]{"就在展云与武凌雪说话时，万玉跟随朱高炽来到了大殿。"});
		setObjectState(0,8);
	}

	private void initScene79(){
		loadPortraits(new String[]{"1","2"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4}});
		setDialogRows(loadTalkRows(79,1));
		moveCamera(-632,-49);
		placeAndFrame(1,731,216,7);
		placeAndFrame(2,711,236,7);
		setObjectActive(0,true);
		game.darkenScreen=true;
		setDialog(new String[]{"万玉与杨瑛在北平城中闲逛了一阵。"});
		// restore every unit's HP and MP
		for(int i=0;i<UnitStats.hp.length;i++){
			UnitStats.hp[i]=UnitStats.getMaxHp(i);
			UnitStats.mp[i]=UnitStats.getMaxMp(i);
		}
	}

	private void initScene80(){
		loadPortraits(new String[]{"1","2","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(80,4));
		moveCamera(0,0);
		placeAndFrame(1,150,190,5);
		placeAndFrame(2,190,190,5);
		setActorActive(1,false);
		setActorActive(2,false);
		startScene();
	}

	private void initScene81(){
		loadPortraits(new String[]{"1","2","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(81,5));
		moveCamera(0,0);
		placeAndFrame(1,143,160,4);
		placeAndFrame(2,193,160,4);
		startScene();
		setDialog(new String[]{"朱高燧愤恨的带人离开。"});
	}

	private void initScene82(){
		loadPortraits(new String[]{"1"},new int[][]{{117,206,-80,75,37,75,62,51,4}});
		setDialogRows(loadTalkRows(82,1));
		moveCamera(0,0);
		placeAndFrame(1,153,160,5);
		placeAndFrame(2,183,160,5);
		setDialog(new String[]{"万玉和班背日夜不眠的工作，终于将神火飞鸦完成。"});
		// There are three effects, so there are three position pairs and a boolean[3].
		loadSprites(new String[]{"feiYa","shifa","shifa"},new int[][]{{158,175},{138,165},{178,165}},new boolean[3]);
	}

	private void initScene83(){
		loadPortraits(new String[]{"1","2"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4}});
		setDialogRows(loadTalkRows(83,4));
		moveCamera(-32,-4);
		placeAndFrame(1,179,181,5);
		placeAndFrame(2,229,181,5);
		loadSprites(new String[]{"texiao3","feiYa","shifa"},new int[][]{{206,150},{206,160},{206,190}},new boolean[3]);
		setDialog(new String[]{"朱高炽简略的将北平政务告诉朱棣，不到一刻钟后。"});
		setObjectState(0,8);
	}

	private void initScene84(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(84,2));
		moveCamera(-200,-86);
		placeAndFrame(2,379,220,6);
		placeAndFrame(1,344,220,7);
		startScene();
		setDialog(new String[]{"子时三刻。"});
	}

	private void initScene85(){
		loadPortraits(new String[]{"1","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{128,206,-88,72,40,72,58,47,4}});
		game.game.party.setMember(3,3);
		setDialogRows(loadTalkRows(85,1));
		moveCamera(-580,-370);
		placeAndFrame(1,761,539,7);
		placeAndFrame(2,761,509,7);
		placeAndFrame(3,788,524,7);
		setObjectActive(0,true);
		setObjectActive(1,true);
		setObjectState(0,8);
		setObjectState(1,9);
	}

	private void initScene86(){
		loadPortraits(new String[]{"1","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{128,206,-88,72,40,72,58,47,4}});
		setDialogRows(loadTalkRows(86,2));
		moveCamera(-395,0);
		placeAndFrame(1,518,140,4);
		placeAndFrame(2,537,120,4);
		placeAndFrame(3,498,120,4);
		setActorActive(1,false);
		setActorActive(2,false);
		setActorActive(3,false);
		startScene();
	}

	private void initScene20(){
		loadPortraits(new String[]{"1","2"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4}});
		// This removes slot 3 before the two actors are placed and explicitly activated.
		game.game.party.removeMember(3);
		setDialogRows(loadTalkRows(20,1));
		moveCamera(-326,-630);
		placeAndFrame(1,492,818,5);
		placeAndFrame(2,464,818,5);
		setActorActive(1,true);
		setActorActive(2,true);
	}

	private void initScene113(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(113,1));
		moveCamera(-160,-60);
		placeAndFrame(1,387,186,5);
		placeAndFrame(2,347,186,5);
	}

	private void initScene114(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(114,2));
		moveCamera(-160,-70);
		placeAndFrame(1,387,196,4);
		placeAndFrame(2,347,196,4);
		// Slot 3 is filled here, just before actor 3 is placed. Keep this call ahead of
		// placeActor(3,...).
		game.game.party.setMember(3,2);
		placeAndFrame(3,367,186,4);
	}

	private void initScene115(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(115,2));
		moveCamera(-95,-2);
		placeAndFrame(1,170,180,7);
		placeAndFrame(2,170,145,7);
		setDialog(new String[]{"待二人走后，展云与武凌雪走了出来。"});
	}

	private void initScene116(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialogRows(loadTalkRows(116,1));
		moveCamera(0,-46);
		placeAndFrame(1,150,210,5);
		placeAndFrame(2,110,210,5);
		setObjectActive(0,true);
	}

	private void initScene117(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		setDialogRows(loadTalkRows(117,3));
		moveCamera(-210,-670);
		placeAndFrame(1,348,845,4);
		placeAndFrame(2,378,845,4);
		setObjectActive(0,true);
		setObjectActive(1,true);
	}

    /**
     * All scripted scenes go through this one class. init builds a scene and paint steps it, and both
     * pick the scene by idMatcher.currentId. In the update methods here, delay acts as the step index
     * of a small state machine.
     */
	private void playPrisonScene() {
		// loadHeads pairs name i with row i, so the two arrays must have the same length and
		// order. Every row here has nine ints.
		loadHeads(new String[] { "1", "2", "5" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 109, 206, -91, 76, 18, 76, 63, 47, 4 },
				{ 125, 206, -89, 70, 36, 70, 51, 48, 4 } });
		// Each scene calls loadTalkRows with a different first argument, 118 in this one, and that
		// value selects its dialogue.
		setDialogRows(loadTalkRows(118, 2));
		scrollWorld(-600, -334);
		placeAndFrame(1, 765, 474, 4);
		placeAndFrame(2, 740, 474, 4);
		// Actors 0 to 3 are enabled even though only actors 1 and 2 are placed above.
		for (int i = 0; i < 4; i++)
			setActorEnabled(i, true);
		createCursor();
		game.darkenScreen = true;
		// This narration is passed after createCursor and after sound is turned on, so it is the
		// last setLines call of the build.
		setLines(new String[] { "万玉被关押进燕王府地牢中。", "两日后……" });
	}

	private void playFarewellScene() {
		loadHeads(new String[] { "1" }, new int[][] { { 117, 206, -80, 75, 37, 75, 62, 51, 4 } });
		setDialogRows(loadTalkRows(119, 1));
		scrollWorld(-420, -360);
		placeAndFrame(1, 599, 545, 5);
		placeAndFrame(2, 574, 545, 5);
		// Actors 1 and 2 get different frames, 9 and 10, after both are placed with frame 5.
		setActorFrame(1, 9);
		setActorFrame(2, 10);
		setLines(new String[] { "说完朱高煦便扶起士兵匆匆离去。" });
	}

	private void playWaitScene() {
		loadHeads(new String[] { "3", "5" }, new int[][] {
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 },
				{ 125, 206, -89, 70, 36, 70, 51, 48, 4 } });
		setDialogRows(loadTalkRows(120, 1));
		scrollWorld(-128, -325);
		placeAndFrame(1, 360, 735, 5);
		// Only actor 1 is placed in this scene, and its player flag is turned off.
		setPlayerEnabled(1, false);
		createCursor();
	}

	private void playReunionScene() {
		loadHeads(new String[] { "1", "2", "5" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 105, 206, -90, 73, 15, 73, 59, 48, 4 },
				{ 125, 206, -89, 70, 36, 70, 51, 48, 4 } });
		setDialogRows(loadTalkRows(121, 2));
		scrollWorld(-320, -306);
		placeAndFrame(1, 492, 413, 4);
		placeAndFrame(2, 468, 413, 4);
	}

	private void playTripleScene() {
		loadHeads(new String[] { "1" }, new int[][] { { 117, 206, -80, 75, 37, 75, 62, 51, 4 } });
		setDialogRows(loadTalkRows(122, 1));
		scrollWorld(-450, -5);
		placeAndFrame(1, 600, 162, 4);
		placeAndFrame(2, 621, 153, 4);
		placeAndFrame(3, 579, 153, 4);
		setPlayerEnabled(1, false);
		setPlayerEnabled(2, false);
		setPlayerEnabled(3, false);
		createCursor();
	}

	private void playDepartureScene() {
		loadHeads(new String[] { "1", "2", "3" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 105, 206, -90, 73, 15, 73, 59, 48, 4 },
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 } });
		setDialogRows(loadTalkRows(123, 4));
		scrollWorld(-440, 0);
		placeAndFrame(1, 577, 193, 5);
		placeAndFrame(2, 623, 193, 5);
		placeAndFrame(3, 600, 188, 5);
		setPlayerEnabled(3, false);
		createCursor();
		setLines(new String[] { "朱棣先行离开，朱高炽惋惜的看着万玉。" });
		// This scene is the only one here that activates a cell, at 6, 0.
		setCellActive(6, 0, true);
	}

	private void playOpening() {
		loadHeads(new String[] { "1", "3" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 } });
		// This scene starts audio track 2 itself instead of setting game.soundEnabled.
		game.game.music.play(2);
		setPlayerEnabled(1, true);
		setDialogRows(loadTalkRows(2, 1));
	}

	private void playSwordEffect() {
		loadHeads(new String[] { "1" }, new int[][] { { 117, 206, -80, 75, 37, 75, 62, 51, 4 } });
		setDialogRows(loadTalkRows(3, 1));
		placeAndFrame(1, 171, 145, 4);
		setPlayerEnabled(1, false);
		// The three arrays are index-aligned, so sprite i takes position i and flag i. Of the four
		// sprites, only "qiang" gets true.
		loadSprites(new String[] { "qiang", "texiao", "texiao", "texiao" }, new int[][] { { 171, 102 }, { 171, 161 }, { 143, 178 }, { 201, 178 } }, new boolean[] { true, false, false, false });
		createCursor();
		// Actor 3 is enabled after the sprites and cursor exist. Only actor 1 is placed.
		setActorEnabled(3, true);
	}

	private void playFacePortrait() {
		loadHeads(new String[] { "1", "2" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 105, 206, -90, 73, 15, 73, 59, 48, 4 } });
		setDialogRows(loadTalkRows(4, 3));
		placeAndFrame(1, 170, 115, 4);
		// The title takes "cg1" and four text lines, and it is loaded before the cursor is
		// created.
		loadTitle("cg1", new String[] { "霜雪化羽裳", "脂玉扮面庞", "风拂梨花动", "疑是仙子降" });
		createCursor();
		loadSprites(new String[] { "jianTeXiao" }, new int[][] { { 171, 156 } }, new boolean[] { false });
		setPlayerEnabled(1, true);
		setLines(new String[] { "黑暗中依稀见到一张雪白的脸庞，樱唇雪齿，笑靥如花，竟是一张绝美的少女面孔……" });
		// Both owner flags are set when the scene is built, before any of its dialogue is stepped.
		game.game.starChartOpen = true;
		game.game.talentEnabled = true;
	}

	private void playCaveEntry() {
		// Player 1 is placed at 0, 0 before the world scrolls by -160.
		placePlayer(1, 0, 0);
		setDialogRows(loadTalkRows(6, 2));
		scrollWorld(-160, 0);
		// new boolean[5] gives five false flags, one for each of the five sprites.
		loadSprites(new String[] { "texiao", "fushen", "texiao", "texiao", "shifa" }, new int[][] { { 372, 145 }, { 328, 140 }, { 300, 140 }, { 342, 140 }, { 372, 172 } }, new boolean[5]);
		createCursor();
		game.darkenScreen = true;
		setLines(new String[] { "万玉掉入古墓后展云刚离开不久，一个和尚来到了被炸开的古墓入口处。" });
		setPlayerEnabled(1, false);
		setPlayerEnabled(2, false);
	}

	private void playReturnToCave() {
		loadHeads(new String[] { "1", "3" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 } });
		setDialogRows(loadTalkRows(8, 1));
		scrollWorld(-160, -96);
		placeAndFrame(1, 414, 211, 7);
		placeAndFrame(2, 414, 245, 7);
		setPlayerEnabled(1, true);
		setPlayerEnabled(2, true);
		game.darkenScreen = true;
		setLines(new String[] { "与此同时，万玉与杨瑛回到了古墓洞口。" });
	}

	private void playJianEntrance() {
		loadHeads(new String[] { "1", "2", "3" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 105, 206, -90, 73, 15, 73, 59, 48, 4 },
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 } });
		setDialogRows(loadTalkRows(9, 3));
		scrollWorld(-172, 0);
		// The first and third sprites share the position 327, 132. All three flags are false.
		loadSprites(new String[] { "jian", "jianTeXiao", "jianTeXiao" }, new int[][] { { 327, 132 }, { 383, 155 }, { 327, 132 } }, new boolean[3]);
		placeAndFrame(1, 351, 132, 6);
		placeAndFrame(2, 383, 148, 6);
		// Actor 2 is placed but its player flag is off, while actor 1 keeps its current state.
		setPlayerEnabled(2, false);
		createCursor();
	}

	private void playReturnToHome() {
		loadHeads(new String[] { "1", "2" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 105, 206, -90, 73, 15, 73, 59, 48, 4 } });
		setDialogRows(loadTalkRows(11, 2));
		scrollWorld(-96, -256);
		placeAndFrame(1, 230, 290, 4);
		placeAndFrame(2, 258, 290, 4);
		createCursor();
		setPlayerEnabled(1, true);
		setPlayerEnabled(2, true);
		game.darkenScreen = true;
		setLines(new String[] { "杨瑛变出飞剑吓走了展云，随即两人走在回万玉家的路上。" });
	}

	/**
	 * Steps run 0, 2, 3, 4, and step 1 is never used. Dialogue rows draw until dialogIndex reaches
	 * 3, then comes a pause via waitFrames(10), then one more row, then the fade.
	 */
	private void updateFinalStage(Graphics ctx) {
		switch (delay) {
		case 0:
			// Row 3 is held back at this point and drawn only in step 3, after the pause.
			if (dialogIndex == 3)
				delay = 2;
			else
				drawDialogRow(ctx);
			break;
		case 2:
			if (waitFrames(10))
				delay = 3;
			break;
		case 3:
			// drawDialogRow returns true when its row is done, which is what moves the script on.
			if (drawDialogRow(ctx))
				delay = 4;
			break;
		case 4:
			// Step 4 never changes delay, so the two owner fields are written again on every frame
			// that fadeIn returns true. Each time, owner.delay takes the current value of
			// owner.textY.
			if (ScreenUtil.fadeIn(ctx)) {
				game.game.stateChanged = true;
				game.game.state = game.game.nextState;
			}
			break;
		}
	}

	/**
	 * Steps run 0 to 3: the three actors walk up, dialogue draws until dialogIndex is 1, the
	 * remaining dialogue draws, and then the screen fades.
	 */
	private void updateIntroStage(Graphics ctx) {
		switch (delay) {
		case 0:
			// Actors 1 and 2 are moved on each frame, but their results are not checked. Only
			// actor 3's walk, with its target of 220 against their 200, decides when step 0 ends.
			walkPlayerUp(1, 200);
			walkPlayerUp(2, 200);
			if (walkPlayerUp(3, 220)) {
				// After arrival, all three actors get the same x setting of 5.
				setPlayerX(1, 5);
				setPlayerX(2, 5);
				setPlayerX(3, 5);
				delay = 1;
			}
			break;
		case 1:
			if (dialogIndex == 1)
				for (int i = 0; i < 5; i++) {
					setActorFrame(i, 4);
					delay = 2;
				}
			else
				drawDialogRow(ctx);
			break;
		case 2:
			if (drawDialogRow(ctx))
				delay = 3;
			break;
		case 3:
			// As in updateFinalStage, this block runs on every frame that fadeIn returns true, so
			// both game flags are set again each time.
			if (ScreenUtil.fadeIn(ctx)) {
				game.reloadPending = true;
				game.resumeFlag = true;
			}
			break;
		}
	}

	// Builds the scene that belongs to the current script id.
	@Override
	public final void init() {
		// Every id here must have a case with the same id in paint's switch, or the scene is built
		// but never stepped. Ids not listed, 167 among them, build nothing.
		switch (IdMatcher.currentId) {
		case -97:
			loadScene10();break;
		case 1:
			setupSceneSix();break;
		case 3:
			initStepEleven();break;
		case 7:
			playOpening();break;
		case 9:
			playSwordEffect();break;
		case 11:
			playFacePortrait();break;
		case 13:
			playCaveEntry();break;
		case 19:
			playReturnToCave();break;
		case 21:
			playJianEntrance();break;
		case 25:
			playReturnToHome();break;
		case 27:
			initStepSeven();break;
		case 43:
			initStepTen();break;
		case 45:
			initStepNine();break;
		case 47:
			setupSceneTwo();break;
		case 49:
			initStepTwelve();break;
		case 51:
			initStepThirteen();break;
		case 53:
			initStepEight();break;
		case 55:
			initStageTwo();break;
		case 57:
			setupSceneFive();break;
		case 59:
			setupSceneThree();break;
		case 61:
			setupSceneFour();break;
		case 63:
			setupIntroLayout();break;
		case 65:
			initScene20();break;
		case 67:
			initStageThree();break;
		case 69:
			initStageFour();break;
		case 73:
			initStageFive();break;
		case 75:
			initStageSix();break;
		case 77:
			initStageSeven();break;
		case 79:
			initStageEight();break;
		case 81:
			initStageNine();break;
		case 83:
			initStageTen();break;
		case 85:
			playReunionScene();break;
		case 87:
			initStageEleven();break;
		case 89:
			initStageTwelve();break;
		case 91:
			initIntroScene();break;
		case 93:
			initSecondScene();break;
		case 95:
			initThirdScene();break;
		case 97:
			initFourthScene();break;
		case 99:
			initFifthScene();break;
		case 101:
			initSixthScene();break;
		case 103:
			loadScene1();break;
		case 105:
			loadScene2();break;
		case 107:
			loadScene3();break;
		case 109:
			loadScene4();break;
		case 111:
			loadScene5();break;
		case 113:
			loadScene6();break;
		case 115:
			loadScene7();break;
		case 117:
			loadScene8();break;
		case 119:
			loadScene9();break;
		case 121:
			initStage1();break;
		case 123:
			initStage2();break;
		case 125:
			initStage3();break;
		case 127:
			initStage4();break;
		case 129:
			playTripleScene();break;
		case 131:
			initStage5();break;
		case 133:
			initStage6();break;
		case 135:
			initStage8();break;
		case 137:
			initStage9();break;
		case 139:
			initStage10();break;
		case 141:
			playWaitScene();break;
		case 143:
			initStage11();break;
		case 145:
			initStepOne();break;
		case 147:
			initStepTwo();break;
		case 149:
			initStepThree();break;
		case 151:
			initStepFour();break;
        case 153:
            initStepFive();break;
        case 155:
            initBattleScene();break;
        case 157:
            initScene77();break;
        case 159:
            initScene78();break;
        case 161:
            initScene79();break;
        case 163:
            initScene80();break;
        case 165:
            initScene81();break;
        case 169:
            initScene84();break;
        case 171:
            initScene85();break;
        case 173:
            initScene86();break;
        case 175:
            setupSceneEleven();break;
        case 177:
            setupSceneTwelve();break;
        case 179:
            initScene89();break;
        case 181:
            initScene90();break;
        case 183:
            initScene91();break;
        case 185:
            initScene92();break;
        case 187:
            playDepartureScene();break;
        case 189:
            initScene93();break;
        case 191:
            initScene94();break;
        case 193:
            initScene95();break;
        case 195:
            initScene96();break;
        case 197:
            initScene97();break;
        case 199:
            initScene98();break;
        case 201:
            initScene99();break;
        case 203:
            initScene101();break;
        case 205:
            initScene102();break;
        case 207:
            initScene103();break;
        case 209:
            initScene104();break;
        case 211:
            initScene105();break;
        case 213:
            initScene106();break;
        case 215:
            initScene107();break;
        case 217:
            initScene115();break;
        case 219:
            initScene108();break;
        case 221:
            initScene109();break;
        case 223:
            showEscapeNarration();break;
        case 225:
            initScene110();break;
        case 227:
            initScene111();break;
        case 229:
            initScene112();break;
        case 231:
            initScene113();break;
        case 233:
            initScene114();break;
        case 235:
            playPrisonScene();break;
        case 237:
            playFarewellScene();break;
        case 239:
            initScene117();break;
        case 241:
            initScene116();break;
        case 243:
            setupSceneEight();break;
        case 245:
            setupSceneNine();break;
        case 247:
            setupSceneTen();break;
        case 249:
            setupSceneSeven();break;
        case 902:
            initScene82();break;
        case 904:
            initScene83();break;
			default:
				break;
		}

	}

	// Runs one step of the current scene's script.
	@Override
	public final void paint(Graphics ctx) {
		// The script switch runs only on frames where isCursorAtActor returns true. On other
		// frames no scene step runs at all.
		if (animateBanners(ctx))
			switch (IdMatcher.currentId) {
			case -97:
				// Id -97 has two step methods, and hasBranch picks between them on every frame, so
				// changing it mid-scene switches the script.
				if (hasBranch)
					updateStageTwelve(ctx);
				else
					updateStageEleven(ctx);
				break;
			case 1:
				stepEndingScene(ctx);break;
			case 3:
				stepChase(ctx);break;
			case 7:
				updatePacingScript(ctx);break;
			case 9:
				updateSignalScript(ctx);break;
			case 11:
				updateRewardScript(ctx);break;
			case 13:
				updateAmbushScript(ctx);break;
			case 19:
				updateReturnScript(ctx);break;
			case 21:
				updateChaseScript(ctx);break;
			case 25:
				updateMarchScript(ctx);break;
			case 27:
				updateDepartureScript(ctx);break;
			case 43:
				stepIntro(ctx);break;
			case 45:
				stepOpening(ctx);break;
			case 47:
				stepTimingScene(ctx);break;
			case 49:
				stepDuel(ctx);break;
			case 51:
				stepDialog(ctx);break;
			case 53:
				updateLineUpScript(ctx);break;
			case 55:
				stepSpeech(ctx);break;
			case 57:
				stepTransitionScene(ctx);break;
			case 59:
				stepBattleScene(ctx);break;
			case 61:
				stepFinalScene(ctx);break;
			case 63:
				stepLongScene(ctx);break;
			case 65:
				updateShortDialogScript(ctx);break;
			case 67:
				stepPatrol(ctx);break;
			case 69:
				stepFinale(ctx);break;
			case 73:
				stepEpilogue(ctx);break;
			case 75:
				stepRetreat(ctx);break;
			case 77:
				advanceStageA(ctx);break;
			case 79:
				advanceStageB(ctx);break;
			case 81:
				advanceStageC(ctx);break;
			case 83:
				advanceStageD(ctx);break;
			case 85:
				runSiegeScript(ctx);break;
			case 87:
				updateStepSix(ctx);break;
			case 89:
				updateStepSeven(ctx);break;
			case 91:
				updateStepEight(ctx);break;
			case 93:
				updateStepNine(ctx);break;
			case 95:
				updateStepTen(ctx);break;
			case 97:
				updateStepEleven(ctx);break;
			case 99:
				updateStepTwelve(ctx);break;
			case 101:
				updateStepOne2(ctx);break;
			case 103:
				updateStageTwo(ctx);break;
			case 105:
				updateStageThree(ctx);break;
			case 107:
				updateStageFour(ctx);break;
			case 109:
				updateStageFive(ctx);break;
			case 111:
				updateStageSix(ctx);break;
			case 113:
				updateStageSeven(ctx);break;
			case 115:
				updateStageEight(ctx);break;
			case 117:
				updateStageNine(ctx);break;
			case 119:
				updateStageTen(ctx);break;
			case 121:
				updateStageThirteen(ctx);break;
			case 123:
				runIntroScript(ctx);break;
			case 125:
				runSecondScript(ctx);break;
			case 127:
				runThirdScript(ctx);break;
			case 129:
				runAmbushScript(ctx);break;
			case 131:
				runFourthScript(ctx);break;
			case 133:
				runFifthScript(ctx);break;
			case 135:
				runSixthScript(ctx);break;
			case 137:
				runScene1(ctx);break;
			case 139:
				runScene2(ctx);break;
			case 141:
				runChaseScript(ctx);break;
			case 143:
				runScene3(ctx);break;
			case 145:
				runScene4(ctx);break;
			case 147:
				runScene5(ctx);break;
			case 149:
				runScene6(ctx);break;
			case 151:
				runScene7(ctx);break;
			case 153:
				runScene8(ctx);break;
			case 155:
				runScene9(ctx);break;
			case 157:
				runScene10(ctx);break;
			case 159:
				updateStage1(ctx);break;
			case 161:
				updateStage2(ctx);break;
			case 163:
				updateStage3(ctx);break;
			case 165:
				updateStage4(ctx);break;
			case 169:
				updateStage7(ctx);break;
			case 171:
				updateStage8(ctx);break;
			case 173:
				updateStage9(ctx);break;
			case 175:
				updateStage10(ctx);break;
			case 177:
				updateStepZero(ctx);break;
			case 179:
				updateStepOne(ctx);break;
			case 181:
				updateStepTwo(ctx);break;
			case 183:
				updateStepThree(ctx);break;
			case 185:
				updateStepFour(ctx);break;
			case 187:
				runExitScript(ctx);break;
			case 189:
				updateStepFive(ctx);break;
			case 191:
				runBattleScript(ctx);break;
			case 193:
				runEscapeScript(ctx);break;
			case 195:
				runRetreatScript(ctx);break;
			case 197:
				runFinalScript(ctx);break;
			case 199:
				playOpeningPhase(ctx);break;
			case 201:
				playSecondPhase(ctx);break;
			case 203:
				playThirdPhase(ctx);break;
			case 205:
				playFourthPhase(ctx);break;
			case 207:
				playFifthPhase(ctx);break;
			case 209:
				playSixthPhase(ctx);break;
			case 211:
				playSeventhPhase(ctx);break;
			case 213:
				playEighthPhase(ctx);break;
			case 215:
				playNinthPhase(ctx);break;
			case 217:
				playEighteenthPhase(ctx);break;
			case 219:
				playTenthPhase(ctx);break;
			case 221:
				playTwelfthPhase(ctx);break;
			case 223:
				playEleventhPhase(ctx);break;
			case 225:
				playThirteenthPhase(ctx);break;
			case 227:
				playFourteenthPhase(ctx);break;
			case 229:
				playFifteenthPhase(ctx);break;
			case 231:
				playSixteenthPhase(ctx);break;
			case 233:
				playSeventeenthPhase(ctx);break;
			case 235:
				stepEscapeScene(ctx);break;
			case 237:
				stepReunionScene(ctx);break;
			case 239:
				stepIntroScene(ctx);break;
			case 241:
				playNineteenthPhase(ctx);break;
			case 243:
				updateIntroStage(ctx);break;
			case 245:
				updateGatheringScript(ctx);break;
			case 247:
				updateCrossingScript(ctx);break;
			case 249:
				updateFinalStage(ctx);break;
			case 902:
				updateStage5(ctx);break;
			case 904:
				updateStage6(ctx);break;
				// Unknown ids fall through here and the frame draws no script step.
				default:
					break;
			}

	}
}
