/*
 * Immutable pair of int row and column indices. Its toString renders both through a FORMAT pattern
 * that is decoded once when the class loads.
 */
package com.valrinix.experimental;

class IndexPair
{
  final int row;
  final int column;
  private static String FORMAT = decode(decodeToChars(""));

  IndexPair(int row, int column) {
    this.row = row;
    this.column = column;
  }

  @Override
  public String toString() {
    // Row is passed before column, so the pattern's first placeholder takes the row.
    return String.format(FORMAT, new Object[] { Integer.valueOf(this.row), Integer.valueOf(this.column) });
  }

  private static char[] decodeToChars(String text) {
    // A one-character input gets an extra XOR on that character before decode runs.
    char[] chars = text.toCharArray();
    if (chars.length ==  1)
      chars[0] = (char)(chars[0] ^ 0x41);
    return chars;
  }

  private static String decode(char[] chars) {
    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned.
    for (int length = chars.length, i = 0; length > i; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x59);
          continue;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x1C);
          continue;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x6F);
          continue;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x74);
          continue;
      }
      chars[i] = (char)(chars[i] ^ 0x41);
    }

    return (new String(chars)).intern();
  }
}
