/*
 * Shows a map with seven destinations, lets the player move a selection among them by keys or
 * touch, and opens the chosen stage. The input handlers only change the selected index (the
 * inherited height field, kept in 0..6) or raise selectionConfirmed. The next paint acts on that
 * flag: it either opens a stage through the owner and switches it to its notice state, or, when a
 * current id is in that destination's nodeConditions row, shows a message in subPanel that then
 * takes all input until it finishes. The constructor loads the images, and update releases every
 * reference, so nothing may be drawn or handled after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BigMapScene extends Widget {
   /**
    * True while subPanel is showing the cannot-enter message; both handlers then pass input only
    * to subPanel, and paint clears it once drawMessage reports it is done.
    */
   public boolean inSubView;
   /**
    * Frame index and tick counter per slot for drawAnimatedFrame: slot 0 drives the selection
    * marker, slot 1 is shared by all alert markers.
    */
   public int[] animFrame = new int[2];
   public int[] animTick = new int[2];
   /**
    * Top-left corner of the animated marker frame for each destination index 0..6; the index
    * matches the cases of the paint and confirm switches.
    */
   public int[][] nodePositions = new int[][]{{204, 19}, {76, 13}, {41, 78}, {160, 89}, {55, 133}, {154, 146}, {263, 127}};
   /**
    * Corner used instead when the destination is blocked and the still marker is drawn.
    */
   public int[][] nodePositionsAlt = new int[][]{{204, 19}, {76, 13}, {41, 86}, {160, 94}, {55, 138}, {154, 151}, {263, 134}};
   /**
    * Top-left of the alert frame for each destination, drawn when alertConditions at the same
    * index matches.
    */
   public int[][] alertPositions = new int[][]{{200, 34}, {71, 24}, {39, 97}, {160, 106}, {51, 152}, {149, 161}, {261, 148}};
   // Ids for which a destination cannot be entered
   public int[][] nodeConditions = new int[][]{{48, 56, 58, 78, 88, 112, 120, 128, 118, 122, 124, 196, -98}, {196, 144}, {196}, {48, 196}, {48, 56, 58, 78, 88, 196}, {48, 56, 58, 78, 88, 112, 120, 128, 118, 122, 124, 144, 146, 150, 162, 180, 182, 186, 188, -98, 901}, {48, 56, 58, 78, 88, 112, 120, 128, 118, 122, 124, 144, 146, 150, 162, 180, 182, 186, 188, -98, 901}};
   // Ids for which an alert marker is shown at a destination
   public int[][] alertConditions = new int[][]{{144}, {48, 78, 118}, {122, 188, 240}, {56, 88, 124}, {112, 120, 128, 180, -98}, {214, 228}, {196}};
   /**
    * Set by the input handlers and consumed by the next paint, which clears it; while it is set,
    * further moves and confirms are ignored.
    */
   public boolean selectionConfirmed;
   public MessageBox subPanel;
   public Image mapImage;
   public Image secondaryMapImage;
   public Image chImage;
   public Image alertImage;

   /**
    * Needs owner already set by the superclass constructor, since loadImages uses owner.music.
    */
   public BigMapScene(GameScreen screen) {
      super(screen);
      this.loadImages();
      this.subPanel = new MessageBox();
   }

   /**
    * Drops every image, the message panel and each table row; afterwards paint and the handlers
    * would dereference null, so this must be the last call on the scene.
    */
   @Override
   public final void update() {
      int j;
      if (this.mapImage != null) {
         this.mapImage = null;
      }

      if (this.secondaryMapImage != null) {
         this.secondaryMapImage = null;
      }

      if (this.chImage != null) {
         this.chImage = null;
      }

      if (this.alertImage != null) {
         this.alertImage = null;
      }

      if (this.subPanel != null) {
         this.subPanel = null;
      }

      int i;
      if (this.nodePositions != null) {
         for(i = 0; i < this.nodePositions.length; ++i) {
            this.nodePositions[i] = null;
         }

         this.nodePositions = null;
      }

      if (this.nodePositionsAlt != null) {
         for(i = 0; i < this.nodePositionsAlt.length; ++i) {
            this.nodePositionsAlt[i] = null;
         }

         this.nodePositionsAlt = null;
      }

      if (this.alertPositions != null) {
         for(i = 0; i < this.alertPositions.length; ++i) {
            this.alertPositions[i] = null;
         }

         this.alertPositions = null;
      }

      if (this.nodeConditions != null) {
         for(i = 0; i < this.nodeConditions.length; ++i) {
            this.nodeConditions[i] = null;
         }

         this.nodeConditions = null;
      }

      if (this.alertConditions != null) {
         for(j = 0; j < this.alertConditions.length; ++j) {
            this.alertConditions[j] = null;
         }

         this.alertConditions = null;
      }

      if (this.animFrame != null) {
         this.animFrame = null;
      }

      if (this.animTick != null) {
         this.animTick = null;
      }

   }

   @Override
   public final void onArg(int key) {
      // While the message is up, keys go only to the panel and the selection cannot change.
      if (this.inSubView) {
         this.subPanel.onKey(key);
      } else if (!this.selectionConfirmed) {
         // Down or right moves to the next destination, up or left to the previous one; any other
         // key falls through to the confirm, help and service checks.
         if (key != GameConfig.keyCodeDown && key != GameConfig.keyCodeRight && key != GameConfig.qwertyDown && key != GameConfig.qwertyRight) {
            if (key != GameConfig.keyCodeUp && key != GameConfig.keyCodeLeft && key != GameConfig.qwertyUp && key != GameConfig.qwertyLeft) {
               // Either of these keys only confirms; the stage itself is opened in paint.
               if (key != GameConfig.resultCode && key != GameConfig.viewIndex) {
                  if (key == GameConfig.keyOk) {
                     this.owner.previousState = this.owner.state;
                     this.owner.state = this.owner.stateHelp;
                  } else if (key == GameConfig.keyBack && GameConfig.loaded) {
                     this.owner.previousState = this.owner.state;
                     this.owner.state = this.owner.stateService;
                  }
               } else {
                  this.selectionConfirmed = true;
               }
            } else if (this.height-- < 1) {
               this.height = 0;
            }
         } else if (this.height++ > 5) {
            this.height = 6;
         }
      }

   }

   @Override
   public final void onPoint(int x, int y) {
      if (this.inSubView) {
         this.subPanel.onPointer(x, y);
      } else if (!this.selectionConfirmed) {
         // Same mapping as onArg for touch: the down and right buttons move forward, up and left
         // move back, with the same clamping to 0..6.
         if (!ScreenUtil.hitButton(x, y, GameConfig.buttonDown, true) && !ScreenUtil.hitButton(x, y, GameConfig.buttonRight, true)) {
            if (!ScreenUtil.hitButton(x, y, GameConfig.buttonUp, true) && !ScreenUtil.hitButton(x, y, GameConfig.buttonLeft, true)) {
               // The GameConfig.keyUp button area confirms here, matching the confirm keys of
               // onArg.
               if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
                  this.selectionConfirmed = true;
               } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
                  this.owner.previousState = this.owner.state;
                  this.owner.state = this.owner.stateHelp;
               } else if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true) && GameConfig.loaded) {
                  this.owner.previousState = this.owner.state;
                  this.owner.state = this.owner.stateService;
               }
            } else if (this.height-- < 1) {
               this.height = 0;
            }
         } else if (this.height++ > 5) {
            this.height = 6;
         }
      }

   }

   private void drawAlerts(Graphics g) {
      // Every destination whose alert row contains a current id gets a marker; all share animation
      // slot 1, so its tick advances once per drawn alert and the alert animation runs faster when
      // several show.
      for(int i = 0; i < this.alertConditions.length; ++i) {
         if (IdMatcher.containsCurrentId(this.alertConditions[i])) {
            // 39 by 35 frames, three in the strip, so alertImage is read over x 0..116.
            this.drawAnimatedFrame(this.alertImage, this.alertPositions[i][0], this.alertPositions[i][1], 39, 35, g, 3, 1);
         }
      }

   }

   private void drawCurrentMarker(Graphics g) {
      // A blocked destination gets a still marker: the clip is 29 wide and the image is shifted 44
      // left, so the part of chImage from x 44 to 72 shows, past the two 22-wide animated frames
      // at 0..43.
      if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
         g.setClip(this.nodePositionsAlt[this.height][0], this.nodePositionsAlt[this.height][1], 29, 50);
         g.drawImage(this.chImage, this.nodePositionsAlt[this.height][0] - 44, this.nodePositionsAlt[this.height][1], 20);
         g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
      } else {
         // Otherwise the two-frame animation in slot 0 is drawn, 22 by 50 per frame.
         this.drawAnimatedFrame(this.chImage, this.nodePositions[this.height][0], this.nodePositions[this.height][1], 22, 50, g, 2, 0);
      }

   }

   @Override
   public final void paint(Graphics g) {
      // Anchor 20 is Graphics.TOP | LEFT, so x and y are the image's top-left corner.
      g.drawImage(this.mapImage, 0, 0, 20);
      // Highlights the selected destination by copying two clipped pieces of secondaryMapImage
      // over the base map; each drawImage offset places the wanted region of that image under its
      // clip rectangle.
      switch(this.height) {
      case 0:
         g.setClip(180, 0, 68, 80);
         g.drawImage(this.secondaryMapImage, 180, 0, 20);
         g.setClip(245, 10, 24, 62);
         g.drawImage(this.secondaryMapImage, 37, -52, 20);
         break;
      case 1:
         g.setClip(57, 10, 60, 61);
         g.drawImage(this.secondaryMapImage, -11, -22, 20);
         g.setClip(33, 10, 24, 62);
         g.drawImage(this.secondaryMapImage, -162, 10, 20);
         break;
      case 2:
         g.setClip(35, 100, 32, 42);
         g.drawImage(this.secondaryMapImage, 35, -14, 20);
         g.setClip(48, 130, 63, 20);
         g.drawImage(this.secondaryMapImage, -47, 5, 20);
         break;
      case 3:
         g.setClip(106, 104, 114, 32);
         g.drawImage(this.secondaryMapImage, 38, 104, 20);
         g.setClip(144, 90, 63, 20);
         g.drawImage(this.secondaryMapImage, 112, -35, 20);
         break;
      case 4:
         g.setClip(43, 158, 45, 30);
         g.drawImage(this.secondaryMapImage, -8, 65, 20);
         g.setClip(7, 185, 80, 21);
         g.drawImage(this.secondaryMapImage, -121, 102, 20);
         break;
      case 5:
         g.setClip(131, 152, 67, 51);
         g.drawImage(this.secondaryMapImage, 3, 120, 20);
         g.setClip(183, 187, 80, 21);
         g.drawImage(this.secondaryMapImage, 25, 62, 20);
         break;
      case 6:
         g.setClip(252, 145, 51, 34);
         g.drawImage(this.secondaryMapImage, 252, 65, 20);
         g.setClip(242, 125, 77, 21);
         g.drawImage(this.secondaryMapImage, 146, 21, 20);
      }

      // Restores the full clip of GameConfig.itemCount by itemSpacing before the alerts and the
      // marker, which set their own clips.
      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
      this.drawAlerts(g);
      this.drawCurrentMarker(g);
      // Prompt asking the player to choose a destination, anchored TOP | HCENTER (17) at the
      // horizontal middle, 20 pixels above the bottom of that area.
      ScreenUtil.drawOutlinedText(g, "<请选择目的地>", GameConfig.itemCount / 2, GameConfig.itemSpacing - 20, 17, 16777215, 0);
      if (this.inSubView) {
         // Message saying the destination cannot be entered now; drawMessage returning true ends
         // the sub view and resets the panel for next time.
         String msg = "目前不能进入！";
         if (this.subPanel.drawMessage(msg, g)) {
            this.inSubView = false;
            this.subPanel.reset();
         }
      }

      // Acts on a confirm from the handlers: a current id in the selected row of nodeConditions
      // blocks it, otherwise the matching stage is opened with that destination's pair of
      // arguments.
      if (this.selectionConfirmed) {
         switch(this.height) {
         case 0:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(23, 2);
            }
            break;
         case 1:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(6, 1);
            }
            break;
         case 2:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(1, 1);
            }
            break;
         case 3:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(14, 2);
            }
            break;
         case 4:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(18, 1);
            }
            break;
         case 5:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(27, 1);
            }
            break;
         case 6:
            if (IdMatcher.containsCurrentId(this.nodeConditions[this.height])) {
               this.inSubView = true;
            } else {
               this.owner.openStage(20, 1);
            }
         }

         // Cleared in both outcomes so that one confirm acts once; only when a stage was opened
         // does the owner move to its notice state, with noticeShown set.
         this.selectionConfirmed = false;
         if (!this.inSubView) {
            this.owner.noticeShown = true;
            this.owner.state = this.owner.stateNotice;
         }
      }

   }

   // Draws one frame of a horizontal frame strip; the frame advances every 5 calls
   private void drawAnimatedFrame(Image image, int x, int y, int frameWidth, int frameHeight, Graphics g, int totalFrames, int animIndex) {
      // Clipping to one frame box and shifting the strip left by frame times width shows only that
      // frame; for frame 2 of the 39-wide alerts the image starts 78 left of x.
      g.setClip(x, y, frameWidth, frameHeight);
      g.drawImage(image, x - this.animFrame[animIndex] * frameWidth, y, 20);
      // At five calls per frame, the two-frame marker cycles every 10 calls and the three-frame
      // alert every 15.
      this.animTick[animIndex]++;
      if (this.animTick[animIndex] == 5) {
         this.animFrame[animIndex]++;
         this.animTick[animIndex] = 0;
      }

      // The wrap is checked right after the advance, so the next call never draws past the last
      // frame.
      if (this.animFrame[animIndex] == totalFrames) {
         this.animFrame[animIndex] = 0;
         this.animFrame[animIndex] = 0;
      }

      // Restores the full clip for later drawing.
      g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
   }

   /**
    * Loads the four images used by paint, plus the sound bei through owner.music with true passed.
    */
   private void loadImages() {
      this.mapImage = ScreenUtil.loadImage("/bigmap/bigmap");
      this.secondaryMapImage = ScreenUtil.loadImage("/bigmap/big2");
      this.chImage = ScreenUtil.loadImage("/bigmap/ch");
      this.alertImage = ScreenUtil.loadImage("/bigmap/bigalert");
      this.owner.music.loadSound("bei", true);
   }
}
