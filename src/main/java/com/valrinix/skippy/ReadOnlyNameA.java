/*
 * Token whose text is fixed at construction to a string built once at class load. Any later
 * setText call throws a RuntimeException carrying a second such string. The constructors call
 * super.setText to get past that override. clone rebuilds the token from its offset and length, so
 * the copy gets the same fixed text.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class ReadOnlyNameA extends Token {
  public ReadOnlyNameA() {
    super.setText(cipherTexts[1]);
  }

  public ReadOnlyNameA(int offset, int length) {
    super.setText(cipherTexts[1]);
    setOffset(offset);
    setLength(length);
  }

  @Override
  public Object clone() {
    return new ReadOnlyNameA(getOffset(), getLength());
  }

  @Override
  public void visit(Visitable v) { ((Visitor)v).visit(this); }

  @Override
  public void setText(String text) {
    throw new RuntimeException(cipherTexts[0]);
  }
  private static char[] prepare(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 99);
    }
    return c;
  }
  private static String decode(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 37 : (i % 5 == 1 ? 58 : (i % 5 == 2 ? 116 : (i % 5 == 3 ? 125 : 99)))));
    }
    return new String(c).intern();
  }
  private static String[] cipherTexts = {decode(prepare("")), decode(prepare(""))};
}
