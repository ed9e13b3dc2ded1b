/*
 * Holds a title and a 2×3 text table. setTextTable copies three entries from each of the first two
 * rows of its argument.
 */
package unnamed;

public final class TextConfig {
   public static String textTitle;
   public static String[][] textTable;

   public static void setTextTable(String[][] texts) {
      textTable = new String[2][3];

      for(int i = 0; i < textTable.length; ++i) {
         for(int j = 0; j < textTable[i].length; ++j) {
            textTable[i][j] = texts[i][j];
         }
      }

   }
}
