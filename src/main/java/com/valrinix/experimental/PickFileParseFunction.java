/*
 * Adapts PickFileIo.parseExtendedSeismicLine to a two-argument Functional Java function taking a
 * pick file location and a coordinate mapping.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Mapping;
import fj.F2;

final class PickFileParseFunction implements F2 {

  public DispersionModel lookup(String pickFileLocation, Mapping coordinateTransform) {
    return PickFileIo.parseExtendedSeismicLine(pickFileLocation, coordinateTransform);
  }

  @Override
  public Object f(Object o, Object o1) {
    // Arguments of other types fail with ClassCastException.
    return lookup((String) o, (Mapping) o1);
  }
}
