/*
 * Turns a generic CombatUnit into a configured enemy in two steps. configure picks a unit entry by
 * matching enemyType. When field.bossMode is set it uses one switch; otherwise it runs seven
 * switches in sequence, and since their case labels never overlap, at most one addUnit call
 * happens. resetStats then derives spawn offsets, attack, magic, defense, agility, hp, exp, mp and
 * skill values from level, with IdMatcher.currentId and field.bossMode choosing between variants.
 * Last, applyVersionStats may replace hp and exp for listed ids. Later assignments win throughout,
 * so the order of steps in resetStats decides every result.
 */
package unnamed;

/**
 * configure picks the unit from enemyType. resetStats derives stats from level, then overrides
 * them per IdMatcher.currentId.
 */
public final class Enemy extends CombatUnit
{
	public Enemy(Battlefield sc, int x, int y, int id)
	{
		super(sc, x, y, id);
	}

	// stage-specific hp and exp overrides

	private void applyVersionStats()
	{
		// Runs last in resetStats, so any matching case discards the level-banded hp and exp,
		// including the 4*level and 10*level increments; ids with no case keep those values
		// untouched.
		switch (IdMatcher.currentId)
		{
			case 202:
				hp = 20000;
				exp = 9999999;
				break;
			case 222:
				hp = level * 200;
				exp = level * 3000;

				// Keeps about two thirds using integer division: at level 30, hp 6000 becomes 4000
				// and exp 90000 becomes 60000; at level 1, hp 200 loses 66 and ends at 134.
				hp -= (hp / 3);
				exp -= (exp / 3);
				break;
			case 232:
				hp = level * 90;
				exp = level * 2500;

				hp -= (hp / 3);
				exp -= (exp / 3);
				break;
			case 236:
				hp = level * 80;
				exp = level * 2000;

				hp -= (hp / 3);
				exp -= (exp / 3);
				break;
			case 230:
				hp = level * 100;
				exp = level * 2000;

				hp -= (hp / 3);
				exp -= (exp / 3);
				break;
			// Fixed values independent of level; this case also replaces attack and sets defense
			// to 0, undoing what resetStats derived from level.
			case 62:
				hp = 420;
				exp = 6000;
				attack = 40;
				defense = 0;
				break;
			case 60:
				hp = 380;
				exp = 3500;
				attack = 30;
				defense = 0;
				break;
			// Both ids fall through to the same formula.
			case 246:
			case 244:
				hp = level * 100;
				exp = level * 3500;

				hp -= (hp / 3);
				exp -= (exp / 3);
				break;
			case 26:
				hp = 80;
				exp = 200;
				break;
			case 104:
				hp = 400;
				exp = 1500;
				break;
			case 52:
				hp = 170 + level * 10;
				exp = level * 180;
				// The chained assignment sets both attack and defense to 0.
				attack = defense = 0;
				break;
			case 54:
				hp = 600;
				exp = 10000;
				break;
			// Only attack is replaced here besides hp and exp; defense keeps its level-band value.
			case 110:
				hp = level * 19;
				exp = level * 280;
				attack = 35;
				break;
			case 130:
				hp = level * 35;
				exp = level * 550;
				break;
			case 198:
				hp = level * 45;
				exp = level * 500;
				break;
			case 142:
				hp = level * 45;
				exp = level * 600;
				break;
			case 154:
				hp = 2500;
				exp = 80000;
				break;
			case 86:
				hp = 400;
				exp = 4000;
				attack = 20;
				defense = 0;
				break;
			case 174:
				hp = level * 25;
				exp = level * 250;
				break;
			case 96:
				hp = level * 18;
				exp = level * 220;
				break;
			case 194:
				hp = level * 31;
				exp = level * 350;
				break;
			case 164:
				hp = level * 28;
				exp = level * 250;
				break;
			case 138:
				hp = level * 23;
				exp = level * 200;
				break;
			case 148:
				hp = level * 28;
				exp = level * 200;
				break;
			case 212:
				hp = level * 110;
				exp = level * 3500;
				break;
			case 126:
				hp = level * 15;
				exp = level * 150;
				break;
			case 184:
				hp = level * 70;
				exp = level * 2000;
				break;
			case 152:
				hp = 2000;
				exp = 50000;
				break;
			case 208:
				hp = level * 100;
				exp = level * 3000;
				break;
		}
	}

