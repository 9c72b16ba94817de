/*
 * A function that, for a seismic unit, builds a mapping from the binder's owner and the velocity
 * pair fixed at construction.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;

import fj.F;

class SeismicFunctionFactory implements F {

	final VelocityPair definition;
	final CurveBinder owner;

	SeismicFunctionFactory(CurveBinder host, VelocityPair spec) {
		owner = host;
		definition = spec;
	}

	public F createFunction(SeismicUnit unit) {
		// Only the unit changes between calls; the owner and the definition stay the same for this
		// instance.
		return ViewerModel2.mappingOf(owner.owner, definition, unit);
	}

	@Override
	public Object f(Object a) {
		return createFunction((SeismicUnit) a);
	}

}
