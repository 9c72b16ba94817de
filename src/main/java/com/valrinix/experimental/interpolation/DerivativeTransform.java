/*
 * Step function over a Grid2D. Each evaluation turns x into a sample index on the grid's base axis
 * and returns the stored value at that index, with no blending between neighbouring samples.
 * derivative asks the owning factory to build a new function from a copy of the grid.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

class DerivativeTransform extends AbstractRealFunction {
	
	final Grid2D function;
	final DefaultFunctionFactory owner;
	
	
	DerivativeTransform(DefaultFunctionFactory owner, CurveProvider source, CurveProvider target, Grid2D function) {
		super(source, target);
		this.owner = owner;
		this.function = function;
	}
	
	
	@Override
	public double evaluate(double x) {
		final SampledAxis axis = function.getBase();
		
		// The axis converts x to an index using its clamped lookup. The result is read directly
		// from that one sample.
		final int distance = axis.doubleIndexClamped(x);
		
		return function.getDouble(distance);
	}

	
	@Override
	public float evaluate(float x) {
		final SampledAxis axis = function.getBase();
		
		final int distance = axis.floatIndexClamped(x);
		
		return function.getFloat(distance);
	}

	
	@Override
	public Evaluable derivative() {
		// The owner builds the result from function.copy(), not from the grid this object reads.
		return owner.toFunction(function.copy());
	}
	
}
