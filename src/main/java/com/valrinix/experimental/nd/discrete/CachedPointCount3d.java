/*
 * Lazily computes and caches the point count of a four-curve bounded function. count() calls
 * computeCount once, under double-checked locking on the instance, and then returns the stored
 * value.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.BoundedFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.DomainProvider2;

/**
 * Caches estimation of number of points in the pair.
 */
public abstract class CachedPointCount3d extends BoundedFunction implements CachedCountSource3d {
	/**
	 * -1 means not yet computed. Any non-negative value is returned as is without recomputation.
	 */
	protected volatile int cachedCount = -1;
	public static boolean nested;

	public CachedPointCount3d(DomainProvider2 src) {
		super(src);
	}

	public CachedPointCount3d(CurveProvider xp, CurveProvider yp, CurveProvider zp,
																				 CurveProvider wp) {
		super(xp, yp, zp, wp);
	}

	@Override
	public int count() {
		if (cachedCount < 0) {
			synchronized (this) {
				if (cachedCount < 0)
					cachedCount = computeCount();
			}
		}
		return cachedCount;
	}

	protected abstract int computeCount();
}
