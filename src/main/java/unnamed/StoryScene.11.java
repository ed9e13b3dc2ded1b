package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * All scripted scenes go through this one class. init builds a scene and paint steps it, and both
 * pick the scene by idMatcher.currentId. In the update methods here, delay acts as the step index
 * of a small state machine.
 */
public final class StoryScene extends DialogScene {
	private int frameCount;
	public boolean hasBranch;

	private void playPrisonScene() {
		// loadHeads pairs name i with row i, so the two arrays must have the same length and
		// order. Every row here has nine ints.
		loadHeads(new String[] { "1", "2", "5" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 109, 206, -91, 76, 18, 76, 63, 47, 4 },
				{ 125, 206, -89, 70, 36, 70, 51, 48, 4 } });
		// Each scene calls loadTalkRows with a different first argument, 118 in this one, and that
		// value selects its dialogue.
		setLines(loadTalkRows(118, 2));
		scrollWorld(-600, -334);
		placeAndFrame(1, 765, 474, 4);
		placeAndFrame(2, 740, 474, 4);
		// Actors 0 to 3 are enabled even though only actors 1 and 2 are placed above.
		for (int i = 0; i < 4; i++)
			setActorEnabled(i, true);
		createCursor();
		game.soundEnabled = true;
		// This narration is passed after createCursor and after sound is turned on, so it is the
		// last setLines call of the build.
		setLines(new String[] { "万玉被关押进燕王府地牢中。", "两日后……" });
	}

	private void playFarewellScene() {
		loadHeads(new String[] { "1" }, new int[][] { { 117, 206, -80, 75, 37, 75, 62, 51, 4 } });
		setLines(loadTalkRows(119, 1));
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
		setLines(loadTalkRows(120, 1));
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
		setLines(loadTalkRows(121, 2));
		scrollWorld(-320, -306);
		placeAndFrame(1, 492, 413, 4);
		placeAndFrame(2, 468, 413, 4);
	}

	private void playTripleScene() {
		loadHeads(new String[] { "1" }, new int[][] { { 117, 206, -80, 75, 37, 75, 62, 51, 4 } });
		setLines(loadTalkRows(122, 1));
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
		setLines(loadTalkRows(123, 4));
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
		game.owner.audio.play(2);
		setPlayerEnabled(1, true);
		setLines(loadTalkRows(2, 1));
	}

	private void playSwordEffect() {
		loadHeads(new String[] { "1" }, new int[][] { { 117, 206, -80, 75, 37, 75, 62, 51, 4 } });
		setLines(loadTalkRows(3, 1));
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
		setLines(loadTalkRows(4, 3));
		placeAndFrame(1, 170, 115, 4);
		// The title takes "cg1" and four text lines, and it is loaded before the cursor is
		// created.
		loadTitle("cg1", new String[] { "霜雪化羽裳", "脂玉扮面庞", "风拂梨花动", "疑是仙子降" });
		createCursor();
		loadSprites(new String[] { "jianTeXiao" }, new int[][] { { 171, 156 } }, new boolean[] { false });
		setPlayerEnabled(1, true);
		setLines(new String[] { "黑暗中依稀见到一张雪白的脸庞，樱唇雪齿，笑靥如花，竟是一张绝美的少女面孔……" });
		// Both owner flags are set when the scene is built, before any of its dialogue is stepped.
		game.owner.cgShown = true;
		game.owner.chapterDone = true;
	}

	private void playCaveEntry() {
		// Player 1 is placed at 0, 0 before the world scrolls by -160.
		placePlayer(1, 0, 0);
		setLines(loadTalkRows(6, 2));
		scrollWorld(-160, 0);
		// new boolean[5] gives five false flags, one for each of the five sprites.
		loadSprites(new String[] { "texiao", "fushen", "texiao", "texiao", "shifa" }, new int[][] { { 372, 145 }, { 328, 140 }, { 300, 140 }, { 342, 140 }, { 372, 172 } }, new boolean[5]);
		createCursor();
		game.soundEnabled = true;
		setLines(new String[] { "万玉掉入古墓后展云刚离开不久，一个和尚来到了被炸开的古墓入口处。" });
		setPlayerEnabled(1, false);
		setPlayerEnabled(2, false);
	}

	private void playReturnToCave() {
		loadHeads(new String[] { "1", "3" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 } });
		setLines(loadTalkRows(8, 1));
		scrollWorld(-160, -96);
		placeAndFrame(1, 414, 211, 7);
		placeAndFrame(2, 414, 245, 7);
		setPlayerEnabled(1, true);
		setPlayerEnabled(2, true);
		game.soundEnabled = true;
		setLines(new String[] { "与此同时，万玉与杨瑛回到了古墓洞口。" });
	}

	private void playJianEntrance() {
		loadHeads(new String[] { "1", "2", "3" }, new int[][] {
				{ 117, 206, -80, 75, 37, 75, 62, 51, 4 },
				{ 105, 206, -90, 73, 15, 73, 59, 48, 4 },
				{ 131, 206, -92, 81, 39, 81, 56, 44, 4 } });
		setLines(loadTalkRows(9, 3));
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
		setLines(loadTalkRows(11, 2));
		scrollWorld(-96, -256);
		placeAndFrame(1, 230, 290, 4);
		placeAndFrame(2, 258, 290, 4);
		createCursor();
		setPlayerEnabled(1, true);
		setPlayerEnabled(2, true);
		game.soundEnabled = true;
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
			if (GraphicsUtil.fadeIn(ctx)) {
				game.owner.fading = true;
				game.owner.delay = game.owner.textY;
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
			if (GraphicsUtil.fadeIn(ctx)) {
				game.pageFull = true;
				game.skipRequested = true;
			}
			break;
		}
	}

	// Builds the scene that belongs to the current script id.
	@Override
	public final void init() {
		// Every id here must have a case with the same id in paint's switch, or the scene is built
		// but never stepped. Ids not listed, 167 among them, build nothing.
		switch (idMatcher.currentId) {
		case -97:
			setupBranchScene();break;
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
			playScene20();break;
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
            playZhanYunReturnScene();break;
        case 159:
            playZhanYunWuLingXueScene();break;
        case 161:
            playBeiPingChessScene();break;
        case 163:
            playScene80();break;
        case 165:
            playZhuGaoLeavesScene();break;
        case 169:
            playZiShiScene();break;
        case 171:
            playScene85();break;
        case 173:
            playScene86();break;
        case 175:
            setupSceneEleven();break;
        case 177:
            setupSceneTwelve();break;
        case 179:
            playOpeningPeaceScene();break;
        case 181:
            playJianTeXiaoScene();break;
        case 183:
            playWanyuMountainScene();break;
        case 185:
            playGuoYingFleeScene();break;
        case 187:
            playDepartureScene();break;
        case 189:
            playSceneTwoDialogue();break;
        case 191:
            playMingJunCampScene();break;
        case 193:
            playSimpleIntroScene();break;
        case 195:
            playShortIntroScene();break;
        case 197:
            playDajixiaoguoScene();break;
        case 199:
            playZhuGaoTangFleeScene();break;
        case 201:
            playTexiaoScene();break;
        case 203:
            playDeathScene();break;
        case 205:
            playPingMuLingDeathScene();break;
        case 207:
            playTexiao3Scene();break;
        case 209:
            playZhuangShiRetreatScene();break;
        case 211:
            playScene105();break;
        case 213:
            playLiJingLongScene();break;
        case 215:
            playBattleApproachScene();break;
        case 217:
            playScene115();break;
        case 219:
            playWuLingXueChaseScene();break;
        case 221:
            playScene109();break;
        case 223:
            playWuLingXueEscapeScene();break;
        case 225:
            playScene110();break;
        case 227:
            playWanYuTakesWuLingXue();break;
        case 229:
            playScene112();break;
        case 231:
            playScene113();break;
        case 233:
            playScene114();break;
        case 235:
            playPrisonScene();break;
        case 237:
            playFarewellScene();break;
        case 239:
            playScene117();break;
        case 241:
            playScene116();break;
        case 243:
            initIntroStage();break;
        case 245:
            initOpeningStage();break;
        case 247:
            initBattleStartStage();break;
        case 249:
            initFinalStage();break;
        case 902:
            initSideSceneOne();break;
        case 904:
            initSideSceneTwo();break;
			default:
				break;
		}

	}

	// Runs one step of the current scene's script.
	@Override
	public final void paint(Graphics ctx) {
		// The script switch runs only on frames where isCursorAtActor returns true. On other
		// frames no scene step runs at all.
		if (isCursorAtActor(ctx))
			switch (idMatcher.currentId) {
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
				handleWaveSpawn(ctx);break;
			case 9:
				handleBossEntry(ctx);break;
			case 11:
				handleStageClear(ctx);break;
			case 13:
				handleRetreat(ctx);break;
			case 19:
				handleCredits(ctx);break;
			case 21:
				handleEnemyWave(ctx);break;
			case 25:
				handleBonusRound(ctx);break;
			case 27:
				handleExit(ctx);break;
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
				handleReward(ctx);break;
			case 55:
				stepBranch(ctx);break;
			case 57:
				stepTransitionScene(ctx);break;
			case 59:
				stepBattleScene(ctx);break;
			case 61:
				stepFinalScene(ctx);break;
			case 63:
				stepLongScene(ctx);break;
			case 65:
				handleFadeIn(ctx);break;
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
				handleOpening(ctx);break;
			case 247:
				handleBattleStart(ctx);break;
			case 249:
				updateFinalStage(ctx);break;
			case 902:
				updateSideSceneOne(ctx);break;
			case 904:
				updateSideSceneTwo(ctx);break;
				// Unknown ids fall through here and the frame draws no script step.
				default:
					break;
			}

	}
}
