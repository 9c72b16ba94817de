/*
 * Lazily computes a count for an object source and caches it. The first getProduct call runs the
 * subclass's computeCount2. Later calls return the stored value.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.RangeProvider;

/**
 * Caches estimation of number of points in the pair.
 */
public abstract class CachedCountSurface3d extends ConvertedPair implements ObjectSource3d {
	/**
	 * -1 means not yet computed. A negative result from computeCount2 stays uncached, so it would
	 * be recomputed on every call.
	 */
	protected volatile int cachedCount2 = -1;

	public CachedCountSurface3d(RangeProvider src) {
		super(src);
	}

	public CachedCountSurface3d(CurveProvider p1, CurveProvider p2) {
		super(p1, p2);
	}

	@Override
	public int getProduct() {
		if (cachedCount2 < 0) {
			// The volatile field plus the re-check inside the lock make concurrent first calls
			// compute the count only once.
			synchronized (this) {
				if (cachedCount2 < 0)
					cachedCount2 = computeCount2();
			}
		}
		return cachedCount2;
	}

	protected abstract int computeCount2();
}
