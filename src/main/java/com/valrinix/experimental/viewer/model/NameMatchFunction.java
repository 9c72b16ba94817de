/*
 * fj predicate that is true when a string equals ViewerModel2.labelOf for the fixed SeismicUnit.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.experimental.seismic.SeismicUnit;

class NameMatchFunction implements F {
	
	final SeismicUnit source;
	final ViewerModel2 owner;

	NameMatchFunction(ViewerModel2 owner, SeismicUnit source) {
		this.owner = owner;
		this.source = source;
	}

	public Boolean matches(String s) {
		String nam = ViewerModel2.labelOf(source);
		// A null argument throws NullPointerException.
		return s.equals(nam);
	}

	@Override
	public Object f(Object dum) {
		return matches((String) dum);
	}

}
