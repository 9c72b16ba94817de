/*
 * Removes one entry from a TableEditorPanel's model after a yes/no confirmation. The message names
 * the entry itself when its class declares a particular no-argument method, and uses a fixed text
 * otherwise. On confirmation, the entry is handed back to the panel's source through addRow and
 * removed from the model's entry list. An event is fired if the removal took place, and the panel
 * is then rebuilt. All texts come from the strings array, which the static initializer fills once.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class EntryRemoveListener implements ActionListener {
   final TableEditorPanel listOwner;
   final ValueSource entry;
   final ItemToolBar panel;
   /**
    * Texts by index: 3 starts and 0 ends the confirmation message, 1 is the fallback description,
    * 2 is the method name looked up on the entry, and 4 is the command of the removal event.
    */
   private static String[] strings;

   EntryRemoveListener(ItemToolBar panel, TableEditorPanel listOwner, ValueSource entry) {
      this.panel = panel;
      this.listOwner = listOwner;
      this.entry = entry;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      boolean hasMethod = false;

      try {
         // getDeclaredMethod sees only methods declared on the entry's own class, not inherited
         // ones. Any lookup failure simply leaves hasMethod false.
         this.entry.getClass().getDeclaredMethod(strings[2]);
         hasMethod = true;
      } catch (Exception e) {
         ;
      }

      Object description = strings[1];
      if(hasMethod) {
         // The entry itself goes into the message, so string concatenation calls its toString.
         description = this.entry;
      }

      String message = strings[3] + description + strings[0];
      if(ErrorDialogs.confirmYesNo((Component)TableEditorPanel.getAddButton(this.panel.owner), (Object)message)) {
         List entries = TableEditorPanel.getModel(this.panel.owner).getEntries();
         // The index is taken before removal so the event can report where the entry was. It is -1
         // when the entry is absent, but then remove returns false and no event is fired.
         int index = entries.indexOf(this.entry);
         // The entry is passed to the source's addRow before it leaves the model, whether or not
         // the later removal succeeds.
         TableEditorPanel.getSource(this.panel.owner).addRow(this.entry);
         if(entries.remove(this.entry)) {
            this.panel.owner.fireEvent(new ActionEvent(this, index, strings[4]));
         }

         // Rebuilds after every confirmed removal, even when the entry was not in the list.
         this.panel.owner.rebuild();
      }

   }

   // decodes the dialog texts and the event command
   static {
      // Each of the five texts is produced the same way: every character is XORed with a key
      // picked by its position modulo 5, then the result is interned. text3 goes through
      // unscramble, which applies the same keys.
      char[] chars0 = toKeyChars("");
      int length = chars0.length;
      int i = 0;

      for(; length > i; ++i) {
         char c = chars0[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 51;
         }

         c ^= key;
         chars0[i] = c;
      }

      String text0 = (new String(chars0)).intern();
      char[] chars1 = toKeyChars("");
      length = chars1.length;
      i = 0;

      for(; length > i; ++i) {
         char c = chars1[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 51;
         }

         c ^= key;
         chars1[i] = c;
      }

      String text1 = (new String(chars1)).intern();
      char[] chars2 = toKeyChars("");
      length = chars2.length;
      i = 0;

      for(; length > i; ++i) {
         char c = chars2[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 51;
         }

         c = (char)(c ^ key);
         chars2[i] = c;
      }

      String text2 = (new String(chars2)).intern();
      String text3 = unscramble(toKeyChars(""));
      char[] chars4 = toKeyChars("");
      length = chars4.length;
      i = 0;

      for(; length > i; ++i) {
         char c = chars4[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 51;
         }

         c = (char)(c ^ key);
         chars4[i] = c;
      }

      String text4 = (new String(chars4)).intern();
      strings = new String[]{text0, text1, text2, text3, text4};
   }

   /**
    * A one-character input is XORed once more before the positional pass.
    */
   private static char[] toKeyChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 51;
      }

      return chars;
   }

   /**
    * Works in place: result is the same array as chars, so the caller's array is overwritten.
    */
   private static String unscramble(char[] chars) {
      int length = chars.length;
      char[] result = chars;

      for(int i = 0; length > i; ++i) {
         char[] target = result;
         int index = i;
         char c = result[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 54;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 51;
         }

         c = (char)(c ^ key);
         target[index] = c;
      }

      return (new String(result)).intern();
   }
}
