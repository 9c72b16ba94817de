/*
 * Thunk that recomputes a Range2 from LimitSettings whenever one of its change sources fires.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

class RangeComputation extends Thunk {
	final LimitSettings settings;

	RangeComputation(LimitSettings settings,
			ChangeSource[] params) {
		super(params);
		this.settings = settings;
	}

	/**
	 * When enabled is true the range is symmetric, so an upper limit of 3 gives -3 to 3; otherwise
	 * it runs from lowerLimit to upperLimit.
	 */
	protected Range2 getRange() {
		return new Range2(
				((Boolean) this.settings.enabled.getValue()).booleanValue() ? -((Double) this.settings.upperLimit
						.getValue()).doubleValue()
						: ((Double) this.settings.lowerLimit
								.getValue()).doubleValue(),
				(Double) this.settings.upperLimit.getValue());
	}

	@Override
	protected Object compute() {
		return this.getRange();
	}
}
