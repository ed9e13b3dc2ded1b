/*
 * Parses raw item rows such as skillTable into text pieces and base numbers, and tracks the skills
 * learned by each slot with their level and upgrade progress. load must run before anything else:
 * it clears all tables, makes three parallel Vectors per slot and splits each row into itemData
 * and itemValues. addItem appends a skill to a slot at level 1, and accumulateProgress feeds
 * progress into upgrade. The calc methods scale each base number by the slot's level, and
 * describeFull splices the results back between the text pieces. Levels and progress are kept as
 * strings and parsed on every read.
 */
package unnamed;

import java.util.Vector;

public final class ItemTable {
	//Vectors { itemID, upgradeLevel, upgradeStatus }
	public static String unitSuffixes[] = new String[3];
	/**
	 * Added to a skill's progress on each accumulateProgress call; a total of 100 or more raises
	 * the level.
	 */
	public static int progressStep;
	/**
	 * Indexed [slot][0..2]; the three Vectors run in parallel, so element i of each one describes
	 * the same learned skill.
	 */
	public static Vector slotData[][];
	/**
	 * One row per itemID with 14 columns: type, name, the description's text pieces, then the
	 * extra columns that parseRow places at fixed positions for each type.
	 */
	public static String itemData[][];
	/**
	 * Up to six numbers per itemID, in the order they appear in the description; unused entries
	 * stay 0.
	 */
	private static int itemValues[][];
	/**
	 * The skill rows load reads, one per skill id: [0] type, [1] name, [2] description with the
	 * level-1 numbers, then the per-level steps, cost, cap and label that the type takes (see
	 * parseRow). Only types 1 and 3 have a cost, the 内力 a use takes. Ids 0-3 are passives that
	 * any hero can learn; 4-9, 10-15, 16-21, 22-27 and 28-33 are the skills of heroes 0-4.
	 */
	public static final String skillTable[][] = {
		{"7", "百毒不侵", "不会陷入中毒状态."}, // 0
		{"8", "气定神闲", "不会陷入眩晕状态."}, // 1
		{"9", "心如止水", "不会陷入混乱状态."}, // 2
		{"10", "金刚不坏", "不会陷入封印状态."}, // 3
		{"1", "火龙枪法", "消耗内力10点,对敌人造成60点伤害,15%几率使其灼烧2回合,每回合损失体力15点.", "10", "2", "3", "10", "50", "灼烧"}, // 4
		{"1", "爆裂枪法", "消耗内力25点,对敌人造成150点伤害,20%几率使其灼烧2回合,每回合损失体力30点.", "15", "2", "5", "25", "60", "灼烧"}, // 5
		{"3", "冰寒枪法", "消耗内力30点,25%几率使敌人冰冻1回合,并造成120点伤害.", "3", "10", "30", "60", "冰冻"}, // 6
		{"1", "摧残枪法", "消耗内力40点,对敌人造成200点伤害,20%几率使其流血3回合,每回合损失体力40点.", "18", "2", "6", "40", "65", "流血"}, // 7
		{"1", "灭魂枪法", "消耗内力50点,对敌人造成260点伤害,25%几率使其中毒3回合,每回合损失体力60点.", "20", "2", "8", "50", "70", "中毒"}, // 8
		{"3", "惊雷枪法", "消耗内力70点,35%几率使敌人眩晕2回合,并造成320点伤害.", "3", "25", "70", "75", "眩晕"}, // 9
		{"1", "清风剑法", "消耗内力10点,对敌人造成55点伤害,15%几率使其流血2回合,每回合损失体力15点.", "10", "2", "3", "10", "50", "流血"}, // 10
		{"6", "凝魂术", "永久提升内力上限10%.", "m"}, // 11
		{"1", "无情剑术", "消耗内力30点,对敌人造成160点伤害,20%几率使其流血2回合,每回合损失体力35点.", "15", "2", "5", "30", "60", "流血"}, // 12
		{"3", "问情剑术", "消耗内力40点,30%几率使敌人混乱2回合,并造成180点伤害.", "3", "15", "40", "65", "混乱"}, // 13
		{"3", "轩辕剑术", "消耗内力55点,30%几率使敌人封印2回合,并造成240点伤害.", "3", "20", "55", "70", "封印"}, // 14
		{"1", "天劫剑术", "消耗内力75点,对敌人造成330点伤害,30%几率使其灼烧3回合,每回合损失体力70点.", "25", "2", "10", "75", "80", "灼烧"}, // 15
		{"1", "流星枪法", "消耗内力10点,对敌人造成58点伤害,15%几率使其流血2回合,每回合损失体力15点.", "10", "2", "3", "10", "50", "流血"}, // 16
		{"1", "焚心枪法", "消耗内力25点,对敌人造成150点伤害,20%几率使其灼烧2回合,每回合损失体力35点.", "15", "2", "5", "25", "60", "灼烧"}, // 17
		{"4", "凝神枪法", "每回合有20%几率恢复自身100点体力,并恢复20点内力.", "10", "2", "凝神"}, // 18
		{"3", "惊魂枪法", "消耗内力40点,30%几率使敌人眩晕1回合,并造成170点伤害.", "3", "15", "40", "65", "眩晕"}, // 19
		{"2", "连珠枪法", "攻击时有20%几率追加一击,造成攻击60%伤害,并附加30点伤害.", "2", "5", "连珠"}, // 20
		{"1", "雷霆枪法", "消耗内力70点,对敌人造成300点伤害,30%几率使其灼烧2回合,每回合损失体力60点.", "25", "2", "8", "70", "75", "灼烧"}, // 21
		{"1", "破风刀法", "消耗内力12点,对敌人造成65点伤害,15%几率使其流血2回合,每回合损失体力18点.", "10", "2", "3", "12", "50", "流血"}, // 22
		{"6", "护体真气", "闪避率永久提升5.", "d"}, // 23
		{"3", "无相刀法", "消耗内力30点,25%几率使敌人眩晕1回合,并造成140点伤害.", "3", "10", "30", "60", "眩晕"}, // 24
		{"1", "归尘刀法", "消耗内力45点,对敌人造成210点伤害,20%几率使其流血3回合,每回合损失体力45点.", "18", "2", "6", "45", "65", "流血"}, // 25
		{"1", "毒炎刀法", "消耗内力45点,对敌人造成200点伤害,30%几率使其中毒3回合,每回合损失体力50点.", "20", "2", "6", "45", "70", "中毒"}, // 26
		{"1", "蚀骨刀法", "消耗内力70点,对敌人造成280点伤害,35%几率使其中毒3回合,每回合损失体力80点.", "25", "2", "10", "70", "80", "中毒"}, // 27
		{"1", "开山戟法", "消耗内力12点,对敌人造成62点伤害,15%几率使其流血2回合,每回合损失体力16点.", "10", "2", "3", "12", "50", "流血"}, // 28
		{"2", "残雨戟法", "攻击时有20%几率追加一击,造成攻击70%伤害,并附加40点伤害.", "2", "6", "残雨"}, // 29
		{"4", "疗伤秘籍", "每回合有20%几率恢复自身150点体力,并恢复30点内力.", "15", "3", "疗伤"}, // 30
		{"5", "黄帝内经", "每回合解除3人的负面状态,并恢复内力20点.", "清心"}, // 31
		{"1", "赤炎戟法", "消耗内力55点,对敌人造成230点伤害,25%几率使其灼烧2回合,每回合损失体力60点.", "20", "2", "8", "55", "70", "灼烧"}, // 32
		{"1", "爆炎戟法", "消耗内力75点,对敌人造成340点伤害,30%几率使其灼烧3回合,每回合损失体力80点.", "25", "2", "10", "75", "80", "灼烧"} // 33
	};
	//itemData[ID][0] == Item type
	//itemData[ID][1] == Item name

