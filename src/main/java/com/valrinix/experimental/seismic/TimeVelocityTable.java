/*
 * Time-depth converter that hands the input samples and start value t0 to
 * VelocityMath.depthToIntervalVelocity and returns the resulting array.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

final class TimeVelocityTable extends TimeDepthConverter {

   TimeVelocityTable(SeismicQuantity timeKind, SeismicQuantity velKind) {
      super(timeKind, velKind);
   }

   @Override public float[] convertValues(float[] input, float t0, float dt) {
      return VelocityMath.depthToIntervalVelocity(input, t0);
   }
}
