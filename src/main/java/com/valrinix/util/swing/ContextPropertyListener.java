/*
 * Turns any property change it hears into a notification on its owning PointPanel, unless
 * PointPanel.isUpdating reports true for that owner. The event's own name and values are ignored;
 * a fixed key with null old and new values is sent instead.
 */
package com.valrinix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ContextPropertyListener implements PropertyChangeListener {

   final PointPanel owner;
   private static String key;

   static {
      // The key is computed once at class load by XOR-ing each character with a mask that repeats
      // every five positions, then interned.
      char[] chars = "".toCharArray();
      if(chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 26);
      }

      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 19;
            break;
         case 1:
            mask = 72;
            break;
         case 2:
            mask = 32;
            break;
         case 3:
            mask = 53;
            break;
         default:
            mask = 26;
         }

         chars[i] = (char)(c ^ mask);
      }

      key = (new String(chars)).intern();
   }

   ContextPropertyListener(PointPanel owner) {
      this.owner = owner;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      if(!PointPanel.isUpdating(this.owner)) {
         PointPanel.notifyChange(this.owner, key, null, null);
      }

   }
}
