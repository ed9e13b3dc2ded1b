/*
 * Looks up item attributes in ItemSheet.rows by row index, parsing numeric cells on every call.
 * Per-item values are derived by switching on the id in column 0. The static roll helpers each
 * compare one ScreenUtil.randomRange(1,100) draw against a percentage. pickRandomUnsold draws an
 * index from the enemies of the Battlefield held in inventory.
 */
package unnamed;

import java.util.Vector;

//商品目录
public final class ItemCatalog {
	
	//可选条目来源
	public Battlefield inventory;

	public ItemCatalog(Battlefield inventory) {
		this.inventory = inventory;
	}
	//按百分比概率判定成功
	public static boolean rollSuccess(int percent) {
		// Succeeds when the draw is at most percent. rollFailure tests the opposite condition on
		// its own draw, and rollSuccessInclusive uses the same test as this method.
		return ScreenUtil.randomRange(1,100) <= percent;
	}
	//按百分比概率判定失败
	public static boolean rollFailure(int percent) {
		return ScreenUtil.randomRange(1,100) > percent;
	}
	//按百分比概率判定成功
	public static boolean rollSuccessInclusive(int percent) {
		return ScreenUtil.randomRange(1,100) <= percent;
	}
	//获取物品id
	public static int getItemId(int index) {
	    // Integer.parseInt throws NumberFormatException if the cell is not a plain integer; the
	    // other numeric getters parse their columns the same way.
	    return Integer.parseInt(ItemSheet.rows[index][0]);
	}
	//获取物品等级
	public static int getItemTier(int index) {
		return Integer.parseInt(ItemSheet.rows[index][2]);
	}
	//获取物品价格
	public static int getItemCost(int index) {
		return Integer.parseInt(ItemSheet.rows[index][3]);
	}
	//获取物品名字
	public static String getItemName(int index) {
		return ItemSheet.rows[index][1];
	}
	//随机返回一个未占用条目的下标
	public final int pickRandomUnsold() {
		Vector candidates = new Vector();
		//收集未占用的条目
		for(int i = 0; i < inventory.enemies.length; ++i) {
			if(!inventory.enemies[i].ready) {
				candidates.addElement((new StringBuffer(String.valueOf(i))).toString());
			}
		}

		// An empty candidate list makes elementAt throw ArrayIndexOutOfBoundsException, so at
		// least one enemy must have ready false.
		return Integer.parseInt(candidates.elementAt(ScreenUtil.randomRange(0,candidates.size())).toString());
	}
	//获取买入价格
	public final int getBuyPrice(int index) {
		int value;
		int base;
		// Id 1 gives tier times column 6 plus column 4. Ids 2 and 4 use column 5 instead of column
		// 6. Id 3 and any other id give -1. Example: for id 2 with tier 2, column 5 of 10 and
		// column 4 of 5, the result is 2 * 10 + 5 = 25.
		switch(getItemId(index)) {
			case 1:
			value = getItemTier(index) * Integer.parseInt(ItemSheet.rows[index][6]);//毒
			base = Integer.parseInt(ItemSheet.rows[index][4]);//攻
			value += base;
			break;
			case 2:
			value = getItemTier(index) * Integer.parseInt(ItemSheet.rows[index][5]);//气
			base = Integer.parseInt(ItemSheet.rows[index][4]);//攻
			value += base;
			break;
			case 3:
			default:
			value = -1;
			break;
			case 4:
			value = getItemTier(index) * Integer.parseInt(ItemSheet.rows[index][5]);//气
			base = Integer.parseInt(ItemSheet.rows[index][4]);//攻
			value += base;
		}

		return value;
	}
	//获取容量
	public final int getCapacity(int index) {
		int value = 0;
		int base;
		// Id 1 computes tier times column 7 plus column 5, then falls through to the break. Id 3
		// gives tier times column 5 plus column 4. Every other id gives 0.
		switch(getItemId(index)) {
			case 1:
			value = getItemTier(index) * Integer.parseInt(ItemSheet.rows[index][7]);//血量
			base = Integer.parseInt(ItemSheet.rows[index][5]);//气
			value += base;
			case 2:
			default:
			break;
			case 3:
			value = getItemTier(index) * Integer.parseInt(ItemSheet.rows[index][5]);//气
			base = Integer.parseInt(ItemSheet.rows[index][4]);//攻
			value += base;
		}

		return value;
	}
	//获取血量下限
	public final int getStatMin(int index) {
		int value = 0;
		// Id 1 reads column 8 and falls through to the break, while id 3 reads column 6.
		// getStatMax, getStatBonus and getStatExtra follow the same pattern with their own
		// columns, and every unlisted id returns 0.
		switch(getItemId(index)) {//使用物品
			case 1:
                value = Integer.parseInt(ItemSheet.rows[index][8]);//血量下限
			case 2:
			default:
			break;
			case 3:
   		    value = Integer.parseInt(ItemSheet.rows[index][6]);//毒
	    	break;
		}

		return value;
	}
	//获取数值上限(最大值，气攻毒)
	public final int getStatMax(int index) {
		int value = 0;
		switch(getItemId(index)) {
			case 1:
			value = Integer.parseInt(ItemSheet.rows[index][10]);//命中上限
			case 2:
			default:
			break;
			case 3:
			value = Integer.parseInt(ItemSheet.rows[index][8]);//气攻毒
		}

		return value;
	}
	//获取奖励
	public final int getStatBonus(int index) {
		int value = 0;
		switch(getItemId(index)) {//使用物品
			case 1:
			value = Integer.parseInt(ItemSheet.rows[index][11]);//经验增幅
			default:
			break;
			case 2:
			value = Integer.parseInt(ItemSheet.rows[index][6]);//毒
			break;
			case 3:
			value = Integer.parseInt(ItemSheet.rows[index][9]);//气攻毒增幅
			break;
		}

		return value;
	}

	public final int getStatExtra(int index) {
		int value = 0;
		switch(getItemId(index)) {
			case 2:
			default:
			break;
			case 3:
			value = Integer.parseInt(ItemSheet.rows[index][7]);
			break;
			case 1:
			value = Integer.parseInt(ItemSheet.rows[index][9]);
		}

		return value;
	}
}
