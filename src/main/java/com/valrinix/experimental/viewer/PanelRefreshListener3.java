/*
 * Change listener that re-runs populateCheckBoxes on the owning PropertyPanelBase whenever the
 * observed state changes. It always uses the one form panel given at construction.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelRefreshListener3 implements ChangeListener {

    final PropertyPanelBase owner;
    final JPanel panel;

    PanelRefreshListener3(final PropertyPanelBase parent, final JPanel form) {
        owner = parent;
        panel = form;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        owner.populateCheckBoxes(panel);
    }
}
