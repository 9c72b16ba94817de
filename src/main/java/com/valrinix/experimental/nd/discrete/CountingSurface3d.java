package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.util.serialisation.Memento;

/**
 * Provides default implementation for interface requirements of
 * {@link com.valrinix.experimental.nd.discrete.ObjectSource3d}.<br>
 * Assumes provided forEach-array to be the same iterator as {@link #forEachObject2d(ObjectConsumer2d)}.
 */
public abstract class CountingSurface3d extends CachedCountSurface3d {
	public CountingSurface3d(RangeProvider src) {
		super(src);
	}

	public CountingSurface3d(CurveProvider p1, CurveProvider p2) {
		super(p1, p2);
	}

	@Override
	protected int computeCount2() {
		final boolean oldNested = CachedPointCount3d.nested;
		final int[] ret = new int[]{0};
		forEachObject2d(new CountingObjectCallback2d(this, ret));
		if (oldNested)
			Memento.counter++;
		return ret[0];
	}

	/**
	 * Conforms {@link ObjectConsumer2d} to {@link com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d} with {@code double -> float} cast
	 */
	@Override
	public void forEachObject2f(FloatObjectConsumer2d consumer) {
		forEachObject2d(new ObjectCallbackAdapter2d(this, consumer));
	}
}
