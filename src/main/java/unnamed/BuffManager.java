/*
 * Tracks stacked items in three lists chosen by an item's category, and applies item effects to
 * units through UnitStats. reset must run before anything else: it builds empty lists and parses
 * the digits of every ItemTable2 description into effectValues, which applyEffect, getEffectValue
 * and getMaxValue read. addToList files an item id into a list by its column 0 value. applyEffect
 * uses column 3 to pick a heal or growth change, then takes one stack off typeOneEntries. Each
 * list is a pair of parallel Vectors of strings, ids in [0] and counts in [1], kept the same
 * length by addEntry and removeEntry.
 */
package unnamed;

import java.util.Vector;

public final class BuffManager {

    public static String descriptionFirst;
    public static String descriptionSecond;

    // Each list: [0] holds item ids, [1] holds how many of each are stacked
    public static Vector[] typeOneEntries;
    /**
     * Same two-Vector layout, holding items whose ItemTable2 column 0 is 2.
     */
    public static Vector[] typeTwoEntries;
    /**
     * Same layout for items whose column 0 is 3; hasTypeThreeEffect reads it.
     */
    public static Vector[] typeThreeEntries;

    public static String descriptionThird;
    public static String effectNameA;
    public static String effectNameB;
    public static String effectNameC;
    public static String textM;
    public static String textL;
    public static String textK;
    public static String textJ;
    public static String textI;
    public static String textN;
    public static String textO;

    // Numbers parsed from each item's description, up to 8 per item
    public static int[][] effectValues;
    public static String textP;

    /**
     * Every list and effectValues start null, so this must run before the other methods. Calling
     * it again drops all stack counts and re-parses every ItemTable2 row.
     */
    public static void reset() {
        if (typeOneEntries != null) {
            typeOneEntries[0] = null;
            typeOneEntries[1] = null;
            typeOneEntries = null;
        }
        if (typeTwoEntries != null) {
            typeTwoEntries[0] = null;
            typeTwoEntries[1] = null;
            typeTwoEntries = null;
        }
        if (typeThreeEntries != null) {
            typeThreeEntries[0] = null;
            typeThreeEntries[1] = null;
            typeThreeEntries = null;
        }
        if (effectValues != null) {
            for (int row = 0; row < effectValues.length; row++) {
                effectValues[row] = null;
            }
            effectValues = null;
        }
        typeOneEntries = new Vector[2];
        typeTwoEntries = new Vector[2];
        typeThreeEntries = new Vector[2];
        typeOneEntries[0] = new Vector();
        typeOneEntries[1] = new Vector();
        typeTwoEntries[0] = new Vector();
        typeTwoEntries[1] = new Vector();
        typeThreeEntries[0] = new Vector();
        typeThreeEntries[1] = new Vector();
        // One row per ItemTable2 row, all eight slots starting at 0; parsing fills slots from the
        // front, so 0 marks an unused slot.
        effectValues = new int[ItemTable2.table.length][8];
        int i = 0;
        for (int count = ItemTable2.table.length; i < count;) {
            parseEffectValues(i, ItemTable2.table);
            i++;
        }
    }

    /**
     * Column 3 of the item's row picks the change: 0 adds value 0 to growthSpirit, 1 and 2 heal
     * flat HP or MP, 3 heals both with values 0 and 1, and 4 to 6 do the same as a percent of the
     * maximum. Any other kind changes nothing but still consumes a stack.
     */
    public static void applyEffect(int id, int itemId) {

        switch (Integer.parseInt(ItemTable2.table[itemId][3])) {
            case 0: // '\0'
                UnitStats.growthSpirit[id] += effectValues[itemId][0];
                break;

            case 1: // '\001'
                UnitStats.healHp(id, effectValues[itemId][0]);
                break;

            case 2: // '\002'
                UnitStats.healMp(id, effectValues[itemId][0]);
                break;

            case 3: // '\003'
                UnitStats.healHp(id, effectValues[itemId][0]);
                UnitStats.healMp(id, effectValues[itemId][1]);
                break;

            case 4: // '\004'
                UnitStats.healHpPercent(id, effectValues[itemId][0]);
                break;

            case 5: // '\005'
                UnitStats.healMpPercent(id, effectValues[itemId][0]);
                break;

            case 6: // '\006'
                UnitStats.healHpPercent(id, effectValues[itemId][0]);
                UnitStats.healMpPercent(id, effectValues[itemId][1]);
                break;
        }

        // Takes one stack from typeOneEntries whichever list the item was filed in; an id not
        // present there leaves the lists unchanged.
        removeEntry(typeOneEntries, (new StringBuffer(String.valueOf(itemId))).toString(), false);

    }

