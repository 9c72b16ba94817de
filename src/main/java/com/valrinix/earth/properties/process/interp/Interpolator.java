/*
 * Bilinearly interpolates the arrays returned by a Sampler over its two grid axes, giving one
 * value per sample index. The constructors wrap a field in a PlaneSlice or a GridSlice, or take
 * any Sampler. The axes and sample count are captured once at construction.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.earth.properties.PropertyField;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.NumArrays;

public class Interpolator {

  private final Sampler sampler;
  private final DoubleRange xAxis;
  private final DoubleRange yAxis;
  private final int valueCount;

  public Interpolator(PropertyField source, int fixedIndex) {
    this(new PlaneSlice(source, fixedIndex));
  }

  public Interpolator(PropertyField source, int fixedIndex, int iAxis, int jAxis, int kIndex, double kValue) {
    this(new GridSlice(source, fixedIndex, iAxis, jAxis, kIndex, kValue));
  }

  public Interpolator(Sampler sampler) {
    this.sampler = sampler;

    this.xAxis = sampler.getFirstAxis();
    this.yAxis = sampler.getSecondAxis();
    this.valueCount = sampler.getSampleCount();
  }

  // bilinear interpolation between the four surrounding grid nodes, skipping NaN samples
  public double[] interpolate(double x, double y) {
    // A tolerance of 1.0E-5 on each side keeps points that lie just off the first or last node
    // inside the grid.
    if((x + 1.0E-5D < this.xAxis.getStart()) || (x - 1.0E-5D > this.xAxis.getLast()) ||
       (y + 1.0E-5D < this.yAxis.getStart()) || (y - 1.0E-5D > this.yAxis.getLast())) {
      // Points outside the grid return an array filled with the sampler's default value instead of
      // NaN.
      return NumArrays.newDoubleArrayFilled(this.valueCount, this.sampler.getDefaultValue());
    } else {
      double xMin = this.xAxis.floorOnGrid(x);
      double xMax = this.xAxis.ceilOnGrid(x);
      double yMin = this.yAxis.floorOnGrid(y);
      double yMax = this.yAxis.ceilOnGrid(y);

      // The fraction is measured from the lower node in units of the step; xMin 100, step 10 and x
      // 103 give xScale 0.3 and xdiv 0.7.
      final double xScale = (x - xMin) / this.xAxis.absStep();
      final double yScale = (y - yMin) / this.yAxis.absStep();

      final double xdiv = 1.0D - xScale;
      final double ydiv = 1.0D - yScale;

      // The four corner arrays must each hold at least valueCount entries, because the loop below
      // indexes them up to that count.
      double[] accessorMin_min = this.sampler.sample(xMin, yMin);
      double[] accessorMax_min = this.sampler.sample(xMax, yMin);
      double[] accessorMin_max = this.sampler.sample(xMin, yMax);
      double[] accessorMax_max = this.sampler.sample(xMax, yMax);

      double[] result = new double[this.valueCount];

      for(int i = 0; i < this.valueCount; i++) {
        double v = 0;
        final boolean minMin = Double.isNaN(accessorMin_min[i]);
        final boolean maxMin = Double.isNaN(accessorMax_min[i]);
        final boolean minMax = Double.isNaN(accessorMin_max[i]);
        final boolean maxMax = Double.isNaN(accessorMax_max[i]);

        // NaN corners are left out and the remaining weights are not rescaled; corners 4, 4, 4 and
        // NaN with both fractions 0.5 give 3.
        if(!minMin) v += accessorMin_min[i] * xdiv * ydiv;
        if(!maxMin) v += accessorMax_min[i] * xScale * ydiv;
        if(!minMax) v += accessorMin_max[i] * xdiv * yScale;
        if(!maxMax) v += accessorMax_max[i] * xScale * yScale;

        // NaN is produced only when all four corners are NaN, in which case v is still 0.
        if((v == 0.0D) && minMin && maxMin && minMax && maxMax) { // all elements are null
          v = Double.NaN;
        }

        result[i] = v;
      }

      return result;
    }
  }
}
