/*
 * Each time the bound Integer changes, resets the NumericTextField's range: the lower bound is
 * Integer.MIN_VALUE as a double, the upper bound is the binding's current value, and both flags
 * are true.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener2 implements ChangeListener {

    final NumericTextField slider;
    final ObservableValue binding;

    SliderChangeListener2(NumericTextField slider,  ObservableValue binding) {
        this.slider = slider;
        this.binding = binding;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        slider.setRange(-2.147483648E9D, ((Integer) binding.getValue()).intValue(),
                true, true);
    }

}
