/*
 * Listens for changes on an observable value and makes that value the upper end of a numeric text
 * field's range.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NumericRangeListener implements ChangeListener {

    final NumericTextField chart;
    final ObservableValue model;

    NumericRangeListener(NumericTextField chart, ObservableValue model) {
        this.chart = chart;
        this.model = model;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
		// Assumes numeric type
		double d = (Double) model.getValue();
		
        // The lower end is the most negative finite double, so a model value of 5.0 gives the
        // range [-Double.MAX_VALUE, 5.0]; the unboxing cast above throws if the value is null or
        // not a Double.
        chart.setRange(- Double.MAX_VALUE, d, false, true);
    }
}
