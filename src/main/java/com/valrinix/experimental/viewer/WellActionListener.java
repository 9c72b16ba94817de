package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The well table's tool action: applies its rows to the panel's layer settings. */
class WellActionListener implements ActionListener {
    final LayerSelectionPanel owner;

    WellActionListener(LayerSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.applyWells();
    }
}
