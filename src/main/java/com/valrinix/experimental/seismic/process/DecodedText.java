/*
 * Process whose string form is fixed text, computed once at class load by XOR-ing the characters
 * of a literal through toChars and decodeString; toString returns that cached, interned string.
 */
package com.valrinix.experimental.seismic.process;

final class DecodedText extends SeismicProcess2 {

  private static String decoded = decodeString(toChars("")); //$NON-NLS-1$

  @Override
  public String toString() {
    return decoded;
  }

  private static char[] toChars(final String s) {
    char[] ca = s.toCharArray();
    if (ca.length ==  1)
      ca[0] = (char) (ca[0] ^ 9);
    return ca;
  }

  private static String decodeString(final char[] ca) {
    for (int i = 0, caLength = ca.length; i < caLength; i++) {
      char c = ca[i];
      int j = i % 5;
      int key = (j == 0 ? 4 : (j == 1 ? 66 : (j == 2 ? 3 : (j == 3 ? 65 : 9))));
      ca[i] = (char) (c ^ key);
    }
    return new String(ca).intern();
  }

}
