package com.valrinix.skippy;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;

import com.valrinix.util.ui.IconType;

/**
 * A task for creating a JDialog that shows the given panel and making it visible.
 */
class PanelDialogRunner implements Runnable {
   JPanel panel;
   private static String title = xorDecode(toXorChars(""));
   public PanelDialogRunner(JPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      JDialog dialog = new JDialog();
      dialog.setTitle(title);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setPreferredSize(new Dimension(300, 800));
      dialog.addKeyListener(new KeyHandler(dialog));
      dialog.setIconImage(IconType.DUG_WELL.getImageIcon().getImage());
      dialog.add(panel);
      dialog.pack();
      dialog.setVisible(true);
   }

   // XOR obfuscation
   private static char[] toXorChars(final String string){
      final char[] chars = string.toCharArray();
      if(chars.length == 1){
         chars[0] ^= 'l';
      }
      return chars;
   }

   private static String xorDecode(final char[] chars){
      for(int i = 0, length = chars.length; i < length; i++)
         chars[i] ^= "+\u0003,+l".charAt(i % 5);
      return new String(chars).intern();
   }
}
