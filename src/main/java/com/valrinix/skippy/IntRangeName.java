/*
 * Token whose text is fixed to the empty string at construction. setText is overridden to throw,
 * so only the constructors set the text, by calling super.setText. clone copies offset and length
 * into a new instance, which gets the same fixed text.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class IntRangeName extends Token {
  public IntRangeName() {
    super.setText("");
  }

  public IntRangeName(int offset, int length) {
    super.setText("");
    setOffset(offset);
    setLength(length);
  }

  @Override
  public Object clone() {
    return new IntRangeName(getOffset(), getLength());
  }

  @Override
  public void visit(Visitable v) { ((Visitor)v).visit(this); }

  @Override
  public void setText(String text) {
    throw new RuntimeException(cipherText);
  }
  private static char[] prepare(String s) {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 54);
    }
    return c;
  }
  private static String decode(char[] c) {
    for (int i = 0, l = c.length; i < l; i++) {
      c[i] = (char) (c[i] ^ (i % 5 == 0 ? 80 : (i % 5 == 1 ? 55 : (i % 5 == 2 ? 35 : (i % 5 == 3 ? 52 : 54)))));
    }
    return new String(c).intern();
  }
  private static String cipherText = decode(prepare(""));
}
