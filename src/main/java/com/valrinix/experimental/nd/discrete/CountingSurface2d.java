package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.Bounded;
import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * Provides default implementation for interface requirements of
 * {@link com.valrinix.experimental.nd.discrete.CachedCountSource2d}.<br>
 * Assumes provided forEach-array to be the same iterator as {@link #forEach3d(PointConsumer3d)}.
 */
public abstract class CountingSurface2d extends CachedPointCount2d {
	public CountingSurface2d(Bounded src) {
		super(src);
	}

	public CountingSurface2d(CurveProvider xp, CurveProvider yp, CurveProvider zp) {
		super(xp, yp, zp);
	}

	@Override
	protected int computeCount() {
		int[] ret = new int[]{0};
		forEach3d(new CountingPointCallback3d(this, ret));
		return ret[0];
	}

	/**
	 * Conforms {@link PointConsumer3d} to {@link FloatPointConsumer3d} with {@code double -> float} cast
	 */
	@Override
	public void forEach3f(FloatPointConsumer3d consumer) {
		forEach3d(new PointCallbackAdapter3d(this, consumer));
	}
}
