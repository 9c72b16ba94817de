package com.valrinix.experimental.viewer.model.horizon;

public interface ValueInterpolator {
	float interpolate(double x, double y, float radius, float defaultValue);

	/** interpolate as the scattered-horizon operation names it. */
	default float probe(double x, double y, float radius, float defaultValue) {
		return interpolate(x, y, radius, defaultValue);
	}
}