	public static String getLabel(int itemID) {
		String res = null;
		
		// The label column depends on the type: 13 for type 1, 8 for types 2 and 4, 11 for type 3;
		// any other type gives null.
		switch(getType(itemID)) {
		case 1:
			res = itemData[itemID][13];
			break;
		case 2:
		case 4:
			res = itemData[itemID][8];
			break;
		case 3:
			res = itemData[itemID][11];
			break;
		}
		
		return res;
	}
	
	public static String describe(int itemID) {
		String res = null;
		
		switch(getType(itemID)) {
			case 1:
				// Rebuilds the level-1 text from the base numbers alone, alternating text pieces
				// with itemValues; the ending comes from unitSuffixes rather than from the last
				// text piece.
				res = itemData[itemID][2] + itemValues[itemID][0] + itemData[itemID][3] + itemValues[itemID][1] + itemData[itemID][4] + itemValues[itemID][2] + itemData[itemID][5] + itemValues[itemID][3] + unitSuffixes[0];
				break;
			case 2:
				res = itemData[itemID][2] + itemValues[itemID][0] + itemData[itemID][3] + itemValues[itemID][1] + unitSuffixes[1];
				break;
			case 3:
				res = itemData[itemID][2] + itemValues[itemID][0] + itemData[itemID][3] + itemValues[itemID][1] + itemData[itemID][4] + itemValues[itemID][2] + unitSuffixes[0];
				break;
			case 4:
				res = itemData[itemID][2] + itemValues[itemID][0] + itemData[itemID][3] + itemValues[itemID][1] + "的" + BuffManager.descriptionFirst + ".";
				break;
			case 5:
				res = itemData[itemID][2] + itemValues[itemID][0] + unitSuffixes[2];
				break;
			case 6:
				res = itemData[itemID][2] + itemValues[itemID][0] + itemData[itemID][3];
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				// These types have no numbers, so column 2 holds the whole description.
				res = itemData[itemID][2];
				break;
		}
		
		return res;
	}

