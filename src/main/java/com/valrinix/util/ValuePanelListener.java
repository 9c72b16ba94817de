/*
 * On each change, reads the panel model's value as a Range2 and hands it, with the panel, to
 * ValuePanel.applyValue.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValuePanelListener implements ChangeListener {
    final ValuePanel panel;

    ValuePanelListener(ValuePanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ValuePanel.applyValue(this.panel, (Range2) this.panel.model.getValue());
    }
}
