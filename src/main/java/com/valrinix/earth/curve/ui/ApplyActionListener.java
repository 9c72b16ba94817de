/*
 * Applies a CurveScaleDialog's changes and then hides it. A SettingsException shows its message
 * and keeps the dialog open. Any other failure is logged and the dialog is hidden anyway.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener
    implements ActionListener
{
    final CurveScaleDialog owner;

    ApplyActionListener(CurveScaleDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        try {
            CurveScaleDialog.applyChangesFor(owner);
            // Reached only when applying finished without throwing.
            CurveScaleDialog.hideDialogFor(owner);
        }
        catch (SettingsException ee) {
            // Only the message is shown, the dialog stays open
            ErrorDialogs.showError(owner, ee.getMessage());
        }
        catch (Throwable t) {
            ErrorDialogs.logExceptionQuietly(owner, t);
            CurveScaleDialog.hideDialogFor(owner);
        }
    }
}
