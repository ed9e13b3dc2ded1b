package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene scripts. Each script is called once per frame and advances
 * through its numbered steps as the current action completes.
 */
public final class StoryScene extends Scene {
    public boolean hasBranch;
    private int waitTicks;

    public StoryScene(GameContext game) {
        super(game);
    }

    /**
     * Step order: 0, -1, then 1 to 15. Step 0 plays effect 0 and then drops to -1 for the first
     * dialog.
     */
    private void updateGatheringScript(Graphics g) {
        switch (step) {
            case -1:
                {
                    // The line number is tested before advanceDialog, so on the first frame
                    // dialogLine equals the target the dialog is not advanced and only the step
                    // changes. Every "if (dialogLine == N)" block in this class works the same
                    // way.
                    if (this.dialogLine == 1) {
                        step = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 0:
                if (playEffect(0)) {
                    step = -1;
                }
                break;
            case 1:
                {
                    // The moves for actors 1 and 2 are not checked. Only actor 3 reaching 116 ends
                    // the step, so actors 1 and 2 stop moving at that point even if they have not
                    // arrived.
                    moveUpTo(1, 106);
                    moveUpTo(2, 106);
                    if (moveUpTo(3, 116)) {
                        step = 2;
                    }
                    break;
                }
            case 2:
                {
                    if (this.dialogLine == 2) {
                        step = 3;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 3:
                if (showEmote(1)) {
                    step = 4;
                }
                break;
            case 4:
                {
                    if (this.dialogLine == 3) {
                        setFacing(3, 4);
                        step = 5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                {
                    if (this.dialogLine == 6) {
                        setFacing(1, 4);
                        setFacing(2, 4);
                        step = 6;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 6:
                {
                    if (this.dialogLine == 7) {
                        actors[0].animating = true;
                        // Resetting to frame 0 matters because step 7 waits for the last frame. An
                        // actor already on its last frame would otherwise end step 7 on the first
                        // check.
                        actors[0].setFrame(0);
                        step = 7;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                if (actors[0].frame == actors[0].getFrameCount() - 1) {
                    actors[0].animating = false;
                    setAnimation(1, 8);
                    actors[1].animating = true;
                    actors[1].setFrame(0);
                    step = 8;
                }
                break;
            case 8:
                if (actors[1].frame == actors[1].getFrameCount() - 1) {
                    actors[1].animating = false;
                    setVisible(2, true);
                    step = 9;
                }
                break;
            case 9:
                {
                    if (this.dialogLine == 17) {
                        step = 10;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 10:
                if (showEmote(3)) {
                    step = 11;
                }
                break;
            case 11:
                if (showEmote(6)) {
                    step = 12;
                }
                break;
            case 12:
                if (showEmote(4)) {
                    step = 13;
                }
                break;
            case 13:
                if (showEmote(5)) {
                    step = 14;
                }
                break;
            case 14:
                if (advanceDialog(g)) {
                    step = 15;
                }
                break;
            case 15:
                // Both flags are set on the frame the fade-out completes. The step stays at 15.
                if (ScreenFade.fadeOut(g)) {
                    Game.sceneFinished = true;
                    Game.restoreMap = true;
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
        switch (step) {
            case -5:
                {
                    if (dialogLine == 16) {
                        step = 6;
                        // inputLocked was set true when step 5 finished fading. It is cleared
                        // here, on the same frame that dialogLine reaches 16.
                        Game.inputLocked = false;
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
                    step = 4;
                }
                break;
            case 0:
                {
                    if (dialogLine == 3) {
                        actors[0].animating = true;
                        step = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                if (waitFrames(20)) {
                    step = 2;
                }
                break;
            case 2:
                if (playEffect(1)) {
                    step = 3;
                }
                break;
            case 3:
                if (actors[0].frame == actors[0].getFrameCount() - 1) {
                    actors[0].animating = false;
                    step = -1;
                }
                break;
            case 4:
                {
                    if (dialogLine == 15) {
                        step = 5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                // The actors are moved, hidden and turned while the screen is fully faded out, so
                // the jump is not seen. Dialog then runs at step -5 before the fade-in at step 6.
                if (ScreenFade.fadeOut(g)) {
                    setEnabled(3, false);
                    setVisible(0, false);
                    setPosition(1, 173, 160);
                    setPosition(2, 173, 125);
                    setFacing(1, 5);
                    setFacing(2, 4);
                    Game.inputLocked = true;
                    step = -5;
                }
                break;
            case 6:
                if (ScreenFade.fadeIn(g)) {
                    step = 7;
                }
                break;
            case 7:
                {
                    if (dialogLine == 30) {
                        actors[1].animating = true;
                        actors[1].setFrame(0);
                        step = 8;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 8:
                if (actors[1].frame == actors[1].getFrameCount() - 1) {
                    actors[1].animating = false;
                    setFacing(2, 8);
                    step = 9;
                }
                break;
            case 9:
                if (advanceDialog(g)) {
                    actors[1].animating = true;
                    actors[1].setFrame(0);
                    step = 10;
                }
                break;
            case 10:
                if (actors[1].frame == actors[1].getFrameCount() - 1) {
                    actors[1].animating = false;
                    setEnabled(2, false);
                    step = 11;
                }
                break;
            case 11:
                if (waitFrames(10)) {
                    step = 12;
                }
                break;
            case 12:
                if (ScreenFade.fadeOut(g)) {
                    step = 13;
                }
                break;
            case 13:
                // Both members are added and the map is changed only after the caption finishes.
                // The step stays at 13.
                if (showCaption(g)) {
                    Game.world.party.addMember(2);
                    Game.world.party.addMember(3);
                    Game.changeMap(11, 1);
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
        switch (step) {
            case 0:
                if (advanceDialog(g)) {
                    step = 1;
                }
                break;
            case 1:
                if (ScreenFade.fadeOut(g)) {
                    Game.sceneFinished = true;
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
        switch (step) {
            case 0:
                {
                    if (dialogLine == 3) {
                        step = 1;
                        setFacing(1, 7);
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                {
                    if (dialogLine == 6) {
                        step = 2;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 2:
                if (waitFrames(12)) {
                    setFacing(1, 4);
                    step = 3;
                }
                break;
            case 3:
                if (waitFrames(10)) {
                    setFacing(1, 6);
                    step = 4;
                }
                break;
            case 4:
                if (waitFrames(10)) {
                    setFacing(1, 5);
                    step = 5;
                }
                break;
            case 5:
                if (waitFrames(10)) {
                    setFacing(1, 6);
                    step = 6;
                }
                break;
            case 6:
                {
                    if (dialogLine == 8) {
                        // Goes straight from step 6 to step 13.
                        step = 13;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 13:
                if (advanceDialog(g)) {
                    step = 14;
                }
                break;
            case 14:
                if (ScreenFade.fadeOut(g)) {
                    Game.sceneFinished = true;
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
        switch (step) {
            case 0:
                if (moveLeftTo(3, 115)) {
                    setAnimation(3, 7);
                    step = 1;
                }
                break;
            case 1:
                if (waitFrames(20)) {
                    setAnimation(3, 5);
                    step = 2;
                }
                break;
            case 2:
                if (waitFrames(20)) {
                    setAnimation(3, 6);
                    step = 3;
                }
                break;
            case 3:
                if (waitFrames(20)) {
                    setAnimation(3, 4);
                    step = 4;
                }
                break;
            case 4:
                if (waitFrames(20)) {
                    step = 5;
                }
                break;
            case 5:
                {
                    if (dialogLine == 5) {
                        step = 6;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 6:
                // Runs for a single frame with no wait, starting all three actors together. They
                // are stopped together at step 11.
                actors[1].animating = true;
                actors[2].animating = true;
                actors[3].animating = true;
                step = 7;
                break;
            case 7:
                if (waitFrames(10)) {
                    step = 8;
                }
                break;
            case 8:
                if (showEmote(0)) {
                    step = 9;
                }
                break;
            case 9:
                if (showEmote(1)) {
                    step = 10;
                }
                break;
            case 10:
                if (showEmote(2)) {
                    step = 11;
                }
                break;
            case 11:
                if (waitFrames(10)) {
                    actors[1].animating = false;
                    actors[2].animating = false;
                    actors[3].animating = false;
                    step = 12;
                }
                break;
            case 12:
                if (waitFrames(10)) {
                    step = 13;
                }
                break;
            case 13:
                {
                    if (dialogLine == 6) {
                        step = 14;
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
                if (Game.map.npcs[3].y > 145) {
                    Game.map.npcs[3].move(0, -Screen.moveStep);
                    break;
                }
                setAnimation(3, 4);
                step = 15;
                break;
            case 15:
                {
                    if (dialogLine == 8) {
                        actors[0].animating = false;
                        setAnimation(3, 11);
                        step = 16;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 16:
                // Steps 16 to 19 alternate animations 11, 10, 11, 10. Each switch waits for NPC
                // 3's current animation to reach its last frame, then step 19 switches to
                // animation 12.
                if (Game.map.npcs[3].frame == Game.map.npcs[3].getFrameCount() - 1) {
                    setAnimation(3, 10);
                    step = 17;
                }
                break;
            case 17:
                if (Game.map.npcs[3].frame == Game.map.npcs[3].getFrameCount() - 1) {
                    setAnimation(3, 11);
                    step = 18;
                }
                break;
            case 18:
                if (Game.map.npcs[3].frame == Game.map.npcs[3].getFrameCount() - 1) {
                    setAnimation(3, 10);
                    step = 19;
                }
                break;
            case 19:
                if (Game.map.npcs[3].frame == Game.map.npcs[3].getFrameCount() - 1) {
                    setAnimation(3, 12);
                    step = 20;
                }
                break;
            case 20:
                if (advanceDialog(g)) {
                    step = 21;
                }
                break;
            case 21:
                if (ScreenFade.fadeOut(g)) {
                    Game.sceneFinished = true;
                    Game.restoreMap = true;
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
        switch (step) {
            case -10:
                if (showCaption(g)) {
                    step = 10;
                }
                break;
            case -2:
                if (actors[0].frame == actors[0].getFrameCount() - 1) {
                    actors[0].animating = false;
                    step = 8;
                }
                break;
            case 0:
                if (waitFrames(15)) {
                    setFacing(1, 6);
                    step = 1;
                }
                break;
            case 1:
                if (waitFrames(15)) {
                    setFacing(1, 5);
                    step = 2;
                }
                break;
            case 2:
                if (waitFrames(15)) {
                    setFacing(1, 7);
                    step = 3;
                }
                break;
            case 3:
                if (waitFrames(15)) {
                    setFacing(1, 4);
                    step = 4;
                }
                break;
            case 4:
                if (waitFrames(10)) {
                    step = 5;
                }
                break;
            case 5:
                {
                    // Runs on every frame while dialogLine is 2. The direction test stops
                    // setFacing being repeated once the party leader's direction is already 5.
                    if (dialogLine == 2 && Game.world.party.leader.direction != 5) {
                        setFacing(1, 5);
                    }
                    if (dialogLine == 3) {
                        step = 7;
                        actors[0].animating = true;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                if (showEmote(0)) {
                    step = -2;
                }
                break;
            case 8:
                {
                    // Same guard as step 5: setFacing is only called while the party leader's
                    // direction is not 4.
                    if (dialogLine == 10 && Game.world.party.leader.direction != 4) {
                        setFacing(1, 4);
                    }
                    if (dialogLine == 11) {
                        step = 9;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 9:
                if (ScreenFade.fadeOut(g)) {
                    step = -10;
                }
                break;
            case 10:
                {
                    // The caption is drawn every frame, before the fade, so it stays under the
                    // fade-in as it runs.
                    drawCaption(g);
                    if (ScreenFade.fadeIn(g)) {
                        step = 11;
                    }
                    break;
                }
            case 11:
                // This relies on short-circuit evaluation. fadeOut is only called, and the fade
                // only advances, on frames where drawCaption returns true.
                if (drawCaption(g) && ScreenFade.fadeOut(g)) {
                    step = 12;
                }
                break;
            case 12:
                // Covers the whole screen in colour 0 each frame before the fade is applied, so
                // nothing from the caption shows through.
                g.setColor(0);
                g.fillRect(0, 0, Screen.width, Screen.height);
                if (ScreenFade.fadeOut(g)) {
                    step = 13;
                }
                break;
            case 13:
                if (ScreenFade.fadeIn(g)) {
                    step = 14;
                }
                break;
            case 14:
                if (advanceDialog(g)) {
                    step = 15;
                }
                break;
            case 15:
                if (ScreenFade.fadeOut(g)) {
                    // The item is given only when the final fade-out completes, on the same frame
                    // that sceneFinished is set.
                    Game.world.party.addItem(2, 1);
                    Game.sceneFinished = true;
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
        switch (step) {
            case -5:
                // Waits for actor 4's animation, which was started at step 4, to reach its last
                // frame before returning to step 11.
                if (actors[4].frame == actors[4].getFrameCount() - 1) {
                    actors[4].animating = false;
                    step = 11;
                }
                break;
            case 0:
                if (showCaption(g)) {
                    // Input is unlocked as soon as the caption finishes, before the fade-in at
                    // step 1.
                    Game.inputLocked = false;
                    step = 1;
                }
                break;
            case 1:
                if (ScreenFade.fadeIn(g)) {
                    step = 2;
                }
                break;
            case 2:
                if (showEmote(0)) {
                    step = 4;
                }
                break;
            case 4:
                {
                    if (dialogLine == 1) {
                        step = 5;
                        actors[0].animating = true;
                        actors[4].animating = true;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                if (waitFrames(25)) {
                    step = 6;
                }
                break;
            case 6:
                {
                    if (dialogLine == 2) {
                        actors[2].animating = true;
                        step = 7;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                if (waitFrames(20)) {
                    step = 8;
                }
                break;
            case 8:
                if (showEmote(1)) {
                    step = 9;
                }
                break;
            case 9:
                if (actors[2].frame == actors[2].getFrameCount() - 1) {
                    actors[2].animating = false;
                    step = 10;
                }
                break;
            case 10:
                {
                    if (dialogLine == 6) {
                        step = -5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 11:
                if (actors[0].frame == actors[0].getFrameCount() - 1) {
                    actors[0].animating = false;
                    step = 12;
                    setAnimation(0, 6);
                }
                break;
            case 12:
                {
                    if (dialogLine == 7) {
                        step = 13;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 13:
                actors[1].animating = true;
                actors[1].setFrame(0);
                // This step runs for exactly one frame. It starts actor 1's animation from frame
                // 0, calls setVisible(1, false) and moves on.
                setVisible(1, false);
                step = 14;
                break;
            case 14:
                if (actors[1].frame == actors[1].getFrameCount() - 1) {
                    step = 15;
                    actors[1].animating = false;
                }
                break;
            case 15:
                if (advanceDialog(g)) {
                    actors[3].animating = true;
                    step = 16;
                }
                break;
            case 16:
                if (waitFrames(10)) {
                    step = 17;
                }
                break;
            case 17:
                if (playEffect(0)) {
                    step = 18;
                }
                break;
            case 18:
                if (actors[3].frame == actors[3].getFrameCount() - 1) {
                    actors[3].animating = false;
                    step = 19;
                }
                break;
            case 19:
                if (ScreenFade.fadeOut(g)) {
                    // The entry point is written before changeMap is called. Swapping the two
                    // lines would leave the old value in MapState.entryPoint while the map
                    // changes.
                    MapState.entryPoint = 17;
                    Game.changeMap(4, 2);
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
        switch (step) {
            case 0:
                if (showCaption(g)) {
                    Game.inputLocked = false;
                    step = 1;
                }
                break;
            case 1:
                if (ScreenFade.fadeIn(g)) {
                    step = 2;
                }
                break;
            case 2:
                if (advanceDialog(g)) {
                    step = 3;
                }
                break;
            case 3:
                if (ScreenFade.fadeOut(g)) {
                    Game.changeMap(1, 1);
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
        switch (step) {
            case 0:
                {
                    if (dialogLine == 8) {
                        actors[1].animating = true;
                        actors[1].setFrame(0);
                        step = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                if (showEmote(-2)) {
                    setFacing(2, 6);
                    step = 2;
                }
                break;
            case 2:
                if (actors[1].frame == actors[1].getFrameCount() - 1) {
                    actors[1].animating = false;
                    step = 3;
                }
                break;
            case 3:
                {
                    if (dialogLine == 9) {
                        setFacing(1, 7);
                        step = 4;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 4:
                {
                    if (dialogLine == 11) {
                        setFacing(1, 6);
                        step = 5;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 5:
                {
                    if (dialogLine == 15) {
                        setFacing(1, 7);
                        step = 6;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 6:
                {
                    if (dialogLine == 20) {
                        step = 7;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 7:
                // Actor 2 turns to 6 only after walking to x 367.
                if (walkRightTo(2, 367)) {
                    setFacing(2, 6);
                    step = 8;
                }
                break;
            case 8:
                {
                    if (dialogLine == 21) {
                        setFacing(1, 6);
                        step = 9;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 9:
                if (waitFrames(5)) {
                    // Actor 2's animation is restarted from frame 0 because step 11 waits for its
                    // last frame.
                    actors[2].animating = true;
                    actors[2].setFrame(0);
                    step = 10;
                }
                break;
            case 10:
                if (waitFrames(10)) {
                    actors[0].animating = true;
                    step = 11;
                }
                break;
            case 11:
                if (actors[2].frame == actors[2].getFrameCount() - 1) {
                    actors[2].animating = false;
                    step = 12;
                }
                break;
            case 12:
                {
                    if (dialogLine == 25) {
                        step = 13;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 13:
                if (moveDownTo(0, 164)) {
                    step = 14;
                }
                break;
            case 14:
                if (moveRightTo(0, 327)) {
                    // Once moveRightTo reports arrival, the actor is snapped to exactly (327, 164)
                    // facing 4. This removes any overshoot from the per-frame steps before the
                    // next move down.
                    placeActor(0, 327, 164, 4);
                    step = 15;
                }
                break;
            case 15:
                // While actor 0 is above y 390 it gets an extra moveBy of Screen.moveStep each
                // frame. This push repeats through steps 15 to 18, and step 19 holds the script
                // until it has carried actor 0 to 390 or beyond.
                if (actors[0].y < 390) {
                    moveBy(0, 0, Screen.moveStep);
                }
                if (moveDownTo(0, 320)) {
                    step = 16;
                }
                break;
            case 16:
                {
                    // The result of this move is ignored. Only actor 1 reaching x 331 ends step
                    // 16, so actor 0 may stop short of 350 when the step changes.
                    moveDownTo(0, 350);
                    if (walkRightTo(1, 331)) {
                        setFacing(1, 4);
                        step = 17;
                    }
                    if (actors[0].y < 390) {
                        moveBy(0, 0, Screen.moveStep);
                    }
                    break;
                }
            case 17:
                if (actors[0].y < 390) {
                    moveBy(0, 0, Screen.moveStep);
                }
                if (moveDownTo(0, 320)) {
                    // Actor 0 is hidden once it reaches 320, but the push above keeps moving it
                    // through the next steps.
                    setVisible(0, false);
                    step = 18;
                }
                break;
            case 18:
                if (actors[0].y < 390) {
                    moveBy(0, 0, Screen.moveStep);
                }
                if (walkUpTo(1, 148)) {
                    setFacing(2, 4);
                    step = 19;
                }
                break;
            case 19:
                if (actors[0].y < 390) {
                    moveBy(0, 0, Screen.moveStep);
                    break;
                }
                // Actor 0's animation is stopped only after the push has carried it to y 390.
                actors[0].animating = false;
                step = 20;
                break;
            case 20:
                {
                    if (dialogLine == 34) {
                        setFacing(1, 7);
                        step = 21;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 21:
                {
                    if (dialogLine == 35) {
                        setFacing(2, 6);
                        step = 22;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 22:
                if (advanceDialog(g)) {
                    step = 23;
                }
                break;
            case 23:
                if (ScreenFade.fadeOut(g)) {
                    // The entry point is set before changeMap, the same ordering as at the end of
                    // the ambush script.
                    MapState.entryPoint = 23;
                    Game.changeMap(1, 1);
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
        switch (step) {
            case -1:
                if (ScreenFade.fadeIn(g)) {
                    step = 1;
                }
                break;
            case 0:
                if (showCaption(g)) {
                    Game.inputLocked = false;
                    step = -1;
                }
                break;
            case 1:
                {
                    // Only actor 2 reaching 360 ends this step. Actor 1 is no longer moved once
                    // the step changes.
                    walkUpTo(1, 360);
                    if (walkUpTo(2, 360)) {
                        // Both actors are turned to 4 on the same frame that actor 2 arrives.
                        step = 4;
                        setFacing(1, 4);
                        setFacing(2, 4);
                    }
                    break;
                }
            case 4:
                if (waitFrames(15)) {
                    step = 5;
                }
                break;
            case 5:
                if (showEmote(0)) {
                    step = 6;
                }
                break;
            case 6:
                if (showEmote(1)) {
                    step = 7;
                }
                break;
            case 7:
                if (showEmote(2)) {
                    step = 8;
                }
                break;
            case 8:
                if (showEmote(3)) {
                    step = 9;
                }
                break;
            case 9:
                if (showEmote(4)) {
                    step = 10;
                }
                break;
            case 10:
                if (advanceDialog(g)) {
                    step = 11;
                }
                break;
            case 11:
                if (ScreenFade.fadeOut(g)) {
                    Game.sceneFinished = true;
                    Game.restoreMap = true;
                }
                break;
            default:
                break;
        }
    }

    private void updateDepartureScript(Graphics g) {
        switch (step) {
            case 0:
                if (waitFrames(25)) {
                    setFacing(1, 7);
                    step = 1;
                }
                break;
            case 1:
                {
                    if (dialogLine == 2) {
                        setFacing(2, 6);
                        step = 2;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 2:
                if (advanceDialog(g)) {
                    step = 3;
                }
                break;
            case 3:
                if (ScreenFade.fadeOut(g)) {
                    // The party member is added and the entry point set before changeMap, so both
                    // are in place when the map changes.
                    Game.world.party.addMember(2);
                    MapState.entryPoint = 41;
                    Game.changeMap(2, 1);
                }
                break;
            default:
                break;
        }
    }

    private void updateLineUpScript(Graphics g) {
        switch (step) {
            case 0:
                {
                    if (dialogLine == 14) {
                        setFacing(1, 4);
                        step = 1;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 1:
                {
                    if (dialogLine == 15) {
                        step = 2;
                        break;
                    }
                    advanceDialog(g);
                    break;
                }
            case 2:
                if (showEmote(6)) {
                    step = 3;
                    setFacing(3, 4);
                    setFacing(2, 4);
                }
                break;
            case 3:
                if (advanceDialog(g)) {
                    step = 4;
                }
                break;
            case 4:
                if (ScreenFade.fadeOut(g)) {
                    Game.sceneFinished = true;
                    Game.restoreMap = true;
                }
                break;
            default:
                break;
        }
    }
}
