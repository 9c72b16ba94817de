package com.valrinix.experimental.viewer.model;

import fj.F;

/** Accepts the sample indices from start to end, both included. */
class RangeFilter implements F {
	final int start;
	final int end;

	RangeFilter(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public Object f(Object index) {
		int i = ((Number) index).intValue();
		// A fractional index is truncated first, so 4.9 counts as 4; start 2, end 4 accepts 2, 3
		// and 4.
		return Boolean.valueOf(i >= start && i <= end);
	}
}
