package com.valrinix.license;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class MaskedTextFormatter extends MaskFormatter {

  private static String maskPattern = fromXorChars(toXorChars(""));

  public MaskedTextFormatter() throws ParseException {
    super(maskPattern);
    setValidCharacters(LicenseKey.getAlphabet());
  }

  /**
   * Converts the specified string to a char array, XOR-ing the character of a one-character string.
   *
   * @param in the String to convert
   * @return a char[] array object
   */
  private static char[] toXorChars(final String in) {
    final char[] out = in.toCharArray();
    if (out.length == 1) {
      out[0] ^= 0x2C;
    }
    return out;
  }

  /**
   * Decodes the specified array of chars into an XOR-ed String.
   *
   * @param in the char array to decode
   * @return a decoded String object
   */
  private static String fromXorChars(final char[] in) {
    for (int i = 0, len = in.length; i < len; ++i) {
      in[i] ^= switch (i % 5) {
        case 0 -> 0x12;
        case 1 -> 0x43;
        case 2 -> 0x30;
        case 3 -> 0x28;
        default -> 0x2C;
      };
    }
    return new String(in).intern();
  }

}
