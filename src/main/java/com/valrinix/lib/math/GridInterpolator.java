package com.valrinix.lib.math;

/**
 * Interpolates a regular two-dimensional grid at a position given in index
 * space (column x, row y).
 */
public interface GridInterpolator {

	double interpolate(double x, double y);

	/** The number of grid points along x. */
	int getWidth();

	/** The number of grid points along y. */
	int getHeight();
}
