/*
 * Provides cached surface coordinate systems tied to a GeoTransform, each with two named axes and
 * their value ranges. Both create overloads delegate to createNamed. createNamed keys a shared
 * ConcurrentHashMap on the transform, both names and both ranges, and returns the stored instance
 * or builds one under a lock, so equal arguments share one object. Each instance keeps its
 * transform as its family and an AffineAdapter over the transform's inverse as its GIS transform.
 * Both memento methods route to getFixedMemento.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.gis.AffineAdapter;
import com.valrinix.earth.location.gis.Transform;
import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.earth.location.ilcl.ILCLSurfaceCS$ILCLSurfaceCSMemento;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FixedSurfaceCS extends SurfaceCoordSystem {
  /**
   * Unbounded ranges on both axes, with the default inline and crossline names.
   */
  public static FixedSurfaceCS create(GeoTransform baseCS) {
    return createNamed(baseCS, DoubleRange.REAL_LINE, DoubleRange.REAL_LINE, Dimension2.INLINE.getName(), Dimension2.CROSSLINE.getName());
  }

  public static FixedSurfaceCS create(GeoTransform baseCS, DoubleRange xr, DoubleRange yr) {
    return createNamed(baseCS, xr, yr, Dimension2.INLINE.getName(), Dimension2.CROSSLINE.getName());
  }

  public static FixedSurfaceCS createNamed(GeoTransform baseCS, DoubleRange xr, DoubleRange yr, String xname, String yname) {
    // Any null argument throws here, before the cache is touched, so no key list ever holds a
    // null.
    if (baseCS == null || xname == null || yname == null || xr == null || yr == null)
      throw new NullPointerException(strings);
    // List equality compares elements in order, so calls with equal transform, names and ranges
    // map to one entry. For example, create(t) called twice returns the same instance.
    List<Serializable> key = Arrays.asList(new Serializable[]{baseCS, xname, yname, xr, yr});
    FixedSurfaceCS fixedSurfaceCS = (FixedSurfaceCS) cache.get(key);
    // The first lookup runs without the lock. The second lookup, inside the lock, stops two
    // threads that both missed from each building and storing its own instance.
    if (fixedSurfaceCS == null) {
      synchronized (cache) {
        fixedSurfaceCS = (FixedSurfaceCS) cache.get(key);
        if (fixedSurfaceCS == null) {
          Dimension2 xdim = withName(Dimension2.INLINE, xname);
          Dimension2 ydim = withName(Dimension2.CROSSLINE, yname);
          fixedSurfaceCS = new FixedSurfaceCS(xdim, ydim, xr, yr, baseCS);
          cache.put(key, fixedSurfaceCS);
        }
      }
    }
    return fixedSurfaceCS;
  }

  /**
   * Copies the type, unit, header and scope from the template axis and swaps in the given name, so
   * a renamed inline axis keeps the inline unit.
   */
  private static Dimension2 withName(Dimension2 dimension2, String xname) {
    return Dimension2.getOrCreate(dimension2.getType(), xname, null, dimension2.getUnit(), dimension2.getHeader(), dimension2.getScope());
  }

  private FixedSurfaceCS(Dimension2 xdim, Dimension2 ydim, DoubleRange xr, DoubleRange yr, GeoTransform baseCS) {
    super(xdim, ydim, xr, yr);
    this.baseCS = baseCS;
    // Built once here from the inverse of the base transform, and getGisCS returns this same
    // adapter on every call.
    gisCS = new AffineAdapter(baseCS.getInverseTransform());
  }

  /**
   * Always the UTM XY singleton, whatever the base transform.
   */
  public UTMXYSurfaceCS getDatum() {
    return UTMXYSurfaceCS.getInstance();
  }

  public Transform getGisCS() {
    return gisCS;
  }

  @Override
  public GeoTransform getFamily() {
    return baseCS;
  }

  public com.valrinix.earth.location.core.impl.ILCLSurfaceCSFixedMemento getFixedMemento() throws SerialisationException {
    return (ILCLSurfaceCSFixedMemento) Memento.getForInstance(this, com.valrinix.earth.location.core.impl.ILCLSurfaceCSFixedMemento.class);
  }

  @Override
  public boolean equivalentTo(Space space) {
    if (space instanceof GeographicCS)
      return sameDimensions((DimensionSet) space);
    if (space instanceof FixedSurfaceCS)
      return ((FixedSurfaceCS) space).baseCS.equals(baseCS) && sameDimensions((DimensionSet) space);
    return false;
  }

  @Override
  public ILCLSurfaceCS$ILCLSurfaceCSMemento toMemento() throws SerialisationException {
    return getFixedMemento();
  }

  @Override
  public com.valrinix.util.serialisation.Memento getMemento() throws SerialisationException {
    return getFixedMemento();
  }

  private static Map cache;

  static {
    cache = new ConcurrentHashMap();
  }

  /**
   * XORs each char in place with one of five constants chosen by index modulo 5, then interns the
   * result. It builds the message for the null-argument exception.
   */
  private static String decodeChars(char seed[]) {
    char temp[] = seed;
    int b = temp.length;
    for (int i = 0; i < b; i++) {
      int bb = i % 5;
      switch (bb) {
        case 0:
          temp[i] = (char) (temp[i] ^ '\'');
          break;

        case 1:
          temp[i] = (char) (temp[i] ^ 88);
          break;

        case 2:
          temp[i] = (char) (temp[i] ^ 73);
          break;

        case 3:
          temp[i] = (char) (temp[i] ^ 117);
          break;

        default:
          temp[i] = (char) (temp[i] ^ 21);
          break;
      }
    }

    String r = new String(temp);
    return r.intern();
  }

  /**
   * Only a one-char input is altered, by an XOR with 21 before decoding.
   */
  private static char[] toCharArray(String seed) {
    char c[] = seed.toCharArray();
    if (c.length ==  1) {
      char cc = c[0];
      cc ^= '\025';
      c[0] = cc;
    }
    return c;
  }

  private Transform gisCS;

  private GeoTransform baseCS;

  private static String strings = decodeChars(toCharArray(""));

}
