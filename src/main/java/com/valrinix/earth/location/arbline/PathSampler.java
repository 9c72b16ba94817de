package com.valrinix.earth.location.arbline;

public interface PathSampler
{
	/**
	 * project the position ( x, y ) onto the path
	 *
	 * @param x
	 * @param y
	 * @return computed measurements for ( x, y ), null if the position cannot be projected
	 */
	public double[] interpolate( double x, double y );

	/**
	 * determine on which side of the path a point lies.
	 *
	 * @param x the point on which to determine side
	 * @param y the point on which to determine side
	 * @return -1.0, 0.0, or 1.0 depending on the side of the path the point lies on, 0.0 if on the path
	 */
	public double sideOf( double x, double y );
}
