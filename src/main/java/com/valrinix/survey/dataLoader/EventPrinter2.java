/*
 * Writes each action event's id and command to standard output with printf, using a format string
 * decoded once at class load by a position-keyed XOR.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EventPrinter2 implements ActionListener {

  private static String format = xorDecode(toXorChars(""));

  @Override
  public void actionPerformed(final ActionEvent e) {
    final int id = e.getID();
    System.out.printf(format, id, e.getActionCommand());
  }

  private static char[] toXorChars( final String text) {
    final char[] chars = text.toCharArray();

    // A one-character input has that character XORed once more before the per-position pass.
    if( chars.length ==  1) {
      chars[ 0] ^= 0x74;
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
          xored[i] = (char)(xored[i] ^ 44);
          break;
        case 1:
          xored[i] = (char)(xored[i] ^ 102);
          break;
        case 2:
          xored[i] = (char)(xored[i] ^ 3);
          break;
        case 3:
          xored[i] = (char)(xored[i] ^ 88);
          break;
        default:
          xored[i] = (char)(xored[i] ^ 116);
      }
    }
    return new String(xored).intern();
  }
}
