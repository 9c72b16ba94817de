/*
 * Sums and counts each double given to apply, which always returns true to continue iteration, so
 * getAverage yields their mean.
 */
package com.valrinix.earth.horizon.process.smoothing;

import cern.colt.function.DoubleProcedure;

final class MeanAccumulator implements DoubleProcedure
{
   private double sum = 0d;
   private int count = 0;

   public boolean apply(double arg0)
   {
      this.sum += arg0;
      this.count++;
      return true;
   }
   
   public double getAverage()
   {
      return (this.sum / this.count);
   }
}
