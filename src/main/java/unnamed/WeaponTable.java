/*
 * Lists 24 rows of five strings: a name, two small integers, a larger integer and a group number
 * from ScreenUtil.intToString. The groups run 0 to 4, five rows each except four in group 3.
 * Within each group, the fourth field rises through 3000, 6000, 10000, 15000 and 20000; group 3
 * starts at 6000. Callers must parse the numeric fields, since everything is stored as text.
 */
package unnamed;

/**
 * In many rows the third field equals the second field of the row before, for example "6" in the
 * third row and "8" in the fifth; the other rows carry values from 0 to 3 there.
 */
public final class WeaponTable
{
	// skill entries, grouped by category label
	public static String[][] weaponTable =
	{
		new String[]
		{
			"爆裂枪法", "5", "4", "3000", ScreenUtil.intToString(0)
		},
		new String[]
		{
			"冰寒枪法", "6", "0", "6000", ScreenUtil.intToString(0)
		},
		new String[]
		{
			"摧残枪法", "7", "6", "10000", ScreenUtil.intToString(0)
		},
		new String[]
		{
			"灭魂枪法", "8", "1", "15000", ScreenUtil.intToString(0)
		},
		new String[]
		{
			"惊雷枪法", "9", "8", "20000", ScreenUtil.intToString(0)
		},
		new String[]
		{
			"凝魂术", "11", "10", "3000", ScreenUtil.intToString(1)
		},
		new String[]
		{
			"无情剑术", "12", "1", "6000", ScreenUtil.intToString(1)
		},
		new String[]
		{
			"问情剑术", "13", "12", "10000", ScreenUtil.intToString(1)
		},
		new String[]
		{
			"轩辕剑术", "14", "2", "15000", ScreenUtil.intToString(1)
		},
		new String[]
		{
			"天劫剑术", "15", "14", "20000", ScreenUtil.intToString(1)
		},
		new String[]
		{
			"焚心枪法", "17", "16", "3000", ScreenUtil.intToString(2)
		},
		new String[]
		{
			"凝神枪法", "18", "0", "6000", ScreenUtil.intToString(2)
		},
		new String[]
		{
			"惊魂枪法", "19", "18", "10000", ScreenUtil.intToString(2)
		},
		new String[]
		{
			"连珠枪法", "20", "3", "15000", ScreenUtil.intToString(2)
		},
		new String[]
		{
			"雷霆枪法", "21", "20", "20000", ScreenUtil.intToString(2)
		},
		new String[]
		{
			"无相刀法", "24", "1", "6000", ScreenUtil.intToString(3)
		},
		new String[]
		{
			"归尘刀法", "25", "24", "10000", ScreenUtil.intToString(3)
		},
		new String[]
		{
			"毒炎刀法", "26", "0", "15000", ScreenUtil.intToString(3)
		},
		new String[]
		{
			"蚀骨刀法", "27", "26", "20000", ScreenUtil.intToString(3)
		},
		new String[]
		{
			"残雨戟法", "29", "28", "3000", ScreenUtil.intToString(4)
		},
		new String[]
		{
			"疗伤秘籍", "30", "1", "6000", ScreenUtil.intToString(4)
		},
		new String[]
		{
			"黄帝内经", "31", "30", "10000", ScreenUtil.intToString(4)
		},
		new String[]
		{
			"赤炎戟法", "32", "2", "15000", ScreenUtil.intToString(4)
		},
		new String[]
		{
			"爆炎戟法", "33", "32", "20000", ScreenUtil.intToString(4)
		}
	};
}
