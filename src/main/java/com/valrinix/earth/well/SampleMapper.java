/*
 * Turns each sample view into a nullable real function, so the class can serve as a
 * functional-java F: f casts its argument to SampleView and builds a constant function from it,
 * weighted with kernelA.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.SampleView;

import fj.F;

class SampleMapper implements F {
	
	final WellSettings parent;

	SampleMapper(WellSettings parent) {
		this.parent = parent;
	}

	public NullableRealFunction mapSample(SampleView sample) {
		return FunctionFactories.CONSTANT_H.toFunctionWith(
			sample, WeightedMeans.kernelA
		);
	}

	@Override
	public Object f(Object obj) {
		return mapSample((SampleView)obj);
	}
}
