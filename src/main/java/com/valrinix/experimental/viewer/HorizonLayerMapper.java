/*
 * Adapts AbstractHorizonLayer.buildMesh to the untyped function interface, turning each
 * HorizonAttribute into a GLBufferSet for the owning layer; any other argument fails the cast in
 * f.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;

import fj.F;

class HorizonLayerMapper implements F {

	final AbstractHorizonLayer owner;

	HorizonLayerMapper(AbstractHorizonLayer el) {
		owner = el;
	}

	public GLBufferSet toLayer(HorizonAttribute attr) {

		return AbstractHorizonLayer.buildMesh(owner, attr);
	}

	@Override
	public Object f(Object obj) {
		return toLayer((HorizonAttribute) obj);
	}
}
