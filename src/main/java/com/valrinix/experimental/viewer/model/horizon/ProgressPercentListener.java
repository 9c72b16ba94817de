/*
 * Turns depth-propagation callbacks into percent values on the propagator's progress model,
 * skipping updates that would repeat the last percent.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.earth.horizon.DepthListener;

class ProgressPercentListener implements DepthListener {
   private int lastPercent;
   final double total;
   final HorizonPropagator propagator;

   ProgressPercentListener(HorizonPropagator propagator, double total) {
      this.propagator = propagator;
      this.total = total;
      this.lastPercent = 0;
   }

   // Reports progress only when the whole percentage changes.
   @Override
   public void onValue(float fraction, int count) {
      // The remaining fraction is inverted and scaled by the share left after total percent; with
      // total 20 and fraction 0.6, 100 * 0.4 / 0.8 gives 50.
      int percent = (int)(100.0F * (1.0F - fraction) / (1.0D - this.total / 100.0D));
      if(percent != this.lastPercent) {
         this.propagator.progress.setValue(Integer.valueOf(percent));
         this.lastPercent = percent;
      }

   }
}
