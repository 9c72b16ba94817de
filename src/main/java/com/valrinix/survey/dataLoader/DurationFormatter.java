/*
 * Turns a duration in nanoseconds into text in seconds, using a format string decoded once at
 * class load; the same conversion serves both a plain method and the F function interface.
 */
package com.valrinix.survey.dataLoader;

import fj.F;

final class DurationFormatter implements F<Long, String> {

  private static String format = xorDecode(toXorChars(""));

  public String formatSeconds(final Long nanoseconds) {
    // A null duration gives an empty string rather than an exception.
    if( nanoseconds == null) return "";
    // Divides by 1e9 as a double, so 1500000000 ns reaches the format as 1.5.
    return String.format( format, nanoseconds / 1000000000d);
  }

  @Override
  public String f(final Long nanoseconds) {
    return this.formatSeconds(nanoseconds);
  }

  private static char[] toXorChars( final String text) {
    final char[] chars = text.toCharArray();

    if( chars.length ==  1) {
      chars[ 0] ^= 0x7a;
    }

    return chars;
  }

  @SuppressWarnings({"MagicNumber"})
  private static String xorDecode(final char[] chars) {
    char[] xored = chars;
    final int numChars = xored.length;
    for(int i=0; numChars > i; i++) {
      switch (i%5) {
        case 0:
          xored[i] = (char)(xored[i] ^ 81);
          break;
        case 1:
          xored[i] = (char)(xored[i] ^ 116);
          break;
        case 2:
          xored[i] = (char)(xored[i] ^ 51);
          break;
        case 3:
          xored[i] = (char)(xored[i] ^ 93);
          break;
        default:
          xored[i] = (char)(xored[i] ^ 122);
      }
    }
    return new String(xored).intern();
  }
}
