package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * Velocity unit type, in metres per second or in the alternate unit.
 */
public class VelocityType2 extends FootPerSecondUnitBase {
  private static String name = decryptString(xorToChars("")).intern();

  public static final VelocityType2 METRES_PER_SECOND = new VelocityType2(SI.METRES_PER_SECOND);
  public static final VelocityType2 ALTERNATE = new VelocityType2(FOOT_PER_SECOND);

  protected VelocityType2(Unit underlying) {
    super(name, underlying);
  }

  @Override
  public CurveProvider getSystem() {
    return METRES_PER_SECOND;
  }

  /*
   * Masks the first character of strings shorter than two characters.
   */
  private static char[] xorToChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 30;
    return chars;
  }

  /*
   * Decodes the characters in place with a repeating five-value XOR key.
   */
  private static String decryptString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 95);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 42);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 91);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 25);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 30);
          break;
      }
    }
    return new String(chars).intern();
  }
}
