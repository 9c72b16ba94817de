package com.valrinix.experimental.interpolation;

import com.valrinix.util.Coordinate;

import java.util.HashMap;
import java.util.Map;

/**
 * A function which uses a cache to remember previous results when calculating.
 */
public abstract class CachedPointFunction extends AbstractBinaryRealFunction {

	Map cache = new HashMap();

	public CachedPointFunction(final CurveProvider domainA, final CurveProvider domainB) {
		super(domainA, domainB);
	}

	public abstract float[] computeFloats(double x, double y);

	/**
	 * Fetches values from the internal cache, computing and storing them on first request.
	 */
	public float[] getFloats(final double x, final double y) {
		final Coordinate key = new Coordinate(x, y);
		float[] answer = (float[]) cache.get(key);
		if (answer == null) {
			synchronized(key) {
				answer = (float[]) cache.get(key);
				if (answer == null) cache.put(key, answer = computeFloats(x, y));
			}
		}
		return answer;
	}

	/**
	 * Fetches values from the internal cache, computing and storing them on first request.
	 */
	public float[] getFloatsF(final float x, final float y) {
		final Coordinate key = new Coordinate(x, y);
		float[] answer = (float[]) cache.get(key);
		if (answer == null) {
			synchronized(key) {
				answer = (float[]) cache.get(key);
				if (answer == null) cache.put(key, answer = computeFloats(x, y));
			}
		}
		return answer;
	}

	public void clearCache() {
		cache.clear();
	}

	/**
	 * Returns the cached values for the given point.
	 */
        @Override
	public float[] valueAt(final double x, final double y) {
		return getFloats(x, y);
	}

	/**
	 * Returns the cached values for the given point.
	 */
        @Override
	public float[] valueAt(final float x, final float y) {
		return getFloatsF(x, y);
	}
}
