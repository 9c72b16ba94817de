/*
 * Keeps the panel's selected Y value in step with its Y type: each change event copies the type
 * control's current value into the selected-Y control.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AxisTypeListener implements ChangeListener {
    final DisplaySettingsPanel owner;

    AxisTypeListener(DisplaySettingsPanel displaysettingspanel) {
        owner = displaysettingspanel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        DisplaySettingsPanel.getSelectedY(owner).setValue(DisplaySettingsPanel.getTypeY(owner).getValue());
    }
}
