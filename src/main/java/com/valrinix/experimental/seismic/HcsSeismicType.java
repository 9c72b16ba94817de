package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

/**
 * Seismic data type measured in HCS units.
 */
public class HcsSeismicType extends Units implements SeismicKind {
  private static String[] names = new String[]{
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern(),
      decodeString(toCharArray("")).intern()
  };

  public static final HcsSeismicType INSTANCE = new HcsSeismicType();

  /*
   * Display name of this kind of seismic
   */
  @Override
  public String toString() {
    return names[2];
  }

  public HcsSeismicType getSelf() {
    return this;
  }

  /**
   * Get unit of measurement, or null for an abstract quantity.
   */
  @Override
  public SegyHeaderField2 getUnit() {
    return SegyHeaderField2.HCS;
  }

  /**
   * Concise code identifying the quantity.
   */
  @Override
  public String getCode() {
    return names[10];
  }

  /**
   * Short label.
   */
  @Override
  public String getLabel() {
    return names[1];
  }

  /**
   * Full description of the quantity.
   */
  @Override
  public String getDescription() {
    return names[0];
  }

  /**
   * Tests, ignoring case, whether the name is this type's name, its code, its label or one of its aliases.
   *
   * @param name A variable name.
   * @return True if the name matches.
   */
  @Override
  public boolean matches(String name) {
    if (name.equalsIgnoreCase(toString())) return true;
    if (name.equalsIgnoreCase(getCode())) return true;
    if (name.equalsIgnoreCase(names[1])) return true;
    if (name.equalsIgnoreCase(names[4])) return true;
    if (name.equalsIgnoreCase(names[5])) return true;
    if (name.equalsIgnoreCase(names[8])) return true;
    if (name.equalsIgnoreCase(names[9])) return true;
    if (name.equalsIgnoreCase(names[7])) return true;
    if (name.equalsIgnoreCase(names[3])) return true;
    if (name.equalsIgnoreCase(names[6])) return true;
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
    if (chars.length == 1) chars[0] ^= 2;
    return chars;
  }

  /**
   * Decodes the characters in place with a repeating five-value XOR key.
   */
  private static String decodeString(char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 100);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 8);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 126);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 114);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 2);
          break;
      }
    }
    return new String(chars).intern();
  }
}
