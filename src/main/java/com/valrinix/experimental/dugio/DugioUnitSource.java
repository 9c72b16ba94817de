/*
 * Gives the sample-rate unit of a DugIO volume: a LengthUnit whose default is microseconds for
 * time volumes and decimetres otherwise. Parsed millimetre, metre and millisecond units are mapped
 * back to that default, and parseValue returns the parsed unit itself. DugioVolume reads this
 * record's unit as its sample-rate unit and its isStandardUnit flag to choose metres or feet.
 */
package com.valrinix.experimental.dugio;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class DugioUnitSource extends LengthUnit {

  /**
   * The choice rests only on the api's time-volume flag, so the same api always yields the same
   * default.
   */
  private static Unit defaultUnit(DugioJNI api) {
    return api.isTimeVolume()
      ? SI.MICRO(SI.SECOND)
      : SI.DECI(SI.METER);
  }

  public DugioUnitSource(DugioJNI api) {
    super(api, unitLabel, defaultUnit(api));
  }

  @Override
  protected Unit parseUnit(String unitString) {
    // The parent parses the text first; only the three listed units are replaced, any other unit
    // is kept.
    Unit parsed = super.parseUnit(unitString);
    // these units fall back to the default unit
    if (parsed.equals(SI.MILLIMETER)
        || parsed.equals(SI.METER)
        || parsed.equals(SI.MILLI(SI.SECOND))) {
          return defaultUnit(jni);
        }
    return parsed;
  }

  @Override
  protected Object parseValue(String sampleUnits) {
    // The value of this record is the Unit itself, so getUnit and parseValue agree on one parse
    // path.
    return parseUnit(sampleUnits);
  }

  private static String unitLabel = decodeString(decodeChars(""));

  private static char[] decodeChars(final String encoded) {
    final char[] chars = encoded.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x6C;
    return chars;
  }

  private static String decodeString(final char[] encodedChars) {
    int i = 0;
    for (final int len = encodedChars.length; i < len; i++) {
      char key;
      final int rem = i % 5;
      switch (rem) {
      case 0:
        key = (char) 8;
        break;
      case 1:
        key = (char) 117;
        break;
      case 2:
        key = (char) 124;
        break;
      case 3:
        key = (char) 85;
        break;
      default:
        key = (char) 108;
      }
      encodedChars[i] ^= key;
    }
    return new String(encodedChars).intern();
  }
}
