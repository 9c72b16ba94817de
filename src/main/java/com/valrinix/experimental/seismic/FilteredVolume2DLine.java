/*
 * Presents another Volume2DLine resampled trace by trace. Each requested trace is read from the
 * wrapped line and passed through ArrayOperations.resampleTrace with a constant kernel and the
 * filter series.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class FilteredVolume2DLine extends Volume2DLine {

   /**
    * Source of the unfiltered traces; this is separate from the SeismicLine handed to the
    * superclass.
    */
   final Volume2DLine line;
   final Series filter;
   final SeismicLineStore owner;

   FilteredVolume2DLine(SeismicLineStore owner, SeismicLine line2, Series axisX, Series axisY, CurveProvider offsets,
                        Volume2DLine other, Series filterSpec) {
      super(line2, axisX, axisY, offsets);
      this.owner = owner;
      line = other;
      this.filter = filterSpec;
   }

   @Override
   public Grid2D getTrace(int inlineNo) {
      Grid2D trace = line.getTrace(inlineNo);
      // A missing trace stays null and is not resampled.
      if (trace != null) {
         trace = ArrayOperations.resampleTrace(trace, FunctionFactories.CONSTANT_K, filter);
      }
      return trace;
   }
}
