/*
 * On each change event, copies the binding's value into the SliderBinding; that value must be an
 * Integer for the cast.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerValueListener2 implements ChangeListener {

    SpinnerValueListener2(SliderBinding s) {
        this.spinner = s;
    }

    final SliderBinding spinner;

    @Override
    public void stateChanged(ChangeEvent e) {
        spinner.setValue((Integer) spinner.binding.getValue());
    }
}
