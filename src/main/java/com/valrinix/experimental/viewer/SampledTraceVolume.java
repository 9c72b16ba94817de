/*
 * Trace volume whose traces are computed on request from a sampled volume. The constructor passes
 * the geo reference, three series and curves to the base class and keeps the sample source;
 * computeTraces then reads one value per sample index at the given x, y.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.AbstractTraceVolume;

class SampledTraceVolume extends AbstractTraceVolume {
   final SampledVolume sampleSource;
   final GhostHorizonLayer owner;

   SampledTraceVolume(GhostHorizonLayer owner, GeoReference reference, Series firstSeries, Series secondSeries, Series thirdSeries, CurveProvider curves, SampledVolume sampleSource) {
      super(reference, firstSeries, secondSeries, thirdSeries, curves);
      this.owner = owner;
      this.sampleSource = sampleSource;
   }

   @Override
   protected double[] computeTraces(int x, int y) {
      int loopGuard = AbstractVolumeLayer.loopGuard;
      // The sample axis size sets the trace length, so the source must answer valueAt for indices
      // 0 to size-1 at that x, y; a size of zero gives an empty array.
      double[] traces = new double[this.getSampleAxis().size()];

      for(int sample = 0; sample < this.getSampleAxis().size(); ++sample) {
         traces[sample] = this.sampleSource.valueAt(x, y, sample);
         if (loopGuard != 0) {
            break;
         }
      }

      return traces;
   }
}
