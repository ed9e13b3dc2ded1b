package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scripted story scenes. Each stage has a setup method and a per-frame update
 * method that steps through its script using the {@code delay} state.
 */
public final class StoryScene extends DialogScene {

  private int tick;

  private void initStage1() {
    // The name array and the layout rows are parallel, with one nine-value row per name in the
    // same order. The row for a given name is the same in every stage that uses that name.
    createDialog(new String[]{"1"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}});
    setScript(loadScript(61, 1));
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
        if(drawNarration(g)) {
          delay = 1;
          // autoDialog is cleared once the narration ends, before the dialog steps begin.
          game.autoDialog = false;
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
          game.gotoScene(6, 1);
        }
        break;
    }
   
  }

  private void initStage2() {
    createDialog(new String[]{"1", "5", "2"}, new int[][]{{117, 206, -80, 75, 37, 75, 62, 51, 4}, {125, 206, -89, 70, 36, 70, 51, 48, 4}, {105, 206, -90, 73, 15, 73, 59, 48, 4}});
    game.player.party.addMember(2, 1);
    setScript(loadScript(62, 2));
    setCamera(0, 0);
    createActor(1, 160, 180, 5);
    createActor(2, 171, 125, 5);
    setActorActive(2, false);
    setActorVisible(0, true);
    setActorPose(2, 8);
    // Names, positions and flags are parallel arrays, with one entry each. The new boolean[1]
    // supplies false as the single flag.
    createXiaochouDialog(new String[]{"jianTeXiao"}, new int[][]{{171, 125}}, new boolean[1]);
    beginScene();
    
  }

  private void updateStage2(Graphics g) {
    switch(delay) {
      case 0:
        if(drawNarration(g)) {
          game.autoDialog = false;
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
          game.sceneFinished = true;
        }
        break;
    }
    
  }

  private void initStage3() {
    String charDialog[] = {"1","3"};
    int[][] dialog = {{ 117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }};
    game.player.party.addMember(3, 2);
    
    createDialog(charDialog, dialog);
    setScript(loadScript(63, 1));
    setCamera(0, 0);
    createActor(1, 106, 150, 7);
    createActor(2, 123, 170, 5);
    createActor(3, 140, 150, 6);
    beginScene();
    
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
        if(playEffect(2, 0)) {
          delay = 8;
        }
        break;
      case 8:
        if(playEffect(3, 0)) {
          delay = 9;
        }
        break;
      case 9:
        if(playEffect(3, 1)) {
          delay = 10;
        }
        break;
      case 10:
        if(playEffect(4, 0)) {
          delay = 11;
        }
        break;
      case 11:
        if(playEffect(4, 1)) {
          delay = 12;
        }
        break;
      case 12:
        if(playEffect(4, 2)) {
          delay = 13;
        }
        break;
      case 13:
        if(playEffect(5, 0)) {
          delay = 14;
        }
        break;
      case 14:
        if(playEffect(5, 1)) {
          delay = 15;
        }
        break;
      case 15:
        if(playEffect(5, 2)) {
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
          game.sceneFinished = true;
          // Ends both the scene and the chapter.
          game.chapterFinished = true;
        }
        break;
    }  
  }

  private void initStage4() {
    createDialog(new String[]{"1","3"}, new int[][]{{ 117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }});
    setScript(loadScript(64, 2));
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
      if(drawNarration(g)) {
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
      if(playEffect(6, 0)) {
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
        setActorAction(2, 0, false);
        setActorAction(3, 5);
        setActorVisible(4, false);
        setActorVisible(5, false);
        placeEffect(6, 0, 165, 162);
        placeEffect(0, 0, 135, 122);
        setActorAction(0, 4);
        placeEffect(1, 0, 185, 103);
        setActorAction(1, 4);
        placeEffect(3, 0, 145, 182);
        placeEffect(3, 1, 185, 182);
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
      if(moveEffect(3, 1)) {
        placeEffect(3, 1, 188, 133);
        delay = 8;
      }
      break;
      
    case 8:
      if(playEffect(3, 1)) {
        delay = 9;
      }
      break;
      
    case 9:
      if(dialogIndex == 38) {
        // The narration is only queued here. drawNarration shows it in step 11, after the fade in
        // step 10.
        showNarration(new String[]{"随即，朱高炽带着平慕灵离开。"});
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
        placeEffect(0, 0, 178, 135);
        setActorAction(0, 6);
        delay = 11;
      }
      break;
      
    case 11:
      if(drawNarration(g)) {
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
        game.sceneFinished = true;
        game.battle.units[0].sprite.visible = true;
        // currentId is set on the same frame the scene is marked finished.
        wuciXiaoguo.currentId = 900;
        setActorPose(1, 4);
        setActorPose(2, 4);
      }
      break;
      
    }
  }

  private void initStage5() {
    createDialog(new String[]{"1","2"}, new int[][]{{117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 105, 206, -90, true ? 73 : 73, true ? 15 : 15, 73, 59, 48, 4 }});
    setScript(loadScript(65, 2));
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
        game.battle.units[0].sprite.setPosition(178, 135);
        game.battle.units[0].sprite.setAction(4);
      }
      break;
      
    case 2:
      if(drawNarration(g)) {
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
      anims[1].visible = true;
      anims[2].visible = true;
      anims[1].setAction(0);
      anims[2].setAction(0);
      delay = 5;
      break;
      
    case 5:
      // Only the last frame of anims[1] is checked, so anims[2] is hidden at that moment whatever
      // frame it has reached. anims[1] is then replayed at 158,205.
      if(anims[1].frame == anims[1].frameCount() - 1) {
        anims[1].visible = false;
        anims[2].visible = false;
        anims[1].setPosition(158, 205);
        anims[1].visible = true;
        anims[1].setAction(0);
        delay = 6;
      }
      break;
      
    case 6:
      if(anims[1].frame == anims[1].frameCount() - 1) {
        anims[1].visible = false;
        anims[0].visible = true;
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
        game.gotoScene(11, 1);
      }
      break;
    }
  }

  private void initStage6() {
    createDialog(new String[]{"1","2","3"}, new int[][]{{117, 206, -80, true ? 75 : 75, true ? 37 : 37, 75, 62, 51, 4 }, { 105, 206, -90, true ? 73 : 73, true ? 15 : 15, 73, 59, 48, 4 }, { 131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }});
    setScript(loadScript(66, 2));
    setCamera(-32, -4);
    createActor(1, 186, 174, 5);
    createActor(3, 226, 174, 5);
    createActor(2, 206, 195, 5);
    game.autoDialog = true;
    beginScene();
    // The narration is queued after beginScene, while autoDialog was already set to true before
    // it.
    showNarration(new String[]{"一行人回到了燕王府。"});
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
        game.autoDialog = true;
      }
      break;
      
    case -4:
      if(dialogIndex == 11) {
        placeActor(0, 257, 147, 4);
        placeActor(3, 204, 116, 4);
        createActor(1, 178, 180, 5);
        createActor(2, 234, 180, 5);
        delay = 4;
        game.autoDialog = false;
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
      if(drawNarration(g)) {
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
        anims[2].visible = true;
        anims[2].setAction(0);
      }
      break;
      
    case 19:
      if(anims[2].frame == anims[2].frameCount() - 1) {
        
        anims[2].visible = false;
        anims[1].visible = true;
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
      anims[1].move(0, -GameConfig.listTop);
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
        anims[0].visible = true;
        anims[0].setAction(0);
        anims[1].visible = false;
      } else {
        drawAndAdvanceDialog(g);
      }              
      break;
      
    case 26:
      // anims[0] is played twice. It is restarted from action 0 at its last frame here, and its
      // second end moves on in step 27.
      if(anims[0].frame == anims[0].frameCount() - 1) {
        anims[0].setAction(0);
        delay = 27;
      }      
      break;
      
    case 27:
      if(anims[0].frame == anims[0].frameCount() - 1) {
        delay = 28;
        scrollHorizontally(-32);
        anims[0].visible = false;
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
        game.autoDialog = true;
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
        game.autoDialog = false;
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
        wuciXiaoguo.currentId = 167;
        game.gotoScene(9, 2);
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
        setActorPosition(1, 555, 250);
        setActorPosition(2, 570, 268);
        setActorPose(1, 6);
        setActorPose(2, 6);
        placeActor(3, 518, 250, 7);
        delay = 5;
      }      
      break;
      
    case 5:
      if(drawNarration(g)) {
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
      scrollCameraVertically(0);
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
      if(showThirdCursorToActor(3)) {
        delay = 11;
      }    
      break;
      
    case 11:
      if(showThirdCursorToActor(1)) {
        delay = 12;
      }    
      break;
      
    case 12:
      if(showThirdCursorToActor(2)) {
        delay = 13;
      }    
      break;
      
    case 13:
      if(scrollCameraVertically(-100)) {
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
        game.sceneFinished = true;
      }    
      break;
      
    }  
  }

  private void initStage8() {
    String[] charList = {"3"};
    int[][] posList = {{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4 }};
    // Party change for this stage: member 1 is added, and members 2 and 3 are removed.
    game.player.party.addMember(1, 2);
    game.player.party.removeMember(2);
    game.player.party.removeMember(3);
    createDialog(charList, posList);
    setScript(loadScript(67, 1));
    setCamera(-32, -4);
    createActor(1, 206, 190, 5);
    game.autoDialog = true;
    showNarration(new String[]{"数日后……"});
    setActorAction(0, 8);
    
    // Refills HP and MP for every index of currentHp, so currentMp must be at least as long as
    // currentHp.
    for(int i = 0; i < unitStats.currentHp.length; i++) {
      unitStats.currentHp[i] = unitStats.maxHp(i);
      unitStats.currentMp[i] = unitStats.maxMp(i);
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
          game.sceneFinished = true;
        }    
        break;
      
    }  
  }

  private void initStage9() {
    String[] charList = {"3"};
    int[][] posList = {{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4}};
    createDialog(charList, posList);
    setScript(loadScript(68, 1));
    setCamera(-190, -40);
    createActor(1, 347, 220, 5);
    game.autoDialog = true;
    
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
        if(panCameraStep(-1)) {
          delay = 4;
        }    
        break;
        
      case 4:
        if(panCameraStep(-2)) {
          delay = 5;
        }    
        break;
        
      case 5:
        if(panCameraStep(-3)) {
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
          game.sceneFinished = true;
          // Ends both the scene and the chapter.
          game.chapterFinished = true;
        }
        break;
      
    }  
    
  }

  private void initStage10() {
    String[] charList = {"3"};
    int[][] posList = {{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4}};
    createDialog(charList, posList);
    setScript(loadScript(69, 2));
    setCamera(-190, -40);
    createActor(1, 347, 198, 5);
    beginScene();
    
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
        if(drawNarration(g)) {
          game.autoDialog = true;
          delay = 3;
        }    
        break;
        
      case 3:
        // The final dialog runs with autoDialog on, as set in step 2. It is switched off again on
        // the frame the scene finishes.
        if(drawAndAdvanceDialog(g)) {
          game.sceneFinished = true;
          game.autoDialog = false;
          setActorPose(1, 4);
        }    
        break;
    }  
  }

  private void initStage11() {
    createDialog(new String[]{"3","5"}, new int[][]{{131, 206, -92, true ? 81 : 81, true ? 39 : 39, 81, 56, 44, 4}, { 125, 206, -89, true ? 70 : 70, true ? 36 : 36, 70, 51, 48, 4 }});
    setScript(loadScript(70, 2));
    setCamera(-128, -325);
    createActor(1, 280, 505, 5);
    // One name, one position pair and one flag, with lengths matching.
    createXiaochouDialog(new String[]{"dajixiaoguo"}, new int[][]{{273, 660}}, new boolean[]{true});
    // One row of three values, paired with a single flag row.
    createHuifu(new int[][] {{ 0, 282, 490 }}, new boolean[][] { { false } });
    showNarration(new String[]{"众士兵与白莲教徒离开。"});
    beginScene();
    
  }
  
}
