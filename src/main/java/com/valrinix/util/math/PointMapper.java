package com.valrinix.util.math;

/**
 * Maps a point to an array of doubles.
 */
public abstract class PointMapper
{
	public abstract double[] apply(Point2 point);
}
