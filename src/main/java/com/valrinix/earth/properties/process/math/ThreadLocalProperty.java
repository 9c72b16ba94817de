/*
 * Gives each thread its own ArrayEvaluator over the base property, created by initialValue on that
 * thread's first get(). The three parameters choose the evaluator type: all whole numbers give a
 * SlidingWindow with integer sizes, and anything else gives a RangeSampler that takes the values
 * unchanged.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.earth.properties.ArrayEvaluator;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.properties.RangeSampler;
import com.valrinix.earth.properties.SlidingWindow;
import com.valrinix.util.math.MathUtil;

class ThreadLocalProperty extends ThreadLocal {
	final double paramA, paramB, paramC;
	final FixedDimensionResult baseProperty;
	final CachedSmoothingProperty owner;

	ThreadLocalProperty(CachedSmoothingProperty cachedSmoothingProperty, double paramA, double paramB,
			double paramC, FixedDimensionResult result) {
		this.owner = cachedSmoothingProperty;
		this.paramA = paramA;
		this.paramB = paramB;
		this.paramC = paramC;
		this.baseProperty = result;
	}

	protected ArrayEvaluator createProperty() {
		ArrayEvaluator sampledProperty;
		// All three must be whole. For example, 3, 3, 1 gives SlidingWindow(3, 3, 1), while 3, 3,
		// 1.5 gives a RangeSampler with all three values as doubles.
		if (MathUtil.isWholeNumber(paramA) && MathUtil.isWholeNumber(paramB) && MathUtil.isWholeNumber(paramC))
			sampledProperty = new SlidingWindow(baseProperty, MathUtil.toIntValue(paramA),
					MathUtil.toIntValue(paramB), MathUtil.toIntValue(paramC));
		else
			sampledProperty = new RangeSampler(baseProperty, paramA, paramB, paramC, true);
		return sampledProperty;
	}

	@Override
	protected Object initialValue() {
		// ThreadLocal calls this once per thread, on that thread's first get().
		return createProperty();
	}
}
