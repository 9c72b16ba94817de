package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityListener2 implements ChangeListener
{
    final SeismicViewerFactory owner;

    VisibilityListener2(SeismicViewerFactory owner)
    {
        this.owner = owner;
    }

    /**
     * Hides the window when the view control is turned off.
     *
     * @param changeEvent the change event
     */
    @Override
    public void stateChanged(ChangeEvent changeEvent)
    {
        if (!(Boolean) SeismicViewerFactory.getState(owner).viewControl.getValue())
        {
            owner.window.setVisible(false);
        }
    }
}
