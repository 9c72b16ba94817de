/*
 * Button listener that ignores the event and runs processAll on the builder's product.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener3 implements ActionListener {
    final ProductPanelBuilder owner;

    DelegatingActionListener3(ProductPanelBuilder builder) {
        owner = builder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.product.processAll();
    }
}
