package com.valrinix.experimental.seismic;

import fj.F;

/**
 * A conversion which raises an exception whenever a function is requested.
 */
public class RejectingFunction extends VelocityConversion {
  private static String messageFormat = decodeString(toCharArray("")).intern();

  protected RejectingFunction(SeismicQuantity fromType, SeismicQuantity toType) {
    super(fromType, toType);
  }

  /**
   * Always fails, naming the source and target types.
   */
  @Override
  public F createFunction(float inlineNo, float crosslineNo, float samplePos) {
    throw new IllegalArgumentException(String.format(messageFormat, fromType, toType));
  }

  private static char[] toCharArray(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 111;
    return chars;
  }

  /*
   * Decodes the characters in place with a repeating five-value XOR key.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 48);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 105);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 2);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 1);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 111);
          break;
      }
    }
    return new String(chars).intern();
  }
}
