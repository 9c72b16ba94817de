/*
 * A SampleProvider over one well. Each of the three getters asks the well for a trace with the
 * flag true and the same series, and they differ only in which result of the TripleResultProvider
 * they pass. Every call fetches a new trace; nothing is cached.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.TripleResultProvider;

class TaskPaneController extends SampleProvider {
   final ViewFactory3 factory;
   final Well well;
   final TripleResultProvider provider;
   final Series series;

   TaskPaneController(ViewFactory3 factory, Well well, TripleResultProvider provider, Series series) {
      this.factory = factory;
      this.well = well;
      this.provider = provider;
      this.series = series;
   }

   @Override
   public Grid2D getSample() {
      // The first result feeds getSample, the second feeds getPrimarySample, and the third feeds
      // getSecondarySample.
      return this.well.getTrace(true, this.provider.getFirst(), this.series);
   }

   @Override
   public Grid2D getPrimarySample() {
      return this.well.getTrace(true, this.provider.getSecond(), this.series);
   }

   @Override
   public Grid2D getSecondarySample() {
      return this.well.getTrace(true, this.provider.getThird(), this.series);
   }
}
