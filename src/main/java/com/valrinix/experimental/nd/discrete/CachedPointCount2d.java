/*
 * Lazily computes and caches the point count of a three-curve domain function. getProduct calls
 * the subclass's computeCount only while the cached value is still negative.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.AbstractDomainFunction;
import com.valrinix.experimental.interpolation.Bounded;
import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * Caches estimation of number of points in the pair.
 */
abstract public class CachedPointCount2d extends AbstractDomainFunction implements CachedCountSource2d {
	/**
	 * -1 marks "not computed". Subclasses may assign it directly to skip counting.
	 */
	protected volatile int cachedCount = -1;

	public CachedPointCount2d(Bounded src) {
		super(src);
	}

	public CachedPointCount2d(CurveProvider xp, CurveProvider yp, CurveProvider zp) {
		super(xp, yp, zp);
	}

	@Override
	public int getProduct() {
		if (cachedCount < 0) {
			synchronized (this) {
				// Re-checking under the lock stops a second thread from recomputing after the
				// first one has stored the value.
				if (cachedCount < 0)
					cachedCount = computeCount();
			}
		}
		return cachedCount;
	}

	protected abstract int computeCount();
}
