package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * The floats of one row of each averaged function (null where there is no function).
 */
class RowExtractor implements F {
	final AveragedArrayFunction owner;
	final int row;
	final int count;

	RowExtractor(AveragedArrayFunction owner, int row, int count) {
		this.owner = owner;
		this.row = row;
		this.count = count;
	}

	@Override
	public Object f(Object function) {
		// Each function must be a Grid2D; row and count are fixed at construction for every
		// function mapped.
		return function == null ? null : ((Grid2D) function).getRowFloats(row, count);
	}
}
