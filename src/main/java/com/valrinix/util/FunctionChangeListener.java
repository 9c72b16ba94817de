/*
 * On each change, reads the model's current value, passes it through the function, and stores the
 * result in the target with notification.
 */
package com.valrinix.util;

import fj.F;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FunctionChangeListener implements ChangeListener {

    FunctionChangeListener(AtomicValue target1, F function, ValueSource model) {
        target = target1;
        this.function = function;
        this.model = model;
    }

    final AtomicValue target;
    final F function;
    final ValueSource model;

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        // Runs for every event; nothing checks whether the value actually changed.
        target.setValueNotify(function.f(model.getValue()));
    }
}
