/*
 * Wraps another surface and masks it. Where the boolean guard property is true and the owner's
 * top-line surface is exactly zero, the value is NaN; everywhere else the inner surface's value
 * passes through. The double and float overloads apply the same rule.
 */
package com.valrinix.nostradamus;

import com.valrinix.experimental.interpolation.AbstractRectangleFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ObservableValue;

/**
 * Yields NaN where the guard is set and the top line is zero, else the inner surface's value.
 */
class GuardedFunction extends AbstractRectangleFunction {
	final LogPanelBuilder owner;
	final ObservableValue guardProperty;
	final Surface inner;

	GuardedFunction(LogPanelBuilder owner, CurveProvider curve1, CurveProvider curve2, CurveProvider curve3, ObservableValue guardProperty, Surface inner) {
		super(curve1, curve2, curve3);
		this.owner = owner;
		this.guardProperty = guardProperty;
		this.inner = inner;
	}

	@Override
	public double valueAt(double curve1, double curve2) {
		// The guard is read on every call, so toggling it changes the mask without rebuilding, and
		// && skips the top line while the guard is false. Example: with the guard true and a top
		// line of 0 at (2,3), the result is NaN.
		if (((Boolean)guardProperty.getValue()).booleanValue() && LogPanelBuilder.getTopLine(owner).valueAt(curve1, curve2) == 0)
			return Double.NaN;
		return inner.valueAt(curve1, curve2);
	}

	@Override
	public float valueAt(float curve1, float curve2) {
		if (((Boolean)guardProperty.getValue()).booleanValue() && LogPanelBuilder.getTopLine(owner).valueAt(curve1, curve2) == 0)
			return Float.NaN;
		return inner.valueAt(curve1, curve2);
	}

}
