/*
 * Converts a trace between the given quantities by passing its values and start time t0 to
 * VelocityMath.timeToIntervalVelocity.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

final class VelocityInterpolatorA extends TimeDepthConverter {
   VelocityInterpolatorA(SeismicQuantity inputQuantity, SeismicQuantity outputQuantity) {
      super(inputQuantity, outputQuantity);
   }
   @Override public float[] convertValues(float[] input, float t0, float dt) {
      return VelocityMath.timeToIntervalVelocity(input, t0);
   }
}
