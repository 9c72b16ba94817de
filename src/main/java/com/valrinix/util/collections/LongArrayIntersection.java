/*
 * List over several source lists whose elements are long arrays with one slot per source list.
 * getObject casts its second argument to that buffer and defers to intersectLongs, which passes it
 * to the inherited getLongs.
 */
package com.valrinix.util.collections;

import java.util.List;

final class LongArrayIntersection extends RandomAccessCartesianList {
  private static String errorMessage = decodeText(toXorChars(""));

  LongArrayIntersection(List[] aList)
  {
    super(aList);
  }

  /**
   * A null buffer is replaced by a new one sized to the list count; a buffer of any other length
   * throws IllegalArgumentException.
   */
  public long[] intersectLongs(int aIndex, long[] aBuffer)
  {
	  if (aBuffer == null) {
		  aBuffer = new long[this.lists.length];
	  } else if (aBuffer.length != this.lists.length) {
		  throw new IllegalArgumentException(errorMessage);
	  }

	  return getLongs(aIndex, aBuffer);
  }

  public Object getObject(int a, Object b) { return intersectLongs(a, (long[])b);}

  
  /**
   * Only a one-character input has its character flipped with a fixed key.
   */
  private static char[] toXorChars(String val) {
    char[] c = val.toCharArray();
    if (c.length ==  1) {
      c[0] =(char)(c[0] ^ '6');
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
        b = '\021';
        break;
      case 1:
        b = 'Q';
        break;
      case 2:
        b = 'o';
        break;
      case 3:
        b = 'k';
        break;
      default:
        b = '6';
      }
      text[x] = (char)(text[x] ^ b);
    }
    return new String(text).intern();
  }
}
