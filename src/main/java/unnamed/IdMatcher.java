/*
 * Holds one shared currentId and tests it against a single id or against an array of ids.
 */
package unnamed;

public final class IdMatcher {

    public static int currentId;

    public static boolean containsCurrentId(int[] ids) {
        boolean matchFound = false;

        for (int i = 0; i < ids.length; i++) {
            if (currentId == ids[i]) {
                matchFound = true;
            }
        }

        return matchFound;
    }
    
    public static boolean isCurrentId(int id) {
        return currentId == id;
    }
}
