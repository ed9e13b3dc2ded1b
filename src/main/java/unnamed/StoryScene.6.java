package unnamed;

import javax.microedition.lcdui.Graphics;

// Scripted story scenes: each init method sets a scene up, each update method advances
// that scene's cutscene by one step, keyed on the current state in delay.
public final class StoryScene extends Scene {
   private int frameCount;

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
            GameState.textVisible = false;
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
            GameState.textVisible = false;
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
            GameState.setValue(9, 1);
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
      GameState.textVisible = true;
      this.setLines(new String[]{"万玉三人不小心中了蒙面女的麻药，动弹不得。"});

      // Refills current HP and MP to their maximums for every unit. The loop is bounded by
      // currentHp.length, so currentMp must be at least as long.
      for(int i = 0; i < unitStats.currentHp.length; ++i) {
         unitStats.currentHp[i] = unitStats.getMaxHp(i);
         unitStats.currentMp[i] = unitStats.getMaxMp(i);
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
            GameState.stepDone = true;
            GameState.skipRequested = true;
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
            GameState.setValue(13, 1);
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
            GameState.stepDone = true;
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
      GameState.stage.background.setLayer(3, 3);
      this.scrollWorld(0, 0);
      this.placeAndFrame(1, 140, 131, 4);
      this.placeAndFrame(2, 168, 131, 4);
      this.placeAndFrame(3, 153, 166, 5);
      this.setPlayerEnabled(1, true);
      this.setPlayerEnabled(2, true);
      this.setLines(new String[]{"平慕灵很快便在道衍的帮助下找回了丢失的贡品。", "第二日，平慕灵来到万玉生活的茅草屋。"});
      GameState.textVisible = true;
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
            GameState.stepDone = true;
            GameState.skipRequested = true;
         }
      }

   }

   private void initStageSix() {
      String[] headNames = new String[]{"3"};
      int[][] headData = new int[][]{{131, 206, -92, 81, 39, 81, 56, 44, 4}};
      GameState.stage.background.setLayer(3, 2);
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
      this.sprites[0].playAnimation(1);
      this.setLines(new String[]{"数月之后，一切都风平浪静，人们也渐渐淡忘了白莲教的种种恶行。", "这一日，燕王府中……"});
      GameState.textVisible = true;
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
         if (this.setCellActive(1)) {
            this.delay = 2;
         }
         break;
      case 2:
         if (this.setCellActive(0)) {
            this.delay = 3;
            this.setPlayerX(2, 8);
            this.setPlayerX(1, 5);
            this.setPlayerX(3, 7);
         }
         break;
      case 3:
         if (this.dialogIndex == 13) {
            this.delay = 4;
            this.sprites[0].animating = true;
            this.sprites[0].playAnimation(0);
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         // Waits until sprites[0] shows its last frame, then stops it and disables player 2.
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.delay = 5;
            this.sprites[0].animating = false;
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
            GameState.stage.background.setLayer(2, 4);
            GameState.stage.background.setLayer(3);
            GameState.stepDone = true;
         }
      }

   }

   private void initStageSeven() {
      String[] headNames = new String[]{"1", "2", "3"};
      int[][] headData = new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}, {131, 206, -92, 81, 39, 81, 56, 44, 4}};
      GameState.stage.background.setLayer(3, 2);
      this.loadHeads(headNames, headData);
      String[][] talkRows = this.loadTalkRows(39, 2);
      this.setDialogRows(talkRows);
      this.scrollWorld(0, 0);
      this.placeAndFrame(1, 133, 118, 4);
      this.placeAndFrame(2, 188, 118, 6);
      this.placeAndFrame(3, 330, 147, 6);
      this.setPlayerEnabled(1, false);
      this.setPlayerEnabled(2, true);
      GameState.textVisible = true;
      this.setLines(new String[]{"茅草屋外，只见万玉一记势大力沉的挥枪横扫，紧接着抽枪直刺，丝毫没有拖泥带水的感觉。"});

      // Same refill as stage two, with the same length rule for currentMp.
      for(int i = 0; i < unitStats.currentHp.length; ++i) {
         unitStats.currentHp[i] = unitStats.getMaxHp(i);
         unitStats.currentMp[i] = unitStats.getMaxMp(i);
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
            this.sprites[0].animating = true;
            this.sprites[0].playAnimation(0);
            this.delay = 4;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 4:
         // Actor 0 is enabled and starts animation 6 when the sprite first reaches its last frame.
         // State 5 then stops the sprite once it shows its last frame.
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.delay = 5;
            this.setActorEnabled(0, true);
            GameState.world.actors[0].animator.playAnimation(6);
         }
         break;
      case 5:
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.sprites[0].animating = false;
            this.delay = 6;
         }
         break;
      case 6:
         // Waits 30 frames before switching actor 0 to animation 4.
         if (this.waitFrames(30)) {
            GameState.world.actors[0].animator.playAnimation(4);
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
            GameState.stepDone = true;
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
            this.sprites[0].animating = false;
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
            GameState.stepDone = true;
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
            GameState.stepDone = true;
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
            GameState.world.actors[0].animator.looping = true;
            GameState.stepDone = true;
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
            GameState.stepDone = true;
            // Player 1 is repositioned and eventId set to -99 as the scene finishes. Stage
            // thirteen sets the same eventId.
            this.placeAndFrame(1, 308, 795, 4);
            idMatcher.eventId = -99;
         }
      default:
      }

   }

   private void updateStageTwelve(Graphics target) {
      switch(this.delay) {
      case 0:
         if (this.dialogIndex == 2) {
            this.sprites[0].animating = true;
            this.sprites[0].playAnimation(0);
            this.delay = 1;
         } else {
            this.drawDialogRow(target);
         }
         break;
      case 1:
         // States 1 to 4 each wait for the same condition, sprites[0] showing its last frame, and
         // only state 4 stops the animation.
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.delay = 2;
         }
         break;
      case 2:
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.delay = 3;
         }
         break;
      case 3:
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.delay = 4;
         }
         break;
      case 4:
         if (this.sprites[0].frameIndex == this.sprites[0].getFrameCount() - 1) {
            this.sprites[0].animating = false;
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
            GameState.stepDone = true;
            this.setPlayerX(1, 5);
            // Unlike stages eleven and thirteen, this exit sets eventId to 121.
            idMatcher.eventId = 121;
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
      GameState.stage.background.setLayer(3, 2);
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
            GameState.stepDone = true;
            // Scroll and player placement happen in the same update that sets stepDone.
            this.scrollWorld(-167, -648);
            this.placeAndFrame(1, 308, 807, 4);
            idMatcher.eventId = -99;
         }
      default:
      }

   }
}
