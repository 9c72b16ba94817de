package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

/** A view's data as its accessors read it: value (the data, also dataHolder), property (its name) and dataSet (its product type). */
public class ModelValues {
	public final ValueWrapper value, dataHolder, property, dataSet;
	public ModelValues(ValueWrapper value, ValueWrapper property, ValueWrapper dataSet) {
		// value and dataHolder are the same wrapper, so readers of either see the same data.
		this.value = dataHolder = value;
		this.property = property;
		this.dataSet = dataSet;
	}

	/** Listens to the view's data (value), as the product list follows each view it lists. */
	public void addChangeListener(javax.swing.event.ChangeListener listener) {
		// Only value is followed. A change to property or dataSet alone does not reach the
		// listener.
		value.addChangeListener(listener);
	}
}
