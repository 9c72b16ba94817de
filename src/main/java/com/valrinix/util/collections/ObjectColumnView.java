/*
 * Exposes a Cartesian product of lists whose combinations are read into plain Object arrays, with
 * one slot per input list. fillObjects checks or allocates the array and delegates to the
 * inherited getObjects. getObject routes the generic entry point through the same path.
 */
package com.valrinix.util.collections;

import java.util.List;

final class ObjectColumnView
  extends RandomAccessCartesianList
{
  /**
   * Message for the length-mismatch IllegalArgumentException, computed once at class load.
   */
  private static String message = 
    decodeText(toXorChars(""));
  
  ObjectColumnView(List[] lists)
  {
    super(lists);
  }
  
  /**
   * Returns the combination at index in array. A null array becomes a new Object[lists.length];
   * any other length than lists.length is rejected.
   */
  public Object[] fillObjects(int index, Object[] array)
  {
    if (array == null)
    {
      array = new Object[this.lists.length];
      if (CartesianProductList.loopGuard == 0) {
        return (Object[])getObjects(index, array);
      }
    }
    if (array.length != this.lists.length) {
      throw new IllegalArgumentException(message);
    }
    return (Object[])getObjects(index, array);
  }
  
  @Override
  public Object getObject(int index, Object array)
  {
    // A non-null argument that is not an Object[] fails on this cast with ClassCastException.
    return fillObjects(index, (Object[])array);
  }
  
  /**
   * Alters only a one-char input, by XOR with a fixed char.
   */
  private static char[] toXorChars(String s)
  {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = ((char)(c[0] ^ 0xF));
    }
    return c;
  }
  
  /**
   * Each char is XORed in place with a key char chosen by its position modulo 5, and the interned
   * string is returned.
   */
  private static String decodeText(char[] v) {
    int firstChar = 0;int charLength = v.length;
    for (int charIndex = firstChar; charLength > charIndex; charIndex++) {
      switch (charIndex % 5) {
      case 0: 
        v[charIndex] = ((char)(v[charIndex] ^ 'R'));break;
      case 1: 
        v[charIndex] = ((char)(v[charIndex] ^ '('));break;
      case 2: 
        v[charIndex] = ((char)(v[charIndex] ^ 'T'));break;
      case 3: 
        v[charIndex] = ((char)(v[charIndex] ^ '>'));break;
      default: 
        v[charIndex] = ((char)(v[charIndex] ^ 0xF));break;
      }
      charLength = v.length;
    }
    return new String(v).intern();
  }
}
