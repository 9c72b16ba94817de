/*
 * Function mapping a LinearAxis to its coordinate system, passing a null axis through as null.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import fj.F;

final class CoordinateSystemMapper implements F<LinearAxis, CurveProvider> {

	@Override
	public CurveProvider f(LinearAxis series) {
		return series == null ? null : series.getCoordinateSystem();
	}
}
