package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

/**
 * Unspecified variant of seismic data.
 */
public class UnspecifiedSeismicType extends Units implements SeismicKind {
  private static String[] names = new String[]{
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern()
  };

  public static final UnspecifiedSeismicType UNKNOWN = new LabelledSeismicFilter();

  public UnspecifiedSeismicType getSelf() {
    return this;
  }

  /**
   * Get unit of measurement, or null for an abstract quantity.
   */
  @Override
  public SegyHeaderField2 getUnit() {
    return null;
  }

  /**
   * Concise code identifying the quantity.
   */
  @Override
  public String getCode() {
    return names[3];
  }

  /**
   * Tests, ignoring case, whether the name is this type's name, its code or one of its aliases.
   *
   * @param name A variable name.
   * @return True if the name matches.
   */
  @Override
  public boolean matches(String name) {
    if (name.equalsIgnoreCase(toString())) return true;
    if (name.equalsIgnoreCase(getCode())) return true;
    if (name.equalsIgnoreCase(names[2])) return true;
    if (name.equalsIgnoreCase(names[1])) return true;
    if (name.equalsIgnoreCase(names[0])) return true;
    return false;
  }

  @Override
  public CurveProvider getSystem() {
    return getSelf();
  }

  @Override
  public SeismicKind asKind() {
    return getSelf();
  }

  private static char[] toCharArray(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 53;
    return chars;
  }

  /**
   * Decodes the characters in place with a repeating five-value XOR key.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 104);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 16);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 79);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 1);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 53);
          break;
      }
    }
    return new String(chars).intern();
  }
}
