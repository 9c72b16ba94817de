/*
 * Moves one entry a step down a list when its action fires. The entry at index swaps with the one
 * after it, then the owner rebuilds its view and fires an action event carrying command. Each
 * instance is bound to one list position when it is created.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class EntryMoveListener implements ActionListener {
   final TableEditorPanel listOwner;
   final List list;
   final int index;
   final ValueSource entry;
   final ItemToolBar panel;
   /**
    * Event command string, set once by the static initializer.
    */
   private static String command;

   EntryMoveListener(ItemToolBar panel, TableEditorPanel listOwner, List list, int index, ValueSource entry) {
      this.panel = panel;
      this.listOwner = listOwner;
      this.list = list;
      this.index = index;
      this.entry = entry;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Writes the captured entry, not the list's current item, into index+1, so the list must
      // still hold entry at index. For example, [A, B, C] with index 0 and entry A becomes [B, A,
      // C]. index+1 must be below the list size, or set throws IndexOutOfBoundsException.
      this.list.set(this.index, this.list.get(this.index + 1));
      this.list.set(this.index + 1, this.entry);
      this.panel.owner.rebuild();
      // The event id is -1, and the rebuild happens first, so listeners see the updated view.
      this.panel.owner.fireEvent(new ActionEvent(this, -1, command));
   }

   // decodes the event command
   static {
      // XORs each character with a key chosen by its position modulo 5, then interns the result.
      char[] chars = toKeyChars("");
      int length = chars.length;
      int i = 0;

      for(; length > i; ++i) {
         char c = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 96;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 45;
            break;
         case 3:
            key = 125;
            break;
         default:
            key = 88;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      String decoded = (new String(chars)).intern();
      command = decoded;
   }

   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 88;
      }

      return chars;
   }
}
