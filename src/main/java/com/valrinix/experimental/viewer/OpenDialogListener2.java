/*
 * Opens a dialog holding a WellCurveFormPanel for a GhostHorizonLayer; the dialog is anchored on
 * the button that fired and titled with the layer's name.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.valrinix.util.swing.SwingDialogs;

class OpenDialogListener2 implements ActionListener {
    final GhostHorizonLayer sourceModel;
    final JButton button;
    final DeliveryModelPanel owner;

    OpenDialogListener2(final DeliveryModelPanel owner, final GhostHorizonLayer sourceModel, final JButton button) {
        this.owner = owner;
        this.sourceModel = sourceModel;
        this.button = button;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // One policy, built from the layer's current settings, is shared by the form panel and the
        // ItemActionListener, so both work on the same instance.
        final AlwaysActivePolicy mayUpload = new AlwaysActivePolicy(this.sourceModel.getSettings());
        SwingDialogs.showDialog(this.button, new WellCurveFormPanel(owner.model, mayUpload).getPanel(), this.sourceModel.getName(), new ItemActionListener(this, mayUpload), null);
    }
}
