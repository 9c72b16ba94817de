/*
 * Converts a trace between the given quantities by passing its values and start time t0 to
 * VelocityMath.averageVelocityToDepth.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

final class VelocityInterpolatorB extends TimeDepthConverter {
   VelocityInterpolatorB(SeismicQuantity inputQuantity, SeismicQuantity outputQuantity) {
      super(inputQuantity, outputQuantity);
   }
   @Override public float[] convertValues(float[] input, float t0, float dt) {
      return VelocityMath.averageVelocityToDepth(input, t0);
   }
}
