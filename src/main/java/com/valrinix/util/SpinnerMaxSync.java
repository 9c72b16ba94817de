/*
 * Keeps a spinner's maximum equal to a Float source, first lowering the held value to the new
 * maximum when it is above it.
 */
package com.valrinix.util;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerMaxSync implements ChangeListener {
    final ValueWrapper maxSource;
    final ObservableValue valueHolder;
    final SpinnerNumberModel spinnerModel;

    SpinnerMaxSync(ValueWrapper maxSource, ObservableValue valueHolder,
                   SpinnerNumberModel model) {
        this.maxSource = maxSource;
        this.valueHolder = valueHolder;
        spinnerModel = model;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The unboxing casts throw NullPointerException if either value is null.
        float max = (Float) maxSource.getValue();
        float value = (Float) valueHolder.getValue();

        // For example, if the maximum drops from 10 to 5 while the value is 7, the value becomes 5
        // before the spinner's limit changes.
        if (value > max)
            valueHolder.setValueNotify(max);
        spinnerModel.setMaximum(max);
    }
}
