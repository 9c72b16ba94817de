/*
 * Action listener that, on every action event, calls ProportionPanel.forceRebalance on the panel
 * given at construction.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    DelegatingActionListener(ProportionPanel panel) {
        target = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ProportionPanel.forceRebalance(target);
    }

    final ProportionPanel target;
}
