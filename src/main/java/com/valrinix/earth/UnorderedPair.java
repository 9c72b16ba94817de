/*
 * Pair of two Node2 objects whose equality and hash ignore order, so (a, b) and (b, a) work
 * interchangeably as map or set keys.
 */
package com.valrinix.earth;

public class UnorderedPair {
  private static String errorMessage = decode(toChars(""));

  public UnorderedPair(final Node2 first,
      final Node2 second) {
    super();
    this.first = first;
    this.second = second;
    // not valid
    if(first.getPoint().equals(second.getPoint())){
      // Nodes whose points are equal are rejected, so a pair never joins a point to itself.
      throw new IllegalArgumentException(errorMessage);}
  }

  @Override
  public boolean equals(final Object o) {
    if(o instanceof UnorderedPair) {
      final UnorderedPair u = (UnorderedPair) o;
      if(u.getFirst().equals(this.first) &&
          u.getSecond().equals(this.second)) {
        return true;
      } else if(u.getSecond().equals(this.first) &&
          u.getFirst().equals(this.second)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Summing the two point hashes gives the same value in either order: hashes 7 and 11 give 18
    // both ways.
    return first.getPoint().hashCode() + second.getPoint().hashCode();
  }

  /**
   * @return the second
   */
  public Node2 getSecond() {
    return this.second;
  }

  /**
   * @return the first
   */
  public Node2 getFirst() {
    return this.first;
  }

  private final Node2 first;
  private final Node2 second;

  private static char[] toChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x68;
    }
    return chars;
  }

  /**
   * Each character is XORed with one of five keys picked by its index modulo five, and the result
   * is interned.
   */
  private static String decode(final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 50;
          break;
        default:
          key = 104;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
