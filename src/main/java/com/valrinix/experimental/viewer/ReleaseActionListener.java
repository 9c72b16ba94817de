/*
 * Responds to any action event by calling processSinglePoint on the owning ProductPanelBuilder's
 * product, ignoring the event's contents.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReleaseActionListener implements ActionListener {
    final ProductPanelBuilder owner;

    ReleaseActionListener(ProductPanelBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.product.processSinglePoint();
    }
}
