/*
 * Feeds each row's double samples, minus NaNs, into a Colt QuantileBin1D and reads back a summary
 * of 101 evenly spaced quantiles together with min, max, mean, variance and median.
 */
package com.valrinix.romulus.summary;

import cern.colt.list.DoubleArrayList;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.meta.SampleStatisticsSummary;

import hep.aida.bin.QuantileBin1D;

public class QuantileSummary {

   public QuantileSummary() {
      // Field initializers run before this body, so epsilon, tolerance and percentileCount already
      // hold 0.001, 1e-11 and 100 here.
      quantileBin = new QuantileBin1D(false, Long.MAX_VALUE, epsilon, tolerance, percentileCount, null);
   }

   public void accumulate(ResultRow row) {
      double[] values = row.getDoubleSamples();
      DoubleArrayList list = new DoubleArrayList(values.length);
      for (int i = 0; i < values.length; i++) {
         double value = values[i];
         // NaN samples are dropped so they cannot enter the quantile estimate.
         if (!Double.isNaN(value)) {
            list.add(value);
         }
      }
      this.quantileBin.addAllOf(list);
   }

   public SampleStatisticsSummary summarize() {
      double[] indices = new double[percentileCount + 1];
      for (int i = 0; i < percentileCount + 1; i++) {
         // With percentileCount 100 the 101 points run from 0/100 to 100/100, so index 50 asks for
         // the 0.5 quantile.
         indices[i] = quantileBin.quantile((double) i / percentileCount);
      }
      return new SampleStatisticsSummary(
            indices
            , quantileBin.min(), quantileBin.max()
            , quantileBin.mean(), quantileBin.variance()
            , quantileBin.median());
   }

   private QuantileBin1D quantileBin;

   /**
    * @return Returns the quantileBin.
    */
   public QuantileBin1D getQuantileBin() {
      return quantileBin;
   }

   private double epsilon = 0.001;

   private double tolerance = 1e-11;

   private int percentileCount = 100;

}
