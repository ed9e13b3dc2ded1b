/*
 * Holds five boolean flag grids as shared static state and rebuilds them all at once. releaseGrids
 * clears each existing grid row by row and then allocates all five again, each sized from
 * GameConfig.labelGrid, so every flag starts false after the call.
 */
package unnamed;

public final class FlagGrids {
   public static boolean[][] touchedGrid;
   public static boolean[][] lockGridA;
   public static boolean[][] lockGridB;
   public static boolean[][] lockGridC;
   public static boolean[][] lockGridD;

   // Drops the current grids and allocates fresh ones, one row per label entry.
   public static void releaseGrids() {
      // A grid that is still null, as on the first call, is skipped, so this method works before
      // any grid exists.
      int i;
      if (lockGridA != null) {
         for (i = 0; i < lockGridA.length; ++i) {
            lockGridA[i] = null;
         }

         lockGridA = null;
      }

      if (lockGridB != null) {
         for (i = 0; i < lockGridB.length; ++i) {
            lockGridB[i] = null;
         }

         lockGridB = null;
      }

      if (lockGridC != null) {
         for (i = 0; i < lockGridC.length; ++i) {
            lockGridC[i] = null;
         }

         lockGridC = null;
      }

      if (lockGridD != null) {
         for (i = 0; i < lockGridD.length; ++i) {
            lockGridD[i] = null;
         }

         lockGridD = null;
      }

      if (touchedGrid != null) {
         for (i = 0; i < touchedGrid.length; ++i) {
            touchedGrid[i] = null;
         }

         touchedGrid = null;
      }

      // GameConfig.labelGrid must already be set, or this line throws NullPointerException. For
      // example, 4 label rows give five new 4×8 grids with every cell false, so all earlier flags
      // are lost.
      boolean[][] grid = new boolean[GameConfig.labelGrid.length][8];
      lockGridA = grid;
      grid = new boolean[GameConfig.labelGrid.length][8];
      lockGridB = grid;
      grid = new boolean[GameConfig.labelGrid.length][8];
      lockGridC = grid;
      grid = new boolean[GameConfig.labelGrid.length][8];
      lockGridD = grid;
      grid = new boolean[GameConfig.labelGrid.length][8];
      touchedGrid = grid;
   }
}
