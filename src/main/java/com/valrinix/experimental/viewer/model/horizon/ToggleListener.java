/*
 * Listener that, when the horizon's visible property reads false, clears its selection and
 * disables its layer. Turning visibility back on changes neither of them.
 */
package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleListener
    implements ChangeListener
{

    ToggleListener(Horizon horizon)
    {
        owner = horizon;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        if(!((Boolean)owner.visibleProperty.get()).booleanValue())
        {
            owner.selectedProperty.set(Boolean.valueOf(false));
            owner.layer.enabledProperty().set(Boolean.valueOf(false));
        }
    }

    final Horizon owner;
}
