package com.valrinix.earth.curve;

/**
 * The kinds of curve that a wedge model set holds per wave type: the reflectivity spikes, the relative and the
 * absolute impedance.
 */
public enum CurveKind {
	Spike, Relative, Absolute
}
