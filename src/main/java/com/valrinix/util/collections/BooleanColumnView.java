/*
 * Exposes a Cartesian product of lists whose combinations are read out as boolean arrays, with one
 * slot per input list. fillBooleans checks the caller's array, or allocates one, and then hands
 * the filling to the inherited getBooleans. getObject sends the generic object entry point through
 * the same check.
 */
package com.valrinix.util.collections;

import java.util.List;

final class BooleanColumnView
  extends RandomAccessCartesianList
{
  /**
   * Text for the IllegalArgumentException thrown when an array of the wrong length is passed in.
   * It is built once, when the class loads.
   */
  private static String message = 
    decodeText(toXorChars(""));
  
  BooleanColumnView(List[] lists)
  {
    super(lists);
  }
  
  /**
   * Writes the combination at index into array and returns that array. The array must have exactly
   * lists.length slots, and a null array is replaced by a fresh one of that length.
   */
  public boolean[] fillBooleans(int index, boolean[] array)
  {
    if (array == null)
    {
      array = new boolean[this.lists.length];
      if (CartesianProductList.loopGuard == 0) {
        return getBooleans(index, array);
      }
    }
    if (array.length != this.lists.length) {
      throw new IllegalArgumentException(message);
    }
    return getBooleans(index, array);
  }
  
  @Override
  public Object getObject(int index, Object array)
  {
    // A non-null argument that is not a boolean[] fails here with ClassCastException before
    // anything is filled.
    return fillBooleans(index, (boolean[])array);
  }
  
  /**
   * Only a one-char input is altered, by XOR with a fixed char; longer inputs pass through
   * unchanged.
   */
  private static char[] toXorChars(String s)
  {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = ((char)(c[0] ^ ','));
    }
    return c;
  }
  
  /**
   * XORs each char in place with one of five key chars, picked by its position modulo 5, and
   * returns the interned result.
   */
  private static String decodeText(char[] v) {
    int firstChar = 0;int charLength = v.length;
    for (int charIndex = firstChar; charLength > charIndex; charIndex++) {
      switch (charIndex % 5) {
      case 0: 
        v[charIndex] = ((char)(v[charIndex] ^ 'V'));break;
      case 1: 
        v[charIndex] = ((char)(v[charIndex] ^ 'e'));break;
      case 2: 
        v[charIndex] = ((char)(v[charIndex] ^ 'v'));break;
      case 3: 
        v[charIndex] = ((char)(v[charIndex] ^ 'Q'));break;
      default: 
        v[charIndex] = ((char)(v[charIndex] ^ ','));break;
      }
      charLength = v.length;
    }
    return new String(v).intern();
  }
}
