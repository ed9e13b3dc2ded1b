/*
 * Saves and restores the game with MIDP record stores. execute turns static tables (UnitStats,
 * BuffManager, SlotLists, ItemTable, EquipRules, FlagGrids) and canvas fields into a byte array
 * through writeGame and the nested write helpers, then stores it as record 1. load reads that
 * record back, and readGame assigns each field in exactly the order writeGame wrote it, so a field
 * added to one must be added to the other at the same place. Purchases sit in a separate store and
 * are read and written on their own. All helpers share one encoding: a length prefix, -1 for null,
 * then the elements, recursing for nested arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The saved game. execute writes it, load reads it back, hasSave tells whether there is one.
 *
 * Two record stores, one record each, written with DataOutputStream (big-endian):
 * GameConfig.logoText holds the game (story id, money, unit stats, bag, skills, talents,
 * equipment, star chart grids, stage, entry and the party's place on the map, party, opened chests, menu flags);
 * GameConfig.footerText holds the SMS purchases, which a new game keeps (loadPurchases).
 * An int array is its length then its values, -1 for null; a list of strings is its size then
 * each string, -1 for null.
 */
public class PlatformCheck {

    /**
     * Written first. readGame rejects any save whose first int differs, so changing this value
     * makes older saves fail to load (load returns false) instead of being misread.
     */
    private static final int VERSION = 1;

    /**
     * The no-argument constructor leaves this null, and execute, load and loadPurchases all
     * dereference it; only the static hasSave works without it.
     */
    private GameCanvas game;

    public PlatformCheck() {
    }

    public PlatformCheck(GameCanvas game) {
        this.game = game;
    }

    /**
     * True when the game store holds a save.
     */
    public static boolean hasSave() {
        // Checks only that record 1 can be read, so a record that later fails readGame's version
        // check still counts as a save.
        return readRecord(GameConfig.logoText) != null;
    }

