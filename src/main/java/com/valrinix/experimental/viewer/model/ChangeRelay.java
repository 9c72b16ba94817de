/*
 * Swing change listener that ignores the event's contents and, on every change, calls
 * BoundValueModel's static refresh for the owner it was built with.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRelay implements ChangeListener
{
    final BoundValueModel owner;

    ChangeRelay(final BoundValueModel owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        BoundValueModel.refresh(owner);
    }
}
