/*
 * Base type for adapters that turn a ValueSpec into chart items and series maps. Subclasses supply
 * the abstract factory and naming methods. The static methods choose the concrete adapter from the
 * runtime type of the spec. computeStats reads three statistics for the wrapped spec from a
 * MediumProperties instance.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.MediumProperties;
import com.valrinix.earth.medium.DataSource;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Statistic;

import java.util.Map;

public abstract class DataSourceAdapter
{
  ValueSpec source;
  /**
   * Built once at class initialisation and used as the start of the message for unsupported source
   * types.
   */
  private static String messagePrefix = decodeString(toXorChars("" +
      ""));

  public DataSourceAdapter( ValueSpec source )
  {
    this.source = source;
  }

  public abstract ValueSource createSecondaryItem( FilterMatcher filter );
  public abstract ValueSource createItem( FilterMatcher filter );
  public abstract Map buildSeriesMap( EarthController controller );
  public abstract String getName12();

  public ValueSpec getSource()
  {
    return this.source;
  }

  public static DataSourceAdapter adapterFor(MediumType unit)
  {
    return new DefaultModelBuilder(unit);
  }

  /**
   * MediumType is tested before DataSource, so a spec that is both gets the MediumType adapter.
   * Any other type throws IllegalArgumentException naming its class, and a null spec would throw
   * NullPointerException on getClass.
   */
  public static DataSourceAdapter adapterForSource(ValueSpec source)
  {
    if ((source instanceof MediumType))
      return adapterFor((MediumType)source);
    if ((source instanceof DataSource))
      return adapterForGroup((DataSource)source);
    throw new IllegalArgumentException(messagePrefix + source.getClass().getName());
  }

  public static DataSourceAdapter adapterForGroup(DataSource group)
  {
    return new MapSeriesAdapter(group);
  }

  /**
   * Returns a three-element array in a fixed order: mean, standard deviation, RMS. Callers index
   * it by position.
   */
  double[] computeStats(MediumProperties properties)
  {
    double mean = properties.getValue(this.source, Statistic.MEAN);
    double stddev = properties.getValue(this.source, Statistic.STDDEV);
    double rms = properties.getValue(this.source, Statistic.RMS);
    return new double[] { mean, stddev, rms };
  }

  /**
   * Flips a one-character input with an extra XOR before decoding. Other lengths pass through
   * unchanged.
   */
  private static char[] toXorChars( String original )
  {
    char[] chars = original.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '{';
    }
    return chars;
  }

  /**
   * XORs each character in place with a key that cycles through five values by position modulo 5,
   * then interns the result.
   */
  private static String decodeString(char[] chars)
  {
    for (int i = 0, len = chars.length; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 16; break;
        case 1: key = 50; break;
        case 2: key = 23; break;
        case 3: key = 16; break;
        default: key = 123; break;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
}
