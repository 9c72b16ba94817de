package com.valrinix.util.ui.components;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

/** Writes the value and the selected unit of a unit value panel. */
class EditorRefresher extends DelegatingPrinter {
  final UnitValuePanel owner;

  public EditorRefresher(UnitValuePanel owner, AbstractWriter handler) {
    super(handler);
    this.owner = owner;
  }

  public void applyValues(String name) {
    writeValue(name);
    try {
      String value = "";
      Object o = UnitValuePanel.getValueField(owner).getValue();
      if (o != null) value = o.toString();
      String unit = UnitValuePanel.getUnitCombo(owner).getSelectedItem().toString();
      writePair(STRINGS[1], value);
      writePair(STRINGS[0], unit);
    }
    finally {
      closeSection();
    }
  }

  private static String[] STRINGS = {
      decryptToString(toXorChars("")),
      decryptToString(toXorChars(""))};

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= '<';
    return chars;
  }

  private static String decryptToString(char[] src) {
    for (int i=0, j=src.length; i<j; i++) {
      final int key;
      switch(i % 5) {
        case 0: key = 16; break;
        case 1: key = '/'; break;
        case 2: key = ']'; break;
        case 3: key = 1; break;
        default: key = '<';
      }
      src[i] ^= key;
    }
    return new String(src).intern();
  }

  /** The key under which the value is written; {@link UnitPanelRestorer} reads it back. */
  static String valueKey() {
    return STRINGS[1];
  }

  /** The key under which the unit is written. */
  static String unitKey() {
    return STRINGS[0];
  }
}
