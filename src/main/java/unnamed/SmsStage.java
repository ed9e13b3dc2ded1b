/*
 * Runs an SMS unlock flow as a state machine driven by onKey, onPointer and paint. The subclass's
 * setup supplies the message, the number and the texts, and the constructor then restores per-slot
 * counters from a record store. The user moves from the intro state -1 to the confirmation state
 * -99 and then to -9, where paint sends one message. Each success raises progress and saves it;
 * after maxCount sends the stage reaches state 0, from which Back runs tick and switches the owner
 * to startState. Back from the intro switches the owner to fallbackState instead.
 */
package unnamed;

import javax.wireless.messaging.TextMessage;
import javax.wireless.messaging.MessageConnection;
import javax.microedition.io.Connector;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Graphics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SmsStage {
   /**
    * The owner state entered after tick, once all sends are done.
    */
   private int startState;
   private int fallbackState;
   public GameCanvas owner;
   /**
    * Index into savedStates for the counter this stage owns.
    */
   public int slot;
   private ScrollTextBox2 view;
   public String phoneNumber;
   private String[] strings;
   private String[] labels;
   /**
    * One counter per slot; all slots are saved together in a single record.
    */
   public int[] savedStates;
   public int maxCount;
   private String caption;
   /**
    * Successful sends so far for this slot; reset to 0 on completion.
    */
   public int progress;
   /**
    * Codes: -1 intro, -99 confirm, -9 sending, -11 count a success, 0 done, -10 finish, 1 not
    * permitted, 2 send failed.
    */
   private int state;
   public String messageText;
   public String recordName;

   public SmsStage(GameCanvas owner, int slot, int startState, int fallbackState) {
      this.owner = owner;
      this.slot = slot;
      this.startState = startState;
      this.fallbackState = fallbackState;
      this.view = new ScrollTextBox2(0);
      // setup must assign messageText and, through setLabels and setStrings, recordName and
      // savedStates, because the lines below read all of them.
      this.setup();
      // A missing message only prints a stack trace; construction continues.
      if (this.messageText == null) {
         try {
            throw new Exception("sms代码出错！！！");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.state = -1;
      // Progress is restored only when the record store already holds a record.
      if (this.hasSavedData()) {
         this.loadProgress();
      }

   }

   public abstract void setup();

   public abstract void tick();

   /**
    * Per state, OK and Back move between screens. Every key is then also passed to the view, even
    * one that has just changed the state.
    */
   public final void onKey(int keyCode) {
      switch(this.state) {
      case -99:
         if (keyCode == GameConfig.keyOk) {
            this.state = -9;
            this.view.resetScroll();
            break;
         }

         if (keyCode == GameConfig.keyBack) {
            this.state = -1;
            this.view.resetScroll();
            break;
         }
         break;
      case -1:
         if (keyCode == GameConfig.keyOk) {
            this.state = -99;
            this.view.resetScroll();
            break;
         }

         if (keyCode == GameConfig.keyBack) {
            this.owner.nextState = this.fallbackState;
            this.owner.stateChanged = true;
            break;
         }
         break;
      // From the done screen, Back moves to -10 so that the next paint runs tick and hands control
      // to the owner.
      case 0:
         if (keyCode == GameConfig.keyBack) {
            this.state = -10;
            break;
         }
         break;
      // Both failure screens return to the intro on Back, so the user can try again.
      case 1:
      case 2:
         if (keyCode == GameConfig.keyBack) {
            this.state = -1;
            break;
         }
      }

      this.view.onKeyPressed(keyCode);
   }

   /**
    * Mirrors onKey, with the left soft button acting as OK and the right one as Back.
    */
   public final void onPointer(int x, int y) {
      switch(this.state) {
      case -99:
         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            this.state = -9;
            this.view.resetScroll();
            break;
         }

         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.state = -1;
            this.view.resetScroll();
            break;
         }
         break;
      case -1:
         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftLeft, true)) {
            this.state = -99;
            this.view.resetScroll();
            break;
         }

         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.owner.nextState = this.fallbackState;
            this.owner.stateChanged = true;
            break;
         }
         break;
      case 0:
         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.state = -10;
            break;
         }
         break;
      case 1:
      case 2:
         if (ScreenUtil.hitButton(x, y, GameConfig.keySoftRight, true)) {
            this.state = -1;
            break;
         }
      }

      this.view.onPointerPressed(x, y);
   }

   /**
    * Key releases go only to the view and never change the state.
    */
   public final void forwardKey(int keyCode) {
      this.view.onKeyReleased(keyCode);
   }

   public final void forwardPointer(int x, int y) {
      this.view.clearScrollFlags(x);
   }

   /**
    * Besides drawing, this advances states -11, -10 and -9, so those transitions happen only while
    * paint keeps being called.
    */
   public final void paint(Graphics g) {
      UiPainter.drawBackground(g);
      if (GameConfig.renderMode == 1) {
         // Anchor 17 is HCENTER | TOP, so the title is centred horizontally at that point.
         ScreenUtil.drawOutlinedText(g, this.labels[0], GameConfig.messageX + 153, GameConfig.messageY + 17, 17, 16777215, 0);
      }

      switch(this.state) {
      case -99:
         this.view.drawStarredPanel(g, this.strings[0], this.caption);
         UiPainter.drawScrollBarRight(g, 0);
         UiPainter.drawScrollThumb(g, 4);
         break;
      // With maxCount 3: progress 1 becomes 2, slot 2 is saved as 2 and the stage returns to -1.
      // Progress 2 becomes 3, which reaches 3, so the slot is saved as 0, progress resets and the
      // state becomes 0.
      case -11:
         ++this.progress;
         if (this.progress >= this.maxCount) {
            this.savedStates[this.slot] = 0;
            this.saveProgress();
            this.progress = 0;
            this.state = 0;
         } else {
            this.savedStates[this.slot] = this.progress;
            this.saveProgress();
            this.state = -1;
         }
         break;
      case -10:
         this.tick();
         this.owner.nextState = this.startState;
         this.owner.stateChanged = true;
         break;
      case -9:
         // The panel is drawn before sendSms runs in the same paint, and it shows progress + 1 as
         // the current send. For example, with maxCount 3 and progress 0 it shows labels[2] + "3"
         // + labels[3] + "1" + labels[4].
         this.view.drawStarredPanel(g, this.labels[1], this.labels[2] + this.maxCount + this.labels[3] + (this.progress + 1) + this.labels[4]);
         // While SMS is disabled, nothing is sent and the step is counted as a success through
         // -11.
         if (GameConfig.smsDisabled) {
            this.state = -11;
            return;
         }

         this.state = sendSms(this.phoneNumber, this.messageText);
         break;
      case -1:
         this.view.drawStarredPanel(g, this.strings[0], this.strings[1]);
         UiPainter.drawScrollBarRight(g, 0);
         UiPainter.drawScrollThumb(g, 1);
         break;
      case 0:
         this.view.drawStarredPanel(g, this.labels[1], this.labels[5] + this.strings[2] + this.labels[6]);
         UiPainter.drawScrollBarRight(g, 0);
         break;
      case 1:
         this.view.drawStarredPanel(g, this.labels[1], this.labels[8]);
         UiPainter.drawScrollBarRight(g, 0);
         break;
      case 2:
         this.view.drawStarredPanel(g, this.labels[1], this.labels[7]);
         UiPainter.drawScrollBarRight(g, 0);
      }

   }

   // Returns the next state: -11 when sent, 1 when not permitted, 2 on any other failure.
   private static byte sendSms(String number, String text) {
      MessageConnection connection = null;

      byte result;
      try {
         String address = "sms://" + number;
         connection = (MessageConnection)Connector.open(address);
         TextMessage message = (TextMessage)connection.newMessage("text");
         message.setAddress(address);
         message.setPayloadText(text);
         connection.send(message);
         result = -11;
      } catch (SecurityException e) {
         result = 1;
      } catch (IOException e) {
         result = 2;
      } catch (Exception e) {
         result = 2;
      } finally {
         try {
            if (connection != null) {
               connection.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      return result;
   }

   /**
    * paint reads labels[0] through labels[8], so texts needs at least nine entries; name is the
    * record store name used for saving.
    */
   public final void setLabels(String name, String[] texts) {
      this.recordName = name;
      this.labels = new String[texts.length];

      for(int i = 0; i < this.labels.length; ++i) {
         this.labels[i] = texts[i];
      }

   }

   /**
    * paint reads strings[0] through strings[2], so count must be at least 3. slot must be below
    * slotCount.
    */
   public final void setStrings(String[] texts, int count, String caption, int maxCount, int slotCount) {
      this.strings = new String[count];

      for(int i = 0; i < this.strings.length; ++i) {
         this.strings[i] = texts[i];
      }

      this.caption = caption;
      this.maxCount = maxCount;
      this.savedStates = new int[slotCount];
   }

   /**
    * Opens the store, creating it if absent, and reports false only when it opened with zero
    * records. Any exception leaves the result true.
    */
   public final boolean hasSavedData() {
      boolean hasData = true;

      try {
         RecordStore store = RecordStore.openRecordStore(this.recordName, true);
         if (store.getNumRecords() == 0) {
            hasData = false;
         }

         store.closeRecordStore();
      } catch (Exception e) {
         ;
      }

      return hasData;
   }

   public final void release() {
      if (this.owner != null) {
         this.owner = null;
      }

      if (this.view != null) {
         this.view = null;
      }

      int i;
      if (this.strings != null) {
         for(i = 0; i < this.strings.length; ++i) {
            this.strings[i] = null;
         }

         this.strings = null;
      }

      if (this.caption != null) {
         this.caption = null;
      }

      if (this.messageText != null) {
         this.messageText = null;
      }

      if (this.phoneNumber != null) {
         this.phoneNumber = null;
      }

      if (this.savedStates != null) {
         this.savedStates = null;
      }

   }

   /**
    * Record layout: the slot count, then each counter, all as big-endian ints. For example, {0, 2}
    * becomes 12 bytes.
    */
   public final void saveProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore(this.recordName, true);
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeInt(this.savedStates.length);

         byte[] data;
         for(int i = 0; i < this.savedStates.length; ++i) {
            out.writeInt(this.savedStates[i]);
         }

         data = bytes.toByteArray();
         // The first save adds the record; later saves overwrite record ID 1, the first ID that a
         // new record store assigns.
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            int recordId = 1;
            store.setRecord(recordId, data, 0, data.length);
         }

         bytes.close();
         out.close();
         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Reads the first enumerated record and trusts its stored count. Any exception, including a
    * count larger than savedStates, is caught and printed; the entries read so far stay, and
    * progress is not updated.
    */
   public final void loadProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore(this.recordName, true);
         RecordEnumeration records = store.enumerateRecords(null, null, false);
         ByteArrayInputStream bytes = new ByteArrayInputStream(store.getRecord(records.nextRecordId()));
         DataInputStream in = new DataInputStream(bytes);
         int count = in.readInt();

         for(int i = 0; i < count; ++i) {
            this.savedStates[i] = in.readInt();
         }

         this.progress = this.savedStates[this.slot];
         bytes.close();
         in.close();
         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
