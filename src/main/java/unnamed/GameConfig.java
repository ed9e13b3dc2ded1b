/*
 * Global static configuration shared across the game: key and button codes, colours, layout
 * positions, server and help strings, and the tables that drive sprites, enemies, rewards and item
 * slots. Each set* method copies the caller's arrays into newly allocated arrays, so later changes
 * to the caller's arrays do not reach these fields. Most copies have a fixed size: a shorter input
 * throws ArrayIndexOutOfBoundsException and extra entries are ignored. setRewardTables sets
 * labelGrid, whose row count FlagGrids.releaseGrids reads, so it has to run before that call.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
public final class GameConfig {
   public static int viewIndex;
   public static int qwertyLeft;
   public static int qwertyRight;
   public static int keyCodeRight;
   public static int resultCode;
   public static int dialogX;
   public static int dialogY;
   public static int keyCodeLeft;
   public static boolean paused;
   public static boolean gameOver;
   public static boolean hintShown;
   public static int framePeriod;
   public static int defaultFramePeriod;
   public static boolean dirty;
   public static String[] pauseTexts;
   public static int[] spriteWidths;
   public static int[] spriteHeights;
   public static int[] weights;
   public static int[] xOffsets;
   public static int[] yOffsets;
   public static int[] rowCounts;
   public static int[] colCounts;
   public static int[] stepCounts;
   public static int[] lanes;
   public static int[] timings;
   public static int[] speedTable;
   public static int[] tiers;
   public static int stageWidth;
   public static int[] enemyY;
   public static int[] enemyX;
   public static int[] enemyHp;
   public static int[] enemyDelay;
   public static int[] enemySpeed;
   public static String[] enemyNames;
   public static String[] helpTextA;
   public static String[] helpTextB;
   public static String[] helpTextC;
   public static boolean debugMode;
   public static int stageHeight;
   public static int[][] hitBoxes;
   public static int[][] hitBoxesB;
   public static int[][] rewardTableC;
   public static int[][] rewardTableD;
   public static int[][] rewardTableB;
   public static String hostName;
   public static String userAgent;
   public static Image mainFont;
   public static int qwertyDown;
   public static boolean loaded;
   public static boolean smsDisabled;
   public static int keyCodeDown;
   public static String serverHost;
   public static int buttonUp;
   public static String serverPath;
   public static String apiKey;
   public static int buttonDown;
   public static String portNumber;
   public static int buttonLeft;
   public static String appName;
   public static int buttonRight;
   public static String appVersion;
   public static int keyOk;
   public static int keySoftLeft;
   public static int keyUp;
   public static int keyDown;
   public static String[][] fileEntries;
   public static int keyFire;
   public static int keySoftRight;
   public static int bannerX;
   public static int bannerY;
   public static int bannerW;
   public static int bannerH;
   public static String logoText;
   public static int bannerGap;
   public static int bannerPad;
   public static int keyBack;
   /**
    * Each row holds five ints, copied by setRewardTables.
    */
   public static int[][] spawnPoints;
   public static int itemSpacing;
   public static int listTop;
   /**
    * Starts at -1 in the static block, which lies outside the 0–3 button indices and the 4–8 key
    * indices set there.
    */
   public static int pressedButton;
   public static String footerText;
   public static boolean helpVisible;
   public static int listLength;
   public static int namePad;
   public static int prologueFramePeriod;
   public static int messageX;
   public static int messageY;
   /**
    * Always 9 rows of 4 ints once setItemSlots has run.
    */
   public static int[][] itemSlots;
   public static int itemCount;
   public static int iconX;
   public static int iconY;
   /**
    * Rows of two strings each; its length sets the row count of every FlagGrids grid.
    */
   public static String[][] labelGrid;
   public static String[] labelList;
   public static int cursorSpeed;
   public static boolean frameSkip;
   public static int cursorMax;
   public static int scoreCoords;
   public static int renderMode;
   public static int keyCodeUp, qwertyUp, keyCodeAreaMap, inputMode, fontIndex;
   public static boolean musicOn, soundEnabled, sound_bonus;
   /**
    * Each entries row needs at least two strings; any further columns are dropped because every
    * copied row has width 2.
    */
   public static void setAppInfo(String name, String version, String[][] entries) {
      appName = name;
      appVersion = version;
      fileEntries = new String[entries.length][2];

      for(int i = 0; i < fileEntries.length; ++i) {
         for(int j = 0; j < fileEntries[i].length; ++j) {
            fileEntries[i][j] = entries[i][j];
         }
      }

   }

   /**
    * Copies exactly 3 row counts, 7 column counts, 2 lanes, 3 tiers and 3 weights, then stores the
    * stage size. For example, a rows array of length 2 throws at index 2 after rowCounts has been
    * replaced, leaving it as {rows[0], rows[1], 0} while the later tables keep their old values.
    */
   public static void setGridLayout(int[] rows, int[] cols, int[] laneValues, int[] tierValues, int[] weightValues, int width, int height) {
      rowCounts = new int[3];

      int i;
      for(i = 0; i < rowCounts.length; ++i) {
         rowCounts[i] = rows[i];
      }

      colCounts = new int[7];

      for(i = 0; i < colCounts.length; ++i) {
         colCounts[i] = cols[i];
      }

      lanes = new int[2];

      for(i = 0; i < lanes.length; ++i) {
         lanes[i] = laneValues[i];
      }

      tiers = new int[3];

      for(i = 0; i < tiers.length; ++i) {
         tiers[i] = tierValues[i];
      }

      weights = new int[3];

      for(i = 0; i < weights.length; ++i) {
         weights[i] = weightValues[i];
      }

      stageWidth = width;
      stageHeight = height;
   }

   /**
    * Copies four entries each for the x and y offsets, sizes and speeds, and five timings; the
    * timingValues array therefore needs one more entry than the others.
    */
   public static void setSpriteTables(int[] xs, int[] ys, int[] widths, int[] heights, int[] speeds, int[] timingValues) {
      xOffsets = new int[4];

      int i;
      for(i = 0; i < xOffsets.length; ++i) {
         xOffsets[i] = xs[i];
      }

      yOffsets = new int[4];

      for(i = 0; i < yOffsets.length; ++i) {
         yOffsets[i] = ys[i];
      }

      spriteWidths = new int[4];

      for(i = 0; i < spriteWidths.length; ++i) {
         spriteWidths[i] = widths[i];
      }

      spriteHeights = new int[4];

      for(i = 0; i < spriteHeights.length; ++i) {
         spriteHeights[i] = heights[i];
      }

      speedTable = new int[4];

      for(i = 0; i < speedTable.length; ++i) {
         speedTable[i] = speeds[i];
      }

      timings = new int[5];

      for(i = 0; i < timings.length; ++i) {
         timings[i] = timingValues[i];
      }

   }

   /**
    * The copy lengths differ per table: 6 x values, 2 y values, 6 hit points, 2 delays, 5 speeds
    * and 4 names. Each input must be at least that long.
    */
   public static void setEnemyTables(int[] xs, int[] ys, int[] hps, int[] delays, int[] speeds, String[] names) {
      enemyX = new int[6];

      int i;
      for(i = 0; i < enemyX.length; ++i) {
         enemyX[i] = xs[i];
      }

      enemyY = new int[2];

      for(i = 0; i < enemyY.length; ++i) {
         enemyY[i] = ys[i];
      }

      enemyHp = new int[6];

      for(i = 0; i < enemyHp.length; ++i) {
         enemyHp[i] = hps[i];
      }

      enemyDelay = new int[2];

      for(i = 0; i < enemyDelay.length; ++i) {
         enemyDelay[i] = delays[i];
      }

      enemySpeed = new int[5];

      for(i = 0; i < enemySpeed.length; ++i) {
         enemySpeed[i] = speeds[i];
      }

      enemyNames = new String[4];

      for(i = 0; i < enemyNames.length; ++i) {
         enemyNames[i] = names[i];
      }

   }

   /**
    * Only the first three labels are copied into pauseTexts.
    */
   public static void setTabLabels(String[] labels) {
      pauseTexts = new String[3];

      for(int i = 0; i < pauseTexts.length; ++i) {
         pauseTexts[i] = labels[i];
      }

   }

   /**
    * The three help arrays are copied at their own lengths, so any length, including zero, is
    * accepted. The six connection strings are stored as given.
    */
   public static void setHelpText(String[] textsA, String[] textsB, String[] textsC, String host, String path, String key, String port, String hostLabel, String agent) {
      helpTextA = new String[textsA.length];

      int i;
      for(i = 0; i < helpTextA.length; ++i) {
         helpTextA[i] = textsA[i];
      }

      helpTextB = new String[textsB.length];

      for(i = 0; i < helpTextB.length; ++i) {
         helpTextB[i] = textsB[i];
      }

      helpTextC = new String[textsC.length];

      for(i = 0; i < helpTextC.length; ++i) {
         helpTextC[i] = textsC[i];
      }

      serverHost = host;
      serverPath = path;
      apiKey = key;
      portNumber = port;
      hostName = hostLabel;
      userAgent = agent;
   }

   /**
    * slots needs at least 9 rows of at least 4 ints.
    */
   public static void setItemSlots(int[][] slots) {
      itemSlots = new int[9][4];

      for(int i = 0; i < itemSlots.length; ++i) {
         for(int j = 0; j < itemSlots[i].length; ++j) {
            itemSlots[i][j] = slots[i][j];
         }
      }

   }

   /**
    * Fills five 2×4 int tables, then labelGrid (grid.length rows × 2), labelList (list.length),
    * maxRounds and spawnPoints (points.length rows × 5).
    */
   public static void setRewardTables(int[][] boxes, int[][] boxesB, int[][] tableB, int[][] tableC, int[][] tableD, String[][] grid, String[] list, int rounds, int[][] points) {
      hitBoxes = new int[2][4];

      int i;
      for(i = 0; i < hitBoxes.length; ++i) {
         for(int j = 0; j < hitBoxes[i].length; ++j) {
            hitBoxes[i][j] = boxes[i][j];
         }
      }

      hitBoxesB = new int[2][4];

      for(i = 0; i < hitBoxesB.length; ++i) {
         for(int j = 0; j < hitBoxesB[i].length; ++j) {
            hitBoxesB[i][j] = boxesB[i][j];
         }
      }

      rewardTableB = new int[2][4];

      for(i = 0; i < rewardTableB.length; ++i) {
         for(int j = 0; j < rewardTableB[i].length; ++j) {
            rewardTableB[i][j] = tableB[i][j];
         }
      }

      rewardTableC = new int[2][4];

      for(i = 0; i < rewardTableC.length; ++i) {
         for(int j = 0; j < rewardTableC[i].length; ++j) {
            rewardTableC[i][j] = tableC[i][j];
         }
      }

      rewardTableD = new int[2][4];

      for(i = 0; i < rewardTableD.length; ++i) {
         for(int j = 0; j < rewardTableD[i].length; ++j) {
            rewardTableD[i][j] = tableD[i][j];
         }
      }

      // Grids already built by FlagGrids keep their old size until releaseGrids runs again.
      labelGrid = new String[grid.length][2];

      for(i = 0; i < labelGrid.length; ++i) {
         for(int j = 0; j < labelGrid[i].length; ++j) {
            labelGrid[i][j] = grid[i][j];
         }
      }

      labelList = new String[list.length];

      for(i = 0; i < labelList.length; ++i) {
         labelList[i] = list[i];
      }

      maxRounds = rounds;
      spawnPoints = new int[points.length][5];

      for(i = 0; i < spawnPoints.length; ++i) {
         for(int j = 0; j < spawnPoints[i].length; ++j) {
            spawnPoints[i][j] = points[i][j];
         }
      }

   }

   /**
    * Copies the first four counts.
    */
   public static void setStepCounts(int[] counts) {
      stepCounts = new int[4];

      for(int i = 0; i < stepCounts.length; ++i) {
         stepCounts[i] = counts[i];
      }

   }

   public static int inputKeys = 0;
   public static int inputPointer = 1;
   public static int inputKeysAndPointer = 2;
   /**
    * 16777215 is 0xFFFFFF, white as an RGB value.
    */
   public static int colorWhite = 16777215;
   public static int[] colorPalette;
   public static Font imageCache;
   public static int maxRounds;
   public static int smallPad;
   public static int largePad;

   static {
      int[] palette = new int[3];
      palette[0] = 2236945;
      palette[2] = 16777215;
      colorPalette = palette;
      imageCache = Font.getFont(64, 0, 8);
      // Direction buttons take indices 0–3; the soft, up/down and fire keys take 4–8.
      buttonUp = 0;
      buttonDown = 1;
      buttonLeft = 2;
      buttonRight = 3;
      keySoftLeft = 6;
      keySoftRight = 7;
      keyUp = 4;
      keyDown = 5;
      keyFire = 8;
      pressedButton = -1;

      smallPad = 4;
      largePad = 8;
   }
}
