/*
 * Adds per-trace memoisation to a Volume3D. Traces are served from a FloatArrayTraces cache built
 * over this volume's axes, while subclasses supply raw samples through getTraceData. refresh and
 * clearCache drop the memoised traces.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Refreshable;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.MemoizedGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;

public abstract class CachedVolume3D extends Volume3D implements Refreshable {

   private final MemoizedGrid cache;

   public CachedVolume3D(GeoReference space, Series axisX, Series axisY, Series axisZ, CurveProvider offsets) {
      super(space, axisX, axisY, axisZ, offsets);
      // The cache receives this before any subclass constructor has run, so subclass fields are
      // still unset at this point.
      cache = new FloatArrayTraces(this, axisX, axisY, axisZ, offsets);
   }

   protected abstract float[] getTraceData(int inlineIndex, int crosslineIndex);

   /**
    * Reads always go through the cache, whose result is cast to Grid2D.
    */
   @Override
   public Grid2D getTrace(int inlineIndex, int crosslineIndex) {
      return (Grid2D) cache.valueAt(inlineIndex, crosslineIndex);
   }

   @Override
   public SeriesSource getCache() {
      return cache;
   }

   public void clearCache() {
      cache.clearMemo();
   }

   @Override
   public void refresh() {
      clearCache();
   }
}
