/*
 * Copies a JSpinner's value into an ObservableValue: on each spinner change it reads the value as
 * a Number, narrows it to a Float and sets it on the model through setValueNotify.
 */
package com.valrinix.util;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerValueListener3 implements ChangeListener {
    final JSpinner spinner;
    final ObservableValue model;

    SpinnerValueListener3(ObservableValue model, JSpinner spinner) {
        this.model = model;
        this.spinner = spinner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.model.setValueNotify(Float.valueOf(((Number) this.spinner.getValue()).floatValue()));
    }
}
