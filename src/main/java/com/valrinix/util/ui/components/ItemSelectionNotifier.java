/*
 * Reports a unit selection on a ValueUnitPanel as a property change to a single listener. Only
 * SELECTED item events pass, so deselecting the previous item does not trigger it.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ItemSelectionNotifier implements ItemListener {
  final PropertyChangeListener listener;
  final ValueUnitPanel owner;
  /**
   * Property name, decoded once at class load by the helpers below.
   */
  private static String STRING = xorDecode(toXorChars(""));

  ItemSelectionNotifier(ValueUnitPanel owner, PropertyChangeListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      // The source is the panel, the old value is null and the new value is the panel's current
      // unit field. The event goes straight to the listener, so it arrives even when the unit is
      // unchanged.
      PropertyChangeEvent pce = new PropertyChangeEvent(owner, STRING, null, owner.getUnitField());
      listener.propertyChange(pce);
    }
  }

  private static char[] toXorChars(String s) {
    char[] dst = s.toCharArray();
    if (dst.length == 1) dst[0] ^= 'F';
    return dst;
  }

  /**
   * In-place XOR with a key cycling every five positions by index, then interned.
   */
  private static String xorDecode(char[] src) {
    for (int i=0, j=src.length; i<j; i++) {
      final int key;
      switch(i % 5) {
        case 0: key = 'F'; break;
        case 1: key = '1'; break;
        case 2: key = 24; break;
        case 3: key = 20; break;
        default: key = 'F';
      }
      src[i] ^= key;
    }
    return new String(src).intern();
  }
}
