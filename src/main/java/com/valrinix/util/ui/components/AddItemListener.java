/*
 * Appends the combo box's current selection to a list model when its action fires. It first adds
 * one line framing the selection between two fixed labels, then the bare selection up to five more
 * times. The label pair is built at class load by toXorChars and decodeString, which XOR each
 * character with a key chosen by its position mod 5.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;

final class AddItemListener implements ActionListener
  {
  AddItemListener(final JComboBox combo, final DefaultListModel model) {
    super();
    this.combo      = combo;
    this.model      = model;
  }
    
  @Override
  public void actionPerformed(final ActionEvent event) {
    // Read once per event; when true, the loop adds one bare copy instead of five.
    final boolean shortCircuit = DataTableEntry.shortCircuit;
    final Object value = this.combo.getSelectedItem();
    // The selected item is cast to String, so the combo must hold strings; a null selection is
    // joined as the text "null".
    final String text = decodedLabels[0] + (String)value + decodedLabels[1];
    this.model.addElement(text);
    for (int i = 0; 5 > i; i++) {
      this.model.addElement((String)value);
      if (shortCircuit) {
	break;
      }
    }
  }
    
  final JComboBox combo;
  final DefaultListModel model;

  /**
   * Only a one-character input is XORed with 89 here; any other length is returned as is.
   */
  private static char[] toXorChars(String chars) {
    char[] result = chars.toCharArray();
    if (result.length ==  1)
      result[0] = (char)(result[0] ^ 89);
    return result;
  }

  /**
   * Un-XORs the given characters.
   *
   * @param encoded    the characters to process
   *
   * @return         the decoded string
   */
  private static String decodeString(final char[] encoded) {
    // Decodes in place, so the array passed in is changed; keys cycle 8, 65, 27, 6, 89 by index,
    // so index 6 uses 65. The result is interned.
    final char[] result = encoded;
    for (int i = 0, length = result.length; length > i; i++) {
      int key;
      switch (i % 5) {
      case 0: {
	key = 8;
	break;
      }

      case 1: {
	key = 65;
	break;
      }

      case 2: {
	key = 27;
	break;
      }

      case 3: {
	key = 6;
	break;
      }

      default:
      {
	key = 89;
      }
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }

  /**
   * Index 0 goes before the selection and index 1 after it.
   */
  private static String decodedLabels[] = new String [] {
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };
}
