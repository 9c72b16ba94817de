/*
 * Wraps LayerSpec.createPair as a two-argument F2 function, so a z-bounds and an xy-bounds
 * LayerSpec can be combined into a TracePairSampler built in the viewer's context.
 */
package com.valrinix.experimental;

import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.TracePairSampler;
import fj.F2;

class BoundsCombiner implements F2 {
	final DataViewModel viewer;
	BoundsCombiner(DataViewModel viewer) { super(); this.viewer = viewer; }

	@Override
	public Object f(Object zBounds, Object xyBounds) {
		// Both arguments must be LayerSpec instances, otherwise the casts throw
		// ClassCastException.
		return combine((LayerSpec)zBounds, (LayerSpec)xyBounds);
	}
	
	public TracePairSampler combine(LayerSpec zBounds, LayerSpec xyBounds) {
		return LayerSpec.createPair(DataViewModel.contextOf(viewer), zBounds, xyBounds);
	}
	
}
