/*
 * Toggles the application model's showControlPanel flag on each action, telling the flag's
 * listeners through setValueNotify.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: hides or shows the control panel beside the views. */
class ControlPanelToggleListener implements ActionListener {
    final InsightApplication application;

    ControlPanelToggleListener(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ObservableValue value = application.model.showControlPanel;
        // A null or non-Boolean value counts as false, so toggling an unset flag sets it to true.
        value.setValueNotify(Boolean.valueOf(!Boolean.TRUE.equals(value.getValue())));
    }
}
