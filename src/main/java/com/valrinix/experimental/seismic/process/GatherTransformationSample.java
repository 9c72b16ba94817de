/*
 * Lazily builds a trace by reading the same sample range from each gather row and passing those
 * rows to a brick processor that the selector chooses for that range. A row that is missing,
 * returns null or holds no number stays null in the array given to the processor. A range with no
 * usable row yields null, and the NONE processor yields null without reading any gather. The three
 * offsets go unchanged to every process call.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.math.vector.VectorMath;

final class GatherTransformationSample extends AbstractTrace {
  final GatherTransformationSelector processorSource;
  final int count;
  final DataVolume gathers;
  final int offsetA;
  final int offsetB;
  final int offsetC;

  GatherTransformationSample(SampledAxis axis, CurveProvider curve, GatherTransformationSelector processorSource,
                             int count, DataVolume gathers, int offsetA, int offsetB, int offsetC) {
    super(axis, curve);
    this.processorSource = processorSource;
    this.count = count;
    this.gathers = gathers;
    this.offsetA = offsetA;
    this.offsetB = offsetB;
    this.offsetC = offsetC;
  }

  @Override
  public float getFloat(int i) {
    // A single sample is read as a one-element range, so it follows the same selection and null
    // rules, and a null result becomes NaN.
    final float[] s = getFloats(i,1);
    return s == null ? Float.NaN : s[0];
  }

  @Override
  public float[] getFloats(int start, int samples) {
    // The interrupt flag is read once per call, and when it is set only the first gather row is
    // examined.
    final boolean flag = SeismicProcess.interruptLoops;
    GatherTransformationProcess.GatherTransformationBrickProcessor process = this.processorSource.processorFor(start,samples);

    if (process == GatherTransformationProcess.GatherTransformationBrickProcessor.NONE) {
      return null;
    }
    boolean found = false;
    final float[][] f0 = new float[count][];
    for (int i = 0; i < count; i++) {
      final Object obj = gathers.getRowSeries().get(i);
      if (obj != null) {
        final float[] f = ((Grid2D)obj).getFloats(start, samples);
        if (f != null && VectorMath.containsNumber(f)) {
          found = true;
          f0[i] = f;
        }
      }
      if (flag) {
        break;
      }
    }
    return !found ? null : process.process(offsetA, offsetB, offsetC, f0);
  }

}