	private static void clear() {
		// Each block is skipped while its array is still null, so the first load passes through
		// without error.
		if(itemData != null) {
			for(int i = 0; i < itemData.length; i++) {
				for(int j = 0; j < itemData[i].length; j++) {
					itemData[i][j] = null;
				}
				itemData[i] = null;
			}
			itemData = null;
		}
		
		if(itemValues != null) {
			for(int i = 0; i < itemValues.length; i++) {
				itemValues[i] = null;
			}
			itemValues = null;
		}
		
		if(slotData != null) {
			for(int i = 0; i < slotData.length; i++) {
				for(int j = 0; j < slotData[i].length; j++) {
					slotData[i][j] = null;
				}
				slotData[i] = null;
			}
			slotData = null;
		}		
	}

	//Upgrade method
	public static void upgrade(int slotID, int i) { //Raises the level by one, up to level 10
		// The level is stored as text; e.g. "4" becomes 5, which is saved with progress reset to
		// "0".
		int index = Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) + 1;

		if(index > 10) {
			index = 10;
		}

		if(index < 10) {
			slotData[slotID][1].setElementAt(new StringBuffer().append(index).toString(), i);
			slotData[slotID][2].setElementAt("0", i);
		} else if(index == 10) {
			slotData[slotID][1].setElementAt(new StringBuffer().append(index).toString(), i);
			slotData[slotID][2].setElementAt("--", i);
		}
	}

	//Splits the description at its digit runs: the numbers go to itemValues, the text parts to itemData
	private static void parseRow(int rowIndex, String[][] rawdata) {
		char nums[] = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		StringBuffer intArr = new StringBuffer();
		Vector sepVec = new Vector();
		// Offset 0 starts the first piece; each later entry is the offset just past a digit run,
		// and the string length closes the list.
		sepVec.addElement("0");

		for(int i = 0; i < rawdata[rowIndex][2].length(); i++) {
			boolean buffer = false;
			boolean nextBuffer = false;
			// Checks both this character and the next one, so a digit followed by a non-digit or
			// by the string's end closes a run.
			for (int num : nums) {
				if (rawdata[rowIndex][2].charAt(i) == num) {
					buffer = true;
					intArr.append(rawdata[rowIndex][2].charAt(i));
				}

				if (i != rawdata[rowIndex][2].length() - 1) {
					if (rawdata[rowIndex][2].charAt(i + 1) == num) {
						nextBuffer = true;
					}
				}
			}

			// E.g. in "使其灼烧2回合" the '2' closes a run, so the offset after it becomes a separator
			// and 2 goes into the next free value.
			if(!nextBuffer && buffer) {
				sepVec.addElement(new StringBuffer().append(i+1).toString());

				// Stores into the first entry that is still 0; setting n to the last index ends
				// the loop after one store.
				for(int n = 0; n < itemValues[rowIndex].length; n++) {
					if(itemValues[rowIndex][n] == 0) {
						itemValues[rowIndex][n] = Integer.parseInt(intArr.toString());
						n = itemValues[rowIndex].length - 1;
					}
				}
				intArr.delete(0, intArr.length());
			}
		}
		sepVec.addElement(new StringBuffer().append(rawdata[rowIndex][2].length()).toString());

		int seperators[] = new int[sepVec.size()];

		for(int i = 0; i < seperators.length; i++) {
			seperators[i] = Integer.parseInt(sepVec.elementAt(i).toString());
		}

		Vector dataVec = new Vector();

		// Each piece runs from one separator to the next, so it ends with its number's digits; the
		// final separator yields an empty piece.
		for(int i = 0; i < seperators.length; i++) {
			StringBuffer buff = new StringBuffer();
			if(i != seperators.length - 1) {
				for(int j = seperators[i]; j < seperators[i + 1]; j++) {
					buff.append(rawdata[rowIndex][2].charAt(j));
				}
			}
			dataVec.addElement(buff.toString());
		}

		itemData[rowIndex][0] = rawdata[rowIndex][0];
		itemData[rowIndex][1] = rawdata[rowIndex][1];

		// Skips the trailing empty piece and strips the digits from the rest. E.g. skill 4 gives
		// itemValues {10, 60, 15, 2, 15, 0} and the pieces "消耗内力", "点,对敌人造成", "点伤害,", "%几率使其灼烧",
		// "回合,每回合损失体力" and "点." in columns 2-7.
		for(int i = 0; i < dataVec.size() - 1; i++) {
			itemData[rowIndex][i + 2] = remInts(dataVec.elementAt(i).toString());
		}

		// The extra columns start right after the text pieces that a type's usual count of numbers
		// produces. Type 1 puts the steps for values 1, 2 and 4, then cost, cap and label, in
		// 8-13. Type 3 puts the steps for values 1 and 3, then cost, cap and label, in 7-11. Types
		// 2 and 4 put two steps and a label in 6-8. Type 5 puts its label in 5, and type 6 puts
		// its stat letter in 4.
		switch (Integer.parseInt(itemData[rowIndex][0])) {
			case 1:
				itemData[rowIndex][8] = rawdata[rowIndex][3];
				itemData[rowIndex][9] = rawdata[rowIndex][4];
				itemData[rowIndex][10] = rawdata[rowIndex][5];
				itemData[rowIndex][11] = rawdata[rowIndex][6];
				itemData[rowIndex][12] = rawdata[rowIndex][7];
				itemData[rowIndex][13] = rawdata[rowIndex][8];
				break;
			case 2:
				itemData[rowIndex][6] = rawdata[rowIndex][3];
				itemData[rowIndex][7] = rawdata[rowIndex][4];
				itemData[rowIndex][8] = rawdata[rowIndex][5];
				break;
			case 3:
				itemData[rowIndex][7] = rawdata[rowIndex][3];
				itemData[rowIndex][8] = rawdata[rowIndex][4];
				itemData[rowIndex][9] = rawdata[rowIndex][5];
				itemData[rowIndex][10] = rawdata[rowIndex][6];
				itemData[rowIndex][11] = rawdata[rowIndex][7];
				break;
			case 4:
				itemData[rowIndex][6] = rawdata[rowIndex][3];
				itemData[rowIndex][7] = rawdata[rowIndex][4];
				itemData[rowIndex][8] = rawdata[rowIndex][5];
				break;
			case 5:
				itemData[rowIndex][5] = rawdata[rowIndex][3];
				break;
			case 6:
				itemData[rowIndex][4] = rawdata[rowIndex][3];
				break;
		}
	}

	public static void load(String[][] rawdata) {
		// Only this class's tables are emptied; bonuses and flags that addItem wrote into
		// UnitStats stay as they were.
		clear();

		// One entry per slot, sized by GameConfig.labelGrid.length; whatever the slots held before
		// is dropped.
		slotData = new Vector[GameConfig.labelGrid.length][3];

		for(int i = 0; i < GameConfig.labelGrid.length; i++) {
			slotData[i][0] = new Vector(); //Item IDs
			slotData[i][1] = new Vector(); //Item levels
			slotData[i][2] = new Vector(); //Item statuses
		}

		// Six values and 14 columns fit the widest layout, type 1: name and type, six text pieces
		// and six extra columns.
		itemValues = new int[rawdata.length][6];
		itemData = new String[rawdata.length][14];

		for(int i = 0; i < rawdata.length; i++) {
			parseRow(i, rawdata);
		}
	}

	//Returns the text without its digits
	private static String remInts(String eva) {
		char nums[] = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		StringBuffer textsBuffer = new StringBuffer();

		for(int i = 0; i < eva.length(); i++) {
			boolean buffer = true;
			for (char num : nums) {
				if (eva.charAt(i) == num) {
					buffer = false;
				}
			}

			if(buffer) {
				textsBuffer.append(eva.charAt(i));
			}
		}

		return textsBuffer.toString();
	}
	
	public static void accumulateProgress(int slotID, int i) {
		// A skill at level 10 gains nothing more.
		if(Integer.parseInt(getLevelText(slotID, i)) < 10) {
			int nStatus = Integer.parseInt(slotData[slotID][2].elementAt(i).toString()) + progressStep;

			// Overflow is not carried over: e.g. progress 90 with a step of 15 reaches 105,
			// upgrade runs and progress restarts at 0.
			if(nStatus >= 100) { //Reached level[n+1] -> Upgrade
				upgrade(slotID, i);
			} else {
				slotData[slotID][2].setElementAt(new StringBuffer().append(nStatus).toString(), i);
			}
		}
	}
	
	public static int calcStat(int itemID, int slotID, int i) {
		int res = 0;
		
		switch(getType(itemID)) {
			case 1:
				// The result is base + step * (level - 1): skill 4 at level 3 gives 60 + 10 * 2 =
				// 80. Type 6 returns its single value unscaled, and other types give 0.
				res = itemValues[itemID][1] + Integer.parseInt(itemData[itemID][8])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 2:
			case 4:
				res = itemValues[itemID][1] + Integer.parseInt(itemData[itemID][6])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 6:
				res = itemValues[itemID][0];
				break;
		}
		
		return res;
	}
	
	public static void addItem(int slotID, int itemID) {
		// Appends to all three vectors together so that index i stays aligned. Nothing checks for
		// duplicates: adding the same itemID twice makes two entries and applies a type 6 bonus
		// twice.
		slotData[slotID][0].addElement(new StringBuffer().append(itemID).toString());
		slotData[slotID][1].addElement("1");
		slotData[slotID][2].addElement("0");
		
		// Type 6 adds its single value to the UnitStats array picked by the letter in column 4,
		// e.g. "m" with 10 adds 10 to mpPercentBonus[slotID]; types 7-10 each set one flag.
		if(Integer.parseInt(itemData[itemID][0]) == 6) {
			if(itemData[itemID][4].equals("a")) {
				UnitStats.agilityPercentBonus[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("s")) {
				UnitStats.magicPercentBonus[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("z")) {
				UnitStats.extraAttack[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("d")) {
				UnitStats.extraDefense[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("b")) {
				UnitStats.extraAgility[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("f")) {
				UnitStats.extraMagic[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("l")) {
				UnitStats.extraSpirit[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("h")) {
				UnitStats.hpPercentBonus[slotID] += itemValues[itemID][0];
			} else if(itemData[itemID][4].equals("m")) {
				UnitStats.mpPercentBonus[slotID] += itemValues[itemID][0];
			}
		} else if(Integer.parseInt(itemData[itemID][0]) == 7) {
			UnitStats.firstStatus[slotID] = true;
		} else if(Integer.parseInt(itemData[itemID][0]) == 8) { 
			UnitStats.secondStatus[slotID] = true;
		} else if(Integer.parseInt(itemData[itemID][0]) == 9) {
			UnitStats.thirdStatus[slotID] = true;
		} else if(Integer.parseInt(itemData[itemID][0]) == 10) {
			UnitStats.fourthStatus[slotID] = true;
		}
	}
	
	public static int calcBonus(int itemID, int slotID, int i) {
		int res = 0;
		
		switch(getType(itemID)) {
			case 1:
				// Type 1 scales its third number by the step in column 9 (skill 4 at level 3: 15 +
				// 2 * 2 = 19), and type 3 scales its second number by column 7; other types give
				// 0.
				res = itemValues[itemID][2] + Integer.parseInt(itemData[itemID][9])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 3:
				res = itemValues[itemID][1] + Integer.parseInt(itemData[itemID][7])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
		}
		
		return res;
	}
	
	public static int calcExtra(int itemID, int slotID, int i) {
		int res = 0;
		
		switch(getType(itemID)) {
			case 1:
				// Scales each type's last number: value 4 for type 1, value 3 for type 3 and value
				// 2 for types 2 and 4; type 5 returns value 1 unscaled.
				res = itemValues[itemID][4] + Integer.parseInt(itemData[itemID][10])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 2:
				res = itemValues[itemID][2] + Integer.parseInt(itemData[itemID][7])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 3:
				res = itemValues[itemID][3] + Integer.parseInt(itemData[itemID][8])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 4:
				res = itemValues[itemID][2] + Integer.parseInt(itemData[itemID][7])*(Integer.parseInt(slotData[slotID][1].elementAt(i).toString()) - 1);
				break;
			case 5:
				res = itemValues[itemID][1];
				break;
		}
		
		return res;
	}
	
	public static String describeFull(int itemID, int slotID, int i) {
		String res = null;
		
		switch(getType(itemID)) {
		case 1:
			// Uses the same splice as describe, but with the level-scaled numbers and the last
			// text piece as the ending. getBase and getSecondary stay fixed, so skill 4 at level 3
			// reads "...造成80点伤害,19%几率使其灼烧2回合,每回合损失体力21点.".
			res = itemData[itemID][2] + getBase(itemID) + itemData[itemID][3] + calcStat(itemID, slotID, i) + itemData[itemID][4] + calcBonus(itemID, slotID, i) + itemData[itemID][5] + getSecondary(itemID) + itemData[itemID][6] + calcExtra(itemID, slotID, i) + itemData[itemID][7];
			break;
		case 2:
			res = itemData[itemID][2] + getBase(itemID) + itemData[itemID][3] + calcStat(itemID, slotID, i) + itemData[itemID][4] + calcExtra(itemID, slotID, i) + itemData[itemID][5];
			break;
		case 3:
			res = itemData[itemID][2] + getBase(itemID) + itemData[itemID][3] + calcBonus(itemID, slotID, i) + itemData[itemID][4] + getSecondary(itemID) + itemData[itemID][5] + calcExtra(itemID, slotID, i) + itemData[itemID][6];
			break;
		case 4:
			res = itemData[itemID][2] + getBase(itemID) + itemData[itemID][3] + calcStat(itemID, slotID, i) + itemData[itemID][4] + calcExtra(itemID, slotID, i) + itemData[itemID][5];
			break;
		case 5:
			res = itemData[itemID][2] + getBase(itemID) + itemData[itemID][3] + calcExtra(itemID, slotID, i) + itemData[itemID][4];
			break;
		case 6:
			res = itemData[itemID][2] + getBase(itemID) + itemData[itemID][3];
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			res = itemData[itemID][2];
			break;
		}
		
		return res;
	}
	
	public static int getCap(int itemID) {
		int res = 0;
		
		switch(getType(itemID)) {
			case 1:
				// Only types 1 and 3 store a cap, in column 12 or 10; other types give 0.
				res = Integer.parseInt(itemData[itemID][12]);
				break;
			case 3:
				res = Integer.parseInt(itemData[itemID][10]);
				break;
		}
		
		return res;
	}
	
	public static String getItemName(int slotID, int i) {
		// Reads the itemID from the slot's first vector, then returns that row's name.
		return itemData[Integer.parseInt(slotData[slotID][0].elementAt(i).toString())][1];
	}
	
	public static String getLevelText(int slotID, int i) {
		return slotData[slotID][1].elementAt(i).toString();
	}
	
	public static int getCost(int itemID) {
		int res = 0;
		
		switch(getType(itemID)) {
			case 1:
				// Only types 1 and 3 store a cost, in column 11 or 9; other types give 0.
				res = Integer.parseInt(itemData[itemID][11]);
				break;
			case 3:
				res = Integer.parseInt(itemData[itemID][9]);
				break;
		}
		
		return res;
	}
	
	public static String getStatusText(int slotID, int i) {					
		return slotData[slotID][2].elementAt(i).toString();
	}
	
	public static int getType(int itemID) {
		return Integer.parseInt(itemData[itemID][0]);
	}
	
	public static int getBase(int itemID) {
		return itemValues[itemID][0];
	}
	
	public static int getSecondary(int itemID) {
		int res = 0;
		
		// Returns the one number that never scales with the level: value 3 for type 1, value 2 for
		// type 3 and 0 for any other type.
		if(getType(itemID) == 1) {
			res = itemValues[itemID][3];
		} else if(getType(itemID) == 3) {
			res = itemValues[itemID][2];
		}
		
		return res;
	}
}
