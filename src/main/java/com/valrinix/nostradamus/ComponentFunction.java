/*
 * Exposes one component of the owner's interpolator as a two-argument surface: each call evaluates
 * every component at the point and returns the entry at index.
 */
package com.valrinix.nostradamus;

import com.valrinix.experimental.interpolation.AbstractRectangleFunction;
import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * Exposes one component of the interpolated values as a function.
 */
class ComponentFunction extends AbstractRectangleFunction {
	final LogPanelBuilder owner;
	final int index;

	ComponentFunction(LogPanelBuilder owner, CurveProvider curve1, CurveProvider curve2, CurveProvider curve3, int index) {
		super(curve1, curve2, curve3);
		this.owner = owner;
		this.index = index;
	}

	@Override
	public double valueAt(double curve1, double curve2) {
		// The interpolator is fetched from the owner on every call, so a replaced interpolator
		// takes effect at once; index must lie within the returned array.
		return LogPanelBuilder.getInterpolator(owner).getFloats(curve1, curve2)[index];
	}

	@Override
	public float valueAt(float curve1, float curve2) {
		return LogPanelBuilder.getInterpolator(owner).getFloatsF(curve1, curve2)[index];
	}

}
