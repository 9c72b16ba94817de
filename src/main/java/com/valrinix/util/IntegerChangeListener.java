/*
 * Copies the Integer held by a BoundProgressBar's setting into the bar's value each time this
 * listener is told of a change.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IntegerChangeListener implements ChangeListener {
    final BoundProgressBar target;

    IntegerChangeListener(BoundProgressBar target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        target.setValue((Integer) target.setting.getValue());
    }
}
