/*
 * A function that maps a ViewerModel3 to its tag ValueWrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class SourceTagExtractor implements F {

	public ValueWrapper extractTag(ViewerModel3 model) {
		return model.tag;
	}

	@Override
	public Object f(Object a) {
		return extractTag((ViewerModel3) a);
	}
}
