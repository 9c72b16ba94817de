/*
 * Writes the display settings of a SeismicViewerModel through inherited ModelSerializer calls: a
 * header value, then the enabled and visible boolean bindings, then the depth unit binding as a
 * string.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.DisplaySettings2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWriter;

public class ModelWriter extends ModelSerializer {
  private static String header = decodeString(toXorChars(""));

  public ModelWriter(AbstractWriter out) {
    super(out);
  }

  public void writeModel(SeismicViewerModel model) {
    DisplaySettings2 displaySettings = model.displaySettings;
    writeValue(header);
    try {
      writeBooleanBinding(displaySettings.enabledFlag);
      writeBooleanBinding(displaySettings.visibleFlag);
      writeBindingToString(displaySettings.depthUnit);
    } finally {
      // Runs even if a binding write throws, so closeSection always follows the header write.
      closeSection();
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character string gets this extra XOR before decoding; longer ones pass straight
    // through.
    if (chars.length == 1) {
      chars[0] ^= 0x73;
    }
    return chars;
  }

  // Reverses the per-position XOR applied to the stored string.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 123;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 61;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
