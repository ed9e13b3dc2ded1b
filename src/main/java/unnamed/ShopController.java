/*
 * Runs a shop screen as a state machine keyed by mode. onKey and onPointer route input to
 * optionList, dialog or quantityPanel for the current mode, and they only raise the actionPending
 * or choicePending flags. paint, called each frame, draws that mode and consumes those flags to
 * choose the next one. Paid choices are checked against and deducted from UnitStats.focus, and
 * leaving the screen is signalled through owner.switchDone. init must run first because it creates
 * the hotspot arrays and all three panels. Separately, checkHit marks map hotspots that overlap
 * unitA, and drawHotspots draws the marked ones.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.lang.reflect.Array;
import java.util.Vector;

//商店控制器
public final class ShopController {
   //操作列表
   public int[][] hotspots;
   public Image hotspotImage;
   /**
    * Per-hotspot arrays passed to owner.drawSprite as its last two arguments; init sizes them to
    * the hotspot count.
    */
   private int[] hitX;
   private int[] hitY;
   /**
    * Runs parallel to hotspots: checkHit sets entries, clearSelection clears them, and
    * drawHotspots draws the set ones and reports them.
    */
   public boolean[] selected;
   //简易菜单框
   public ListPanel optionList;
   //消息框
   public MessageBox dialog;
   //数量选择框
   public QuantityPicker quantityPanel;

   public GameScreen3 owner;

   /**
    * Screen state read by onKey, onPointer and paint. paint changes it, the back handling of mode
    * -999 sends it to -99, and reset returns it to 0.
    */
   public int mode;
   //数量确认标志
   public boolean choicePending;

   //ok确认标志
   public boolean actionPending;

   public ShopController(GameScreen3 system) {
      this.owner = system;
   }
   
   /**
    * Returns the index of the last selected hotspot, or -1 if none is selected. Each selected
    * hotspot is drawn at its map position plus GameConfig.lanes and the map offset, nudged by 5
    * and 3 pixels. The hint title is drawn only while owner.dialogLayer is null.
    */
   public final int drawHotspots(Graphics graphics, Image image) {
	      int lastIndex = -1;
	      for(int index = 0; index < this.selected.length; ++index) {
	         if(this.selected[index]) {
	        	 owner.drawAnimFrame(image,
	 	        		 hotspots[index][0] + GameConfig.lanes[0] + owner.mapView.offsetX + 5,
	 	        		 hotspots[index][1] + GameConfig.lanes[1] + owner.mapView.offsetY + 3,
	 	        		 GameConfig.weights[0],
	 	        		 GameConfig.weights[1],
	 	        		 graphics,
	 	        		 GameConfig.weights[2],
	 	        		 6);
	            if(owner.dialogLayer == null) { //paint hint
	            	MessageBox.drawTitle(GameConfig.helpTextB[0], graphics);
	            }
	            lastIndex = index;
	         }
	      }
	      return lastIndex;
	   }

   //释放资源
   public final void release() {
      // Drops every reference, owner included. After this, any method that reads owner, the arrays
      // or the panels throws NullPointerException.
      if(this.hitX != null) {
         this.hitX = null;
      }
      if(this.hitY != null) {
         this.hitY = null;
      }
      if(this.hotspots != null) {
         for(int index = 0; index < this.hotspots.length; ++index) {
            this.hotspots[index] = null;
         }
         this.hotspots = null;
      }
      if(this.selected != null) {
         this.selected = null;
      }
      if(this.hotspotImage != null) {
         this.hotspotImage = null;
      }
      if(this.optionList != null) {
         this.optionList = null;
      }
      if(this.dialog != null) {
         this.dialog = null;
      }
      if(this.quantityPanel != null) {
         this.quantityPanel = null;
      }
      if(this.owner != null) {
         this.owner = null;
      }
   }

   //事件处理
   public final void onKey(int event) {
	   
      switch(this.mode)
      {
      case -99:
      case 0:
         // The list handles the key before the confirm test, so the selection that paint reads
         // already reflects this key. The back key ends the screen from both mode 0 and mode -99.
         this.optionList.handleKey(event);
         if(event == GameConfig.keyBack) {
            this.owner.switchDone = true;
         }else if(event == GameConfig.resultCode || event == GameConfig.keyOk || event == GameConfig.viewIndex) {
        	this.actionPending = true;
         }
         break;
      // Mode 2 has no back handling here; leaving it goes through its second menu option in paint.
      case 2:
         this.optionList.handleKey(event);
         if(event == GameConfig.resultCode || event == GameConfig.keyOk || event == GameConfig.viewIndex) {
        	this.actionPending = true;
         }
         break;
      case 1:
      case 3:
      case 4:
      case 5:
      case -2:
      case -1:
      case -997:
      case -998:
         // Each message mode forwards input to dialog only; paint advances once drawMessage
         // returns true.
         this.dialog.onKey(event);
         break;
      case -999:
         this.quantityPanel.onKey(event);
         if(event == GameConfig.resultCode || event == GameConfig.keyOk || event == GameConfig.viewIndex) {
        	this.choicePending = true;
         }else if(event == GameConfig.keyBack) {
            // Backing out of the picker clears its count and returns to the purchase menu at -99.
            this.quantityPanel.reset();
            this.mode = -99;
         }
      }

   }


   //指针处理
   public final void onPointer(int px, int py) {
	      switch(this.mode) {
	      case -99:
	      case 0:
	         this.optionList.handlePointer(px, py);
	         // Mirrors onKey: a hit on the soft-right area acts as back, and a hit on the
	         // soft-left or keyUp area confirms. In mode 2 only the keyUp area confirms.
	         if(ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
	            this.owner.switchDone = true;
	         }else if(ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
	        	this.actionPending = true;
	         }
	         break;
	      case 2:
	         this.optionList.handlePointer(px, py);
	         if(ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
	        	this.actionPending = true;
	         }
	         break;
	      case 1:
	      case 3:
	      case 4:
	      case 5:
	      case -2:
	      case -1:
	      case -997:
	      case -998:
	         this.dialog.onPointer(px, py);
	         break;
	      case -999:
	         this.quantityPanel.onPointer(px, py);
	         if(ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true) || ScreenUtil.hitButton(px, py, GameConfig.keyUp, true)) {
	        	this.choicePending = true;
	         }else if(ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
	            this.quantityPanel.reset();
	            this.mode = -99;
	         }
	      }
	   }
   //重置
   public final void reset() {
	      // Leaves actionPending, choicePending and quantityPanel as they were.
	      this.optionList.reset();
	      this.dialog.reset();
	      this.mode = 0;
	   }

   //绘制操作
   public final void paint(Graphics graphics) {
	      switch(this.mode) {
	      case -99:
	         // Draws the purchase menu from GameConfig.helpTextC, then sets the clip back to 0,0
	         // by itemCount by itemSpacing for later drawing.
	         this.optionList.paintMenu(graphics,GameConfig.helpTextC);
	         graphics.setClip(0,0,GameConfig.itemCount,GameConfig.itemSpacing);
	         if(this.actionPending) {
	        	this.actionPending = false;
	            // Option 0 opens the quantity picker. Any other option N ends the screen with
	            // owner.direction set to -N and game.nextState set to 8; for example, option 2
	            // gives direction -2.
	            if(this.optionList.getSelectedIndex() == 0) {
	               this.mode = -999;
	            } else {
	               this.owner.switchDone = true;
	               this.owner.direction = -this.optionList.getSelectedIndex();
	               this.owner.game.nextState = 8;
	            }
	         }
	         break;
	      case 0:
	         String[] options = new String[]{GameConfig.helpTextB[1], GameConfig.helpTextB[2], GameConfig.helpTextB[13]};
	         this.optionList.paintMenu(graphics,options);
	         graphics.setClip(0, 0, GameConfig.itemCount,GameConfig.itemSpacing);
	         if(this.actionPending) {
	            this.actionPending = false;
	            switch(this.optionList.getSelectedIndex()) {
	            case 0:
	               // The heal choice checks the block first, then compares the party level with
	               // GameConfig.stageHeight. Blocked goes to -2, a lower level goes to -1, and
	               // otherwise the cost message in mode 1 follows.
	               if(this.owner.game.party.isHealBlocked()) {
	               	this.mode = -2;
	               }else if(this.owner.game.party.getPartyLevel() < GameConfig.stageHeight) {
	            	this.mode = -1;
	               } else {
	               	this.mode = 1;
	               }
	               break;
	            case 1:
	               // Calls PlatformCheck.execute during this paint, then moves to mode 5, whose
	               // message ends the screen.
	               PlatformCheck check = new PlatformCheck(this.owner.game);
	               check.execute();
	               this.mode = 5;
	            	break;
	            case 2:
	            	// Resets the list before switching to the purchase menu at -99.
	            	this.optionList.reset();
	            	this.mode = -99;
	            }
	         }
	         break;
	      case 1:
	         // The cost is getHealCostBase() / 10 * GameConfig.stageWidth, with the integer
	         // division done first. For example, a base of 257 with stageWidth 3 gives 25 * 3 =
	         // 75, the same figure mode 2 checks and deducts.
	         if(this.dialog.drawMessage((new StringBuffer(String.valueOf(GameConfig.helpTextB[6]))).append(this.owner.game.party.getHealCostBase() / 10 * GameConfig.stageWidth).append(GameConfig.helpTextB[10]).toString(),graphics)) {
	            this.mode = 2;
	            this.dialog.reset();
	         }
	         break;
	      case 2:
	         options = new String[]{GameConfig.helpTextB[3], GameConfig.helpTextB[4]};
	         this.optionList.paintMenu(graphics, options);
	         graphics.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
	         if(this.actionPending) {
	        	this.actionPending = false;
	            switch(this.optionList.getSelectedIndex()) {
	            case 0:
	               // Focus equal to the cost is enough. The cost is deducted here, before mode 3
	               // restores the party; otherwise mode 4 reports the shortfall.
	               if(UnitStats.focus >= this.owner.game.party.getHealCostBase() / 10 * GameConfig.stageWidth) {
	               	this.mode = 3;//成功恢复
	                  UnitStats.focus -= this.owner.game.party.getHealCostBase() / 10 * GameConfig.stageWidth;
	               } else {
	               	this.mode = 4; //钱不够
	               }
	               break;
	            case 1:
	               this.owner.switchDone = true;
	            }
	         }
	         break;
	      case 3:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[7], graphics)) {
	            // Restores HP and MP to their maxima for the first two or three member ids. Any
	            // member count other than 2 or 3 restores only firstMemberId.
	            if(this.owner.game.party.memberCount() == 3) {
	               UnitStats.hp[this.owner.game.party.firstMemberId] = UnitStats.getMaxHp(this.owner.game.party.firstMemberId);
	               UnitStats.hp[this.owner.game.party.secondMemberId] = UnitStats.getMaxHp(this.owner.game.party.secondMemberId);
	               UnitStats.hp[this.owner.game.party.thirdMemberId] = UnitStats.getMaxHp(this.owner.game.party.thirdMemberId);
	               UnitStats.mp[this.owner.game.party.firstMemberId] = UnitStats.getMaxMp(this.owner.game.party.firstMemberId);
	               UnitStats.mp[this.owner.game.party.secondMemberId] = UnitStats.getMaxMp(this.owner.game.party.secondMemberId);
	               UnitStats.mp[this.owner.game.party.thirdMemberId] = UnitStats.getMaxMp(this.owner.game.party.thirdMemberId);
	            } else if(this.owner.game.party.memberCount() == 2) {
	               UnitStats.hp[this.owner.game.party.firstMemberId] = UnitStats.getMaxHp(this.owner.game.party.firstMemberId);
	               UnitStats.hp[this.owner.game.party.secondMemberId] = UnitStats.getMaxHp(this.owner.game.party.secondMemberId);
	               UnitStats.mp[this.owner.game.party.firstMemberId] = UnitStats.getMaxMp(this.owner.game.party.firstMemberId);
	               UnitStats.mp[this.owner.game.party.secondMemberId] = UnitStats.getMaxMp(this.owner.game.party.secondMemberId);
	            } else {
	               UnitStats.hp[this.owner.game.party.firstMemberId] = UnitStats.getMaxHp(this.owner.game.party.firstMemberId);
	               UnitStats.mp[this.owner.game.party.firstMemberId] = UnitStats.getMaxMp(this.owner.game.party.firstMemberId);
	            }
	            this.owner.switchDone = true;
	         }
	         break;
	      case 4:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[8], graphics))
	         {
	            this.owner.switchDone = true;
	            // When GameConfig.loaded is set, the shortfall also switches screens using
	            // GameConfig.stepCounts[3]; mode -997 does the same.
	            if(GameConfig.loaded) {
	               this.owner.game.switchScreen(GameConfig.stepCounts[3], 0, 0, false);
	            }
	         }
	         break;
	      case 5:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[9], graphics)) {
	            this.owner.switchDone = true;
	         }
	         break;
	      case -1:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[5], graphics)) {
	        	// After this message the party is restored in mode 3 without passing through the
	        	// payment menu of mode 2.
	        	this.mode = 3;
	            this.dialog.reset();
	         }
	         break;
	      case -2:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[14], graphics)) {
	            this.dialog.reset();
	            this.owner.switchDone = true;
	         }
	         break;
	      case -999:
	         // helpTextB[16] is parsed on every frame and passed as the picker's amount per unit,
	         // alongside 99. getTotal is then compared with focus.
	         this.quantityPanel.drawPicker(graphics,GameConfig.helpTextB[12],Integer.parseInt(GameConfig.helpTextB[16]), 99);
	         if(this.choicePending) {
	        	this.choicePending = false;
	            // Focus is deducted as soon as the choice is made, before the -998 message
	            // appears. A shortfall goes to -997, and the picker count is kept until that
	            // message resets it.
	            if(UnitStats.focus >= this.quantityPanel.getTotal()) {
	            	this.mode = -998;
	               UnitStats.focus -= this.quantityPanel.getTotal();
	            } else {
	            	this.mode = -997;
	            }
	         }
	         break;
	      case -998:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[11], graphics)) {
	            // Adds helpTextB[15], normalized through Integer.parseInt, once per unit in
	            // quantityPanel.count, then returns to the purchase menu.
	            for(int i = 0; i < this.quantityPanel.count; ++i) {
	               BuffManager.addToList(new StringBuffer(String.valueOf(Integer.parseInt(GameConfig.helpTextB[15]))).toString());
	            }
	            this.dialog.reset();
	            this.quantityPanel.reset();
	            this.mode = -99;
	         }
	         break;
	      case -997:
	         if(this.dialog.drawMessage(GameConfig.helpTextB[8], graphics)) {
	            this.dialog.reset();
	            this.quantityPanel.reset();
	            this.mode = -99;
	            if(GameConfig.loaded) {
	               this.owner.game.switchScreen(GameConfig.stepCounts[3], 0, 0, false);
	            }
	         }
	      }
	   }
   public final boolean checkHit(int[] bounds) {
	      boolean hit = false;
	      if(this.owner.game.party.unitA != null) {
	         hit = false;
	         for(int index = 0; index < this.hotspots.length;++index) {
	           	 // Tests unitA's position shifted by bounds[0] and bounds[1], sized bounds[2] by
	           	 // bounds[3], against each hotspot's box. That box sits at the hotspot's map
	           	 // position plus colCounts[3] and colCounts[4] and is sized colCounts[5] by
	           	 // colCounts[6].
	           	 if(ScreenUtil.rectsOverlap(this.owner.game.party.unitA.x + bounds[0],
	           			this.owner.game.party.unitA.y + bounds[1],
	           			bounds[2],
	           			bounds[3],
	           			this.hotspots[index][0]+ GameConfig.colCounts[3] + this.owner.mapView.offsetX,
	           			this.hotspots[index][1]+ GameConfig.colCounts[4] + this.owner.mapView.offsetY, 
	           			GameConfig.colCounts[5], 
	           			GameConfig.colCounts[6])) {
	            	// Every overlapping hotspot is marked, and the party is flagged for redraw and
	            	// refresh. Existing marks are not cleared here; they stay set until
	            	// clearSelection runs.
	            	this.owner.game.party.redraw = true;
	            	this.owner.game.party.needsRefresh = true;
	            	this.selected[index] = true;
	            	hit = true;
	            }
	         }
	      }
	      return hit;
	   }
   
   //重置选择
   public final void clearSelection() {
      // Skipped while owner.dialogLayer is set, so marks persist while a dialog is open.
      if(this.owner.dialogLayer == null) {
         for(int idx = 0; idx < this.selected.length; ++idx) {
        	this.selected[idx] = false;
         }
      }
   }
   //绘制热点
   public final void drawHotspotAt(Graphics graphics, int[] rowBounds, int rowIndex) {
	      for(int index = 0; index < this.hotspots.length; ++index) {
	         // Only hotspots whose screen y equals rowBounds[rowIndex] are drawn. That y uses the
	         // same formula as listLabels, so the two must change together.
	         if(rowBounds[rowIndex] == this.hotspots[index][1] + GameConfig.colCounts[1] + this.owner.mapView.offsetY) {
	        	owner.drawSprite(hotspotImage,
	        			index,
	        			hotspots[index][0],
	        			hotspots[index][1],
	        			GameConfig.colCounts[0],
	        			GameConfig.colCounts[1],
	        			graphics,
	        			GameConfig.colCounts[2],
	        			hitY, 
	        			hitX);
	         }
	      }

	   }
   
   //收集热点纵坐标
   public final void listLabels(Vector labels) {
      for(int index = 0; index < this.hotspots.length; ++index) {
    	  labels.addElement((new StringBuffer(String.valueOf(this.hotspots[index][1] + GameConfig.colCounts[1] + this.owner.mapView.offsetY))).toString());
      }
   }
   
   public final void init(int[][] hotspots, String imagePath) {
	   this.hotspotImage = ScreenUtil.loadImage(imagePath);
	      this.hitX = new int[hotspots.length];
	      this.hitY = new int[hotspots.length];
	      
	      int[] dimensions = new int[]{hotspots.length, 2};
	      // Builds an int[n][2] and copies only the first two values of each input row. Every row
	      // therefore needs at least two entries, and any extra entries are ignored.
	      this.hotspots = (int[][])Array.newInstance(Integer.TYPE, dimensions);
	      this.selected = new boolean[hotspots.length];

	      int index;
	      for(index = 0; index < hotspots.length; ++index) {
	         this.hotspots[index][0] = hotspots[index][0];
	         this.hotspots[index][1] = hotspots[index][1];
	      }

	      // The panels are created last. reset, onKey, onPointer and paint dereference them, so
	      // init must precede those calls.
	      this.optionList = new ListPanel(UiPainter.palette);
	      this.dialog = new MessageBox();
	      this.quantityPanel = new QuantityPicker();
	   }
}
