/*
 * Computed value giving the scaled range's length divided by the scale, truncated toward zero to
 * an int; for example 95 / 10 gives 9.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;

class RatioValue extends ActionBase {

	final AxisRangeModel source;

	RatioValue(AxisRangeModel source, ChangeSource[] arr) {
		super(arr);
		this.source = source;
	}

	protected Integer computeRatio() {
		return (int) (((Range2) source.scaledRange.getValue()).getLength() / source.getScale());
	}

	@Override
	protected Object compute() {
		return computeRatio();
	}
}