	/**
	 * Each add method checks its own set of enemyType labels and does nothing for any other value,
	 * which lets configure call them all in a row.
	 */
	private void addBandits()
	{
		switch (enemyType)
		{
			case 1:
				addUnit("1", "盗墓贼", 2, null, true);
				break;
			case 2:
				addUnit("21", "金兵鬼魂", 1, null, false);
				break;
			case 3:
				addUnit("23", "逃兵铳卫", 7, null, false);
				break;
			case 4:
				addUnit("1", "悍匪", 5, null, true);
				break;
			case 5:
				// Unlike case 4, passes a one-element array instead of null as the fourth
				// argument.
				addUnit("2", "路霸", 3, new int[]
						{
							5
						}, true);
				break;
			default:
				break;
		}
	}

	private void addSoldiers()
	{
		switch (enemyType)
		{
			case 6:
				addUnit("23", "枪卫", 13, null, false);
				break;
			case 7:
				addUnit("11", "刀兵", 12, null, true);
				break;
			case 9:
				addUnit("12", "盾卫", 15, new int[]
						{
							6
						}, true);
				break;
			case 10:
				addUnit("1", "劫匪", 10, new int[]
						{
							5
						}, true);
				break;
			default:
				break;
		}
	}

	private void addPrisonGuards()
	{
		// prison guards
		switch (enemyType)
		{
			case 11:
				addUnit("23", "狱卒枪卫", 21, null, false);
				break;
			case 12:
				addUnit("11", "狱卒刀卫", 22, new int[]
						{
							7
						}, true);
				break;
			case 13:
				addUnit("12", "牢头", 23, null, true);
				break;
			case 14:
				// new int[1] is a one-element array holding 0, not null, so addUnit receives an
				// array here.
				addUnit("10", "铁甲卫", 24, new int[1], true);
				break;
			default:
				break;
		}
	}

	private void addSpearmen()
	{
		switch (enemyType)
		{
			case 15:
				addUnit("23", "铁铳兵", 25, null, false);
				break;
			case 16:
				addUnit("11", "长刀兵", 26, new int[]
						{
							7
						}, true);
				break;
			case 17:
				addUnit("12", "刀盾兵", 27, null, true);
				break;
			case 18:
				addUnit("5", "大刀队长", 28, new int[]
						{
							9
						}, true);
				break;
			case 19:
				addUnit("24", "迅雷铳兵", 29, new int[]
						{
							8
						}, false);
				break;
			default:
				break;
		}
	}

	private void addBladeBandits()
	{
		switch (enemyType)
		{
			case 20:
				addUnit("1", "大刀悍匪", 30, null, true);
				break;
			case 21:
				addUnit("23", "铁铳队长", 31, new int[]
						{
							10
						}, false);
				break;
			case 22:
				addUnit("2", "双刀悍匪", 33, null, true);
				break;
			case 23:
				addUnit("7", "白莲精英", 35, new int[]
						{
							12
						}, true);
				break;
			case 24:
				addUnit("9", "蒙面刀客", 37, null, true);
				break;
			default:
				break;
		}
	}

	private void addLeaders()
	{
		// leader
		switch (enemyType)
		{
			case 25:
				addUnit("11", "长刀队长", 40, new int[]
						{
							11
						}, true);
				break;
			case 26:
				addUnit("23", "铁铳队长", 42, null, false);
				break;
			case 27:
				addUnit("12", "刀盾队长", 44, null, true);
				break;
			case 28:
				addUnit("24", "火炮队长", 46, new int[]
						{
							8
						}, false);
				break;
			case 29:
				addUnit("13", "明军将领", 48, new int[]
						{
							1
						}, true);
				break;
			default:
				break;
		}
	}

