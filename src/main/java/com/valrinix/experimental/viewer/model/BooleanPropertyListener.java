/*
 * Mirrors a boolean bean property onto the selected value of the owner's model: an event naming
 * propertyName sets selected to true or false, each time with notification.
 */
package com.valrinix.experimental.viewer.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BooleanPropertyListener implements PropertyChangeListener {
  final ModelAction owner;
  private static String propertyName = decodeChars(charsOf(""));

  BooleanPropertyListener(ModelAction owner) {
    this.owner = owner;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals(propertyName)) {
      // A true value sets selected to true; while NamedModelItem.pending is set it then falls
      // through and sets selected back to false, so listeners see both notifications.
      if ((Boolean) event.getNewValue()) {
        ((BaseViewerAction) owner.model).selected.setValueNotify(true);
        if (!NamedModelItem.pending) return;
      }
      ((BaseViewerAction) owner.model).selected.setValueNotify(false);
    }
  }

  private static char[] charsOf(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) chars[0] ^= 1;
    return chars;
  }

  // XORs each char with a repeating five-value key
  private static String decodeChars(char[] chars) {
    for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 0x5a : i % 5 == 1 ? 0x2b : i % 5 == 2 ? 0xa : i % 5 == 3 ? 0x57 : 0x1));
    }
    return new String(chars).intern();
  }
}
