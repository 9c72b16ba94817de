package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The sample table's tool action: applies its rows to the panel's layer settings. */
class SampleActionListener implements ActionListener {
    final LayerSelectionPanel owner;

    SampleActionListener(LayerSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event is ignored; each action only calls applySamples on the panel.
        owner.applySamples();
    }
}
