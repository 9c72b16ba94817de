package com.valrinix.util.ui.components;

import com.valrinix.util.swing.ProgressDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SwatchAction implements ActionListener {

  final TableEditorPanel owner;
  final String label;

  SwatchAction(final TableEditorPanel owner, final String label) {
    this.owner = owner;
    this.label = label;
  }


  @Override
  public void actionPerformed(final ActionEvent e) {
    ProgressDialog.create(owner, key, new FileLoadTask(this));
  }


  private static  char[] toXorChars(String string) {
    final char[] chars = string.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ ')');
    }
    return chars;
  }

  private static String decodeText(char[] chars) {
    int length = chars.length;
    
    for (int i = 0, size = length; i < size; i++)  {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'e' : ((i % 5) == 1) ? (char)'\u0001' : ((i % 5) == 2) ? (char)'I' : ((i % 5) == 3) ? (char)'Z' : (char)')'));
    }

    return new String(chars).intern();
  }


  private static String key = decodeText(toXorChars(""));
}
