/*
 * Tracks the window lifecycle in the owner's state value, which must be an ObservableValue for the
 * casts here.
 */
package com.valrinix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowStateListener extends WindowAdapter
{
    final AbstractWindowView owner;

    WindowStateListener(final AbstractWindowView owner)
    {
        this.owner = owner;
    }

    /**
     * Mirrors the window's open state into the owner's state holder.
     */
    @Override
    public void windowOpened(final WindowEvent _wEvent)
    {
        ((ObservableValue)owner.state).setValueNotify(true);
    }

    /**
     * windowClosed fires only after the window is disposed, not on a close request, so the state
     * stays true until dispose.
     */
    @Override
    public void windowClosed(final WindowEvent _wEvent)
    {
        ((ObservableValue)owner.state).setValueNotify(false);
    }
}
