/*
 * Multiplies every element by a fixed rate and ignores the element's index.
 */
package com.valrinix.earth.curve;

import com.valrinix.earth.seismic.ElementwiseTransform;

public final class LinearScale extends ElementwiseTransform {
	private final double rate;

	public LinearScale(double rate) {
		this.rate = rate;
	}

	@Override
	public double transform(int index, double v) {
        return rate*v;
	}
}
