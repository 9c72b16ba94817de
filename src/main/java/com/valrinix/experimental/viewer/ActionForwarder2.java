/*
 * Swing action listener that ignores the event and, on every action, asks the presenter's product
 * to queue a single point.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {
    final ProductPanelBuilder presenter;

    ActionForwarder2(ProductPanelBuilder presenter1) {
        this.presenter = presenter1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.presenter.product.queueSinglePoint();
    }
}
