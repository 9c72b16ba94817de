/*
 * Lazy trace giving, at each sample, the length of a two-part difference: A and B are read at plus
 * and minus a span along x, and C and D at plus and minus a span along y. Each span is the weightA
 * or weightB value scaled by step X or step Y over step Z from the CrossNeighborVolume3D params.
 * The four sample sources are read over a padded window and wrapped as functions on a local axis,
 * so they can be evaluated at fractional positions.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NaNFunction;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SentinelBase;

class TraceMagnitude extends AbstractTrace {

  final Grid2D weightA;
  final Grid2D weightB;
  final Grid2D sampleA;
  final Grid2D sampleB;
  final Grid2D sampleC;
  final Grid2D sampleD;
  final CrossNeighborVolume3D params;

  TraceMagnitude(final CrossNeighborVolume3D params_, final SampledAxis ds, SentinelBase sentinel,
      final Grid2D weightA_, final Grid2D weightB_, final Grid2D sampleA_, 
      final Grid2D sampleB_, final Grid2D sampleC_, final Grid2D sampleD_) {
    super(ds, sentinel);
    this.params = params_;
    this.weightA = weightA_;
    this.weightB = weightB_;
    this.sampleA = sampleA_;
    this.sampleB = sampleB_;
    this.sampleC = sampleC_;
    this.sampleD = sampleD_;
  }

  @Override
  public float getSample(int index) {
    final float[] data = getSamples(index, 1);
    return data == null ? Float.NaN : data[0];
  }

  @Override
  public float[] getSamples(final int start, final int length) {
    boolean stop = GatherBrickVolume4D.interruptLoops;
    float[] result = null;
    float[] fw = weightA.getSamples(start, length);
    float[] fs = weightB.getSamples(start, length);
    // If either weight block is missing the result is null; a missing A to D block instead becomes
    // a NaN function, which gives NaN outputs.
    if ((fw != null) && (fs != null)) {
      int raing = (CrossNeighborVolume3D.getTemplate(this.params)).getLength();
      int ptr0 = Math.max(0, start - CrossNeighborVolume3D.getSampleCount(this.params));
      int ptr1 = Math.min(start + length + CrossNeighborVolume3D.getSampleCount(this.params), raing);
      int len = ptr1 - ptr0;
      // The axis runs from ptr0 - start in unit steps, so position i matches output index i.
      // Example: start 10 with sample count 3 gives an axis starting at -3, so position 0 reads
      // ia[3], which is sample 10.
      LinearAxis axis = new LinearAxis(TransformFactory2.sourceC, ptr0 - start, ptr1 - start - 1, 1);
      float[] ia = this.sampleA.getSamples(ptr0, len);
      float[] ib = this.sampleB.getSamples(ptr0, len);
      float[] ic = this.sampleC.getSamples(ptr0, len);
      float[] id = this.sampleD.getSamples(ptr0, len);
      Evaluable a = toInterpolator(axis, ia);
      Evaluable b = toInterpolator(axis, ib);
      Evaluable c = toInterpolator(axis, ic);
      Evaluable d = toInterpolator(axis, id);
      result = new float[length];
      for (int i = 0; i < length; ++i) {
        // Example: weight 0.4, step X 25 and step Z 10 give spanX 1, so diffX is A at i + 1 minus
        // B at i - 1.
        float spanX = fw[i] * CrossNeighborVolume3D.getStepX(this.params) / CrossNeighborVolume3D.getStepZ(this.params);
        float spanY = fs[i] * CrossNeighborVolume3D.getStepY(this.params) / CrossNeighborVolume3D.getStepZ(this.params);
        float diffX = a.evaluate(i + spanX) - b.evaluate(i - spanX);
        float diffY = c.evaluate(i + spanY) - d.evaluate(i - spanY);
        result[i] = (float)Math.sqrt(diffX * diffX + diffY * diffY);
        if (stop) break; 
      }
    }
    return result;
  }

  /**
   * A null array becomes a NaN-valued function rather than null, so evaluation still runs;
   * otherwise the values are placed on the axis and made into a function by CONSTANT_H.
   */
  private Evaluable toInterpolator(final Series axis, final float[] ia) {
    if (ia == null)
      return new NaNFunction(TransformFactory2.sourceC, SentinelBase.DEFAULT);
    Grid2D series = FloatSeries.fromValues(axis, SentinelBase.DEFAULT, ia);
    return FunctionFactories.CONSTANT_H.toFunction(series);
  }

}
