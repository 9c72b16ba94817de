/*
 * A function that maps a ViewerLineStyle to the ValueWrapper its getStartRef() returns.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class NodeValueExtractor implements F {

	public ValueWrapper extractValue(ViewerLineStyle style) {
		return style.getStartRef();
	}

	@Override
	public Object f(Object a) {
		return extractValue((ViewerLineStyle) a);
	}
}
