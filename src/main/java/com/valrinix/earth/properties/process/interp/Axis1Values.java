/*
 * A read-only, lazily computed list of source values along axis 0 at fixed second and third
 * coordinates; each element is fetched from the source when it is read.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

class Axis1Values extends AbstractDoubleList {

	final double value2;
	final double value3;
	final Axis1Mapping mapping;

	Axis1Values(Axis1Mapping axis1Mapping, double value2, double value3) {
		mapping = axis1Mapping;
		this.value2 = value2;
		this.value3 = value3;
		// The size is set without allocating storage, because every element is computed on demand
		// from the mapping's axis.
		this.setSizeRaw(mapping.axis.countIntervals());
	}

	protected void setQuick(int index, double element) {
		// Writes are rejected, because the list only mirrors values taken from the source.
		throw new UnsupportedOperationException();
	}

	protected double getQuick(int index) {
		// A zero override entry means no override, so an override of exactly 0.0 falls back to the
		// grid node value at that index.
		return SlicedProperty.getSource(this.mapping.property).getValue(
				this.mapping.overrides[index] != 0.0 ? this.mapping.overrides[index]
				                                     : this.mapping.axis.valueAtIndex(index), this.value2,
				this.value3);
	}

	/**
	 * Left empty because the list has no backing storage to grow.
	 */
	public void ensureCapacity(int minCapacity) {
	}
}
