/*
 * Passes each Swing change event, unchanged, to its owner's onStateChanged handler.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeDelegate implements ChangeListener
{
    final ValueModelHolder owner;

    ChangeDelegate(final ValueModelHolder owner)
    {
        this.owner = owner;
    }

    public void stateChanged(final ChangeEvent e)
    {
        owner.onStateChanged(e);
    }
}
