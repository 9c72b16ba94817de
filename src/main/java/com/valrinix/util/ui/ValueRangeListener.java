/*
 * Combines two observable Double bounds into a Range2 published on a third value whenever a change
 * arrives. A pair whose lower bound exceeds the upper, such as 5.0 and 2.0, is skipped and the
 * previous range stays. Equal bounds give a zero-width range.
 */
package com.valrinix.util.ui;

import com.valrinix.util.Range2;
import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ValueRangeListener implements ChangeListener {

    final ObservableValue lower;
    final ObservableValue upper;
    final ObservableValue range;

    ValueRangeListener(ObservableValue lower, ObservableValue upper, ObservableValue range) {
        this.lower = lower;
        this.upper = upper;
        this.range = range;
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        // Unboxing throws NullPointerException if either holder has no value yet.
        double lowerValue = (Double) lower.getValue();
        double upperValue = (Double) upper.getValue();

        if (lowerValue <= upperValue) {

            range.setValueNotify(new Range2(lowerValue, upperValue));
        }
    }
}
