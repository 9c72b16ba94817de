/*
 * Relays any change event to its owning panel's depth refresh; the event itself is ignored, so
 * every change triggers a full refresh.
 */
package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener
{
    final CurveSelectionPanel owner;

    StateChangeForwarder(CurveSelectionPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        owner.refreshDepths();
    }
}
