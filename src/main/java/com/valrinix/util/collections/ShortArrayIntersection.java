package com.valrinix.util.collections;

import java.util.List;

final class ShortArrayIntersection extends RandomAccessCartesianList {
  private static String errorMessage = decodeText(toXorChars(""));

  ShortArrayIntersection(List[] aList)
  {
    super(aList);
  }

  public short[] intersectShorts(int aIndex, short[] aBuffer) {
    if (aBuffer == null) {
      aBuffer = new short[this.lists.length];
    } else if (aBuffer.length != this.lists.length) {
      throw new IllegalArgumentException(errorMessage);
    }
    return getShorts(aIndex, aBuffer);
  }

  public Object getObject(int i, Object o) {
    return intersectShorts(i, (short[])o);
  }

  private static char[] toXorChars(String val) {
    char[] c = val.toCharArray();
    if (c.length ==  1)
      c[0] = (char)(c[0] ^ '5');
    return c;
  }

  private static String decodeText(char[] text) {
    int len = text.length;
    for (int x = 0; x < len; x++) {
      char b;
      switch (x % 5) {
      case 0:
        b = 'l';
        break;
      case 1:
        b = '\021';
        break;
      case 2:
        b = '9';
        break;
      case 3:
        b = '^';
        break;
      default:
        b = '5';
      }
      text[x] = (char)(text[x] ^ b);
    }
    return new String(text).intern();
  }
}
