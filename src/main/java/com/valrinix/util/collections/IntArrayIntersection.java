/*
 * List over several source lists whose elements are int arrays with one slot per source list.
 * getObject casts its second argument to that buffer and defers to intersectInts, which passes it
 * to the inherited getInts.
 */
package com.valrinix.util.collections;

import java.util.List;

final class IntArrayIntersection extends RandomAccessCartesianList {
  private static String errorMessage = decodeText(toXorChars(""));

  IntArrayIntersection(List[] aList)
  {
    super(aList);
  }

  /**
   * A null buffer is replaced by a new one sized to the list count; a buffer of any other length
   * throws IllegalArgumentException.
   */
  public int[] intersectInts(int aIndex, int[] aBuffer) {
    if (aBuffer == null) {
      aBuffer = new int[this.lists.length];
    } else {
      if (aBuffer.length != this.lists.length) {
        throw new IllegalArgumentException(errorMessage);
      }
    }
    return getInts(aIndex, aBuffer);
  }

  public Object getObject(int i, Object o) {
    return intersectInts(i, (int[])o);
  }

  /**
   * Only a one-character input has its character flipped with a fixed key.
   */
  private static char[] toXorChars(String val) {
    char[] c = val.toCharArray();
    if (c.length ==  1) {
      c[0] = (char)(c[0] ^ '~');
    }
    return c;
  }

  /**
   * XORs each character in place with one of five keys chosen by position modulo 5, then interns
   * the result.
   */
  private static String decodeText(char[] text) {
    int len = text.length;
    for (int x = 0; x < len; x++) {
      char b;
      switch (x % 5) {
      case 0:
        b = '\037';
        break;
      case 1:
        b = 'C';
        break;
      case 2:
        b = '>';
        break;
      case 3:
        b = '.';
        break;
      default:
        b = '~';
      }
      text[x] = (char)(text[x] ^ b);
    }
    return new String(text).intern();
  }
}
