/*
 * Copies the file selected in the owner's list panel into the owner's settings as the save file
 * whenever an action arrives whose command equals one of three fixed command strings. Any other
 * command is ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action handler that stores the selected file in the panel settings.
 */
class ApplyActionListener2 implements ActionListener {

   final SavePanelBuilder owner;

   /**
    * The three accepted commands are built once at class load by passing each literal through
    * toChars and then decode. actionPerformed tests them with equals, so their order in the array
    * does not matter.
    */
   private static String[] commands = { decode(toChars("")), decode(toChars("")), decode(toChars("")) };

   ApplyActionListener2(SavePanelBuilder owner0) {
      owner = owner0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equals(commands[0]) || (command.equals(commands[2])) || (command.equals(commands[1]))) {
         SavePanelBuilder.getSettings(owner).setSaveFile(SavePanelBuilder.getListPanel(owner).getSelectedFile());
      }
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character input gets this extra XOR before decode. Empty or longer inputs pass
      // through unchanged.
      if (chars.length == 1) {
         chars[0] ^= 0x74;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
         // pattern repeats every five characters. The result is interned, so equal strings share
         // one instance.
         switch (i % 5) {
            case 0:
               key = 59;
               break;
            case 1:
               key = 104;
               break;
            case 2:
               key = 93;
               break;
            case 3:
               key = 9;
               break;
            default:
               key = 116;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
