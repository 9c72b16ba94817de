/*
 * Interpolates a one-dimensional sample grid using a tabulated kernel from the factory's
 * workspace. A position is turned into a fractional grid index. Outside the grid the result is
 * NaN, and exactly on a sample it is that sample. Otherwise the samples in a window around the
 * position are weighted by the two kernel rows nearest the table position, and the two sums are
 * blended linearly. The float version repeats these steps with float kernels.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class SplineInterpolator extends AbstractRealFunction
{
  private final Series grid;
  private final int size;
  final Grid2D samples;
  final CheckedInterpolatorFactory basis;

  SplineInterpolator(CheckedInterpolatorFactory b, CurveProvider d, CurveProvider r, Grid2D s)
  {
    super(d, r);
    this.basis = b;
    this.samples = s;
    this.grid = (Series) s.getBase();
    this.size = grid.getCount();
  }

  @Override
  public double evaluate(double x0)
  {
    double x = x0;
    double t = grid.toIndex(x);
    int b = WeightedMeans.debugFlag;
    // Index t must lie in [0, size - 1]. For a grid of 10 samples, t = 9.2 gives NaN, while t = 9
    // returns the last sample.
    if (t < 0 || t > size - 1)
    {
      return Double.NaN;
    }

    int i = (int) Math.floor(t);
    // An exact sample position skips the kernel, so results at grid points equal the stored
    // samples.
    if (i == t)
    {
      return samples.getDouble(i);
    }

    // Example with width 4 and 10 samples: t = 2.3 gives i = 2 and from = 1, so the window covers
    // samples 1..4. t = 0.5 gives from = -1 and offs = 1, so kernel entries 1..3 meet samples
    // 0..2. t = 8.5 gives from = 7 and to = 3, so the window covers samples 7..9.
    int n = CheckedInterpolatorFactory.getWorkspace(basis).getWidth();
    // window of n samples around the position, clipped to the grid
    int from = i - n / 2 + 1,
            offs = from < 0 ? -from : 0,
            to = from + n > size ? size - from : n;
    double ti = CheckedInterpolatorFactory.getWorkspace(basis).toTableIndexDouble(t);
    int tx0 = (int) Math.floor(ti);
    double sum0 = 0;
    double[] w0, w1;
    // When the table position is a whole number, one kernel row is enough and no blending is
    // needed.
    if (tx0 == ti)
    {
      w0 = CheckedInterpolatorFactory.getWorkspace(basis).getKernel(tx0);
      for (int n1 = offs; n1 < to; ++n1)
      {
        sum0 += w0[n1] * samples.getDouble(n1 + from);
        if (b != 0) break;
      }
      return sum0;
    }

    w0 = CheckedInterpolatorFactory.getWorkspace(basis).getKernel(tx0);
    w1 = CheckedInterpolatorFactory.getWorkspace(basis).getKernel(tx0 + 1);
    double sum1 = 0;
    double v;
    for (int n1 = offs; n1 < to; ++n1)
    {
      v = samples.getDouble(n1 + from);
      sum0 += w0[n1] * v;
      sum1 += w1[n1] * v;
      if (b != 0) break;
    }

    // Linear blend between the two rows: at ti = 5.25, tx0 = 5, so the result is 0.75 of the row-5
    // sum plus 0.25 of the row-6 sum.
    return sum0 * (1. - (ti - tx0)) + sum1 * (ti - tx0);
  }

  @Override
  public float evaluate(float x0)
  {
    float x = x0;
    float t = grid.toIndex(x);
    int b = WeightedMeans.debugFlag;
    if (t < 0 || t > size - 1)
    {
      return Float.NaN;
    }

    int i = (int) Math.floor(t);
    if (i == t)
    {
      return samples.getFloat(i);
    }

    int n = CheckedInterpolatorFactory.getWorkspace(basis).getWidth();
    // window of n samples around the position, clipped to the grid
    int from = i - n / 2 + 1,
            offs = from < 0 ? -from : 0,
            to = from + n > size ? size - from : n;
    float ti = CheckedInterpolatorFactory.getWorkspace(basis).toTableIndex(t);
    int tx0 = (int) Math.floor(ti);
    float sum0 = 0;
    float[] w0, w1;
    if (tx0 == ti)
    {
      w0 = CheckedInterpolatorFactory.getWorkspace(basis).getFloatKernel(tx0);
      for (int n1 = offs; n1 < to; ++n1)
      {
        sum0 += w0[n1] * samples.getFloat(n1 + from);
        if (b != 0) break;
      }
      return sum0;
    }

    w0 = CheckedInterpolatorFactory.getWorkspace(basis).getFloatKernel(tx0);
    w1 = CheckedInterpolatorFactory.getWorkspace(basis).getFloatKernel(tx0 + 1);
    float sum1 = 0;
    float v;
    for (int n1 = offs; n1 < to; ++n1)
    {
      v = samples.getFloat(n1 + from);
      sum0 += w0[n1] * v;
      sum1 += w1[n1] * v;
      if (b != 0) break;
    }

    return sum0 * (1 - (ti - tx0)) + sum1 * (ti - tx0);
  }
}
