/*
 * Wraps SliceView.matches with a fixed BaseViewer as an fj predicate, so slice views can be
 * filtered against that viewer.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class FilterFunction implements F {
	
	final BaseViewer filter;

	FilterFunction(BaseViewer filter) {
		this.filter = filter;
	}

	public Boolean accepts(SliceView sv) {
		return sv.matches(filter);
	}

	@SuppressWarnings("boxing")
	@Override
	public Object f(Object a) {
		return accepts((SliceView) a);
	}

}
