package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 表示剧情场景的类
 *
 */
public final class StoryScene extends DialogScene {

	private int counter;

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
		switch (step) {
			case 0:
				walkPlayerUp(1, 167);
				// Only the actor's walk decides when this step ends. Player 1 is stepped toward
				// 167 on the same calls, but its result is ignored, so it is not checked to have
				// arrived.
				if (walkActorUp(0, 167)) {
					setPlayerX(1, 5);
					setActorFrame(0, 5);
					step = 1;
				}
				break;
			case 1:
				if (waitFrames(20)) {
					sprites[0].playing = true;
					sprites[0].setFrame(0);
					step = 2;
				}
				break;
			case 2: //动画播放到最后一帧
				// Steps 2 and 3 test the same last-frame condition. Only one case runs per call,
				// so they complete on separate calls: player 2 is enabled on the first and
				// playback stops on the second.
				if (sprites[0].frameIndex == sprites[0].frameCount() - 1) {
					setPlayerEnabled(2, true);
					step = 3;
				}
				break;
			case 3:
				if (sprites[0].frameIndex == sprites[0].frameCount() - 1) {
					sprites[0].playing = false;
					step = 4;
				}
				break;
			case 4:
				// Rows are drawn each call until dialogIndex equals the target, and then the step
				// acts instead of drawing. The test is equality, so each target must be a row this
				// scene actually reaches, and targets must rise from step to step.
				if (dialogIndex == 2) {
					step = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (walkPlayerLeft(1, 137)) {
					step = 6;
				}
				break;
			case 6:
				if (walkPlayerUp(1, 86)) {
					step = 7;
				}
				break;
			case 7:
				if (walkPlayerRight(1, 162)) {
					setPlayerX(1, 5);
					step = 8;
				}
				break;
			case 8:
				if (dialogIndex == 3) {
					step = 9;
				} else {
					drawDialogRow(g);
				}
				break;
			case 9:
				if (walkPlayerLeft(1, 137)) {
					step = 10;
				}
				break;
			case 10:
				if (walkPlayerDown(1, 161)) {
					step = 11;
				}
				break;
			case 11:
				if (walkPlayerRight(1, 155)) {
					setPlayerX(1, 5);
					step = 12;
				}
				break;
			case 12:
				if (dialogIndex == 5) {
					sprites[0].playing = true;
					sprites[0].setFrame(0);
					step = 13;
				} else {
					drawDialogRow(g);
				}
				break;
			case 13:
				// Steps 13 to 15 repeat the last-frame test three times, one case per call. Player
				// 2's setPlayerX happens on the middle one and playback stops on the third.
				if (sprites[0].frameIndex == sprites[0].frameCount() - 1) {
					step = 14;
				}
				break;
			case 14:
				if (sprites[0].frameIndex == sprites[0].frameCount() - 1) {
					step = 15;
					setPlayerX(2, 4);
				}
				break;
			case 15:
				if (sprites[0].frameIndex == sprites[0].frameCount() - 1) {
					sprites[0].playing = false;
					step = 16;
				}
				break;
			case 16:
				if (dialogIndex == 13) {
					setActorFrame(0, 6);
					step = 17;
				} else {
					drawDialogRow(g);
				}
				break;
			case 17:
				if (dialogIndex == 14) {
					setPlayerX(1, 7);
					step = 18;
				} else {
					drawDialogRow(g);
				}
				break;
			case 18:
				if (dialogIndex == 19) {
					step = 19;
				} else {
					drawDialogRow(g);
				}
				break;
			case 19:
				if (moveCursorToActor(0)) {
					step = 20;
				}
				break;
			case 20:
				if (waitFrames(5)) {
					setPlayerX(1, 5);
					step = 21;
				}
				break;
			case 21:
				if (drawDialogRow(g)) {
					step = 22;
				}
				break;
			case 22:
				// The fade is the last action. step is left unchanged and only sceneFinished is
				// raised once the fade reports done.
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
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
		GameState.screen.view.setMode(3, 2);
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
		switch (step) {

			case 0:
				if (dialogIndex == 4) {
					setPlayerX(1, 5);
					setPlayerX(3, 5);
					step = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (isCursorAtActor(1)) {
					step = 2;
				}
				break;
			case 2:
				if (isCursorAtActor(0)) {
					step = 3;
				}
				break;
			case 3:
				if (isCursorAtActor(2)) {
					step = 4;
				}
				break;
			case 4:
				if (waitFrames(5)) {
					step = 5;
				}
				break;
			case 5:
				if (drawDialogRow(g)) {
					step = 6;
				}
				break;
			case 6:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
					GameState.sceneFinishedExtra = true;
				}
				break;
		}

	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runThirdScript(Graphics g) {
		switch (step) {
			case 0:
				if (dialogIndex == 5) {
					setPlayerX(3, 6);
					step = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (waitFrames(5)) {
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 6) {
					setPlayerX(1, 7);
					step = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (drawDialogRow(g)) {
					step = 4;
				}
				break;
			case 4:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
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
		switch (step) {
			case 0:
				if (dialogIndex == 4) {
					step = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (ScreenUtil.fadeIn(g)) {
					GameState.narrationShown = true;
					step = -1;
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
					step = 2;
					GameState.narrationShown = false;
				} else {
					drawDialogRow(g);
				}
				break;
			case 2:
				if (ScreenUtil.fadeOut(g)) {
					step = 3;
				}
				break;
			case 3:
				if (dialogIndex == 12) {
					setActorFrame(2, 5);
					step = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (dialogIndex == 16) {
					setActorFrame(2, 4);
					step = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (waitFrames(5)) {
					step = 6;
				}
				break;
			case 6:
				if (drawDialogRow(g)) {
					step = 7;
				}
				break;
			case 7:
				if (ScreenUtil.fadeIn(g)) {
					GameState.enterStage(11, 1);
				}
				break;
		}
	}

	/**
	 * 剧情场景的初始化方法
	 */
	private void initFifthScene() {
		setDialogRows(loadTalkRows(48, 1));
		GameState.screen.view.setMode(3);
		scrollWorld(-203, -71);
		setPlayerEnabled(1, false);
		setPlayerEnabled(2, false);
		// Raised here and cleared by step 0 of runFifthScript once drawDialogPage returns true.
		// initSixthScene and runSixthScript pair up the same way.
		GameState.narrationShown = true;
		setNarration(new String[]{"就在定南关的战事进行的如火如荼之时，朱高燧却与一个神秘人在燕王府外商量着什么……"});
		// Refills HP and MP for every index of currentHp. currentMp must be at least as long, or
		// the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < UnitStats.currentHp.length; i++) {
			UnitStats.currentHp[i] = UnitStats.getMaxHp(i);
			UnitStats.currentMp[i] = UnitStats.getMaxMp(i);
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runFifthScript(Graphics g) {
		switch (step) {
			case 0: //开场白
				if (drawDialogPage(g)) {
					step = 1;
					GameState.narrationShown = false;
				}
				break;
			case 1:
				if (ScreenUtil.fadeOut(g)) {
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 1) {
					setPlayerX(3, 6);
					step = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (dialogIndex == 2) {
					setPlayerX(1, 7);
					step = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (dialogIndex == 3) {
					setPlayerX(1, 5);
					setPlayerX(3, 5);
					step = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (dialogIndex == 4) {
					setActorFrame(3, 5);
					step = 6;
				} else {
					drawDialogRow(g);
				}
				break;
			case 6:
				if (dialogIndex == 8) {
					setActorFrame(3, 4);
					step = 7;
				} else {
					drawDialogRow(g);
				}
				break;
			case 7:
				if (waitFrames(5)) {
					step = 8;
				}
				break;
			case 8:
				if (dialogIndex == 11) {
					setActorFrame(4, 5);
					step = 9;
				} else {
					drawDialogRow(g);
				}
				break;
			case 9:
				if (dialogIndex == 12) {
					setActorFrame(4, 4);
					step = 10;
				} else {
					drawDialogRow(g);
				}
				break;
			case 10:
				if (drawDialogRow(g)) {
					step = 11;
				}
				break;
			case 11:
				if (ScreenUtil.fadeIn(g)) {
					GameState.enterStage(11, 1);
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
		GameState.narrationShown = true;
		setNarration(new String[]{"万玉刚进入燕王府，迎面就撞上了长宁那炙热的眼神。"});
		setActorFrame(0, 8);
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runSixthScript(Graphics g) {
		switch (step) {
			case 0: //开场白
				if (drawDialogPage(g)) {
					step = 1;
					GameState.narrationShown = false;
				}
				break;
			case 1:
				if (ScreenUtil.fadeOut(g)) {
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 1) {
					step = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (walkPlayerUp(1, 180)) {
					setPlayerX(1, 5);
					step = 4;
				}
				break;
			case 4:
				if (waitFrames(5)) {
					step = 5;
				}
				break;
			case 5:
				if (drawDialogRow(g)) {
					step = 6;
				}
				break;
			case 6:
				if (ScreenUtil.fadeIn(g)) {
					GameState.enterStage(15, 1);
				}
				break;
		}

	}

	/**
	 * 剧情场景的脚本，光标依次移动到各格后继续对话
	 */
	private void runChaseScript(Graphics g) {
		switch (step) {
			// Negative steps are extra states spliced into the sequence. Execution follows the
			// assignments, not the case order: 10 → -11 → -12 → -13 → -14 → 11. Renumbering a case
			// means updating every assignment that targets it.
			case -14:
				// This step has no wait, so both frame changes and the jump to 11 happen on the
				// first call that reaches it.
				setActorFrame(3, 4);
				setActorFrame(2, 4);
				step = 11;
				break;
			case -13:
				if (waitFrames(10)) {
					step = -14;
				}
				break;
			case -12:
				if (moveCursorToCell(6, 2)) {
					step = -13;
				}
				break;
			case -11:
				if (moveCursorToCell(6, 1)) {
					step = -12;
				}
				break;
			case 0:
				if (dialogIndex == 5) {
					step = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (moveCursorToCell(4, 0)) {
					step = 2;
				}
				break;
			case 2:
				if (moveCursorToCell(5, 2)) {
					step = 3;
				}
				break;
			case 3:
				if (moveCursorToCell(5, 3)) {
					step = 4;
				}
				break;
			case 4:
				if (moveCursorToCell(5, 1)) {
					step = 5;
				}
				break;
			case 5:
				if (moveCursorToCell(5, 0)) {
					step = 10;
				}
				break;
			case 10:
				if (moveCursorToCell(6, 0)) {
					step = -11;
				}
				break;
			case 11:
				if (waitFrames(5)) {
					step = 12;
				}
				break;
			case 12:
				// Each waitFrames call gates its own step. Actor 2's frame changes to 6, 5, 7 and
				// 4 are therefore spaced by waits of 10, 15, 15 and 15.
				if (waitFrames(10)) {
					setActorFrame(2, 6);
					step = 13;
				}
				break;
			case 13:
				if (waitFrames(15)) {
					setActorFrame(2, 5);
					step = 14;
				}
				break;
			case 14:
				if (waitFrames(15)) {
					setActorFrame(2, 7);
					step = 15;
				}
				break;
			case 15:
				if (waitFrames(15)) {
					setActorFrame(2, 4);
					step = 16;
				}
				break;
			case 16:
				if (waitFrames(5)) {
					step = 17;
				}
				break;
			case 17:
				if (drawDialogRow(g)) {
					step = 18;
				}
				break;
			case 18:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
					GameState.sceneFinishedExtra = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runSiegeScript(Graphics g) {
		switch (step) {
			case 0:
				if (dialogIndex == 5) {
					step = 1;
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
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 13) {
					setActorFrame(2, 5);
					step = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (drawDialogRow(g)) {
					step = 4;
				}
				break;
			case 4:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
					GameState.sceneFinishedExtra = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runAmbushScript(Graphics g) {
		switch (step) {
			case 0:
				if (dialogIndex == 6) {
					step = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				// Jumps from 1 straight to 4; this script has no steps 2 or 3.
				if (dialogIndex == 9) {
					step = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (isCursorAtActor(-1)) {
					step = 5;
				}
				break;
			case 5:
				if (isCursorAtActor(-3)) {
					step = 6;
				}
				break;
			case 6:
				if (isCursorAtActor(-2)) {
					step = 7;
				}
				break;
			case 7:
				if (waitFrames(10)) {
					step = 8;
				}
				break;
			case 8:
				if (drawDialogRow(g)) {
					step = 9;
				}
				break;
			case 9:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
					GameState.sceneFinishedExtra = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，中途重新布置人物后继续对话
	 */
	private void runExitScript(Graphics g) {
		switch (step) {
			case 0:
				if (dialogIndex == 28) {
					step = 1;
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
					step = 2;
				}
				break;
			case 2:
				if (drawDialogPage(g)) {
					step = 3;
				}
				break;
			case 3:
				if (ScreenUtil.fadeOut(g)) {
					step = 4;
				}
				break;
			case 4:
				if (dialogIndex == 29) {
					setActorFrame(6, 4);
					step = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (dialogIndex == 34) {
					step = 6;
				} else {
					drawDialogRow(g);
				}
				break;
			case 6:
				// Blocks until selectCell(6, 0) reports true. No row is drawn in this step, so the
				// dialog does not move on meanwhile.
				if (selectCell(6, 0)) {
					step = 7;
				}
				break;
			case 7:
				if (waitFrames(5)) {
					step = 8;
				}
				break;
			case 8:
				if (dialogIndex == 39) {
					setNarration(new String[]{"朱高炽吩咐手下打扫完战场，便随侍卫匆匆离去。"});
					step = 9;
				} else {
					drawDialogRow(g);
				}
				break;
			case 9:
				if (ScreenUtil.fadeIn(g)) {
					step = 10;
				}
				break;
			case 10:
				if (drawDialogPage(g)) {
					GameState.narrationShown = true;
					step = 11;
				}
				break;
			case 11:
				if (drawDialogRow(g)) {
					step = 12;
				}
				break;
			case 12:
				if (ScreenUtil.fadeIn(g)) {
					GameState.screen.view.setMode(3);
					GameState.sceneFinished = true;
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
		switch (step) {

			// Actor 2's route runs through steps 2 → 3 → -4 → 4 → 5 → -5 → 6. It is enabled at row
			// 7, walks right to 255 and up to 562, then waits for row 13. It then walks down to
			// 582 and left to 140, and is disabled.
			case -5:
				if (walkActorLeft(2, 140)) {
					setActorEnabled(2, false);
					step = 6;
				}
				break;
			case -4:
				if (walkActorUp(2, 562)) {
					step = 4;
				}
				break;
			case 0:
				if (drawDialogPage(g)) {
					GameState.narrationShown = false;
					step = 1;
				}
				break;
			case 1:
				if (ScreenUtil.fadeOut(g)) {
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 7) {
					step = 3;
					setActorEnabled(2, true);
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (walkActorRight(2, 255)) {
					step = -4;
				}
				break;
			case 4:
				if (dialogIndex == 13) {
					step = 5;
				} else {
					drawDialogRow(g);
				}
				break;
			case 5:
				if (walkActorDown(2, 582)) {
					step = -5;
				}
				break;
			case 6:
				if (drawDialogRow(g)) {
					step = 7;
				}
				break;
			case 7:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runEscapeScript(Graphics g) {
		switch (step) {
			case 0:
				if (walkActorLeft(1, 128)) {
					step = 1;
				}
				break;
			case 1:
				if (walkActorDown(1, 234)) {
					setActorFrame(1, 4);
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 13) {
					step = 3;
				} else {
					drawDialogRow(g);
				}
				break;
			case 3:
				if (walkPlayerLeft(1, 128)) {
					setActorFrame(1, 5);
					step = 4;
				}
				break;
			case 4:
				if (walkPlayerDown(1, 190)) {
					setPlayerX(1, 4);
					step = 5;
				}
				break;
			case 5:
				if (drawDialogRow(g)) {
					step = 6;
				}
				break;
			case 6:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
					GameState.sceneFinishedExtra = true;
				}
				break;
		}

	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runRetreatScript(Graphics g) {
		switch (step) {
			case 0:
				if (dialogIndex == 14) {
					setActorFrame(1, 4);
					step = 1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				if (waitFrames(5)) {
					step = 2;
				}
				break;
			case 2:
				if (dialogIndex == 17) {
					step = 3;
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
					step = 4;
				}
				break;
			case 4:
				if (drawDialogRow(g)) {
					step = 5;
				}
				break;
			case 5:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
				}
				break;
		}
	}

	/**
	 * 剧情场景的脚本，每帧按 step 推进一步
	 */
	private void runFinalScript(Graphics g) {
		switch (step) {
			// Entered from step 0 and followed by step 1, so the order is 0, -1, 1.
			case -1: //动画播放到最后一帧后隐藏人物
				if (sprites[0].frameIndex == sprites[0].frameCount() - 1) {
					setActorEnabled(0, false);
					sprites[0].playing = false;
					step = 1;
				}
				break;
			case 0:
				if (dialogIndex == 3) {
					// Playback is started without setFrame(0), so it continues from whatever frame
					// sprite 0 currently holds.
					sprites[0].playing = true;
					step = -1;
				} else {
					drawDialogRow(g);
				}
				break;
			case 1:
				// Steps 1 and 2 each need advanceCursor to report true, so the cursor is advanced
				// twice before the dialog resumes.
				if (advanceCursor(g)) {
					step = 2;
				}
				break;
			case 2:
				if (advanceCursor(g)) {
					step = 3;
				}
				break;
			case 3:
				if (dialogIndex == 5) {
					step = 4;
				} else {
					drawDialogRow(g);
				}
				break;
			case 4:
				if (isCursorAtActor(-1)) {
					step = 5;
				}
				break;
			case 5:
				if (dialogIndex == 6) {
					step = 6;
				} else {
					drawDialogRow(g);
				}
				break;
			case 6:
				if (dialogIndex == 8) {
					step = 7;
				} else {
					drawDialogRow(g);
				}
				break;
			case 7:
				if (drawDialogRow(g)) {
					step = 8;
				}
				break;
			case 8:
				if (ScreenUtil.fadeIn(g)) {
					GameState.sceneFinished = true;
					GameState.sceneFinishedExtra = true;
				}
				break;
		}
	}

}
