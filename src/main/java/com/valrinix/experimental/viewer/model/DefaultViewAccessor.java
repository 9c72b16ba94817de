/*
 * Function that maps each ViewerModel4 passed to f to its defaultView ValueWrapper, for use where
 * an fj.F is expected.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

class DefaultViewAccessor implements F {
	final SeismicViewerModel model;

	DefaultViewAccessor(SeismicViewerModel model) {
		this.model = model;
	}

	public ValueWrapper getDefaultView(
			ViewerModel4 model) {
		return model.defaultView;
	}

	@Override
	public Object f(Object o1) {
		return this
				.getDefaultView((ViewerModel4) o1);
	}
}
