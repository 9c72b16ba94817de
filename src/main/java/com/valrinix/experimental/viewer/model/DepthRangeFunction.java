package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;

import fj.F2;

/**
 * Builds a range from the depth values at two surfaces, using 0 and 10000 where a
 * value is undefined.
 */
class DepthRangeFunction implements F2<Surface, Surface, Range2> {
  final ViewerItem2 item;

  DepthRangeFunction(final ViewerItem2 owner) {
    item = owner;
  }

  public Range2 depthRange(final Surface zone, final Surface majors) {
    double min;
    double max;
    min = item.depthSource.valueAt(zone);
    max = item.depthSource.valueAt(majors);
    if (Double.isNaN(min)) {
      min = 0.;
    }
    if (Double.isNaN(max)) {
      max = 10000.;
    }
    return new Range2(min, max);
  }

  @Override
  public Range2 f(Surface zone, Surface majors) {
    return depthRange(zone, majors);
  }
}/* class DepthRangeFunction */
