/*
 * A JSlider that starts unfocusable, is named after its bound value, and registers its listener at
 * the front of that value's listeners.
 */
package com.valrinix.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * Slider kept in sync with a bound value.
 */
final class SliderBinding extends JSlider {

    final ChangeListener listener = new SpinnerValueListener2(this);

    final ObservableValue binding;

    SliderBinding(int orientation, int min, int max, int value, ObservableValue r) {
        super(orientation, min, max, value);
        binding = r;
        setFocusable(false);
        setName(binding.name);
        binding.addChangeListenerFirst(listener);
    }
}
