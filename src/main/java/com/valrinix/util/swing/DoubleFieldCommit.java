package com.valrinix.util.swing;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

/**
 * Sets a {@link NumericTextField} to the value a settings store holds under a property name; the field keeps its
 * value when the store holds none.
 */
class DoubleFieldCommit extends DelegatingGraphSource {
	final NumericTextField field;

	DoubleFieldCommit(NumericTextField field, GraphSettingsStore store) {
		super(store);
		this.field = field;
	}

	void commitValue(String property) {
		Object value = field.getValue();
		// A value that is not a Number, or is null, becomes NaN, which is then the fallback given
		// to getDouble.
		double current = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
		field.setValue(getDouble(property, current));
	}
}
