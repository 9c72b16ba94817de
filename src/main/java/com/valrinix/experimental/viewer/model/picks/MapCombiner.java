/*
 * Wraps RMOModel.convertSamples as an fj F5 so it can be passed where a five-argument function is
 * expected. f casts each argument to the samples Map, the BinaryRealFunction, the VelocityPair and
 * the two Series. The stored model is supplied as the extra first argument.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VelocityPair;

import fj.F5;

import java.util.Map;

class MapCombiner implements F5 {
   final RMOModel model;

   MapCombiner(RMOModel model) {
      this.model = model;
   }

   public Map computeMap(Map samples, BinaryRealFunction function, VelocityPair velocities, Series xSample, Series ySample) {
      return RMOModel.convertSamples(this.model, samples, function, velocities, xSample, ySample);
   }

   public Object f(Object samples, Object function, Object velocities, Object xSample, Object ySample) {
      return this.computeMap((Map)samples, (BinaryRealFunction)function, (VelocityPair)velocities, (Series)xSample, (Series)ySample);
   }
}
