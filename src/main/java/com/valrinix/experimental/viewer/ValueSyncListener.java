package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueSyncListener implements ChangeListener
{
    final DisplaySettingsPanel owner;

    ValueSyncListener(DisplaySettingsPanel owner)
    {
        this.owner = owner;
    }

    /**
     * Copies the current Z type into the selected Z value.
     *
     * @param event state change event
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        DisplaySettingsPanel.getSelectedZ(owner).setValueNotify(DisplaySettingsPanel.getTypeZ(owner).getValue());
    }
}
