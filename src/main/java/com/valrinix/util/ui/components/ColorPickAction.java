/*
 * Opens a colour chooser seeded with the owner's selected colour and offers the owner's colour
 * list. If a colour is picked, it is stored on the owner and a ReloadTask is queued on the Swing
 * event thread.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ColorPickAction implements ActionListener {

  final BaselineComponent owner;


  ColorPickAction(final BaselineComponent owner) {
    this.owner = owner;
  }


  @Override
  public void actionPerformed(final ActionEvent e) {
    final ColorChooserPanel p = new ColorChooserPanel(owner.getSelectedColor());

    final Color c = p.showDialog(decodedKey, BaselineComponent.getColorList(owner));

    // A null result counts as no choice, and the owner's colour is left unchanged.
    if (c != null) {
      owner.setSelectedColor(c);
      // The task is posted with invokeLater, so it runs after this handler returns and sees the
      // colour already set.
      SwingUtilities.invokeLater(new ReloadTask(this));
    }
  }


  private static char[] toXorChars(String atringVal) {
    final char[] chars = atringVal.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ 'g');
    }
    return chars;
  }

  private static String decodeText(char[] chars) {
    int length = chars.length;
    
    for (int i = 0, size = length; i < size; i++)  {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'f' : ((i % 5) == 1) ? (char)'x' : ((i % 5) == 2) ? (char)'6' : ((i % 5) == 3) ? (char)'$' : (char)'g'));
    }

    return new String(chars).intern();
  }


  private static String decodedKey = decodeText(toXorChars(""));


}
