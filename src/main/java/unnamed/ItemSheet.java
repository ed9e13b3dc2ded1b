package unnamed;

/**
 * The rows ItemCatalog reads: [0] kind 1 to 4, [1] name, [2] tier, [3] cost, [4] to [11] numbers.
 * No screen of the game builds an ItemCatalog, so no row is needed.
 */
public final class ItemSheet {

    public static String[][] rows = {};
}
