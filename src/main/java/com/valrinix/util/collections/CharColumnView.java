/*
 * Exposes a Cartesian product of lists whose combinations are read out as char arrays, with one
 * slot per input list. fillChars validates or allocates the target and delegates to the inherited
 * getChars. getObject routes the generic entry point through the same check.
 */
package com.valrinix.util.collections;

import java.util.List;

final class CharColumnView
  extends RandomAccessCartesianList
{
  /**
   * Message for the length-mismatch IllegalArgumentException, computed once at class load.
   */
  private static String message = 
    decodeText(toXorChars(""));
  
  CharColumnView(List[] lists)
  {
    super(lists);
  }
  
  /**
   * Fills array with the combination at index. A null array is replaced by a new
   * char[lists.length]; any other length than lists.length is rejected.
   */
  public char[] fillChars(int index, char[] array)
  {
    if (array == null)
    {
      array = new char[this.lists.length];
      if (CartesianProductList.loopGuard == 0) {
        return getChars(index, array);
      }
    }
    if (array.length != this.lists.length) {
      throw new IllegalArgumentException(message);
    }
    return getChars(index, array);
  }
  
  @Override
  public Object getObject(int index, Object array)
  {
    // The cast makes a non-null argument of another array type fail with ClassCastException.
    return fillChars(index, (char[])array);
  }
  
  /**
   * Alters only a single-char input, by XOR with a fixed char.
   */
  private static char[] toXorChars(String s)
  {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = ((char)(c[0] ^ 'D'));
    }
    return c;
  }
  
  /**
   * Each char is XORed in place with a key char chosen by its position modulo 5; the interned
   * string is returned.
   */
  private static String decodeText(char[] v) {
    int firstChar = 0;int charLength = v.length;
    for (int charIndex = firstChar; charLength > charIndex; charIndex++) {
      switch (charIndex % 5) {
      case 0: 
        v[charIndex] = ((char)(v[charIndex] ^ '9'));break;
      case 1: 
        v[charIndex] = ((char)(v[charIndex] ^ 'r'));break;
      case 2: 
        v[charIndex] = ((char)(v[charIndex] ^ '\''));break;
      case 3: 
        v[charIndex] = ((char)(v[charIndex] ^ 'Z'));break;
      default: 
        v[charIndex] = ((char)(v[charIndex] ^ 'D'));break;
      }
      charLength = v.length;
    }
    return new String(v).intern();
  }
}
