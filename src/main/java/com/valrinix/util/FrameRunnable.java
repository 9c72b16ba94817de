/*
 * Runnable that shows an error dialog for the stored frame. It passes a NullNameSeries built from
 * this runnable, a null argument, and a message string built once at class load.
 */
package com.valrinix.util;

import javax.swing.JFrame;

final class FrameRunnable implements Runnable {

  final JFrame frame;

  FrameRunnable(JFrame _frame) {
    frame = _frame;
  }


  /**
   * A one-character input gets an extra XOR with 0x47 before decoding.
   */
  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x47;
    return chars;
  }

  /**
   * XORs each char in place with a mask that repeats every five positions, then interns the
   * string.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      char mask;
      switch (i % 5) {
        case 0: mask = 0x1D; break;
        case 1: mask = 0x1E; break;
        case 2: mask = 0x28; break;
        case 3: mask = 0x49; break;
        default: mask = 0x47; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }

  private static String keyText() {
    return decodeString(toXorChars(""));
  }

  @Override
  public void run() {
    ErrorDialog.showErrorDialog(
        frame,
        new NullNameSeries(this),
        null,
        message);
  }

  /**
   * Static fields are set in textual order at class load, so message is ready before any run call.
   */
  private static String message = keyText();
}
