/*
 * Function that maps each ViewerModel3 passed to f to its widget ValueWrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class WidgetAccessor implements F {
	public ValueWrapper getWidget(
			ViewerModel3 model) {
		return model.widget;
	}

	@Override
	public Object f(Object o1) {
		return this
				.getWidget((ViewerModel3) o1);
	}
}
