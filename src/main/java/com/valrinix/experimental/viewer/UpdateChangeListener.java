/*
 * Change listener that has its LayerSelectionPanel run applySamples on every state change.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpdateChangeListener implements ChangeListener {
    final LayerSelectionPanel owner;

    UpdateChangeListener(LayerSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        owner.applySamples();
    }
}
