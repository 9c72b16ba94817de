/*
 * Asks a yes/no question in a warning-style confirmation dialog over the owner's parent component
 * and turns the answer into a Display value. The dialog's title and message come from the static
 * strings table, which is filled once when the class loads.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JOptionPane;

class ConfirmPrompt implements DisplayProvider {
   final ProductImportPanel2 owner;

   private static String[] strings = {
           fromXorChars(toXorChars("")),
           fromXorChars(toXorChars(""))};

   ConfirmPrompt(final ProductImportPanel2 owner) {
      this.owner = owner;
   }

   public Display provide() {
      int option1 = JOptionPane.showConfirmDialog(owner.getParentComponent(),
              strings[1],
              strings[0],
              JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      // Only an explicit yes gives Display.YES; choosing no or closing the dialog gives
      // Display.NO.
      return option1 == JOptionPane.YES_OPTION ? Display.YES : Display.NO;
   }

   // Decodes the concealed string constants.
   private static char[] toXorChars(String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= '\166';
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, len = chars.length; i < len; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 85;
               break;
            case 1:
               key = 7;
               break;
            case 2:
               key = 118;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 118;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
