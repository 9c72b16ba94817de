/*
 * Returns true when x strays from 0, y from 1 or z from 0 by more than the shared epsilon; with an
 * epsilon of 0.001, a y of 0.998 gives true.
 */
package com.valrinix.experimental.viewer;

import fj.F3;

class ViewTransformTest implements F3 {

	final VolumeLinkPair owner;

	ViewTransformTest(final VolumeLinkPair _volumeLinkPair) {
		owner = _volumeLinkPair;
	}

	public Boolean isOutOfTolerance(Float x, Float y, Float z) {
		return Math.abs(x.floatValue()) > VolumeLinkPair.getEpsilon()
			|| Math.abs(1 - y.floatValue()) > VolumeLinkPair.getEpsilon()
			|| Math.abs(z.floatValue()) > VolumeLinkPair.getEpsilon();
	}

	@Override
	public Object f(Object x, Object y, Object z) {
		return isOutOfTolerance((Float) x, (Float) y, (Float) z);
	}

}