	private void addCommanders()
	{
		// commander
		switch (enemyType)
		{
			case 30:
				// Ids below 203 get no array and later ids get one; the same 203 split also
				// appears in resetStats for levels 40 to 59.
				if (IdMatcher.currentId < 203)
				{
					addUnit("4", "老将", 51, null, true);
				}
				else
				{
					addUnit("4", "老将", 51, new int[]
							{
								3
							}, true);
				}

				break;
			case 32:
				addUnit("6", "先锋大将", 55, null, true);
				break;
			case 33:
				addUnit("5", "大刀统帅", 57, null, true);
				break;
			case 34:
				if (IdMatcher.currentId < 203)
				{
					addUnit("14", "双刀武将", 58, null, true);
				}
				else
				{
					addUnit("14", "双刀武将", 58, new int[]
							{
								11
							}, true);
				}

				break;
			default:
				break;
		}
	}

	// unit table used when Settings.loaded is set
	private void addLevelUnits()
	{
		// Labels 5 and 9 also appear in the regular tables but map to different entries here; some
		// cases also set elite directly after adding the unit.
		switch (this.enemyType)
		{
			case 5:
				this.addUnit("12", "士兵", 50, null, true);
				break;
			case 9:
				this.addUnit("12", "朵颜仁", 35, new int[]
						{
							9
						}, true);
				break;
			case 35:
				this.addUnit("1", "山贼", 1, null, true);
				break;
			case 36:
				this.addUnit("1", "山贼头子", 2, new int[]
						{
							5
						}, true);
				break;
			case 37:
				this.addUnit("1", "白莲教徒", 4, null, true);
				break;
			case 38:
				this.addUnit("7", "历天青", 40, null, true);
				break;
			case 39:
				this.addUnit("9", "黑衣人", 5, null, true);
				break;
			case 40:
				this.addUnit("1", "白莲教徒", 30, null, true);
				break;
			case 41:
				this.addUnit("2", "仇良", 10, null, true);
				break;
			case 42:
				this.addUnit("9", "蒙面人", 20, new int[]
						{
							13
						}, true);
				break;
			case 43:
				this.addUnit("1", "白莲教徒", 5, null, true);
				break;
			case 45:
				this.addUnit("17", "朱高燧", 22, null, true);
				break;
			case 46:
				this.addUnit("23", "火铳兵", 20, new int[]
						{
							10
						}, false);
				break;
			case 47:
				this.addUnit("11", "守卫", 20, new int[]
						{
							7
						}, true);
				break;
			case 48:
				this.addUnit("12", "刀盾兵", 35, new int[]
						{
							9
						}, true);
				break;
			case 50:
				this.addUnit("10", "梦魇武士", 50, new int[]
						{
							29
						}, true);
				break;
			case 51:
				this.addUnit("11", "朵颜梅", 30, new int[]
						{
							7
						}, true);
				break;
			case 52:
				this.addUnit("12", "朵颜仁", 35, new int[]
						{
							9
						}, true);
				break;
			case 53:
				this.addUnit("23", "朵颜星", 33, new int[]
						{
							10
						}, false);
				break;
			case 54:
				this.addUnit("4", "郭英", 45, new int[]
						{
							19, 32
						}, true);
				break;
			case 55:
				this.addUnit("12", "士兵", 37, new int[]
						{
							9
						}, true);
				break;
			case 56:
				this.addUnit("15", "完颜康", 80, new int[]
						{
							22, 23, 31
						}, true);
				break;
			case 57:
				this.addUnit("14", "盛庸", 55, new int[]
						{
							24, 25, 31
						}, true);
				break;
			case 58:
				this.addUnit("6", "李景隆", 55, new int[]
						{
							26, 31
						}, true);
				break;
			case 59:
				this.addUnit("12", "士兵", 50, null, true);
				break;
			case 60:
				this.addUnit("13", "平安", 65, new int[]
						{
							27, 28, 32
						}, true);
				break;
			case 61:
				this.addUnit("18", "朱高煦", 50, new int[]
						{
							20, 21
						}, true);
				break;
			case 63:
				this.addUnit("5", "瞿能", 25, new int[]
						{
							17
						}, true);
				break;
			case 65:
				this.addUnit("1", "白莲教徒", 10, null, true);
				break;
			case 66:
				this.addUnit("2", "仇良", 15, new int[]
						{
							15
						}, true);
				break;
			case 67:
				this.addUnit("7", "历天青", 32, new int[]
						{
							14
						}, true);
				// resetStats clears elite only outside boss mode, and this table runs only in boss
				// mode, so the value set here survives.
				this.elite = true;
				break;
			case 68:
				this.addUnit("2", "仇良", 28, new int[]
						{
							15
						}, true);
				break;
			case 69:
				this.addUnit("11", "长刀兵", 30, new int[]
						{
							7
						}, true);
				break;
			case 70:
				this.addUnit("7", "历天青", 35, new int[]
						{
							14
						}, true);
				this.elite = true;
				break;
			case 71:
				this.addUnit("2", "仇良", 30, new int[]
						{
							15
						}, true);
				this.elite = true;
				break;
			case 72:
				this.addUnit("1", "白莲教徒", 26, null, true);
				break;
			case 73:
				this.addUnit("7", "历天青", 40, new int[]
						{
							14
						}, true);
				this.elite = true;
				break;
			case 74:
				this.addUnit("9", "神秘人", 50, new int[]
						{
							18, 31
						}, true);
				break;
			case 75:
				this.addUnit("17", "朱高燧", 35, new int[]
						{
							16
						}, true);
				this.elite = true;
				break;
			case 76:
				this.addUnit("12", "士兵", 30, new int[]
						{
							7
						}, true);
				break;
			case 77:
				this.addUnit("12", "士兵", 40, new int[]
						{
							7
						}, true);
				break;
			case 78:
				this.addUnit("11", "士兵", 50, new int[]
						{
							9
						}, true);
				break;
			case 79:
				this.addUnit("12", "刀盾兵", 60, new int[]
						{
							11
						}, true);
				// Cases like this set elite to false explicitly instead of relying on its prior
				// value.
				this.elite = false;
				break;
			case 80:
				this.addUnit("18", "朱高煦", 65, new int[]
						{
							20, 21
						}, true);
				break;
			case 81:
				this.addUnit("12", "士兵", 55, new int[]
						{
							9
						}, true);
				this.elite = false;
				break;
			case 82:
				this.addUnit("17", "朱高燧", 60, new int[]
						{
							16
						}, true);
				break;
			case 83:
				this.addUnit("12", "刀盾兵", 50, new int[]
						{
							9
						}, true);
				this.elite = false;
				break;
			case 84:
				this.addUnit("11", "长刀兵", 55, null, true);
				this.elite = false;
				break;
			case 85:
				this.addUnit("21", "金兵鬼魂", 55, new int[]
						{
							4
						}, false);
				this.elite = false;
				break;
			case 86:
				this.addUnit("17", "朱高燧", 60, new int[]
						{
							16
						}, true);
				break;
			case 350:
				this.addUnit("21", "金兵鬼魂", 1, null, false);
				break;
			case 420:
				this.addUnit("9", "蒙面人", 20, new int[]
						{
							5
						}, true);
				break;
			default:
				break;
		}
	}

