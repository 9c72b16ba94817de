/*
 * Builds arrays from a SampleAccessor. toSurfaceArray returns every attribute surface followed by
 * one extra surface, the filter at the last index. toGeoArray returns the geo model of each trace.
 * GridInterpolator.breakFlag is read by both loops, and when it is nonzero only the first slot is
 * filled before the loop stops.
 */
package com.valrinix.experimental;

import com.valrinix.util.ValidationException;

public class TraceArrays {
  private static String message = decodeString(xorChars(""));

  public static com.valrinix.experimental.interpolation.Surface[] toSurfaceArray(SampleAccessor sampler) {
    int h = GridInterpolator.breakFlag;
    int n = sampler.getCount();
    // An empty accessor is refused here, because the filter lookup below would use index -1.
    if (n == 0)
      throw new ValidationException(message);
    // One slot longer than the count: with 3 attributes the result is [attr0, attr1, attr2,
    // filter(2)].
    com.valrinix.experimental.interpolation.Surface[] surfaces = new com.valrinix.experimental.interpolation.Surface[n + 1];
    for (int i = 0; i < n; i++) {
      surfaces[i] = sampler.getAttribute(i);
      if (h != 0)
        break;
    }
    surfaces[n] = sampler.getFilter(n - 1);
    return surfaces;
  }

  /** toSurfaceArray, as the ghost horizon layer checks its layers' surfaces share one domain. */
  public static com.valrinix.experimental.interpolation.Surface[] collectSurfaces(SampleAccessor sampler) {
    return toSurfaceArray(sampler);
  }

  /**
   * Unlike toSurfaceArray, an empty accessor gives an empty array rather than an exception, and
   * there is no extra slot.
   */
  public static com.valrinix.earth.geomodel.GeoModel2[] toGeoArray(SampleAccessor sampler) {
    int h = GridInterpolator.breakFlag;
    int n = sampler.getCount();
    com.valrinix.earth.geomodel.GeoModel2[] models = new com.valrinix.earth.geomodel.GeoModel2[n];
    for (int i = 0; i < n; i++) {
      models[i] = sampler.getTrace(i).getGeoModel();
      if (h != 0)
        break;
    }
    return models;
  }

  private static char[] xorChars(String s) {
    char[] v = s.toCharArray();
    if (v.length == 1)
      v[0] ^= 118;
    return v;
  }

  private static String decodeString(char[] v) {
    for (int i = 0, n = v.length; i < n; i++) {
      // Each char is XORed with the key char at i mod 5 and the result is interned.
      v[i] ^= "~w3\031v".charAt(i % 5);
    }
    return new String(v).intern();
  }
}
