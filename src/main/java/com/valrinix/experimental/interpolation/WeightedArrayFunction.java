/*
 * Presents a weighted blend of several Grid2D series as one series over a depth axis. Each
 * requested value gathers the matching value from every entry of functions, using NaN where an
 * entry is null. These are combined with WeightedMeans.weightedMean against the fixed weights
 * array, and the gathered values keep the order of functions.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

class WeightedArrayFunction extends com.valrinix.experimental.sample.AbstractSeries2
{

   final Array functions;

   /**
    * Passed unchanged to every weightedMean call; its length is not checked against functions
    * here.
    */
   final double[] weights;

   final InterpolatorFactory owner;

   WeightedArrayFunction(final InterpolatorFactory owner, final SampledAxis depth,
                         final CurveProvider curveProvider, final Array functions,
                         final double[] weights)
   {
      super(depth, curveProvider);
      this.owner = owner;
      this.functions = functions;
      this.weights = weights;
   }

   @Override
   public double getDouble(final int index)
   {
      double tempReturn = 0.0d;
      final int inlined = WeightedMeans.debugFlag;
      // One slot per function: for two grids where the second is null, values becomes
      // [first.getDouble(index), NaN] before averaging.
      final double[] values = new double[functions.length()];
      for (int i = 0; i < values.length; ++i)
      {
         values[i] = (functions.get(i)
                      == null ? Double.NaN : ((Grid2D) functions.get(i)).getDouble(
                    index));
         if (inlined != 0)
         {
            break;
         }
      }
      tempReturn = WeightedMeans.weightedMean(values, weights);
      return tempReturn;
   }

   @Override
   public Grid2D copy()
   {
      Grid2D tempReturn;
      final int inlined = WeightedMeans.debugFlag;
      for (int i = 0; i < functions.length(); ++i)
      {
         final Grid2D sample = ((Grid2D) functions.get(i));
         // Replaces each stored grid with its copy in place, so the shared functions array holds
         // the copies, and then builds a DoubleArraySample1D from this object.
         functions.set(i, (sample
                           == null ? null : sample.copy()));
         if (inlined != 0)
         {
            break;
         }
      }
      tempReturn = com.valrinix.experimental.sample.DoubleArraySample1D.create(this);
      return tempReturn;
   }

   @Override
   public double[] getRowDoubles(final int index, final int length)
   {
      final int inlined = WeightedMeans.debugFlag;
      // Each entry of functions is mapped through a RangeExtractor built from index and length. A
      // null slice stands for a missing series, and each non-null slice must hold at least length
      // values, or the read below throws.
      final Array slices = functions.map(new RangeExtractor(this, index, length));
      final double[] values1 = new double[length];
      final double[] slice = new double[slices.length()];
      for (int i = 0; i < length; ++i)
      {
         for (int j = 0; j < slice.length; ++j)
         {
            // Collects column i across all slices into the reused slice array, so values1[i] is
            // the weighted mean of the ith value of every series.
            slice[j] = slices.get(j) == null ? Double.NaN : ((double[]) slices.get(j))[i];
            if (inlined != 0)
            {
               break;
            }
         }
         values1[i] = WeightedMeans.weightedMean(slice, weights);
         if (inlined != 0)
         {
            return values1;
         }
      }
      return values1;
   }

}
