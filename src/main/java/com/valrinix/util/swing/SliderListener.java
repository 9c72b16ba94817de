package com.valrinix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** The demo's link: the second sliding panel follows the value of the first. */
final class SliderListener implements PropertyChangeListener {
    final SliderDemo owner;
    final SlidingRangePanel target;

    SliderListener(SliderDemo owner, SlidingRangePanel target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value must be a Number: any other type throws ClassCastException, and a null new
        // value throws NullPointerException.
        target.setValue(((Number) evt.getNewValue()).doubleValue());
    }
}
