/*
 * Point surface whose native iteration is in float. Subclasses supply forEach3f, and forEach3d is
 * derived from it by widening each component to double. The cached count comes from counting the
 * points that forEach3f emits.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.Bounded;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.serialisation.Memento;

/**
 * Provides default implementation for interface requirements of
 * {@link com.valrinix.experimental.nd.discrete.CachedCountSource2d}.<br>
 * Assumes provided forEach-array to be the same iterator as {@link #forEach3d(PointConsumer3d)}.
 */
public abstract class ToggledCountingSurface2d extends CachedPointCount2d {
	public ToggledCountingSurface2d(Bounded src) {
		super(src);
	}

	public ToggledCountingSurface2d(CurveProvider xp, CurveProvider yp, CurveProvider zp) {
		super(xp, yp, zp);
	}

	@Override
	protected int computeCount() {
		final boolean oldNested = CachedPointCount3d.nested;
		final int[] ret = new int[]{0};
		// Counting walks the float stream directly, so it does not go through the forEach3d
		// adapter.
		forEach3f(new CountingFloatCallback3d(this, ret));
		if (Memento.counter != 0)
			CachedPointCount3d.nested = !oldNested;
		return ret[0];
	}

	@Override
	public void forEach3d(PointConsumer3d consumer) {
		// Each double consumer is wrapped once per call, and every float point reaches it widened
		// exactly.
		forEach3f(new FloatCallbackAdapter3d(this, consumer));
	}
}
