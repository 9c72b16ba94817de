/*
 * Function object that maps a ViewerModel3 to its colourBarProperty, for use where an fj.F is
 * expected.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class DisplayPropertyExtractor implements F {
    DisplayPropertyExtractor() {
    }

	public ValueWrapper extractProperty(ViewerModel3 model) {
        return model.colourBarProperty;
    }

	@Override
	public Object f(Object model) {
        return extractProperty((ViewerModel3) model);
    }
}
