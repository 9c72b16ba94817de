/*
 * Wraps a fixed-dimension property and returns, at each point, a trimmed mean of values sampled
 * around that point. Each thread gets its own ArrayEvaluator, which ThreadLocalProperty builds the
 * first time that thread calls cache.get(). The wrapped property's raw value at the point is read
 * first. Whether that value is a null value, together with the two boolean flags, decides whether
 * the point is smoothed, passed through raw, or replaced by the default value.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.ArrayEvaluator;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.TrimmedMean2;

public class CachedSmoothingProperty extends AbstractProperty2 {
	private final ThreadLocal cache;
	protected TrimmedMean2 smoother;
	private final FixedDimensionResult property;
	private final boolean rawOnBoundary;
	private final boolean smoothOnBoundary;

	public CachedSmoothingProperty(FixedDimensionResult result, double paramA, double paramB, double paramC,
			double trimPercent) {
		this(result, paramA, paramB, paramC, trimPercent, false, false);
	}

	public CachedSmoothingProperty(FixedDimensionResult result, double paramA, double paramB, double paramC,
			double trimPercent, boolean rawOnBoundary, boolean smoothOnBoundary) {
		super(result.getDimensions());
		this.property = result;
		// trimPercent is a percentage and is turned into a fraction here, so 10 becomes 0.1 for
		// TrimmedMean2.
		smoother = new TrimmedMean2(trimPercent / 100.0);
		this.rawOnBoundary = rawOnBoundary;
		this.smoothOnBoundary = smoothOnBoundary;
		// No evaluator is built here; ThreadLocalProperty creates one per thread on that thread's
		// first access.
		cache = new ThreadLocalProperty(this, paramA, paramB, paramC, result);
	}

	@Override	
	public double getValue(double x,double y,double z) {
		double rawTest = property.getValue(x,y,z);
		boolean isBoundary = property.isNullValue(rawTest);
		// smoothOnBoundary wins over rawOnBoundary: with it set, only null-valued points are
		// smoothed and the rest pass through raw. Otherwise non-null points are smoothed, and null
		// points are smoothed only if rawOnBoundary is set. With both flags false and a null raw
		// value, the result is the default.
		if (smoothOnBoundary) {
			if (isBoundary)
				return smooth(sampleValues(x,y,z));
			else
				return rawTest;
		} else if (rawOnBoundary || !isBoundary)
			return smooth(sampleValues(x,y,z));
		else
			return getDefaultValue();
	}

	/**
	 * Handles sampling and smoothing for the integer case.
	 */
	@Override
	public double getValue(int x, int y, int z) {
		double rawTest = property.getValue(x, y, z);
		boolean isBoundary = property.isNullValue(rawTest);
		if (smoothOnBoundary) {
			if (isBoundary)
				return smooth(sampleValuesAt(x, y, z));
			else
				return rawTest;
		} else if (rawOnBoundary || !isBoundary)
			return smooth(sampleValuesAt(x, y, z));
		else
			return getDefaultValue();
	}

	private double[] sampleValues(double x,double y,double z) {
		// Samples with the calling thread's own evaluator, so threads never share sampling state.
		return  ((ArrayEvaluator) cache.get()).evaluateCopy(x, y, z);
	}

	private double[] sampleValuesAt(int x, int y, int z) {
		return ((ArrayEvaluator) cache.get()).evaluateCopy(x, y, z);
	}

	private double smooth(double[] array) {
		// An empty sample set yields the default value instead of reaching the trimmed mean.
		if (array.length == 0)
			return getDefaultValue();
		return smoother.meanOfTrimmed(array);
	}

	@Override
	public boolean contains(double x, double y) {
		return property.contains(x, y);
	}

}
