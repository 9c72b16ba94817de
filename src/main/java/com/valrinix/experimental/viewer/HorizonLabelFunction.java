/*
 * Maps a Horizon to a label string for the function library's F interface. Horizons whose type is
 * MILLISECONDS get the decoded label and all others get an empty string.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

class HorizonLabelFunction implements F{
  /**
   * Built once when the class is initialised, by passing the literal through toXorChars and then
   * decode.
   */
  private static String label = decode(toXorChars(""));
  final HorizonSettingsPage owner;

   HorizonLabelFunction(HorizonSettingsPage owner) {
    this.owner = owner;
  }

   public String labelFor(Horizon value) {
    return value.getHorizonType() == MillisecondUnit.MILLISECONDS ? label : "";
  }

   @Override
  public Object f(Object paramObject) {
    return labelFor((Horizon)paramObject);
  }

  // First step of decoding an obfuscated string constant.
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character input gets this extra XOR; longer inputs pass through unchanged.
    if (chars.length == 1) {
      chars[0] ^= 1;
    }
    return chars;
  }

  // Applies the rolling XOR key and interns the decoded text.
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      int key;
      // The key cycles with period 5 on the index; for example index 7 gives 7 % 5 = 2 and uses
      // the case 2 key.
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
