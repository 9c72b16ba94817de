/*
 * Fires the shared callback, then opens a colour chooser seeded with the setting's current Color
 * and parented to the editor panel, and writes a non-null result back with setValueNotify; the
 * setting's value must be a Color or the cast fails.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChooseListener implements ActionListener
{
final Observable2 callback;
final ObservableValue setting;
final ColorListEditor panel;
  ColorChooseListener(ColorListEditor panel, Observable2 callback,
      ObservableValue source)
  {
    this.panel = panel;
    this.callback = callback;
    this.setting = source;
  }
  /**
   * First argument to showDialog, built once at class load.
   */
  private static String key = decode(toChars(""));
  @Override
  public void actionPerformed(ActionEvent e)
  {
    callback.fireStateChanged();
    final Color newVal = (new ColorChooserPanel ((Color)setting.getValue()))
        .showDialog(key,panel);
    
    if(newVal != null)
    {
      setting.setValueNotify (newVal);
    }
  }
private static char[] toChars(String value) {
  char[] c = value.toCharArray();
  if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 100);
  }
  return c;
}
/**
 * XORs each character in place with 60, 87, 20, 42 or 100 by index modulo 5, so index 7 uses 20,
 * then interns the result; toChars first XORs a one-character input with 100.
 */
private static String decode(char[] c) {
  for (int i = 0, len = c.length; i < len; i++) {
      switch (i % 5) {
          case 0:
              c[i] = (char) (c[i] ^ 60);
              break;
          case 1:
              c[i] = (char) (c[i] ^ 87);
              break;
          case 2:
              c[i] = (char) (c[i] ^ 20);
              break;
          case 3:
              c[i] = (char) (c[i] ^ 42);
              break;
          default:
              c[i] = (char) (c[i] ^ 100);
      }
  }
  return new String(c).intern();
}
}
