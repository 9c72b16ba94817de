/*
 * Turns the current LinearAxis and the stored index into display values. It writes the axis
 * length, count and step into the year, month and day holders, then replaces the index in
 * valueHolder with the axis value at that index. When either the axis or the index is missing, all
 * holders are reset, with day set to 1 and the rest to 0.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SourceChangeListener implements ChangeListener {

    final ValueWrapper source;
    final ObservableValue valueHolder, yearHolder, monthHolder, dayHolder;

    SourceChangeListener(
            ValueWrapper source,
            ObservableValue valueHolder,
            ObservableValue yearHolder,
            ObservableValue monthHolder,
            ObservableValue dayHolder
    ) {
        this.source = source;
        this.valueHolder = valueHolder;
        this.yearHolder = yearHolder;
        this.monthHolder = monthHolder;
        this.dayHolder = dayHolder;
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        // Convert to appropriate value for display
        final LinearAxis axis = (LinearAxis) source.getValue();
        final Integer index = (Integer) valueHolder.getValue();

        // After a reset valueHolder holds 0, so the next change finds index 0 rather than null.
        if (axis == null || index==null) {
            valueHolder.setValueNotify(0);
            yearHolder.setValueNotify(0);
            monthHolder.setValueNotify(0);
            dayHolder.setValueNotify(1);
            return;
        }

        yearHolder.setValueNotify(axis.getLength());
        monthHolder.setValueNotify(axis.getCount());
        dayHolder.setValueNotify(axis.getStep2());

        // valueHolder is written last, after the three field holders, and from then on holds
        // axis.valueOf(index) rather than the index it held before.
        valueHolder.setValueNotify(axis.valueOf(index));
    }

}
