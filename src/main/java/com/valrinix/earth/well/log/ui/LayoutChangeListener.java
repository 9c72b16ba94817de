package com.valrinix.earth.well.log.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the chart view's summary on state changes.
 */
class LayoutChangeListener implements ChangeListener {
	/** Log curve chart view. */

	final LogCurveChartView owner;

	LayoutChangeListener(LogCurveChartView view) {
		this.owner = view;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		LogCurveChartView.refreshSummary(owner);
	}
}
