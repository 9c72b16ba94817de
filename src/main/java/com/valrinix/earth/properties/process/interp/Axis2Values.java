/*
 * A read-only, lazily computed list of source values along axis 1, with the first and third
 * coordinates held fixed; each element is computed when it is read.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

class Axis2Values extends AbstractDoubleList {

	final double value1;
	final double value3;
	final Axis2Mapping mapping;

	Axis2Values(Axis2Mapping mapping, double value1, double value3) {
		this.mapping = mapping;
		this.value1 = value1;
		this.value3 = value3;
		// The length comes from the interval count of the mapping's axis, and no element storage
		// is allocated.
		this.setSizeRaw(mapping.axis.countIntervals());
	}

	protected void setQuick(int index, double element) {
		throw new UnsupportedOperationException();
	}

	protected double getQuick(int index) {
		// The axis value goes in the middle argument, and a nonzero override replaces the grid
		// node value at that index.
		return SlicedProperty.getSource(this.mapping.property).getValue(this.value1,
				this.mapping.overrides[index] != 0.0 ? this.mapping.overrides[index] : this.mapping.axis.valueAtIndex(index),
				this.value3);
	}

	public void ensureCapacity(int minCapacity) {
	}
}
