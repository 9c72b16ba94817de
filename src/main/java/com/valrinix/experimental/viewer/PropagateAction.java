/*
 * Button handler that runs a horizon propagator. It switches the propagator's enabled value off
 * with notification and then prepares it. A message from preparation is shown as an error against
 * the button and normally ends the handler; otherwise propagation starts.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class PropagateAction implements ActionListener {
    final HorizonPropagator propagator;
    final JButton button;
    final HorizonSettingsPanel owner;

    PropagateAction(HorizonSettingsPanel panel, HorizonPropagator propagator, JButton button) {
        this.owner = panel;
        this.propagator = propagator;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The propagator is disabled before prepare runs, so it stays disabled even when
        // preparation reports an error.
        this.propagator.enabled.setValueNotify(Boolean.valueOf(false));
        String message = this.propagator.prepare();
        if (message != null) {
            ErrorDialogs.showError(this.button, message);
            // Only a nonzero shared revision counter lets start run after an error.
            if (ViewerFlags.revision == 0) {
                return;
            }
        }

        this.propagator.start();
    }
}
