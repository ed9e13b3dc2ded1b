package unnamed;

import java.util.Vector;

public final class SlotLists {

    public static Vector[] slots;
    public static String labelR;
    public static String labelS;

    /**
     * Rebuilds one empty list per unit, so slot indexes follow GameConfig.labelGrid.
     */
    public static void reset() {
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                slots[i] = null;
            }

            slots = null;
        }

        slots = new Vector[GameConfig.labelGrid.length];

        for (int i = 0; i < GameConfig.labelGrid.length; i++) {
            slots[i] = new Vector();
        }

    }

    /**
     * slot must be below GameConfig.labelGrid.length. Values are stored as decimal strings.
     */
    public static void addSlotEntry(int slot, int value) {
        slots[slot].addElement((new StringBuffer(String.valueOf(value))).toString());
    }

}