    // Collects each run of digits in the item's description column into effectValues
    private static void parseEffectValues(int itemId, String table[][]) {
        char digits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
        };
        StringBuffer builder = new StringBuffer();
        Vector vector = new Vector();
        vector.addElement("0");
        
        // Scans column 2 one character at a time, adding digits to builder; for "Restores 30 HP
        // and 15 MP" the row becomes [30, 15, 0, 0, 0, 0, 0, 0].
        for (int pos = 0; pos < table[itemId][2].length(); pos++) {
            boolean isDigit = false;
            boolean nextIsDigit = false;
            
            for (int digit = 0; digit < digits.length; digit++) {
                if (table[itemId][2].charAt(pos) == digits[digit]) {
                    builder.append(table[itemId][2].charAt(pos));
                    isDigit = true;
                }
                
                // Looks ahead one character so a run of digits closes on its last digit; at the
                // final character there is nothing to look at, so any run there closes too.
                if (pos != table[itemId][2].length() - 1 && table[itemId][2].charAt(pos + 1) == digits[digit]) {
                    nextIsDigit = true;
                }
            }

            if (!nextIsDigit && isDigit) {
                vector.addElement((new StringBuffer(String.valueOf(pos + 1))).toString());
                
                // Stores the number in the first slot still 0. A parsed 0 leaves its slot at 0, so
                // the next number lands in that same slot, and a ninth number finds no free slot
                // and is dropped.
                for (int slot = 0; slot < effectValues[itemId].length; slot++) {
                    if (effectValues[itemId][slot] == 0) {
                        // A digit run too long for an int makes Integer.parseInt throw
                        // NumberFormatException.
                        effectValues[itemId][slot] = Integer.parseInt(builder.toString());
                        // Jumps to the last index so the loop's increment ends it after the first
                        // free slot.
                        slot = effectValues[itemId].length - 1;
                    }
                }
                
                builder.delete(0, builder.length());
            }
        }

        vector.addElement((new StringBuffer(String.valueOf(table[itemId][2].length()))).toString());
        int bounds[] = new int[vector.size()];

        for (int index = 0; index < bounds.length; index++) {
            bounds[index] = Integer.parseInt(vector.elementAt(index).toString());
        }

        Vector segments = new Vector();
        
