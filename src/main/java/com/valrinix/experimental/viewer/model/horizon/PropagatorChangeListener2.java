/*
 * Change listener that refreshes the propagator's colours on each change event, but only once the
 * propagator has a horizon result; before that, events are ignored.
 */
package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PropagatorChangeListener2 implements ChangeListener {
   final HorizonPropagator propagator;

   PropagatorChangeListener2(HorizonPropagator propagator) {
      this.propagator = propagator;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      if(null != HorizonPropagator.horizonResultOf(this.propagator)) {
         HorizonPropagator.refreshColors(this.propagator);
      }

   }
}
