/*
 * Time-depth converter that hands the input samples and sample interval dt to
 * VelocityMath.rmsToIntervalVelocity and returns the resulting array.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

final class DepthVelocityTable extends TimeDepthConverter {

   DepthVelocityTable(SeismicQuantity depthKind, SeismicQuantity velKind) {
      super(depthKind, velKind);
   }

   @Override public float[] convertValues(float[] input, float t0, float dt) {
      return VelocityMath.rmsToIntervalVelocity(input, dt);
   }
}
