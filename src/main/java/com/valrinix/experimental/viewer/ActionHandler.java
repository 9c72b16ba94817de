/*
 * Implements an ActionListener that, on any action event, makes its ProductFormPanel refresh its
 * ranges.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler
        implements ActionListener {
    final ProductFormPanel owner;

    ActionHandler(ProductFormPanel productFormPanel) {
        owner = productFormPanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ProductFormPanel.refreshRangesOf(owner);
    }
}
