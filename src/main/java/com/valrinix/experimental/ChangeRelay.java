package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes a chart view whenever a change event arrives.
 */
class ChangeRelay implements ChangeListener {

	/**
	 * View to refresh.
	 */
	final ChartView target;

	/**
	 * Creates change relay listener.
	 * @param target view to refresh
	 */
	ChangeRelay(ChartView target) {
		this.target = target;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		target.refresh();
	}
}