	@Override
	public final void configure()
	{
		// The boss-mode table and the seven regular tables are mutually exclusive; whichever runs
		// reads enemyType.
		if (field.bossMode)
		{
			addLevelUnits();
		}
		else
		{
			// Call order does not change the outcome, because no enemyType label appears in more
			// than one of these methods.
			addBandits();
			addPrisonGuards();
			addSoldiers();
			addSpearmen();
			addLeaders();
			addBladeBandits();
			addCommanders();
		}
	}

	@Override
	public final void resetStats()
	{
		// Both spawn offsets are zeroed near the end when IdMatcher.currentId is below 110.
		spawnX = 10;

		// Later bands can still overwrite defense, such as the 20 to 24 and the 40 to 49 branches.
		if (this.level >= 10)
		{
			defense = 15;
		}
		else
		{
			defense = 0;
		}

		// Example: level 12 gives spawnY 39.
		spawnY = 15 + (2 * level);

		agility = 90;

		// Attack rises by 10 for each full ten levels: levels 10 to 19 give 30 and level 37 gives
		// 50, with magic always 10 below.
		if (this.level < 10)
		{
			attack = magic = 0;
		}
		else
		{
			attack = 20 + (this.level / 10) * 10;
			magic = attack - 10;
		}

		// Above 45 both become a flat 80 with agility 100, but the 40 to 49 band below can still
		// replace attack with 15 for ids under 203.
		if (this.level > 45)
		{
			attack = magic = 80;
			agility = 100;
		}

		hp = 70;
		exp = 120;
		// Base hp and exp for levels below 10; every level from 10 up falls into one of the bands
		// that follow and replaces them.
		if (IdMatcher.currentId >= 46)
		{
			hp = 85;
			exp = 210;
		}

		if ((this.level >= 10) && (this.level <= 19))
		{
			hp = 170;
			exp = 800;
		}
		else if ((this.level >= 20) && (this.level <= 29))
		{
			// Levels 20 to 24 get less hp and exp than 25 to 29 and also lose attack and defense;
			// magic is not reset.
			if (this.level < 25)
			{
				hp = 250;
				exp = 1500;

				defense = 0;
				attack = 0;
			}
			else
			{
				hp = 300;
				exp = 2500;
			}
		}
		else if ((this.level >= 30) && (this.level <= 39))
		{
			hp = 400;
			exp = 4000;
		}
		else if ((this.level >= 40) && (this.level <= 49))
		{
			// Outside boss mode, an enemy at levels 40 to 59 always ends with elite false.
			if (!field.bossMode)
			{
				this.elite = false;
			}

			// Id 203 splits a weak variant from a much stronger one in this band.
			if (IdMatcher.currentId < 203)
			{
				hp = 200;
				exp = 2000;
				attack = 15;
				defense = 10;
			}
			else
			{
				hp = 1500;
				exp = 10000;
			}
		}
		else if ((this.level >= 50) && (this.level <= 59))
		{
			if (!field.bossMode)
			{
				this.elite = false;
			}

			if (IdMatcher.currentId < 203)
			{
				hp = 50;
				exp = 650;
				attack = defense = 0;
			}
			else
			{
				hp = 4500;
				exp = 18000;
			}

			// Checked after the 203 split, so ids from 228 up replace 4500/18000 with 2500/8000.
			if (IdMatcher.currentId >= 228)
			{
				hp = 2500;
				exp = 8000;
			}
		}
		else if (this.level >= 60)
		{
			// Only hp and exp are set here; attack and magic keep the flat 80 from the
			// level-above-45 rule.
			hp = 4600;
			exp = 10000;
		}

		// increment
		hp += (4 * level);

		// Applied to every band before the id overrides; at level 30, hp 400 becomes 520 and exp
		// 4000 becomes 4300.
		exp += (10 * level);

		// Must follow the increments so a matching id replaces them entirely: id 230 at level 55
		// first reaches hp 2720, then case 230 sets 5500 and trims it to 3667.
		applyVersionStats();

		if (IdMatcher.currentId < 110)
		{
			spawnX = spawnY = 0;
		}

		// Taken after applyVersionStats, so it matches the final exp value.
		expToNext = exp;

		// These grow linearly with level, and no id overrides them; level 10 gives 220, 100 and
		// 90.
		mp = 100 + (12 * level);
		skill = 80 + (2 * level);
		skillPower = 50 + (4 * level);
	}
}
