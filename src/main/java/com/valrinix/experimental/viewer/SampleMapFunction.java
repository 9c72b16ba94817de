/*
 * Adapts VolumeRasterLayer.wrapSample to a plain function; f casts its argument to SampleView, so
 * any other type throws a ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.SampleView;

import fj.F;

class SampleMapFunction implements F {
   final VolumeRasterLayer layer;

   SampleMapFunction(VolumeRasterLayer volumeRasterLayer) {
      layer = volumeRasterLayer;
   }

   public NullableRealFunction wrapSample(final SampleView sampleView) {
      return layer.wrapSample(sampleView);
   }

   @Override public Object f(Object o) {
      return wrapSample((SampleView) o);
   }
}
