/*
 * Supplies cached surface coordinate systems with no base transform, keyed by two dimensions and
 * two value ranges. create looks in a static map under that key and, on a miss, rechecks and
 * stores a new instance inside a lock. Every instance uses the inline and crossline axes whatever
 * dimensions were passed, so the dimensions only tell cache entries apart. Both scale getters log
 * a warning and return a fixed value.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.MementoProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class GeographicCS extends SurfaceCoordSystem
{
  /**
   * Wraps the default inline and crossline axes into a dimension set through the factory, then
   * takes the instance with unbounded ranges.
   */
  public static GeographicCS getDefault2() {
    return of((DimensionSet) CoordinateSystemFactory.fromAxes(new Dimension2[]{
        Dimension2.INLINE, Dimension2.CROSSLINE
    }));
  }

  public static GeographicCS of(DimensionSet dimensionSet) {
    return create(dimensionSet, DoubleRange.REAL_LINE, DoubleRange.REAL_LINE);
  }

  public static GeographicCS create(DimensionSet dimensionSet, DoubleRange xr, DoubleRange yr) {
    assert dimensionSet.size() == 2;
    // Each dimension must be a MementoProvider or the cast fails. Together with the ranges, the
    // dimensions form an ordered list key that is compared element by element.
    List key = Arrays.asList(new MementoProvider[]{(MementoProvider) dimensionSet.get(0), (MementoProvider) dimensionSet.get(1), xr, yr});
    GeographicCS geographicCS = (GeographicCS) cache.get(key);
    if (geographicCS == null)
      synchronized (cache) {
        geographicCS = (GeographicCS) cache.get(key);
        if (geographicCS == null) {
          geographicCS = new GeographicCS(xr, yr);
          cache.put(key, geographicCS);
        }
      }
    return geographicCS;
  }

  @Override
  public double getXScale() {
    logger.warning(strings);
    // Returns the constant 12.5 for every instance, after a warning on each call.
    return 12.5D;
  }

  @Override
  public double getYScale() {
    logger.warning(strings);
    return 12.5D;
  }

  private GeographicCS(DoubleRange xr, DoubleRange yr) {
    super(Dimension2.INLINE, Dimension2.CROSSLINE, xr, yr);
  }

  @Override
  public GeoTransform getFamily() {
    // No family transform, in contrast to FixedSurfaceCS, which returns its base transform.
    return null;
  }

  @Override
  public boolean equivalentTo(Space space) {
    // Any surface system matches when the units of axis 0 and axis 1 both equal this system's
    // units. Names and ranges are not compared.
    if (space instanceof SurfaceCoordSystem)
      return ((Dimension2) space.get(0)).getUnit().equals(getDimension(0).getUnit()) &&
          ((Dimension2) space.get(1)).getUnit().equals(getDimension(1).getUnit());
    return false;
  }

  /**
   * Uses the same in-place XOR keyed by index modulo 5, then interns. The result is the text of
   * the scale warning.
   */
  private static String decodeChars(char seed[]) {
    char temp[] = seed;
    int b = temp.length;
    for (int i = 0; i < b; i++) {
      int bb = i % 5;
      switch (bb) {
        case 0:
          temp[i] = (char) (temp[i] ^ '?');
          break;

        case 1:
          temp[i] = (char) (temp[i] ^ 98);
          break;

        case 2:
          temp[i] = (char) (temp[i] ^ 16);
          break;

        case 3:
          temp[i] = (char) (temp[i] ^ 69);
          break;

        default:
          temp[i] = (char) (temp[i] ^ 34);
          break;
      }
    }

    String r = new String(temp);
    return r.intern();
  }

  private static char[] toCharArray(String seed) {
    char c[] = seed.toCharArray();
    if (c.length ==  1) {
      char cc = c[0];
      cc ^= '"';
      c[0] = cc;
    }
    return c;
  }

  private static final Logger logger;

  static {
    logger = Logger.getLogger(GeographicCS.class.getName());
    // Assigned in the static block together with the logger, before any call to create can read
    // it.
    cache = new HashMap();
  }

  private static Map cache;

  private static String strings = decodeChars(toCharArray(""));

}
