/*
 * Change listener that asks its DisplaySettingsPanel to reload, through the static invokeLoad
 * bridge, on every state change.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener2 implements ChangeListener {
    final DisplaySettingsPanel owner;

    RefreshChangeListener2(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        DisplaySettingsPanel.invokeLoad(owner);
    }
}
