/*
 * Samples an interpolated surface on the grid of two axis series. Each grid index pair is
 * normalised by its axis, transformed to world coordinates through the coordinate system of the
 * provider's owner, and evaluated on the surface.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DerivedSample;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;

import java.awt.geom.Point2D;

class HorizonSampler extends DerivedSample {
   final Surface sample;
   final HorizonSampleProvider owner;

   HorizonSampler(HorizonSampleProvider provider, Series xSeries, Series ySeries, SentinelBase sentinel, Surface surface) {
      super(xSeries, ySeries, sentinel);
      this.owner = provider;
      this.sample = surface;
   }

   // Maps the grid indices to world coordinates and samples the surface there.
   @Override
   public float sampleAt(int x, int y) {
      Point2D.Double point = this.owner.owner.getCoordinateSystem().transformPoint(this.xAxis.normalizeFloat(x), this.yAxis.normalizeFloat(y));
      // The surface returns a double, which is narrowed to float for the sample grid.
      return (float)this.sample.valueAt(point.x, point.y);
   }
}
