/*
 * Listener that, on any change, sets the propagator's opacity to its angleLimit value divided by
 * 100; for example, 75.0 becomes 0.75.
 */
package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleListener
    implements ChangeListener
{

    ScaleListener(HorizonPropagator horizonpropagator)
    {
        owner = horizonpropagator;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.opacity.set(Float.valueOf((float)(((Double)owner.angleLimit.get()).doubleValue() / 100.0)));
    }

    final HorizonPropagator owner;
}
