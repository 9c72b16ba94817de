/*
 * Function object whose result depends only on the kind passed to its constructor. Each call casts
 * that kind to CurveProvider, resolves it through SeismicViewerModel and casts the answer back to
 * SeismicKind.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import fj.F;

/**
 * Resolves the captured <code>SeismicKind</code>; the function argument is ignored.
 */
final class SeismicConverter implements F {

	final SeismicKind target;
	
	SeismicConverter(SeismicKind aSource) {
		target = aSource;
	}

	public SeismicKind toSeismic(ViewerItem model) {
			return (SeismicKind) SeismicViewerModel.resolveKind((CurveProvider) target);
	}


	@Override
	public Object f(Object a) {
		// The argument is still cast to ViewerItem, so a non-null value of another type throws a
		// ClassCastException.
		return toSeismic((ViewerItem) a);
	
	}
}
