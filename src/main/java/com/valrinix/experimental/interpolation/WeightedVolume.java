/*
 * A 3D grid whose value at a cell is a weighted mean over component volumes. A read gathers that
 * cell from the components, using NaN for a missing component, and combines the values with the
 * shared weights. The first and second views are built over this volume, giving row access and
 * point access.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid3;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

import fj.data.Array;

class WeightedVolume extends Grid3
{
  final Array components;
  final double[] weights;
  final GridFactory owner;

  WeightedVolume(GridFactory r, Series firstAxis, Series secondAxis, Series thirdAxis, CurveProvider vr, Array data, double[] w)
  {
    super(firstAxis, secondAxis, thirdAxis, vr);
    this.owner = r;
    this.components = data;
    this.weights = w;
  }

  @Override
  public double doubleValueAt(int x, int y, int z)
  {
    int b = WeightedMeans.debugFlag;
    // One slot per component, filled in component order so that each slot lines up with its
    // weight.
    double[] d = new double[components.length()];

    for (int i = 0, l = d.length; i < l; ++i)
    {
      SampledVolume v = (SampledVolume) components.get(i);

      // A null component contributes NaN instead of failing. How NaN affects the mean is decided
      // by weightedMean.
      d[i] = v == null ? Double.NaN : v.doubleValueAt(x, y, z);

      if (b != 0) break;
    }

    return WeightedMeans.weightedMean(d, weights);
  }

  @Override
  protected SampleView createFirstView()
  {
    return new WeightedRowSamples(this, firstAxis);
  }

  @Override
  protected SampleView createSecondView()
  {
    return new PointElement(this, secondAxis);
  }

  static Series getXAxis(WeightedVolume d)
  {
    return d.secondAxis;
  }

  static Series getYAxis(WeightedVolume d)
  {
    return d.thirdAxis;
  }

  static Series getZAxis(WeightedVolume d)
  {
    return d.thirdAxis;
  }
}
