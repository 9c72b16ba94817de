/*
 * Shows or hides a panel to match a Boolean value, read anew on each change event; a null value
 * throws NullPointerException when unboxed.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VisibilityListener
implements ChangeListener {
    final ValueWrapper visibleValue;
    final JPanel panel;

    VisibilityListener(JPanel jPanel, ValueWrapper valueWrapper) {
        this.panel = jPanel;
        this.visibleValue = valueWrapper;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.panel.setVisible((Boolean)this.visibleValue.getValue());
    }
}
