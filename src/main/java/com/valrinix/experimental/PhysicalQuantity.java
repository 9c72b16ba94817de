/*
 * Pairs a display name with a JScience unit and provides a fixed set of shared constants for
 * geophysical and general measurements. Each constant's name is produced at class load by
 * decode(decodeToChars(...)), and toString returns that name. Several constants share one unit:
 * Unit.ONE for the dimensionless kinds, SI.METER for length and depth, and SI.HERTZ for frequency
 * and rate. So the unit alone does not tell two quantities apart. Each instance also carries a
 * ValueWrapper around itself, exposed under two field names.
 */
package com.valrinix.experimental;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class PhysicalQuantity
{
  /**
   * decode and decodeToChars use no static fields, so calling them from these initialisers does
   * not depend on where the fields are declared.
   */
  public static final PhysicalQuantity DIMENSIONLESS = new PhysicalQuantity(decode(decodeToChars("")), Unit.ONE);
  public static final PhysicalQuantity COUNT = new PhysicalQuantity(decode(decodeToChars("")), Unit.ONE);
  public static final PhysicalQuantity DENSITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.DENSITY_UNIT);

  public static final PhysicalQuantity LENGTH = new PhysicalQuantity(decode(decodeToChars("")), SI.METER);
  public static final PhysicalQuantity DEPTH = new PhysicalQuantity(decode(decodeToChars("")), SI.METER);
  public static final PhysicalQuantity RATIO = new PhysicalQuantity(decode(decodeToChars("")), Unit.ONE);
  public static final PhysicalQuantity IMPEDANCE = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.IMPEDANCE_UNIT);
  /**
   * A separate object from DENSITY, built with a different unit constant.
   */
  public static final PhysicalQuantity DENSITY_GRAM_CM3 = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.DENSITY_GRAM_CM3_UNIT);
  public static final PhysicalQuantity VELOCITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.VELOCITY_UNIT);

  public static final PhysicalQuantity SLOWNESS = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.SLOWNESS_UNIT);
  public static final PhysicalQuantity POROSITY = new PhysicalQuantity(decode(decodeToChars("")), Unit.ONE);
  public static final PhysicalQuantity VOLUME = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.VOLUME_UNIT);
  public static final PhysicalQuantity PRESSURE_DENSITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.PRESSURE_DENSITY_UNIT);

  public static final PhysicalQuantity RESISTIVITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.RESISTIVITY_UNIT);
  /**
   * Voltage is held in millivolts, built with the SI.MILLI prefix, not in plain volts.
   */
  public static final PhysicalQuantity VOLTAGE = new PhysicalQuantity(decode(decodeToChars("")), SI.MILLI(SI.VOLT));
  public static final PhysicalQuantity TEMPERATURE = new PhysicalQuantity(decode(decodeToChars("")), SI.CELSIUS);
  public static final PhysicalQuantity PRESSURE = new PhysicalQuantity(decode(decodeToChars("")), SI.PASCAL);
  public static final PhysicalQuantity ANGLE = new PhysicalQuantity(decode(decodeToChars("")), NonSI.DEGREE_ANGLE);
  public static final PhysicalQuantity MASS = new PhysicalQuantity(decode(decodeToChars("")), SI.KILOGRAM);
  public static final PhysicalQuantity MASS_DENSITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.kilogramPerCubicMeter);
  public static final PhysicalQuantity GRAVITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.gramPerCubicCentimeter);
  public static final PhysicalQuantity PERMEABILITY = new PhysicalQuantity(decode(decodeToChars("")), GeophysicsUnits.millidarcy);
  public static final PhysicalQuantity SATURATION = new PhysicalQuantity(decode(decodeToChars("")), Unit.ONE);
  public static final PhysicalQuantity SATURATION_RATIO = new PhysicalQuantity(decode(decodeToChars("")), Unit.ONE);
  public static final PhysicalQuantity TIME = new PhysicalQuantity(decode(decodeToChars("")), SI.SECOND);
  public static final PhysicalQuantity FREQUENCY = new PhysicalQuantity(decode(decodeToChars("")), SI.HERTZ);
  public static final PhysicalQuantity RATE = new PhysicalQuantity(decode(decodeToChars("")), SI.HERTZ);
  public final String name;
  public final Unit unit;
  /**
   * Field initialisers run before the constructor body, so this wrapper is created while name and
   * unit are still null.
   */
  public final ValueWrapper changeHandler = ValueWrapper.ofValue(this);
  /** changeHandler, as the session's data-source function reads a product type's quantity. */
  public final ValueWrapper presetValue = changeHandler;

  public PhysicalQuantity(String name, Unit unit) {
    this.name = name;
    this.unit = unit;
  }

  @Override
  public String toString() {
    return this.name;
  }

  private static char[] decodeToChars(String text) {
    // A one-character input gets an extra XOR on that character before decode runs.
    char[] chars = text.toCharArray();
    if (chars.length ==  1)
      chars[0] = (char)(chars[0] ^ 0x77);
    return chars;
  }

  private static String decode(char[] chars) {
    // Each character is XORed with a key chosen by its index modulo 5, and the interned result
    // becomes the constant's name.
    for (int length = chars.length, i = 0; length > i; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x61);
          continue;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x7F);
          continue;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x3D);
          continue;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x53);
          continue;
      }
      chars[i] = (char)(chars[i] ^ 0x77);
    }

    return (new String(chars)).intern();
  }
}
