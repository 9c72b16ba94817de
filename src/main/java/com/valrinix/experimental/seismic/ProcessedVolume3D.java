/*
 * Presents another 3D volume's traces, each passed through a sample process, on this volume's own
 * survey and axes. getTrace reads the source at the same (i, j). It puts an empty sample on the
 * third axis with this volume's curve in place of a null trace. It then wraps the trace with the
 * processor and its position.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.EmptySample;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;

/** {@link Volume3D} that wraps another volume and passes each of its traces through a sample process. */
class ProcessedVolume3D extends Volume3D {

  final Volume3D source;

  final SampleProcess processor;

  ProcessedVolume3D(Volume3D source, GeoReference survey, Series f, Series f2, Series f3,
                    CurveProvider curve, Series scaledAxis, SampleProcess processor) {
    super(survey, f, f2, f3, curve, scaledAxis);
    this.source = source;
    this.processor = processor;
  }

  @Override
  public Grid2D getTrace(int i, int j) {
    Grid2D t = source.getTrace(i, j);
    // A null from the source is replaced, so the processor gets a trace on the right sample axis.
    if (t == null) {
      t = new EmptySample(thirdAxis, curve);
    }
    // The position is passed as (i, j, 0), with the third index fixed at 0.
    return SeismicProcess.wrap(processor, i, j, 0, t);
  }

  @Override
  public Volume applyProcess(AffineTransform2D affine) {
    // Affine processes go to the inherited applyShift.
    return super.applyShift(affine);
  }
}
