/*
 * Samples a value by integer index or real position, each in an alternate form too.
 */
package com.valrinix.earth;

public interface Interpolator {
	double sampleAtIndex(int s0, int g, double r);

	double sampleAtIndexAlt(int s0, int g, double r);

	double sampleAtPosition(double s0, double gg, double r);

	double sampleAtPositionAlt(double s0, double gg, double r);
}
