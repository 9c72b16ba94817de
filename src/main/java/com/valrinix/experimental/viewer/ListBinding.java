/*
 * Thunk whose value is the list returned by the animation layer group's copyListeners, fetched
 * again on each computation.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Thunk;

import java.util.List;

class ListBinding extends Thunk {

	ListBinding(GLLayerGroup animationGroup) {
		layerGroup = animationGroup;
	}

	final GLLayerGroup layerGroup;
	protected List computeList() {
	final List listeners = layerGroup.copyListeners();
return listeners;
	}
	@Override
	protected Object compute() {
		return computeList();
	}
}
