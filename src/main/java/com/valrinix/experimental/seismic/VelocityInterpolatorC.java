/*
 * Converts a trace between the given quantities by passing its values and start time t0 to
 * VelocityMath.averageVelocityToTime.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

final class VelocityInterpolatorC extends TimeDepthConverter {
   VelocityInterpolatorC(SeismicQuantity inputQuantity, SeismicQuantity outputQuantity) {
      super(inputQuantity, outputQuantity);
   }
   @Override public float[] convertValues(float[] input, float t0, float dt) {
      return VelocityMath.averageVelocityToTime(input, t0);
   }
}
