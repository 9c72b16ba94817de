/*
 * Extracts the right side of an Either as a SeismicGrid typed as WaveletModel, and returns null
 * for a left value.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;
import fj.data.Either;

import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.earth.seismic.WaveletModel;

class EitherRightFunction implements F {

	final SeismicDataModel model;

	EitherRightFunction(SeismicDataModel model) {
		this.model = model;
	}

	public WaveletModel unwrapRight(Either e) {
		WaveletModel result = null;
		if (!e.isLeft()) {
			// The cast throws ClassCastException if the right value is not a SeismicGrid.
			SeismicGrid grid = (SeismicGrid) e.right().value();
			result = grid;
		}

		return result;
	}

	@Override
	public Object f(Object dum) {
		return unwrapRight((Either) dum);
	}

}