        for (int index = 0; index < bounds.length; index++) {
            StringBuffer segment = new StringBuffer();
            if (index != bounds.length - 1) {
                for (int pos = bounds[index]; pos < bounds[index + 1]; pos++) {
                    segment.append(table[itemId][2].charAt(pos));
                }

            }
            segments.addElement(segment.toString());
        }
    }

    /**
     * s must be a decimal item id, since it is parsed both as the row index and to read column 0.
     * Values other than 1, 2 or 3 file the item nowhere.
     */
    public static void addToList(String s) {
        if (Integer.parseInt(ItemTable2.table[Integer.parseInt(s)][0]) == 1) {
            addEntry(typeOneEntries, s);
        } else if (Integer.parseInt(ItemTable2.table[Integer.parseInt(s)][0]) == 2) {
            addEntry(typeTwoEntries, s);
        } else if (Integer.parseInt(ItemTable2.table[Integer.parseInt(s)][0]) == 3) {
            addEntry(typeThreeEntries, s);
        }
    }

    /**
     * Finds s by string equality; a hit adds 1 to its count, a miss appends s with count "1" to
     * both Vectors so they stay parallel.
     */
    private static void addEntry(Vector vector[], String s) {
        int id = 0;
        boolean flag = false;
        for (int index = 0; index < vector[0].size(); index++) {
            if (vector[0].elementAt(index).toString().equals(s)) {
                id = index;
                // Ends the search at the first match.
                index = vector[0].size() - 1;
                flag = true;
            }
        }

        if (flag) {
            int len = Integer.parseInt(vector[1].elementAt(id).toString()) + 1;
            vector[1].setElementAt((new StringBuffer(String.valueOf(len))).toString(), id);
        } else {
            vector[0].addElement(s);
            vector[1].addElement("1");
        }
    }

    /**
     * Acts only on the first match. With key false a count above 1 is lowered by one; otherwise,
     * or when key is true, the id and its count are both removed, dropping the whole stack.
     */
    public static void removeEntry(Vector vector[], String s, boolean key) {
        for (int index = 0; index < vector[0].size(); index++) {
            if (vector[0].elementAt(index).toString().equals(s)) {
                if (Integer.parseInt(vector[1].elementAt(index).toString()) > 1 && !key) {
                    int i = Integer.parseInt(vector[1].elementAt(index).toString()) - 1;
                    vector[1].setElementAt((new StringBuffer(String.valueOf(i))).toString(), index);
                } else {
                    vector[0].removeElementAt(index);
                    vector[1].removeElementAt(index);
                }

                // Stops the loop, since removal has shifted the later elements down.
                index = vector[0].size();
            }
        }

    }

    /**
     * Compares ids numerically and remembers the last matching index. With shouldRemove set, one
     * stack is removed after the match, and true is still returned even if that empties the entry.
     */
    public static boolean hasTypeOneEffect(int id, boolean shouldRemove) {
        int index = -1;
        boolean hasEffect = false;
        for (int i = 0; i < typeOneEntries[0].size(); i++) {
            if (Integer.parseInt(typeOneEntries[0].elementAt(i).toString()) == id) {
                hasEffect = true;
                index = i;
            }
        }

        if (index != -1 && shouldRemove) {
            removeEntry(typeOneEntries, typeOneEntries[0].elementAt(index).toString(), false);
        }

        return hasEffect;
    }

    /**
     * Same search and removal as hasTypeOneEffect, applied to typeThreeEntries.
     */
    public static boolean hasTypeThreeEffect(int id, boolean shouldRemove) {
        int index = -1;
        boolean hasEffect = false;
        
        for (int i = 0; i < typeThreeEntries[0].size(); i++) {
            if (Integer.parseInt(typeThreeEntries[0].elementAt(i).toString()) == id) {
                hasEffect = true;
                index = i;
            }
        }

        if (index != -1 && shouldRemove) {
            removeEntry(typeThreeEntries, typeThreeEntries[0].elementAt(index).toString(), false);
        }

        return hasEffect;
    }

    /**
     * Predicts the heal amount without applying it. Kinds 1 to 3 give value 0 as is; kind 4 gives
     * value 25 with max HP 200 as 25 * 200 / 100 = 50, truncated. Kinds 0, 6 and others give 0.
     */
    public static int getEffectValue(int unitId, int itemId) {
        int i = 0;
        
        switch (Integer.parseInt(ItemTable2.table[itemId][3])) {
            case 1: // '\001'
            case 2: // '\002'
            case 3: // '\003'
                i = effectValues[itemId][0];
                break;

            case 4: // '\004'
                int maxHp = UnitStats.getMaxHp(unitId);
                i = effectValues[itemId][0] * maxHp / 100;
                break;

            case 5: // '\005'
                int maxMp = UnitStats.getMaxMp(unitId);
                i = effectValues[itemId][0] * maxMp / 100;
                break;
        }

        return i;
    }

    /**
     * Returns the last number parsed for the item. With [30, 15, 0, ...] the first 0 is at slot 2,
     * so slot 1 gives 15; when slot 7 is nonzero, all eight are full and slot 7 is returned.
     */
    public static int getMaxValue(int itemId) {
        int i = 0;
        if (effectValues[itemId][effectValues[itemId].length - 1] == 0) {
            for (int slot = 0; slot < effectValues[itemId].length; slot++) {
                if (effectValues[itemId][slot] == 0) {
                    // If slot 0 is itself 0 this reads index -1 and throws
                    // ArrayIndexOutOfBoundsException.
                    i = effectValues[itemId][slot - 1];
                    slot = effectValues[itemId].length;
                }
            }

        } else {
            i = effectValues[itemId][effectValues[itemId].length - 1];
        }
        return i;
    }

    /**
     * Reduces column 3 to the stat it touches: 1 for HP (kinds 1, 4), 2 for MP (kinds 2, 5), 3 for
     * both (kinds 3, 6), 0 for anything else.
     */
    public static int getEffectKind(int itemId) {
        int kind = 3;
        
        switch (Integer.parseInt(ItemTable2.table[itemId][3])) {
            case 3: // '\003'
            case 6: // '\006'
                kind = 3;
                break;

            case 1: // '\001'
            case 4: // '\004'
                kind = 1;
                break;

            case 2: // '\002'
            case 5: // '\005'
                kind = 2;
                break;

            default:
                kind = 0;
                break;
        }

        return kind;
    }

    /**
     * True only for rows with exactly five columns.
     */
    public static boolean hasExtraField(int itemId) {
        return ItemTable2.table[itemId].length == 5;
    }

}
