/*
 * Function object that wraps each GridField it receives in a new AdaptiveQuadTree, for use
 * wherever an fj F is expected.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.AdaptiveQuadTree;
import com.valrinix.experimental.sample.GridField;

import fj.F;

class ViewWrapFunction implements F {
	final AbstractHorizonModel owner;
	ViewWrapFunction(AbstractHorizonModel owner){
		this.owner = owner;
	}
	public AdaptiveQuadTree wrap(GridField field) {
		return new AdaptiveQuadTree(field);
	}

	@Override
	public Object f(Object a) {
		return wrap((GridField) a);
	}

}
