package unnamed;

/**
 * What each hero wears: equipTable[hero][slot] holds an ItemTable2 id, or -1 for an empty slot.
 * An item's attributes (codes from column 5 of its row, values from BuffManager.effectValues after
 * the required level) count on the hero while it is worn.
 */
public final class EquipRules {

    public static int[][] equipTable;

    /**
     * Empties all six slots of every hero. Runs with the other tables at a new game.
     */
    public static void reset() {
        equipTable = new int[GameConfig.labelGrid.length][6];
        for (int hero = 0; hero < equipTable.length; hero++) {
            for (int slot = 0; slot < 6; slot++) {
                equipTable[hero][slot] = -1;
            }
        }
    }

    /**
     * Puts an item straight into a slot, without the bag or the level check (the start kit).
     */
    public static void setRequirement(int hero, int slot, int itemId) {
        equipTable[hero][slot] = itemId;
        applyAttributes(hero, itemId, 1);
    }

    /**
     * Takes the item off the slot and back into the bag.
     */
    public static void equipItem(int hero, int slot) {
        int itemId = equipTable[hero][slot];
        if (itemId != -1) {
            applyAttributes(hero, itemId, -1);
            equipTable[hero][slot] = -1;
            BuffManager.addToList(ScreenUtil.intToString(itemId));
        }
    }

    /**
     * Refuses an item whose required level is above the hero's. Otherwise the item leaves the bag
     * and goes into the slot, and the one it replaces goes back to the bag.
     */
    public static boolean canEquip(int hero, int slot, int itemId) {
        if (UnitStats.getLevel(hero) < BuffManager.effectValues[itemId][0]) {
            return false;
        }
        equipItem(hero, slot);
        BuffManager.removeEntry(BuffManager.typeTwoEntries, ScreenUtil.intToString(itemId), false);
        equipTable[hero][slot] = itemId;
        applyAttributes(hero, itemId, 1);
        return true;
    }

    // Adds (sign 1) or takes off (sign -1) each attribute value of the item. The codes follow the
    // stat names that KMidlet.initStatNames gives them.
    private static void applyAttributes(int hero, int itemId, int sign) {
        for (int i = 5; i < ItemTable2.table[itemId].length; i++) {
            int value = sign * BuffManager.effectValues[itemId][i - 4];
            switch (Integer.parseInt(ItemTable2.table[itemId][i])) {
                case 0:
                    UnitStats.baseAttack[hero] += value;
                    break;
                case 1:
                    UnitStats.baseDefense[hero] += value;
                    break;
                case 2:
                    UnitStats.agilityBonus[hero] += value;
                    break;
                case 3:
                    UnitStats.magicBonus[hero] += value;
                    break;
                case 4:
                    UnitStats.equipAttack[hero] += value;
                    break;
                case 5:
                    UnitStats.equipDefense[hero] += value;
                    break;
                case 6:
                    UnitStats.equipAgility[hero] += value;
                    break;
                case 7:
                    UnitStats.equipMagic[hero] += value;
                    break;
                case 8:
                    UnitStats.equipSpirit[hero] += value;
                    break;
                case 9:
                    UnitStats.growthAgility[hero] += value;
                    break;
                case 10:
                    UnitStats.growthAttack[hero] += value;
                    break;
                case 11:
                    UnitStats.growthMagic[hero] += value;
                    break;
                case 12:
                    UnitStats.growthDefense[hero] += value;
                    break;
                case 13:
                    UnitStats.growthHp[hero] += value;
                    break;
            }
        }
        // A lower maximum leaves the current values no higher than it.
        if (UnitStats.hp[hero] > UnitStats.getMaxHp(hero)) {
            UnitStats.hp[hero] = UnitStats.getMaxHp(hero);
        }
        if (UnitStats.mp[hero] > UnitStats.getMaxMp(hero)) {
            UnitStats.mp[hero] = UnitStats.getMaxMp(hero);
        }
    }
}
