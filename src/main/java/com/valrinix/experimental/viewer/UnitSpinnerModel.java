/*
 * Adapts slice settings to a Swing spinner. The spinner value is the settings' centre position.
 * setValue runs a number back through the inverse of the volume's unit converter before storing
 * it. Next and previous step one sample along the displayed series. One listener is registered on
 * four setting values so the spinner refreshes when any of them changes.
 */
package com.valrinix.experimental.viewer;

import javax.measure.converter.UnitConverter;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SliceSettings;

class UnitSpinnerModel extends SpinnerNumberModel implements SpinnerModel {
	private final SliceSettings model;
	private final ChangeListener changeListener = new EnabledStateListener2(this);

	public UnitSpinnerModel(SliceSettings model) {
		this.model = model;
		Object ignore = model.positionSample.getValue();
		model.offsetValue.addChangeListenerFirst(changeListener);
		model.positionSample.addChangeListenerFirst(changeListener);
		model.displayValue.addChangeListenerFirst(changeListener);
		model.updatingFlag.addChangeListenerFirst(changeListener);
	}

	@Override
	public Object getValue() {
		return model.getCentrePosition();
	}

	@Override
	public void setValue(Object value) {
		// Values that are not numbers are ignored and nothing is stored.
		if (!(value instanceof Number)) {
			return;
		}
		float floatValue = ((Number) value).floatValue();
		UnitConverter converter = (UnitConverter) model.volumeSample.getValue();
		// With no converter the number is stored unchanged.
		if (converter != null) {
			UnitConverter inverse = converter.inverse();
			floatValue = (float) inverse.convert(floatValue);
		}
		model.setPosition(floatValue);
	}

	@Override
	public Object getNextValue() {
		Series series = (Series) model.displayValue.getValue();
		int idx = series.indexOfFloat(model.getCentrePosition()) + 1;
		// Clamped to the last index, so at the end the spinner repeats the last sample; with 10
		// samples, index 9 + 1 = 10 becomes 9.
		if (idx >= series.size())
			idx = series.size() - 1;
		return toNumber((float) series.valueAt(idx));
	}

	@Override
	public Object getPreviousValue() {
		Series series = (Series) model.displayValue.getValue();
		int idx = series.indexOfFloat(model.getCentrePosition()) - 1;
		// Clamped at 0, so at the start the spinner repeats the first sample.
		if (idx <= 0)
			idx = 0;
		return toNumber((float) series.valueAt(idx));
	}

	private Number toNumber(float floatValue) {
		// Whole values come back as Integer, so 12.0 becomes 12; 12.5 stays a Float.
		if (floatValue == (int) floatValue)
			return (int) floatValue;
		return new Float(floatValue);
	}

	// accessors used by the change listener
	static SliceSettings modelOf(UnitSpinnerModel spinnerModel) {
		return spinnerModel.model;
	}

	static void fireChanged(UnitSpinnerModel spinnerModel) {
		spinnerModel.fireStateChanged();
	}
}
