/*
 * Passes a fixed string to BrowserLauncher.openUrl each time its action fires. The string is built
 * once, when the class loads, by toChars and then decode.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.util.ui.BrowserLauncher;

class LaunchActionListener implements ActionListener {

   final InsightApplication application;

   LaunchActionListener(InsightApplication application0) {
      application = application0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      BrowserLauncher.openUrl(target);
   }

   private static String target = decode(toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character input gets this extra XOR before decode.
      if (chars.length == 1) {
         chars[0] ^= 0x67;
      }
      return chars;
   }

   /**
    * XORs each character in place with a key picked by its index mod 5, so the five keys repeat
    * every five characters and index 6 uses the same key as index 1; the result is interned.
    */
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 17;
               break;
            case 1:
               key = 98;
               break;
            case 2:
               key = 15;
               break;
            case 3:
               key = 89;
               break;
            default:
               key = 103;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
