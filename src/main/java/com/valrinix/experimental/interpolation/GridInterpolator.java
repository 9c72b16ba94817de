/*
 * Interpolates a 3-D sampled volume at arbitrary points by separable Lagrange interpolation along
 * x, y and z. Each coordinate is normalised to a fractional sample index on its axis, and that
 * axis's FunctionFactory2 picks the neighbouring index run as an IntTriple. Interpolation2 turns
 * the offset from the run's middle index into weights, and nested dot products collapse z, then y,
 * then x into one value. valueAt evaluates a single point, while sliceAt evaluates a run of z
 * values at a fixed x and y. Points outside the grid give NaN, or null for sliceAt's x and y.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

public class GridInterpolator extends SurfaceFunction
{

   /**
    * The volume is held by reference and read through its three axes and its sample accessors.
    */
   private final SampledVolume grid;

   private final FunctionFactory2 zLookup;

   /**
    * Separate lookups for x, y and z let each axis use its own stencil, for example a wider one in
    * z than in x.
    */
   private final FunctionFactory2 xLookup;

   private final FunctionFactory2 yLookup;

   public GridInterpolator(final SampledVolume grid)
   {
      // Uses the default factory on all three axes and passes the grid itself as the domain
      // provider.
      this(FunctionFactory2.DEFAULT, grid, grid);

   }

   public GridInterpolator(final FunctionFactory2 functionFactory, final DomainProvider2 domains,
                           final SampledVolume grid)
   {
      this(functionFactory, functionFactory, functionFactory, domains, grid);

   }

   public GridInterpolator(final FunctionFactory2 xLookup, final FunctionFactory2 yLookup,
                           final FunctionFactory2 zLookup, final DomainProvider2 domains, final SampledVolume grid)
   {
      super(domains);
      this.xLookup = xLookup;
      this.yLookup = yLookup;
      this.zLookup = zLookup;
      this.grid = grid;

   }

   @Override
   public float[] sliceAt(final float x, final float y, final Series zRange)
   {
      final int inlined = WeightedMeans.debugFlag;

      // normalizeFloat maps a coordinate to a fractional index. Only 0 through the last index
      // (count - 1) are accepted, both ends included: an x axis of 50 samples accepts 0 to 49.
      float normalizedX = this.grid.getXAxis().normalizeFloat(x);
      if ((normalizedX < 0)
          || (normalizedX > this.grid.getXAxis().getSampleCount() - 1))
      {
         // Return null if x is outside the grid
         return null;
      }
      float normalizedY = this.grid.getYAxis().normalizeFloat(y);
      if ((normalizedY < 0)
          || (normalizedY > this.grid.getYAxis().getSampleCount() - 1))
      {
         // Return null if y is outside the grid
         return null;
      }
      // count fixes the length of the returned array.
      final int count = zRange.getCount();

      // low is the first index read, mid is the pivot that the weights are measured from, and
      // successor() (high + 1) is used as the number of taps. With low = 11, mid = 12 and
      // successor() = 4, samples 11 to 14 are read and the weights are evaluated at offset 0.4 for
      // normalizedX = 12.4.
      final IntTriple xTriple = this.xLookup.createFunction(normalizedX, this.grid.getXAxis());
      final int xPivot = xTriple.mid;
      final int xFirst = xTriple.low;
      final int xWidth = xTriple.successor();

      final IntTriple yTriple = this.yLookup.createFunction(normalizedY, this.grid.getYAxis());
      final int yPivot = yTriple.mid;
      final int yFirst = yTriple.low;
      final int yWidth = yTriple.successor();

      // The weights depend only on the tap count and the offset from the pivot. The x and y
      // weights therefore stay fixed for the whole slice and are computed once.
      final float[] xWeights = Interpolation2.lagrangeWeights(xWidth, normalizedX - xPivot);
      final float[] yWeights = Interpolation2.lagrangeWeights(yWidth, normalizedY - yPivot);

      final float[] reduceX = new float[xWidth];
      final float[] reduceY = new float[yWidth];

      // Each (x, y) trace is fetched once as a full z array and reused for every z step, so the z
      // loop only indexes into memory.
      final float[][][] planes = new float[xWidth][yWidth][];

      for (int i = 0; i < xWidth; i++)
      {
         for (int j = 0; j < yWidth; j++)
         {
            planes[i][j] = this.grid.getSlice(xFirst + i).getRow(yFirst + j).getValues();
            if (inlined != 0)
            {
               break;
            }
         }
         if (inlined != 0)
         {
            break;
         }
      }
      final float[] tempReturn2 = new float[count];

      int k = -1;
      // z walks from the series start by its step, and k is the index of the entry being written.
      float z = zRange.getFloatStart();

      while (z < zRange.getEnd())
      {
         k++;
         float normalizedZ = this.grid.getZAxis().normalizeFloat(z);
         evaluate:
         {
            // A z that falls outside the grid gets NaN, and the labelled block skips the reduction
            // for that step only.
            if ((normalizedZ < 0)
                || (normalizedZ > this.grid.getZAxis().getSampleCount() - 1))
            {
               // NaN where z is outside the grid
               tempReturn2[k] = Float.NaN;
               if (inlined == 0)
               {
                  break evaluate;
               }
            }
            // The z stencil moves with z, so it is rebuilt on every step, unlike the x and y
            // stencils.
            final IntTriple zTriple = this.zLookup.createFunction(normalizedZ, this.grid.getZAxis());
            final int zPivot = zTriple.mid;
            final int zFirst = zTriple.low;
            final int zWidth = zTriple.successor();

            final float[] zWeights = Interpolation2.lagrangeWeights(zWidth, normalizedZ - zPivot);

            // relativeZ holds the z taps of one trace; reduceY and reduceX are scratch arrays that
            // are overwritten on every pass.
            final float[] relativeZ = new float[zWidth];

            for (int i = 0; i < xWidth; ++i)
            {
               for (int j = 0; j < yWidth; ++j)
               {
                  for (int m = 0; m < zWidth; ++m)
                  {
                     relativeZ[m] = planes[i][j][zFirst + m];
                     if (inlined != 0)
                     {
                        break;
                     }
                  }
                  // First reduction, along z, gives one value per (x, y) trace. With two taps
                  // weighted 0.6 and 0.4, values 10 and 20 give 14.
                  reduceY[j] = Interpolation2.dot(relativeZ, zWeights);
                  if (inlined != 0)
                  {
                     break;
                  }
               }
               // Second reduction, along y, leaves one value per x tap; the final dot along x
               // gives the sample.
               reduceX[i] = Interpolation2.dot(reduceY, yWeights);
               if (inlined != 0)
               {
                  break;
               }
            }
            tempReturn2[k] = Interpolation2.dot(reduceX, xWeights);
         }
         z += zRange.getStep();
         if (inlined != 0)
         {
            break;
         }
      }
      return tempReturn2;
   }

   /**
    * Same reduction as sliceAt for one point. All three coordinates are checked first, so a point
    * outside the grid returns NaN before any lookup, and each tap is read straight from the
    * volume.
    */
   @Override
   public float valueAt(final float x, final float y, final float z)
   {
      float tempReturn = 0.0f;
      final int inlined = WeightedMeans.debugFlag;

      float normalizedX = this.grid.getXAxis().normalizeFloat(x);
      if ((normalizedX < 0)
          || (normalizedX > this.grid.getXAxis().getSampleCount() - 1))
      {
         // Return NaN if x is outside the grid
         return Float.NaN;
      }
      float normalizedY = this.grid.getYAxis().normalizeFloat(y);
      if ((normalizedY < 0)
          || (normalizedY > this.grid.getYAxis().getSampleCount() - 1))
      {
         // Return NaN if y is outside the grid
         return Float.NaN;
      }
      float normalizedZ = this.grid.getZAxis().normalizeFloat(z);
      if ((normalizedZ < 0)
          || (normalizedZ > this.grid.getZAxis().getSampleCount() - 1))
      {
         // Return NaN if z is outside the grid
         return Float.NaN;
      }

      final IntTriple xTriple = this.xLookup.createFunction(normalizedX, this.grid.getXAxis());
      final int xPivot = xTriple.mid;
      final int xFirst = xTriple.low;
      final int xWidth = xTriple.successor();

      final IntTriple yTriple = this.yLookup.createFunction(normalizedY, this.grid.getYAxis());
      final int yPivot = yTriple.mid;
      final int yFirst = yTriple.low;
      final int yWidth = yTriple.successor();

      final IntTriple zTriple = this.zLookup.createFunction(normalizedZ, this.grid.getZAxis());
      final int zPivot = zTriple.mid;
      final int zFirst = zTriple.low;
      final int zWidth = zTriple.successor();

      final float[] xWeights = Interpolation2.lagrangeWeights(xWidth, normalizedX - xPivot);
      final float[] yWeights = Interpolation2.lagrangeWeights(yWidth, normalizedY - yPivot);
      final float[] zWeights = Interpolation2.lagrangeWeights(zWidth, normalizedZ - zPivot);

      final float[] reduceX = new float[xWidth];
      final float[] reduceY = new float[yWidth];

      final float[] relativeZ = new float[zWidth];

      for (int i = 0; i < xWidth; ++i)
      {
         for (int j = 0; j < yWidth; ++j)
         {
            for (int m = 0; m < zWidth; ++m)
            {
               // Reads zWidth * yWidth * xWidth samples, so 4 taps per axis cost 64 reads for one
               // point.
               relativeZ[m] = grid.getFloatAt(xFirst + i, yFirst + j, zFirst + m);
               if (inlined != 0)
               {
                  break;
               }
            }
            reduceY[j] = Interpolation2.dot(relativeZ, zWeights);
            if (inlined != 0)
            {
               break;
            }
         }
         reduceX[i] = Interpolation2.dot(reduceY, yWeights);
         if (inlined != 0)
         {
            break;
         }
      }
      tempReturn = Interpolation2.dot(reduceX, xWeights);
      return tempReturn;
   }

   /**
    * Double twin of the float valueAt, using normalizeDouble, double weights and getDoubleAt so
    * the whole computation keeps double precision.
    */
   @Override
   public double valueAt(final double x, final double y, final double z)
   {
      double tempReturn = 0.0d;
      final int inlined = WeightedMeans.debugFlag;

      double normalizedX = this.grid.getXAxis().normalizeDouble(x);
      // A NaN normalised value makes both comparisons false, so this test does not catch it.
      if ((normalizedX < 0)
          || (normalizedX > this.grid.getXAxis().getSampleCount() - 1))
      {
         // Return NaN if x is outside the grid
         return Double.NaN;
      }
      double normalizedY = this.grid.getYAxis().normalizeDouble(y);
      if ((normalizedY < 0)
          || (normalizedY > this.grid.getYAxis().getSampleCount() - 1))
      {
         // Return NaN if y is outside the grid
         return Double.NaN;
      }
      double normalizedZ = this.grid.getZAxis().normalizeDouble(z);
      if ((normalizedZ < 0)
          || (normalizedZ > this.grid.getZAxis().getSampleCount() - 1))
      {
         // Return NaN if z is outside the grid
         return Double.NaN;
      }

      final IntTriple xTriple = this.xLookup.createFunction(normalizedX, this.grid.getXAxis());
      final int xPivot = xTriple.mid;
      final int xFirst = xTriple.low;
      final int xWidth = xTriple.successor();

      final IntTriple yTriple = this.yLookup.createFunction(normalizedY, this.grid.getYAxis());
      final int yPivot = yTriple.mid;
      final int yFirst = yTriple.low;
      final int yWidth = yTriple.successor();

      final IntTriple zTriple = this.zLookup.createFunction(normalizedZ, this.grid.getZAxis());
      final int zPivot = zTriple.mid;
      final int zFirst = zTriple.low;
      final int zWidth = zTriple.successor();

      final double[] xWeights = Interpolation2.lagrangeWeights(xWidth, normalizedX - xPivot);
      final double[] yWeights = Interpolation2.lagrangeWeights(yWidth, normalizedY - yPivot);
      final double[] zWeights = Interpolation2.lagrangeWeights(zWidth, normalizedZ - zPivot);

      final double[] reduceX = new double[xWidth];
      final double[] reduceY = new double[yWidth];

      final double[] relativeZ = new double[zWidth];

      for (int i = 0; i < xWidth; ++i)
      {
         for (int j = 0; j < yWidth; ++j)
         {
            for (int m = 0; m < zWidth; ++m)
            {
               relativeZ[m] = grid.getDoubleAt(xFirst + i, yFirst + j, zFirst + m);
               if (inlined != 0)
               {
                  break;
               }
            }
            reduceY[j] = Interpolation2.dot(relativeZ, zWeights);
            if (inlined != 0)
            {
               break;
            }
         }
         reduceX[i] = Interpolation2.dot(reduceY, yWeights);
         if (inlined != 0)
         {
            break;
         }
      }
      tempReturn = Interpolation2.dot(reduceX, xWeights);

      return tempReturn;
   }

}
