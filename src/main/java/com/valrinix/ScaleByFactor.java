/*
 * A function that scales a Float by 0.4, computed in double and narrowed back to float, so 5.0
 * gives 2.0.
 */
package com.valrinix;

import fj.F;

class ScaleByFactor implements F {
	final SeismicSettings config;

	ScaleByFactor(SeismicSettings settings) {
		this.config = settings;
	}

	public Float applyFactor(Float scale) {
		return (float) (scale.floatValue() * 0.4D);
	}

	@Override
	public Object f(Object o1) {
		return applyFactor((Float) o1);
	}
}
