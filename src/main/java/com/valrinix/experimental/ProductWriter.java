/*
 * Writes every product in a viewer model's product store, each as its own section inside one outer
 * section. A product section holds its primary binding, a file attribute, its units, its unit
 * system and its product value. The outer section name and the file attribute key are decoded once
 * when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueSource;

import java.util.Iterator;

public class ProductWriter
    extends ModelSerializer {

  private static String[] strings = {
      decodeString(
          toXorChars("")),
      decodeString(
          toXorChars(""))};

  public ProductWriter(AbstractWriter out) {
    super(out);
  }

  public void writeModel(SeismicViewerModel model) {
    openSection(strings[ 1]);
    try {
      for (Iterator cursor =
          model.getProductStore().getProducts().iterator();
          cursor.hasNext();
          ) {
        // There is no catch around each product, so one failing write ends the loop. The finally
        // blocks still close both open sections.
        writeProduct((ViewerModel5) cursor.next());
      }
    }
    finally {
      closeSection();
    }
  }

  public void writeProduct(ViewerModel5 model) {
    openSection(model.getTypeName());
    try {
      writeBinding((ValueSource) model.primaryProperty);
      writeAttribute(strings[ 0], model.getFile());
      writeMode(model.units);
      writeMode(model.unitSystem);
      writeValue(model.product);
    }
    finally {
      closeSection();
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[ 0] = (char) (chars[ 0] ^ 0x0a);
    }
    return chars;
  }

  /**
   * XORs each character in place with a mask chosen by its index mod 5; a one-character input was
   * already XORed with 0x0a by toXorChars.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len;
        i++) {
      int mask;
      switch (i % 5) {
        case 0   : mask = 0x0b; break;
        case 1   : mask = 0x2f; break;
        case 2   : mask = 0x31; break;
        case 3   : mask = 0x35; break;
        default   : mask = 0x0a; break;
      }
      chars[ i] = (char) (chars[ i] ^ mask);
    }
    return new String(chars).intern();
  }
}
