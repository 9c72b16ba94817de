/*
 * Turns a map position into the trace of the nearest allowed 2D line. sampleAt asks the GeoModel2
 * finder for the closest point among allowedLines and looks up that line's volume by survey in
 * lineVolumes. It then samples the volume at the point's position along the line, using the
 * owner's function factory. The value overloads expose the same lookup through
 * AbstractBinaryRealFunction.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.interpolation.AbstractBinaryRealFunction;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;

import java.util.Map;
import java.util.Set;

class LineSampleLocator extends AbstractBinaryRealFunction {
   final GeoModel2 finder;
   final Set allowedLines;
   final Map lineVolumes;
   final SeismicFactory owner;

   LineSampleLocator(SeismicFactory owner, FormatType formatType, NamedSelector selector, GeoModel2 finder, Set allowedLines, Map lineVolumes) {
      super(formatType, selector);
      this.owner = owner;
      this.finder = finder;
      this.allowedLines = allowedLines;
      this.lineVolumes = lineVolumes;
   }

   public Grid2D sampleAt(float x, float y) {
      // The floats are widened to double so that both overloads share one lookup.
      return this.sampleAt((double)x, (double)y);
   }

   public Grid2D sampleAt(double x, double y) {
      // The search passes the fixed 100.0 argument and is limited to allowedLines. When nothing
      // matches, the result is null rather than an exception.
      SortedPoint nearest = this.finder.findAtWithin(x, y, 100.0D, this.allowedLines);
      if (nearest == null) {
         return null;
      } else {
         // lineVolumes must hold a Volume2DLine under the survey of every line the finder can
         // return, because the entry is passed on without a check.
         Volume2DLine line = (Volume2DLine)this.lineVolumes.get(nearest.origin.getSurvey());
         Grid2D grid = ArrayOperations.sampleLine(line, (float)nearest.position, this.owner.functionFactory);
         // A null sample passes through as null. Otherwise the caller receives grid.copy() instead
         // of the grid that sampleLine returned.
         return grid == null ? null : grid.copy();
      }
   }

   public Object value(double x, double y) {
      return this.sampleAt(x, y);
   }

   public Object value(float x, float y) {
      return this.sampleAt(x, y);
   }
}