    /**
     * Writes the game and the purchases. Off the map (no map screen or party, e.g. on the big
     * map) only the purchases are written and the last save stays.
     */
    public void execute() {
        try {
            if (game.world != null && game.party != null) {
                // The game record is written before the purchases. An IOException thrown while
                // building it lands in the same catch, so the purchases are not written in that
                // call either.
                writeRecord(GameConfig.logoText, writeGame());
            }
            writeRecord(GameConfig.footerText, writePurchases());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved game back into the tables and the canvas, and the purchases. The canvas
     * must already hold its party and gameplay screen; the caller restarts the level afterwards.
     * False when there is no save or it cannot be read.
     */
    public boolean load() {
        byte[] data = readRecord(GameConfig.logoText);
        if (data == null) {
            return false;
        }
        try {
            // Fields are assigned as they are read, so an IOException part way through, such as
            // from a truncated record, leaves the earlier tables already replaced when false is
            // returned.
            readGame(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Runs only after the game read succeeded. Its result is ignored, so a missing purchase
        // store still gives true.
        loadPurchases();
        return true;
    }

    /**
     * Reads the purchases into the canvas. False when none were saved.
     */
    public boolean loadPurchases() {
        byte[] data = readRecord(GameConfig.footerText);
        if (data == null) {
            return false;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The order must match writePurchases: four booleans, one byte each, then the point
            // count as a 4-byte int, 8 bytes in all.
            game.bikeUnlocked = in.readBoolean();
            game.pickpocketUnlocked = in.readBoolean();
            game.doubleExperience = in.readBoolean();
            game.levelCapRaised = in.readBoolean();
            game.purchasePoints = in.readInt();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private byte[] writePurchases() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(game.bikeUnlocked);
        out.writeBoolean(game.pickpocketUnlocked);
        out.writeBoolean(game.doubleExperience);
        out.writeBoolean(game.levelCapRaised);
        out.writeInt(game.purchasePoints);
        out.close();
        return bytes.toByteArray();
    }

    private byte[] writeGame() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: version, story id, focus, then each table in the same order readGame reads it.
        out.writeInt(VERSION);
        out.writeInt(IdMatcher.currentId);
        out.writeInt(UnitStats.focus);

        writeInts(out, UnitStats.level);
        writeInts(out, UnitStats.exp);
        writeInts(out, UnitStats.expToNext);
        writeInts(out, UnitStats.hp);
        writeInts(out, UnitStats.mp);
        writeInts(out, UnitStats.baseAttack);
        writeInts(out, UnitStats.baseDefense);
        writeInts(out, UnitStats.baseAgility);
        writeInts(out, UnitStats.baseMagic);
        writeInts(out, UnitStats.growthHp);
        writeInts(out, UnitStats.growthAttack);
        writeInts(out, UnitStats.growthDefense);
        writeInts(out, UnitStats.growthAgility);
        writeInts(out, UnitStats.growthMagic);
        writeInts(out, UnitStats.growthSpirit);
        writeInts(out, UnitStats.equipAttack);
        writeInts(out, UnitStats.equipDefense);
        writeInts(out, UnitStats.equipAgility);
        writeInts(out, UnitStats.equipMagic);
        writeInts(out, UnitStats.equipSpirit);
        writeInts(out, UnitStats.agilityBonus);
        writeInts(out, UnitStats.magicBonus);
        writeInts(out, UnitStats.hpPercentBonus);
        writeInts(out, UnitStats.mpPercentBonus);
        writeInts(out, UnitStats.agilityPercentBonus);
        writeInts(out, UnitStats.magicPercentBonus);
        writeInts(out, UnitStats.extraAttack);
        writeInts(out, UnitStats.extraDefense);
        writeInts(out, UnitStats.extraAgility);
        writeInts(out, UnitStats.extraMagic);
        writeInts(out, UnitStats.extraSpirit);
        // Each boolean array is stored as an int length followed by one byte per flag.
        writeFlags(out, UnitStats.firstStatus);
        writeFlags(out, UnitStats.secondStatus);
        writeFlags(out, UnitStats.thirdStatus);
        writeFlags(out, UnitStats.fourthStatus);

        // Vector elements are stored through String.valueOf, so they always come back from
        // readList as Strings, whatever type they held when saved.
        writeLists(out, BuffManager.typeOneEntries);
        writeLists(out, BuffManager.typeTwoEntries);
        writeLists(out, BuffManager.typeThreeEntries);
        writeLists(out, SlotLists.slots);
        writeTable(out, ItemTable.slotData);
        writeGrid(out, EquipRules.equipTable);

        writeFlagGrid(out, FlagGrids.touchedGrid);
        writeFlagGrid(out, FlagGrids.lockGridA);
        writeFlagGrid(out, FlagGrids.lockGridB);
        writeFlagGrid(out, FlagGrids.lockGridC);
        writeFlagGrid(out, FlagGrids.lockGridD);

        // Written as currentStage then stage; readGame restores them in the same order.
        out.writeInt(game.world.currentStage);
        out.writeInt(game.world.stage);
        // Stored in map pixels by removing the scroll offset: unitA.x 150 on screen with offsetX
        // -100 saves 250. On load it goes into savedX and savedY, not into the unit, so the screen
        // places the unit itself.
        out.writeInt(game.party.unitA.x - game.world.mapView.offsetX);
        out.writeInt(game.party.unitA.y - game.world.mapView.offsetY);
        // readGame skips any id below 0, leaving that party slot as the canvas already had it.
        out.writeInt(game.party.firstMemberId);
        out.writeInt(game.party.secondMemberId);
        out.writeInt(game.party.thirdMemberId);
        writeFlags(out, game.unlockedFlags);
        out.writeBoolean(game.starChartOpen);
        out.writeBoolean(game.talentEnabled);
        out.close();
        return bytes.toByteArray();
    }

    private void readGame(DataInputStream in) throws IOException {
        // The first int must equal VERSION; otherwise load sees the IOException and returns false
        // before any table is touched.
        if (in.readInt() != VERSION) {
            throw new IOException("save version");
        }
        IdMatcher.currentId = in.readInt();
        UnitStats.focus = in.readInt();

        UnitStats.level = readInts(in);
        UnitStats.exp = readInts(in);
        UnitStats.expToNext = readInts(in);
        UnitStats.hp = readInts(in);
        UnitStats.mp = readInts(in);
        UnitStats.baseAttack = readInts(in);
        UnitStats.baseDefense = readInts(in);
        UnitStats.baseAgility = readInts(in);
        UnitStats.baseMagic = readInts(in);
        UnitStats.growthHp = readInts(in);
        UnitStats.growthAttack = readInts(in);
        UnitStats.growthDefense = readInts(in);
        UnitStats.growthAgility = readInts(in);
        UnitStats.growthMagic = readInts(in);
        UnitStats.growthSpirit = readInts(in);
        UnitStats.equipAttack = readInts(in);
        UnitStats.equipDefense = readInts(in);
        UnitStats.equipAgility = readInts(in);
        UnitStats.equipMagic = readInts(in);
        UnitStats.equipSpirit = readInts(in);
        UnitStats.agilityBonus = readInts(in);
        UnitStats.magicBonus = readInts(in);
        UnitStats.hpPercentBonus = readInts(in);
        UnitStats.mpPercentBonus = readInts(in);
        UnitStats.agilityPercentBonus = readInts(in);
        UnitStats.magicPercentBonus = readInts(in);
        UnitStats.extraAttack = readInts(in);
        UnitStats.extraDefense = readInts(in);
        UnitStats.extraAgility = readInts(in);
        UnitStats.extraMagic = readInts(in);
        UnitStats.extraSpirit = readInts(in);
        UnitStats.firstStatus = readFlags(in);
        UnitStats.secondStatus = readFlags(in);
        UnitStats.thirdStatus = readFlags(in);
        UnitStats.fourthStatus = readFlags(in);

        BuffManager.typeOneEntries = readLists(in);
        BuffManager.typeTwoEntries = readLists(in);
        BuffManager.typeThreeEntries = readLists(in);
        SlotLists.slots = readLists(in);
        ItemTable.slotData = readTable(in);
        EquipRules.equipTable = readGrid(in);

        FlagGrids.touchedGrid = readFlagGrid(in);
        FlagGrids.lockGridA = readFlagGrid(in);
        FlagGrids.lockGridB = readFlagGrid(in);
        FlagGrids.lockGridC = readFlagGrid(in);
        FlagGrids.lockGridD = readFlagGrid(in);

        game.world.currentStage = in.readInt();
        game.world.stage = in.readInt();
        ((GameplayScreen) game.world).savedX = in.readInt();
        ((GameplayScreen) game.world).savedY = in.readInt();
        // Slots 1 to 3 take the first, second and third member ids, in the order they were
        // written.
        for (int slot = 1; slot <= 3; slot++) {
            int hero = in.readInt();
            if (hero >= 0) {
                game.party.setMember(slot, hero);
            }
        }
        game.unlockedFlags = readFlags(in);
        game.starChartOpen = in.readBoolean();
        game.talentEnabled = in.readBoolean();
    }

    /**
     * Example: {5, 7} is written as 2, 5, 7, three 4-byte ints or 12 bytes. Null is a single -1.
     * An empty array writes 0 and reads back as an empty array, not null.
     */
    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    /**
     * A negative length, which the writers only ever produce as -1, gives null. Any other value
     * allocates exactly that many ints.
     */
    private static int[] readInts(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    /**
     * Row count, then each row through writeInts, so rows may differ in length and any row may be
     * null on its own.
     */
    private static void writeGrid(DataOutputStream out, int[][] rows) throws IOException {
        if (rows == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(rows.length);
        for (int i = 0; i < rows.length; i++) {
            writeInts(out, rows[i]);
        }
    }

    /**
     * Rows are read back in order, and each keeps its own length or its null.
     */
    private static int[][] readGrid(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        int[][] rows = new int[length][];
        for (int i = 0; i < length; i++) {
            rows[i] = readInts(in);
        }
        return rows;
    }

    /**
     * Same layout as writeInts, but with one byte per flag after the 4-byte length.
     */
    private static void writeFlags(DataOutputStream out, boolean[] flags) throws IOException {
        if (flags == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(flags.length);
        for (int i = 0; i < flags.length; i++) {
            out.writeBoolean(flags[i]);
        }
    }

    private static boolean[] readFlags(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        boolean[] flags = new boolean[length];
        for (int i = 0; i < length; i++) {
            flags[i] = in.readBoolean();
        }
        return flags;
    }

    /**
     * Row count, then each row through writeFlags; like writeGrid, a single row may be null.
     */
    private static void writeFlagGrid(DataOutputStream out, boolean[][] rows) throws IOException {
        if (rows == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(rows.length);
        for (int i = 0; i < rows.length; i++) {
            writeFlags(out, rows[i]);
        }
    }

    private static boolean[][] readFlagGrid(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        boolean[][] rows = new boolean[length][];
        for (int i = 0; i < length; i++) {
            rows[i] = readFlags(in);
        }
        return rows;
    }

    /**
     * Size, then each element as modified UTF-8 through writeUTF. A null element reaches
     * String.valueOf(Object) and is saved as the text "null", so it comes back as that string, not
     * as null.
     */
    private static void writeList(DataOutputStream out, Vector list) throws IOException {
        if (list == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
            out.writeUTF(String.valueOf(list.elementAt(i)));
        }
    }

    private static Vector readList(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // Capacity is preset to the saved size, so filling the list does not grow it.
        Vector list = new Vector(size);
        for (int i = 0; i < size; i++) {
            list.addElement(in.readUTF());
        }
        return list;
    }

    /**
     * Array length, then each Vector through writeList; a null Vector inside the array writes -1
     * and reads back as null.
     */
    private static void writeLists(DataOutputStream out, Vector[] lists) throws IOException {
        if (lists == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(lists.length);
        for (int i = 0; i < lists.length; i++) {
            writeList(out, lists[i]);
        }
    }

    private static Vector[] readLists(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        Vector[] lists = new Vector[length];
        for (int i = 0; i < length; i++) {
            lists[i] = readList(in);
        }
        return lists;
    }

    /**
     * Three levels deep: table length, then each row as a Vector array, then each Vector as
     * strings.
     */
    private static void writeTable(DataOutputStream out, Vector[][] table) throws IOException {
        if (table == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(table.length);
        for (int i = 0; i < table.length; i++) {
            writeLists(out, table[i]);
        }
    }

    private static Vector[][] readTable(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        Vector[][] table = new Vector[length][];
        for (int i = 0; i < length; i++) {
            table[i] = readLists(in);
        }
        return table;
    }

    /**
     * Puts data into record 1 of the store, creating both when missing.
     */
    private static void writeRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // A new store has no records. The first addRecord in a fresh store gets id 1, which
            // setRecord and readRecord address from then on.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The store is closed in finally, so it is released even when addRecord or setRecord
            // throws.
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Record 1 of the store, or null when the store or the record is missing.
     */
    private static byte[] readRecord(String name) {
        byte[] data = null;
        try {
            // Opening with false means a missing store throws RecordStoreNotFoundException instead
            // of being created, so calling hasSave on a fresh install creates nothing.
            RecordStore store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() != 0) {
                data = store.getRecord(1);
            }
            store.closeRecordStore();
        } catch (RecordStoreNotFoundException e) {
            // A missing store is the normal no-save case, so it is not logged.
            data = null;
        } catch (Exception e) {
            // Other errors are logged. data is still returned, which stays null unless getRecord
            // had already succeeded before the failure, for example when only the close failed.
            e.printStackTrace();
        }
        return data;
    }
}
