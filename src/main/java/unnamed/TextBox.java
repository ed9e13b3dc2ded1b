/*
 * Shows a dialogue sequence one character at a time in a bar at the bottom of the screen, with an
 * optional speaker label, face portrait and an animated pointer over a party member, enemy or map
 * sprite. loadMessages and loadFaces fill the data, then renderMessage is called once per frame
 * and returns true after the last message. renderMessage hands the current text to typeText, which
 * reveals it and splits it into pages. onKey and onPointer only set the tapped flag, which
 * typeText consumes to turn a page or to finish a message; lineDone then makes the next
 * renderMessage call move on. reset drops all loaded data and counters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.lang.reflect.Array;

public abstract class TextBox {
   public GameScreen3 host;
   /**
    * One row per face, copied by loadFaces; renderMessage reads its nine entries as clip sizes,
    * offsets, frame size and frames per column.
    */
   public int[][] faceData;
   /**
    * One row of six strings per message, laid out as described above renderMessage.
    */
   public String[][] messages;
   public Image[] faceImages;
   /**
    * Index of the message on screen; it equals messages.length once the sequence is over.
    */
   public int msgIndex;
   /**
    * Number of characters of the current message revealed so far, growing by one per typeText
    * call.
    */
   private int charCount;
   /**
    * Index of the first character on the current page.
    */
   private int startChar;
   private int cursorX = 0;
   private int cursorY = 0;
   /**
    * Set when the text has filled two lines; while set, no more characters are revealed until a
    * tap turns the page.
    */
   private boolean waitingPage;
   private boolean pageBreak;
   /**
    * Set by a tap after the whole message is shown; the next renderMessage call then advances to
    * the next message.
    */
   public boolean lineDone;
   /**
    * Raised by onKey or onPointer and cleared at the end of typeText, so one press acts only once.
    */
   public boolean tapped;
   public boolean selectionChanged;
   /**
    * Frame and call counter shared by every drawAnimatedIcon call on this instance.
    */
   public int frameIndex;
   public int animTick;

   public TextBox(GameScreen3 host) {
      this.host = host;
   }

   // reveals one more character per call and wraps text into at most two lines per page
   private void typeText(StringBuffer text, int left, int top, Graphics g) {
      // The cursor is relative to the text origin and is rebuilt from startChar on every call,
      // because the page is redrawn in full each frame.
      this.cursorX = 0;
      this.cursorY = 0;
      if (this.charCount < text.length() && !this.waitingPage) {
         ++this.charCount;
      } else {
         // Once every character is out, or the page is full, the host's prompt sprite is drawn
         // near the right edge, two font lines plus 2 px below top.
         this.host.spriteAnim.setPosition(GameConfig.itemCount - 2, (GameConfig.imageCache.getHeight() << 1) + 2 + 6 + top - 6);
         this.host.spriteAnim.draw(g);
         this.host.spriteAnim.update();
      }

      // A tap on a full page sets pageBreak before the drawing loop, so the page turns in this
      // same call. A tap on a finished message ends it instead. A tap while text is still
      // appearing is discarded.
      if (this.waitingPage) {
         if (this.tapped) {
            this.pageBreak = true;
         }
      } else if (this.charCount == text.length() && this.tapped) {
         this.lineDone = true;
      }

      for(int index = this.startChar; index < this.charCount; ++index) {
         // Lines wrap once the pen reaches 60 px short of the screen width; with a 240 px screen,
         // a glyph starting at x 180 or more goes to the next line.
         if (this.cursorX >= GameConfig.itemCount - 60) {
            if (this.cursorY != 0) {
               this.waitingPage = true;
               if (this.pageBreak) {
                  // The overflowing character is the newest one, at charCount - 1, since the
                  // previous call drew one character fewer without overflowing; it becomes the
                  // first character of the next page.
                  this.startChar = this.charCount - 1;
                  this.waitingPage = false;
                  this.pageBreak = false;
               }
               // Drawing stops at the first character that does not fit, so the rest of the
               // message stays hidden until the page turns.
               break;
            }

            this.cursorX = 0;
            // The second line starts one font height plus 2 px below the first.
            this.cursorY += GameConfig.imageCache.getHeight() + 2;
         }

         // Anchor 20 is Graphics.TOP | Graphics.LEFT, the anchor used for every draw in these
         // helpers.
         g.drawChar(text.charAt(index), this.cursorX + left, this.cursorY + top, 20);
         this.cursorX += GameConfig.imageCache.charWidth(text.charAt(index));
      }

      if (this.tapped) {
         this.tapped = false;
      }

   }

   /**
    * Centres the pointer frame on the sprite's x by subtracting half the frame width held in
    * GameConfig.weights[0].
    */
   private static int xOffset(Sprite sprite) {
      return sprite.x - (GameConfig.weights[0] >> 1);
   }

   /**
    * Places the pointer above the sprite by subtracting both the sprite height and one frame
    * height, weights[1].
    */
   private static int yOffset(Sprite sprite) {
      return sprite.y - sprite.getHeight() - GameConfig.weights[1];
   }

   /**
    * Returns the box to its empty state and nulls each array entry and each array so the images
    * and strings can be reclaimed; loadMessages must run again before renderMessage, which reads
    * messages.length.
    */
   public final void reset() {
      this.msgIndex = 0;
      this.cursorX = 0;
      this.cursorY = 0;
      this.startChar = 0;
      this.charCount = 0;
      this.pageBreak = false;
      this.waitingPage = false;
      this.lineDone = false;
      this.tapped = false;
      int index;
      if (this.faceImages != null) {
         for(index = 0; index < this.faceImages.length; ++index) {
            this.faceImages[index] = null;
         }

         this.faceImages = null;
      }

      if (this.faceData != null) {
         for(index = 0; index < this.faceData.length; ++index) {
            this.faceData[index] = null;
         }

         this.faceData = null;
      }

      if (this.messages != null) {
         for(index = 0; index < this.messages.length; ++index) {
            for(int field = 0; field < this.messages[index].length; ++field) {
               this.messages[index][field] = null;
            }

            this.messages[index] = null;
         }

         this.messages = null;
      }

   }

   /**
    * Records a direction on the host and raises selectionChanged for whatever polls it.
    */
   public final void select(int direction) {
      this.selectionChanged = true;
      this.host.direction = direction;
   }

   public abstract void onSelect(int first, int second);

   // target -1..-3 are party members, 100 and up are enemies, -4 draws nothing, others are wall sprites
   public final void drawPointer(Graphics g, int target, int row) {
      int pointerX;
      int pointerY;
      if (target == -1) {
         pointerX = xOffset(this.host.game.party.unitA);
         pointerY = yOffset(this.host.game.party.unitA);
      } else if (target == -2) {
         pointerX = xOffset(this.host.game.party.unitB);
         pointerY = yOffset(this.host.game.party.unitB);
      } else if (target == -3) {
         pointerX = xOffset(this.host.game.party.unitC);
         pointerY = yOffset(this.host.game.party.unitC);
      } else if (target == -4) {
         return;
      } else if (target >= 100) {
         // Enemy targets are offset by 100, so target 102 points at npcs[2].
         pointerX = xOffset(this.host.enemyLayer.npcs[target - 100].body);
         pointerY = yOffset(this.host.enemyLayer.npcs[target - 100].body);
      } else if (this.host.wallLayer.npcSprites != null) {
         pointerX = xOffset(this.host.wallLayer.npcSprites[target]);
         pointerY = yOffset(this.host.wallLayer.npcSprites[target]);
      } else {
         // With no wall sprites loaded, the pointer falls back to the screen origin.
         pointerY = 0;
         pointerX = 0;
      }

      // The pointer frames come from the host's stage image, using the frame width, frame height
      // and frame count held in GameConfig.weights.
      this.drawAnimatedIcon(this.host.stageImage, pointerX, pointerY, GameConfig.weights[0], GameConfig.weights[1], g, GameConfig.weights[2], row);
   }

   /**
    * Draws one frame of a strip by clipping to a frame-sized window and shifting the image left by
    * frameIndex frame widths and up by row times weights[1]. The frame advances on every second
    * call: for frameCount 4, frameIndex becomes 1, 2 and 3 after calls 2, 4 and 6 and wraps to 0
    * after call 8, so frames 0 to 3 each show for two calls.
    */
   public final void drawAnimatedIcon(Image image, int x, int y, int frameWidth, int frameHeight, Graphics g, int frameCount, int row) {
      g.setClip(x, y, frameWidth, frameHeight);
      g.drawImage(image, x - this.frameIndex * frameWidth, y - GameConfig.weights[1] * row, 20);
      ++this.animTick;
      if (this.animTick % 2 == 0) {
         ++this.frameIndex;
      }

      if (this.frameIndex == frameCount) {
         this.frameIndex = 0;
         this.animTick = 0;
      }

      // The clip is reset to the full screen, itemCount by itemSpacing, so later drawing on the
      // same Graphics is not cut to the frame window.
      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   /**
    * Loads one portrait per name from /head/ and copies the first nine ints of each data row into
    * a new nine-wide table, so later changes to the caller's rows are not seen. Rows shorter than
    * nine throw ArrayIndexOutOfBoundsException.
    */
   public final void loadFaces(String[] names, int[][] data) {
      int index;
      if (this.faceImages != null) {
         for(index = 0; index < this.faceImages.length; ++index) {
            this.faceImages[index] = null;
         }

         this.faceImages = null;
      }

      if (this.faceData != null) {
         this.faceData = null;
      }

      this.faceImages = new Image[names.length];

      for(index = 0; index < this.faceImages.length; ++index) {
         this.faceImages[index] = ScreenUtil.loadImage(new StringBuffer("/head/").append(names[index]).toString());
      }

      this.faceData = (int[][])Array.newInstance(Integer.TYPE, new int[]{data.length, 9});

      for(index = 0; index < this.faceData.length; ++index) {
         this.faceData[index][0] = data[index][0];
         this.faceData[index][1] = data[index][1];
         this.faceData[index][2] = data[index][2];
         this.faceData[index][3] = data[index][3];
         this.faceData[index][4] = data[index][4];
         this.faceData[index][5] = data[index][5];
         this.faceData[index][6] = data[index][6];
         this.faceData[index][7] = data[index][7];
         this.faceData[index][8] = data[index][8];
      }

   }

   /**
    * Copies the first six strings of each source row into a fresh table; rows shorter than six
    * throw, and msgIndex is left unchanged here.
    */
   public final void loadMessages(String[][] source) {
      if (this.messages != null) {
         this.messages = null;
      }

      this.messages = (String[][])Array.newInstance(String.class, new int[]{source.length, 6});

      for(int index = 0; index < this.messages.length; ++index) {
         this.messages[index][0] = source[index][0];
         this.messages[index][1] = source[index][1];
         this.messages[index][2] = source[index][2];
         this.messages[index][3] = source[index][3];
         this.messages[index][4] = source[index][4];
         this.messages[index][5] = source[index][5];
      }

   }

   public final void onKey(int key) {
      // Either of the two configured key codes counts as a tap.
      if ((key == GameConfig.resultCode || key == GameConfig.viewIndex) && !this.tapped) {
         this.tapped = true;
      }

   }

   public final void onPointer(int x, int y) {
      // A touch counts as a tap only when ScreenUtil.hitButton places it inside the button given
      // by GameConfig.keyUp.
      if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) && !this.tapped) {
         this.tapped = true;
      }

   }

   // message fields: 0 text, 1 speaker name, 2 face index, 3 face frame, 4 pointer target, 5 pointer row
   public final boolean renderMessage(Graphics g) {
      boolean finished = false;
      // The advancing call draws nothing and returns false; the end-of-sequence check runs on the
      // next call.
      if (this.lineDone) {
         ++this.msgIndex;
         this.startChar = 0;
         this.charCount = 0;
         this.lineDone = false;
      } else {
         // Once msgIndex reaches messages.length, every call returns true until reset.
         if (this.msgIndex != this.messages.length) {
            // With no face index, the speaker label goes on the left. A face index other than -1
            // puts it on the right, and -1 shows no label.
            if (this.messages[this.msgIndex][2] == null) {
               UiPainter.drawLabel(g, this.messages[this.msgIndex][1], true);
            } else if (Integer.parseInt(this.messages[this.msgIndex][2]) != -1) {
               UiPainter.drawLabel(g, this.messages[this.msgIndex][1], false);
            }

            // A pointer target needs field 5 as its numeric row, since parseInt throws on anything
            // non-numeric.
            if (this.messages[this.msgIndex][4] != null) {
               this.drawPointer(g, Integer.parseInt(this.messages[this.msgIndex][4]), Integer.parseInt(this.messages[this.msgIndex][5]));
            }

            if (this.messages[this.msgIndex][2] != null) {
               // Face -1 gives a narration line: drawBottomBar(-1) paints the bar only in the
               // game-over state, then the text is typed.
               if (Integer.parseInt(this.messages[this.msgIndex][2]) == -1) {
                  UiPainter.drawBottomBar(g, Integer.parseInt(this.messages[this.msgIndex][2]));
                  // Text starts 12 px in and 3 px below the top of the bar, which is two font
                  // lines plus 8 px tall; with a 12 px font the bar starts 32 px above the bottom
                  // and the text 29 px.
                  this.typeText(new StringBuffer(this.messages[this.msgIndex][0]), 12, GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1) - 2 - 3, g);
                  return finished;
               }

               if (this.messages[this.msgIndex][2] != null && Integer.parseInt(this.messages[this.msgIndex][2]) != -1) {
                  // The portrait is drawn at the bottom-left, clipped to the width and height in
                  // faceData columns 0 and 1.
                  g.setClip(0, GameConfig.itemSpacing - this.faceImages[Integer.parseInt(this.messages[this.msgIndex][2])].getHeight(), this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][0], this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][1]);
                  g.drawImage(this.faceImages[Integer.parseInt(this.messages[this.msgIndex][2])], 0, GameConfig.itemSpacing - this.faceImages[Integer.parseInt(this.messages[this.msgIndex][2])].getHeight(), 20);
                  g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                  // A field 3 frame other than -1 overlays one frame of the same image, clipped to
                  // a window placed by faceData 4 and 5 and sized by 6 and 7. Frames run down
                  // columns of faceData[8]: with 3 per column, frame 4 is column 1, row 1, so the
                  // image shifts left one frame width and up one frame height.
                  if (Integer.parseInt(this.messages[this.msgIndex][3]) != -1) {
                     g.setClip(this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][4] + 0, GameConfig.itemSpacing - this.faceImages[Integer.parseInt(this.messages[this.msgIndex][2])].getHeight() + this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][5], this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][6], this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][7]);
                     g.drawImage(this.faceImages[Integer.parseInt(this.messages[this.msgIndex][2])], this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][2] + 0 - Integer.parseInt(this.messages[this.msgIndex][3]) / this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][8] * this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][6], GameConfig.itemSpacing - this.faceImages[Integer.parseInt(this.messages[this.msgIndex][2])].getHeight() + this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][3] - Integer.parseInt(this.messages[this.msgIndex][3]) % this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][8] * this.faceData[Integer.parseInt(this.messages[this.msgIndex][2])][7], 20);
                  }

                  g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                  UiPainter.drawBottomBar(g, Integer.parseInt(this.messages[this.msgIndex][2]));
                  this.typeText(new StringBuffer(this.messages[this.msgIndex][0]), 12, GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1) - 2 - 3, g);
                  return finished;
               }

               return finished;
            }

            // Messages without a face index get the bar drawn with index 0, so the bar always
            // appears.
            UiPainter.drawBottomBar(g, 0);
            this.typeText(new StringBuffer(this.messages[this.msgIndex][0]), 12, GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1) - 2 - 3, g);
            return finished;
         }

         finished = true;
      }

      return finished;
   }
}
