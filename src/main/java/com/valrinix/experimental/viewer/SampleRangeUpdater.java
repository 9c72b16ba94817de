/*
 * Copies a series' minimum, maximum and step into three observable fields each time it is
 * notified. Each value is converted to the number type selected by valueType.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.skippy.ValueType;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SampleRangeUpdater implements ChangeListener
{
	final com.valrinix.util.ObservableValue volumeSource;
	final com.valrinix.util.ObservableValue minField;
	final ValueType valueType;
	final com.valrinix.util.ObservableValue maxField;
	final com.valrinix.util.ObservableValue stepField;
	
	SampleRangeUpdater(final com.valrinix.util.ObservableValue volumeSource, final com.valrinix.util.ObservableValue minField, final ValueType valueType, final com.valrinix.util.ObservableValue maxField, final com.valrinix.util.ObservableValue stepField) {
		super();
		this.volumeSource = volumeSource;
		this.minField = minField;
		this.valueType = valueType;
		this.maxField = maxField;
		this.stepField = stepField;
	}
	
	@Override
	public void stateChanged(final ChangeEvent changeEvent) {
		final com.valrinix.experimental.sample.Series series = (com.valrinix.experimental.sample.Series)this.volumeSource.getValue();
		// A null or empty series falls back to 0, 6000 and 4.
		this.minField.setValueNotify(this.toNumber(this.valueType, (series == null || series.size() <= 0) ? 0.0 : series.getMinimum()));
		this.maxField.setValueNotify(this.toNumber(this.valueType, (series == null || series.size() <= 0) ? 6000.0 : series.getMaximum()));
		this.stepField.setValueNotify(this.toNumber(this.valueType, (series == null || series.size() <= 0) ? 4.0 : series.getStep()));
	}
	
	/**
	 * Case 1 rounds to an Integer (2.5 → 3, −2.5 → −2) and case 2 boxes a Double. Any other
	 * mapping yields null, and that null is then stored in the field.
	 */
	private Number toNumber(final ValueType valueType, final double value) {
		switch (EnumOrdinalMap2.ordinals[valueType.ordinal()]) {
			case 1: {
				return (int)Math.round(value);
			}
			case 2: {
				return new Double(value);
			}
			default: {
				return null;
			}
		}
	}
}
