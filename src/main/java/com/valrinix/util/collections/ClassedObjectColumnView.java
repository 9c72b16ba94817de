/*
 * Exposes a Cartesian product of lists whose combinations are read into object arrays of a chosen
 * element class. When the caller passes no array, fillObjects creates one through reflection so
 * that its runtime type is componentType[]. A caller-supplied array must match the list count. The
 * inherited getObjects does the actual filling.
 */
package com.valrinix.util.collections;

import java.lang.reflect.Array;
import java.util.List;

final class ClassedObjectColumnView
  extends RandomAccessCartesianList
{
  /**
   * Element class used when fillObjects must allocate the result array itself.
   */
  final Class componentType;
  /**
   * Message for the length-mismatch IllegalArgumentException, computed once at class load.
   */
  private static String message = 
    decodeText(toXorChars(""));
  
  ClassedObjectColumnView(List[] lists, Class componentType)
  {
    super(lists);
    this.componentType = componentType;
  }
  
  /**
   * Returns the combination at index in array. A null array becomes a componentType[] of length
   * lists.length, built with Array.newInstance. Any supplied array must have exactly lists.length
   * slots.
   */
  public Object[] fillObjects(int index, Object[] array)
  {
    if (array == null)
    {
      array = (Object[])Array.newInstance(this.componentType, this.lists.length);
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
   * Changes only a one-char input, by XOR with a fixed char.
   */
  private static char[] toXorChars(String s)
  {
    char[] c = s.toCharArray();
    if (c.length ==  1) {
      c[0] = ((char)(c[0] ^ 'X'));
    }
    return c;
  }
  
  /**
   * XORs each char in place with a five-char key cycled by position, then interns the result.
   */
  private static String decodeText(char[] v) {
    int firstChar = 0;int charLength = v.length;
    for (int charIndex = firstChar; charLength > charIndex; charIndex++) {
      switch (charIndex % 5) {
      case 0: 
        v[charIndex] = ((char)(v[charIndex] ^ 'e'));break;
      case 1: 
        v[charIndex] = ((char)(v[charIndex] ^ 'b'));break;
      case 2: 
        v[charIndex] = ((char)(v[charIndex] ^ '~'));break;
      case 3: 
        v[charIndex] = ((char)(v[charIndex] ^ '='));break;
      default: 
        v[charIndex] = ((char)(v[charIndex] ^ 'X'));break;
      }
      charLength = v.length;
    }
    return new String(v).intern();
  }
}
