/*
 * Spinner listener that copies the spinner's number into the observable value as an Integer
 * through setValueNotify; fractions are truncated, so 2.7 becomes 2.
 */
package com.valrinix.util;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener {
	final ObservableValue source;
	final JSpinner source2;

	SpinnerChangeListener(ObservableValue source, JSpinner source2) {
		this.source = source;
		this.source2 = source2;
	}

	public void stateChanged(ChangeEvent changeEvent) {
		source.setValueNotify(Integer.valueOf(((Number) source2.getValue()).intValue()));
	}
}
