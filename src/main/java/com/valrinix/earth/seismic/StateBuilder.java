/*
 * Lazily supplies a DoubleRange built from the owning curve's start, stop and step. compute
 * delegates to buildState, which reads these values through UniformSampleCurve's static accessors.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.ResettableLazy;
import com.valrinix.util.math.DoubleRange;

class StateBuilder extends ResettableLazy {
				
	// INSTANCE VARIABLES
	final UniformSampleCurve owner;
	
	// CONSTRUCTORS
	
	StateBuilder(UniformSampleCurve context) {
		super();
		this.owner = context;
	}

	// METHODS

	protected DoubleRange buildState() {
		return new DoubleRange(UniformSampleCurve.getStartValue(owner), UniformSampleCurve.getStopValue(owner), UniformSampleCurve.getStepValue(owner));
	}
	
	@Override
	protected Object compute() {
		return buildState();
	}
	
}
