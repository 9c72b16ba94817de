/*
 * Keeps the spinner in step with its binding: each change event sets the spinner to the binding's
 * current value.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueChangeListener implements ChangeListener {
    final BoundSpinner target;

    ValueChangeListener(BoundSpinner target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        target.setValue(target.binding.getValue());
    }
}
