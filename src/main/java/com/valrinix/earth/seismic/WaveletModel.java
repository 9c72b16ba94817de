package com.valrinix.earth.seismic;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.romulus.core.ResultRow;

/**
 * Each method takes a start and end pair bounding the interval to work on.
 */
public interface WaveletModel {

   double[][] computeMatrix(double start, double end);

   /** The model to use over a time window (the kriging model's sample range): the model's terms do not depend on
    *  the window, so it is this model itself. */
   default WaveletModel computeMatrix(com.valrinix.util.Range2 window) {
      return this;
   }

   ResultRow createGrid(double start, double end, int dim);

   double evaluate(double start, double end);

   double getStepSize();

   double[] computeAtoms(double start, double end, double[] values, double[] weights, Series series);

   double[] computeSlice(double start, double end, double[] values, int startIndex, int endIndex, boolean flag);

   double getMinBound();

   double getMaxBound();

   /** The largest absolute value the model spans (getMinBound, getMaxBound). */
   default double getAmplitude() {
      return Math.max(Math.abs(getMinBound()), Math.abs(getMaxBound()));
   }

   double[] computeValues(double start, double end, Series2 series);

   /**
    * Returns a model rather than changing this one, so callers must use the returned value.
    */
   WaveletModel withScale(float param);
}
