/*
 * Each action reads the ComboFormPanel's product anew, so a product replaced on the panel is the
 * one reloaded; it must be a GatherSetProduct or the cast throws ClassCastException.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the panel's gather set product when an action fires.
 */
class ModelRefreshListener implements ActionListener {
    final ComboFormPanel owner;

    ModelRefreshListener(ComboFormPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((GatherSetProduct)owner.product).reload();
    }
}
