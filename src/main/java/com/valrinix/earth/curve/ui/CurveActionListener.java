/*
 * Applies the settings of a CurveScaleDialog when an action fires. A SettingsException's message
 * is shown in an error dialog, and any other throwable is logged quietly.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurveActionListener implements ActionListener {

    final CurveScaleDialog panel;

    CurveActionListener(final CurveScaleDialog panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        try {
            CurveScaleDialog.applyChangesFor(panel);
        } catch (SettingsException ex) {
            ErrorDialogs.showError(panel, ex.getMessage());
        } catch (Throwable any) {
            ErrorDialogs.logExceptionQuietly(panel, any);
        }
    }
}
