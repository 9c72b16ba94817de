/*
 * Opens the property dialog for one horizon when an action fires, passing along the owning panel's
 * model and the button. The horizon, the button and the owner are all fixed at construction.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

class ShowObjectButtonListener implements ActionListener {

    final Horizon horizon;
    final JButton button;

    final HorizonPanel owner;

    ShowObjectButtonListener(HorizonPanel owner, Horizon horizon, JButton button) {
        this.owner = owner;
        this.horizon = horizon;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        HorizonPropertyDialog.showDialog(horizon, owner.model, button);
    }
}
