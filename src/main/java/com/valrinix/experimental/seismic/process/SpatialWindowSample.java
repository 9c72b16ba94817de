/*
 * Computes each sample as the mean of a grid of neighbouring kernel traces, each evaluated at a
 * fractional position shifted by per-sample factors read from the left and right grids. Kernels
 * are indexed by offset plus the owner's half widths. The centre entry is the fallback when either
 * factor grid has no data.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.math.vector.VectorMath;

class SpatialWindowSample extends AbstractTrace {
  final Grid2D[][] kernels;
  final Grid2D left;
  final Grid2D right;
  final WindowVolume3D owner;

  SpatialWindowSample(WindowVolume3D owner, SampledAxis axis, SentinelBase sentinel,
                      Grid2D[][] kernels, Grid2D left, Grid2D right) {
    super(axis, sentinel);
    this.owner = owner;
    this.kernels = kernels;
    this.left = left;
    this.right = right;
  }

  @Override
  public float getFloat(int i) {
    final float[] result = getFloats(i, 1);
    // A null range result falls back to the centre kernel's single sample.
    return result == null ? kernels[WindowVolume3D.getHalfWidthX(owner)][WindowVolume3D.getHalfWidthY(owner)].getFloat(i) :
      result[0];
  }

  @Override
  public float[] getFloats(int start, int samples) {
    // The stop flag is read once, and when it is true each loop below ends after its first pass.
    final boolean flag = LoopControl.stopLoops;
    final float[] leftAngles = left.getFloats(start, samples);
    final float[] rightAngles = right.getFloats(start, samples);
    if (leftAngles == null || rightAngles == null) {
      // With no factor data and no centre kernel, a new array is returned instead of null, with
      // its entries set to NaN by the loop.
      if (kernels[WindowVolume3D.getHalfWidthX(owner)][WindowVolume3D.getHalfWidthY(owner)] == null) {
        final float[] res = new float[samples];
        for (int i = 0; i < samples; i++) {
          res[i] = Float.NaN;
          if (flag) {
            break;
          }
        }
        return res;
      }
      return kernels[WindowVolume3D.getHalfWidthX(owner)][WindowVolume3D.getHalfWidthY(owner)].getFloats(start,
        samples);
    }
    final int traceLength = WindowVolume3D.getTemplate(owner).size();
    // The read range is widened by the owner's window sample count on each side and clipped to the
    // trace. For example, start 2, 5 samples, margin 4 and length 100 give xStart 0 and xEnd 11.
    final int xStart = Math.max(0, start - WindowVolume3D.getWindowSamples(owner));
    final int xEnd = Math.min(start + samples + WindowVolume3D.getWindowSamples(owner), traceLength);
    // The bounds are relative to start, so positions match equivalentIndex below. With the example
    // above, the bounds are -2 and 8.
    final LinearAxis xAxis = new LinearAxis(TransformFactory2.sourceC, xStart - start, xEnd - start - 1, 1);

    final Evaluable[][] fields = new Evaluable[WindowVolume3D.getHalfWidthX(owner) * 2 +
      1][WindowVolume3D.getHalfWidthY(owner) * 2 + 1];
    for (int ie = -WindowVolume3D.getHalfWidthX(owner); ie <= WindowVolume3D.getHalfWidthX(owner); ie++) {
      for (int iy = -WindowVolume3D.getHalfWidthY(owner); iy <= WindowVolume3D.getHalfWidthY(owner); iy++) {
        final Grid2D eq = kernels[ie + WindowVolume3D.getHalfWidthX(owner)][iy + WindowVolume3D.getHalfWidthY(owner)];
        if (eq != null) {
          // A kernel that is null, or whose widened read is null or holds no number, leaves a null
          // field that the averaging skips.
          final float[] atTheta = eq.getFloats(xStart, xEnd - xStart);
          fields[ie + WindowVolume3D.getHalfWidthX(owner)][iy + WindowVolume3D.getHalfWidthY(owner)] =
            toBrick(xAxis, atTheta);
        }
        if (flag) {
          break;
        }
      }
      if (flag) {
        break;
      }
    }

    final float[] result = new float[samples];
    for (int x = 0; x < samples; x++) {
      // scale the slopes into sample units along z
      final float l = leftAngles[x] * WindowVolume3D.getStepX(owner) / WindowVolume3D.getStepZ(owner);
      final float r = rightAngles[x] * WindowVolume3D.getStepY(owner) / WindowVolume3D.getStepZ(owner);
      float sum = 0;
      int sumN = 0;
      for (int ie = -WindowVolume3D.getHalfWidthX(owner); ie <= WindowVolume3D.getHalfWidthX(owner); ie++) {
        for (int iy = -WindowVolume3D.getHalfWidthY(owner); iy <= WindowVolume3D.getHalfWidthY(owner); iy++) {
          final Evaluable eval = fields[ie + WindowVolume3D.getHalfWidthX(owner)]
            [iy + WindowVolume3D.getHalfWidthY(owner)];
          if (eval != null) {
            // For example, x 3, ie 1, iy -1, l 0.5 and r 0.25 give position 3 + 0.5 - 0.25 = 3.25.
            final float equivalentIndex = x + ie * l + iy * r;
            final float v = eval.evaluate(equivalentIndex);
            if (!Float.isNaN(v)) {
              sum += v;
              sumN++;
            }
          }
          if (flag) {
            break;
          }
        }
        if (flag) {
          break;
        }
      }
      // Only non-NaN neighbour values are counted, and the sum is divided by that count. If there
      // are none, the result is NaN.
      result[x] = sumN == 0 ? Float.NaN : (sum / sumN);
      if (flag) {
        break;
      }
    }
    return result;
  }

  /**
   * Returns null for a null array or one that VectorMath.containsNumber rejects. Otherwise it puts
   * the values on the relative axis and converts them with CONSTANT_L.
   */
  private Evaluable toBrick(Series xAxis, float[] a) {
    if (a != null && VectorMath.containsNumber(a)) {
      final Grid2D z = FloatSeries.fromValues(xAxis, SentinelBase.NULL_VALUE, a);
      return FunctionFactories.CONSTANT_L.toFunction(z);
    }
    return null;
  }
}
