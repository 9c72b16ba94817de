package com.valrinix.util.math;

/**
 * The covariance kernel with which a surface's residuals are spread: the amplitude is their standard deviation, the
 * decay follows from the distance over which they stay alike.
 */
public enum SurfaceFunctionType {
	EXPONENTIAL {
		@Override
		public AbstractCombiner buildFunction(double stdDev, double range) {
			// The rate is the inverse range; a range of 0 gives an infinite rate.
			return new ExponentialKernel2(stdDev, 1.0 / range);
		}
	},
	GAUSSIAN {
		@Override
		public AbstractCombiner buildFunction(double stdDev, double range) {
			// The Gaussian takes the inverse squared range: a range of 10 gives 0.01.
			return new GaussianKernel(stdDev, 1.0 / (range * range));
		}
	};

	public abstract AbstractCombiner buildFunction(double stdDev, double range);
}
