package unnamed;

/**
 * Per-scene setup for story scenes 20 and 77 to 117. Each initSceneN passes N as the first
 * argument to loadDialog, so renumbering a method means changing that argument too.
 */
public final class StoryScene extends DialogScene{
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
		Game.session.party.setMember(3,2);
		setDialog(loadDialog(89,3));
		moveCamera(0,0);
		placeActor(2,122,124,4);
		placeActor(1,147,124,4);
		placeActor(3,339,164,6);
		// narrationMode is a static field on Game, so it keeps its value into later scenes until
		// another scene assigns it. Only initScene110 sets it back to false.
		Game.narrationMode=true;
		setDialog(new String[]{"随后一直平安无事，不觉间已到三月开春。"});
		// This indexes npcs directly, so the current map must hold at least two NPCs or this
		// throws ArrayIndexOutOfBoundsException.
		Game.map.npcs[0].sprite.visible=false;
		Game.map.npcs[1].sprite.visible=false;
	}

	private void initScene90(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(90,2));
		moveCamera(-140,-110);
		placeActor(1,295,220,7);
		placeActor(2,320,220,6);
		setActorActive(2,false);
		setActorActive(3,false);
		setObjectState(0,10);
		setObjectState(1,9);
		setObjectState(2,9);
		setObjectState(3,10);
		setObjectState(4,8);
		// The effect names, positions and flags are parallel arrays and must have the same length.
		// new boolean[n] leaves every flag false.
		playEffects(new String[]{"jianTeXiao"},new int[][]{{320,220}},new boolean[1]);
		startScene();
	}

	private void initScene91(){
		loadPortraits(new String[]{"1"},new int[][]{{117,206,-80,75,37,75,62,51,4}});
		setDialog(loadDialog(91,1));
		moveCamera(-140,-516);
		placeActor(2,282,695,5);
		placeActor(1,308,695,5);
		startScene();
		Game.narrationMode=true;
		setDialog(new String[]{"万玉与杨瑛来到一旁小山包上……"});
	}

	private void initScene92(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		Game.session.party.setMember(3,2);
		setDialog(loadDialog(92,3));
		moveCamera(-140,-516);
		placeActor(2,282,695,5);
		placeActor(1,308,695,5);
		placeActor(3,306,900,5);
		setObjectState(1,9);
		setObjectState(2,10);
		setDialog(new String[]{"郭英扶起了两名负伤的士兵，缓缓走出了万玉的视线。"});
	}

	private void initScene93(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(93,3));
		moveCamera(0,0);
		placeActor(2,122,175,5);
		placeActor(1,150,175,5);
		setObjectActive(0,true);
		setObjectActive(1,true);
		startScene();
		Game.map.npcs[0].sprite.visible=false;
		Game.map.npcs[1].sprite.visible=false;
	}

	private void initScene94(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		Game.session.party.setMember(1,3);
		// Slot 1 is reassigned before slot 2 is removed. Only actor 1 is placed afterwards.
		Game.session.party.removeMember(2);
		setDialog(loadDialog(94,2));
		moveCamera(-144,-392);
		placeActor(1,300,562,5);
		Game.narrationMode=true;
		setDialog(new String[]{"与此同时，明军营地……"});
		// restore every unit's HP and MP
		for(int i=0;i<UnitStats.currentHp.length;i++){
			UnitStats.currentHp[i]=UnitStats.maxHp(i);
			// currentMp is indexed with currentHp's length, so it must be at least as long, or the
			// loop throws ArrayIndexOutOfBoundsException.
			UnitStats.currentMp[i]=UnitStats.maxMp(i);
		}
	}

	private void initScene95(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(95,2));
		moveCamera(0,-80);
		placeActor(1,338,164,6);
		// This activates object indices 0, 1 and 2.
		for(int i=0;i<3;i++){
			setObjectActive(i,true);
		}
	}

	private void initScene96(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(96,2));
		moveCamera(0,-80);
		placeActor(1,128,190,4);
	}

	private void initScene97(){
		loadPortraits(new String[]{"3","4"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(97,1));
		moveCamera(-30,-215);
		placeActor(1,180,350,4);
		playEffects(new String[]{"dajixiaoguo"},new int[][]{{180,375}},new boolean[1]);
		startScene();
		setActorActive(1,false);
	}

	private void initScene98(){
		loadPortraits(new String[]{"3","4"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(98,1));
		moveCamera(-30,-240);
		placeActor(1,180,350,4);
		startScene();
		setDialog(new String[]{"朱高煦逃跑。"});
	}

	private void initScene99(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(99,1));
		moveCamera(-300,-124);
		placeActor(1,445,291,5);
		playEffects(new String[]{"texiao"},new int[][]{{473,248}},new boolean[1]);
		startScene();
		Game.narrationMode=true;
		// This runs after startScene(). It re-enables actor 1 after narrationMode is switched on.
		setActorActive(1,true);
		setDialog(new String[]{"平幕灵正匆忙赶路之时，忽然发现前方有一个和尚。"});
	}

	private void initScene101(){
		loadPortraits(new String[]{"4"},new int[][]{{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(101,1));
		moveCamera(-300,-124);
		placeActor(1,445,291,5);
		playEffects(new String[]{"dajixiaoguo"},new int[][]{{444,313}},new boolean[1]);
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
		Game.session.party.setMember(1,2);
		setDialog(loadDialog(102,1));
		moveCamera(-30,-240);
		placeActor(1,200,405,5);
		Game.narrationMode=true;
		setActorActive(1,false);
		startScene();
		setDialog(new String[]{"平慕灵死在了天通林，而旷野战场的局势依旧胶着不清。"});
	}

	private void initScene103(){
		loadPortraits(new String[]{"3"},new int[][]{{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(103,1));
		moveCamera(0,-202);
		placeActor(1,168,305,4);
		placeActor(2,198,305,4);
		playEffects(new String[]{"texiao3","texiao3"},new int[][]{{135,341},{225,341}},new boolean[2]);
		// This activates object indices 0 through 8.
		for(int i=0;i<9;i++){
			setObjectActive(i,true);
		}
		setActorActive(1,true);
	}

	private void initScene104(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(104,1));
		moveCamera(0,-202);
		placeActor(1,168,328,4);
		placeActor(2,198,328,4);
		setObjectState(5,9);
		setObjectState(6,10);
		setDialog(new String[]{"盛庸带领残余士兵撤退。"});
	}

	private void initScene105(){
		loadPortraits(new String[]{"3"},new int[][]{{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(105,1));
		moveCamera(-30,-235);
		placeActor(1,182,550,5);
		placeActor(2,160,570,5);
		setActorActive(1,false);
	}

	private void initScene106(){
		loadPortraits(new String[]{"3"},new int[][]{{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(106,2));
		moveCamera(-30,-235);
		placeActor(1,182,425,5);
		placeActor(2,155,425,5);
		setDialog(new String[]{"李景隆带兵撤走后，展云走到朱棣身前，拱手一揖。"});
	}

	private void initScene107(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(107,1));
		moveCamera(-202,-720);
		placeActor(1,242,835,7);
		placeActor(2,222,845,7);
	}

	private void initScene108(){
		loadPortraits(new String[]{"5"},new int[][]{{125,206,-89,70,36,70,51,48,4}});
		Game.session.party.setMember(1,4);
		setDialog(loadDialog(108,2));
		moveCamera(-160,-70);
		placeActor(1,399,250,6);
		setObjectActive(0,true);
		setObjectActive(1,true);
		setDialog(new String[]{"武凌雪一路追寻道衍的踪迹，来到了白石林。"});
		Game.narrationMode=true;
		setActorActive(1,false);
		startScene();
	}

	/**
	 * This changes only the dialog and the narration flag. Portraits, camera and actors stay as
	 * the current scene left them.
	 */
	private void showEscapeNarration(){
		setDialog(new String[]{"武凌雪拼命击退了朱高燧，逃出古墓。"});
		Game.narrationMode=true;
	}

	private void initScene109(){
		loadPortraits(new String[]{"5"},new int[][]{{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(109,2));
		moveCamera(0,0);
		placeActor(1,170,166,5);
		startScene();
		setActorActive(1,false);
	}

	private void initScene110(){
		loadPortraits(new String[]{"5"},new int[][]{{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(110,1));
		moveCamera(-160,0);
		placeActor(1,330,143,4);
		// This is the one place in this class that clears narrationMode. Scenes after this one
		// start from false until they set it again.
		Game.narrationMode=false;
	}

	private void initScene111(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		// All three party slots are reassigned here, which overrides whatever earlier scenes left
		// in them.
		Game.session.party.setMember(1,0);
		Game.session.party.setMember(2,1);
		Game.session.party.setMember(3,4);
		setDialog(loadDialog(111,2));
		moveCamera(0,0);
		placeActor(1,144,124,4);
		placeActor(2,113,124,4);
		placeActor(3,360,157,5);
		setDialog(new String[]{"万玉将武凌雪扶进屋子。"});
		setObjectActive(0,false);
		setObjectActive(1,false);
	}

	private void initScene112(){
		loadPortraits(new String[]{"1","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(112,1));
		moveCamera(-160,-30);
		placeActor(1,392,216,5);
		placeActor(2,352,216,5);
		startScene();
		setObjectActive(1,true);
	}

	private void initScene77(){
		loadPortraits(new String[]{"5","3","1"},
				new int[][]{{125,206,-89,70,36,70,51,48,4},{131,206,-92,81,39,81,56,44,4},
				{117,206,-80,75,37,75,62,51,4}});
		setDialog(loadDialog(77,2));
		moveCamera(0,0);
		placeActor(1,198,137,4);
		placeActor(2,183,117,4);
		Game.narrationMode=true;
		setDialog(new String[]{"展云晕倒后，武凌雪扶着昏迷的他回到了燕王府厢房。",
				"数日后……"});
	}

	private void initScene78(){
		loadPortraits(new String[]{"1"},new int[][]{{117,206,-80,75,37,75,62,51,4}});
		Game.session.party.setMember(1,0);
		Game.session.party.setMember(2,1);
		setDialog(loadDialog(78,1));
		moveCamera(-32,-4);
		placeActor(1,206,175,5);
		placeActor(2,224,195,5);
		Game.narrationMode=true;
		setDialog(new String[]{"就在展云与武凌雪说话时，万玉跟随朱高炽来到了大殿。"});
		setObjectState(0,8);
	}

	private void initScene79(){
		loadPortraits(new String[]{"1","2"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4}});
		setDialog(loadDialog(79,1));
		moveCamera(-632,-49);
		placeActor(1,731,216,7);
		placeActor(2,711,236,7);
		setObjectActive(0,true);
		Game.narrationMode=true;
		setDialog(new String[]{"万玉与杨瑛在北平城中闲逛了一阵。"});
		// restore every unit's HP and MP
		for(int i=0;i<UnitStats.currentHp.length;i++){
			UnitStats.currentHp[i]=UnitStats.maxHp(i);
			UnitStats.currentMp[i]=UnitStats.maxMp(i);
		}
	}

	private void initScene80(){
		loadPortraits(new String[]{"1","2","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(80,4));
		moveCamera(0,0);
		placeActor(1,150,190,5);
		placeActor(2,190,190,5);
		setActorActive(1,false);
		setActorActive(2,false);
		startScene();
	}

	private void initScene81(){
		loadPortraits(new String[]{"1","2","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(81,5));
		moveCamera(0,0);
		placeActor(1,143,160,4);
		placeActor(2,193,160,4);
		startScene();
		setDialog(new String[]{"朱高燧愤恨的带人离开。"});
	}

	private void initScene82(){
		loadPortraits(new String[]{"1"},new int[][]{{117,206,-80,75,37,75,62,51,4}});
		setDialog(loadDialog(82,1));
		moveCamera(0,0);
		placeActor(1,153,160,5);
		placeActor(2,183,160,5);
		setDialog(new String[]{"万玉和班背日夜不眠的工作，终于将神火飞鸦完成。"});
		// There are three effects, so there are three position pairs and a boolean[3].
		playEffects(new String[]{"feiYa","shifa","shifa"},new int[][]{{158,175},{138,165},{178,165}},new boolean[3]);
	}

	private void initScene83(){
		loadPortraits(new String[]{"1","2"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4}});
		setDialog(loadDialog(83,4));
		moveCamera(-32,-4);
		placeActor(1,179,181,5);
		placeActor(2,229,181,5);
		playEffects(new String[]{"texiao3","feiYa","shifa"},new int[][]{{206,150},{206,160},{206,190}},new boolean[3]);
		setDialog(new String[]{"朱高炽简略的将北平政务告诉朱棣，不到一刻钟后。"});
		setObjectState(0,8);
	}

	private void initScene84(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(84,2));
		moveCamera(-200,-86);
		placeActor(2,379,220,6);
		placeActor(1,344,220,7);
		startScene();
		setDialog(new String[]{"子时三刻。"});
	}

	private void initScene85(){
		loadPortraits(new String[]{"1","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{128,206,-88,72,40,72,58,47,4}});
		Game.session.party.setMember(3,3);
		setDialog(loadDialog(85,1));
		moveCamera(-580,-370);
		placeActor(1,761,539,7);
		placeActor(2,761,509,7);
		placeActor(3,788,524,7);
		setObjectActive(0,true);
		setObjectActive(1,true);
		setObjectState(0,8);
		setObjectState(1,9);
	}

	private void initScene86(){
		loadPortraits(new String[]{"1","4"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{128,206,-88,72,40,72,58,47,4}});
		setDialog(loadDialog(86,2));
		moveCamera(-395,0);
		placeActor(1,518,140,4);
		placeActor(2,537,120,4);
		placeActor(3,498,120,4);
		setActorActive(1,false);
		setActorActive(2,false);
		setActorActive(3,false);
		startScene();
	}

	private void initScene20(){
		loadPortraits(new String[]{"1","2"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4}});
		// This removes slot 3 before the two actors are placed and explicitly activated.
		Game.session.party.removeMember(3);
		setDialog(loadDialog(20,1));
		moveCamera(-326,-630);
		placeActor(1,492,818,5);
		placeActor(2,464,818,5);
		setActorActive(1,true);
		setActorActive(2,true);
	}

	private void initScene113(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(113,1));
		moveCamera(-160,-60);
		placeActor(1,387,186,5);
		placeActor(2,347,186,5);
	}

	private void initScene114(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(114,2));
		moveCamera(-160,-70);
		placeActor(1,387,196,4);
		placeActor(2,347,196,4);
		// Slot 3 is filled here, just before actor 3 is placed. Keep this call ahead of
		// placeActor(3,...).
		Game.session.party.setMember(3,2);
		placeActor(3,367,186,4);
	}

	private void initScene115(){
		loadPortraits(new String[]{"3","5"},
				new int[][]{{131,206,-92,81,39,81,56,44,4},{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(115,2));
		moveCamera(-95,-2);
		placeActor(1,170,180,7);
		placeActor(2,170,145,7);
		setDialog(new String[]{"待二人走后，展云与武凌雪走了出来。"});
	}

	private void initScene116(){
		loadPortraits(new String[]{"1","2","3"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{131,206,-92,81,39,81,56,44,4}});
		setDialog(loadDialog(116,1));
		moveCamera(0,-46);
		placeActor(1,150,210,5);
		placeActor(2,110,210,5);
		setObjectActive(0,true);
	}

	private void initScene117(){
		loadPortraits(new String[]{"1","2","5"},
				new int[][]{{117,206,-80,75,37,75,62,51,4},{105,206,-90,73,15,73,59,48,4},
				{125,206,-89,70,36,70,51,48,4}});
		setDialog(loadDialog(117,3));
		moveCamera(-210,-670);
		placeActor(1,348,845,4);
		placeActor(2,378,845,4);
		setObjectActive(0,true);
		setObjectActive(1,true);
	}
}
