/*
 * Function wrapping any value together with the fixed series s into ConstantSamples via
 * ConstantSamples.of.
 */
package com.valrinix.experimental.sample;

import fj.F;

final class WrappingFunction implements F<Object, ConstantSamples> {
	final ConstantSeries s;
	
	WrappingFunction(ConstantSeries s) {
		this.s = s;
	}
	@Override
	public ConstantSamples f(Object i) {
		return ConstantSamples.of(this.s, i);
	}
}
