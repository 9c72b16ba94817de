/*
 * Adapts SpatialTree.build to a two-argument function: f casts its arguments to a collection of
 * leaves and a ModelPair and returns the built tree.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.util.Collection;

class CollectionSelectionMapper implements F2 {

	final SceneViewer owner;

	CollectionSelectionMapper(final SceneViewer _sceneViewer) {
		owner = _sceneViewer;
	}

	public SpatialTree createSelection(Collection leaves, ModelPair modelPair) {
		return SpatialTree.build(leaves, modelPair);
	}

	@Override
	public Object f(Object o, Object o1) {
		return createSelection((Collection) o, (ModelPair) o1);
	}

}
