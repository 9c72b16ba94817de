/*
 * Evaluates a SampledVolume at a 3-D point without interpolating. Each coordinate is turned into
 * an index on the grid's matching axis, and the value stored at those three indices is returned.
 * The float and double overloads follow the same steps with their own axis and grid accessors.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledVolume;

class GridLookup extends SurfaceFunction
{

   final SampledVolume grid;

   final InterpolationFactory resampler;

   GridLookup(final InterpolationFactory resampler, final DomainProvider2 domain, final SampledVolume grid)
   {
      super(domain);
      this.resampler = resampler;
      this.grid = grid;

   }

   @Override
   public float valueAt(final float x, final float y, final float z)
   {
      float tempReturn = 0.0f;
      // A negative index marks a coordinate outside the axis. NaN is returned at the first such
      // axis without checking the rest, so a point outside in x never queries y or z.
      final int i = grid.getXAxis().indexIfInsideFloat(x);
      if (i < 0)
      {
         return Float.NaN;
      }
      final int j = grid.getYAxis().indexIfInsideFloat(y);
      if (j < 0)
      {
         return Float.NaN;
      }
      final int k = grid.getZAxis().indexIfInsideFloat(z);
      if (k < 0)
      {
         return Float.NaN;
      }
      tempReturn = grid.getFloatAt(i, j, k);
      return tempReturn;
   }

   @Override
   public double valueAt(final double x, final double y, final double z)
   {
      double tempReturn = 0.0d;
      final int i = grid.getXAxis().indexIfInsideDouble(x);
      if (i < 0)
      {
         return Double.NaN;
      }
      final int j = grid.getYAxis().indexIfInsideDouble(y);
      if (j < 0)
      {
         return Double.NaN;
      }
      final int k = grid.getZAxis().indexIfInsideDouble(z);
      if (k < 0)
      {
         return Double.NaN;
      }
      tempReturn = grid.getDoubleAt(i, j, k);
      return tempReturn;
   }

}
