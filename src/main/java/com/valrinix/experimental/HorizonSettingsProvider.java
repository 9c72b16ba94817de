/*
 * Viewer module that passes a string, decoded once when the class loads, to its parent
 * constructor, and builds a HorizonSettingsPage for the given seismic viewer model.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.HorizonSettingsPage;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class HorizonSettingsProvider
    extends ViewerModule {

  private static String strings = decodeString(
      toXorChars(""));

  public HorizonSettingsProvider() {
    super(strings);
  }

  @Override
  protected BaseViewerPanel buildView(
      SeismicViewerModel viewer5) {
    return new HorizonSettingsPage(viewer5);
  }

  /**
   * A one-character input has that character XORed with 0x2c here, and decodeString then XORs it
   * again at index 0.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[ 0] = (char) (chars[ 0] ^ 0x2c);
    }
    return chars;
  }

  /**
   * XORs each character in place with a mask chosen by its index mod 5, so index 7 uses the case 2
   * mask. intern then returns the canonical shared String instance.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len;
        i++) {
      int mask;
      switch (i % 5) {
        case 0   : mask = 0x06; break;
        case 1   : mask = 0x33; break;
        case 2   : mask = 0x02; break;
        case 3   : mask = 0x59; break;
        default   : mask = 0x2c; break;
      }
      chars[ i] = (char) (chars[ i] ^ mask);
    }
    return new String(chars).intern();
  }
}
