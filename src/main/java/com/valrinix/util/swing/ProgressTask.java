/*
 * Lets a subclass put its work in execute, which run invokes, while forwarding progress reports to
 * an optional listener. An interruption during execute is turned into a cancelled flag instead of
 * an exception, which callers can query with isCancelled.
 */
package com.valrinix.util.swing;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.logging.ProgressListener;

public abstract class ProgressTask implements ProgressListener {

   Object result;
   private boolean cancelled;
   ProgressListener listener;
   /**
    * Two texts built when the class loads, by passing each literal through prepare and then
    * decode; run prints them to standard error on a wrapped interruption.
    */
   private static String[] messages = {decode(prepare("")), decode(prepare(""))};

   void setListener(ProgressListener listener) {
      this.listener = listener;
   }

   public ProgressTask() {
      this.cancelled = false;
   }

   /**
    * Each notify method forwards to the listener given to setListener and does nothing while none
    * is set.
    */
   @Override
   public void notifyProgressStarted() {
      if(this.listener != null) {
         this.listener.notifyProgressStarted();
      }

   }

   @Override
   public void notifyProgressFinished() {
      if(this.listener != null) {
         this.listener.notifyProgressFinished();
      }

   }

   @Override
   public void notifyProgressPercentage(double percentage) throws RuntimeException {
      if(this.listener != null) {
         this.listener.notifyProgressPercentage(percentage);
      }

   }

   /**
    * Returns null on every path, so a result must be read through getResult. Only the two
    * interruption types are caught; any other exception from execute reaches the caller.
    */
   public Object run() throws Exception {
      try {
         this.execute();
      } catch (InterruptedException e) {
         this.cancelled = true;
      } catch (WrappedInterruptedException e) {
         // With assertion checks on, the first message and the stack trace are printed, and the
         // second only when the loop-break flag is set.
         if(SystemUtils.assertionsChecked) {
            System.err.println(messages[0]);
            e.printStackTrace();
            if(SwingDialogs.loopBreak) {
               System.err.println(messages[1]);
            }
         } else {
            System.err.println(messages[1]);
         }

         this.cancelled = true;
      }

      return null;
   }

   /**
    * Does nothing by default, so run on a subclass that does not override it just returns null.
    */
   public void execute() throws Exception {}

   public Object getResult() {
      return this.result;
   }

   public void onFinished() {}

   public boolean isCancelled() {
      return this.cancelled;
   }

   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }

   /**
    * Changes the char only when the string has exactly one; other lengths pass through unchanged.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 102);
      }

      return chars;
   }

   // Unmasks a string constant.
   private static String decode(char[] chars) {
      // Rewrites the given array in place before building and interning the string.
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 76;
            break;
         case 1:
            mask = 96;
            break;
         case 2:
            mask = 8;
            break;
         case 3:
            mask = 49;
            break;
         default:
            mask = 102;
         }

         chars[i] = (char)(c ^ mask);
      }

      return (new String(chars)).intern();
   }
}
