/*
 * A CrossplotMapper whose mapLeft and mapRight both return the one PointTest given at
 * construction, whatever the argument.
 */
package com.valrinix.experimental;

import com.valrinix.viz.core.crossplot.PointTest;

class ConstantCrossplotProvider implements CrossplotMapper {
	final PointTest value;
	final DataViewModel owner;

	ConstantCrossplotProvider(DataViewModel owner, PointTest value) {
		this.owner=owner;
		this.value=value;
	}

	public PointTest mapLeft(double a) {
		return value;
	}

	public PointTest mapRight(double a) {
		return value;
	}
}
