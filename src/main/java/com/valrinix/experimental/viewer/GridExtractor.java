/*
 * Function object mapping a ViewerContext to its data value wrapper, for places that expect an fj
 * F.
 */
package com.valrinix.experimental.viewer;


import fj.F;

import com.valrinix.util.ValueWrapper;

class GridExtractor implements F {
	final ViewerPanelFactory source;

	GridExtractor(final ViewerPanelFactory owner) {
		this.source = owner;
	}

	public ValueWrapper extract(ViewerContext arg0) {
		return arg0.data;
	}

	@Override
	public Object f(Object arg0) {
		return extract((ViewerContext) arg0);
	}
}
