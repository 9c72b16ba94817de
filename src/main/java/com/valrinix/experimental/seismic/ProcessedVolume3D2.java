package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;

/** {@link Volume3D} giving the traces of another volume on a new sample axis and shift axis (as Volume4D.withAxes). */
class ProcessedVolume3D2 extends Volume3D {

  final Volume3D source;

  ProcessedVolume3D2(Volume3D source, GeoReference survey, Series f, Series f2, Series f3,
                     CurveProvider curve, Series scaledAxis) {
    super(survey, f, f2, f3, curve, scaledAxis);
    this.source = source;
  }

  @Override
  public Grid2D getTrace(int i, int j) {
    // Traces come back unchanged, null included; only the axes passed to the constructor differ
    // from the source.
    return source.getTrace(i, j);
  }

  @Override
  public Volume applyProcess(AffineTransform2D affine) {
    return super.applyShift(affine);
  }
}
