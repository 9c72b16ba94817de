/*
 * A function that maps a SliceView to the ValueWrapper held in its handle field.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class TagLabelExtractor implements F {

	public ValueWrapper getTagLabel(SliceView view) {
		return view.handle;
	}

	@Override
	public Object f(Object a) {
		return getTagLabel((SliceView) a);
	}
}
