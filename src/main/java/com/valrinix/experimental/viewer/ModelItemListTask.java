/*
 * Task whose compute step builds LabelOverlay objects for the VolumeStyles entries in the
 * renderer's section model, keeping their order.
 */
package com.valrinix.experimental.viewer;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.experimental.viewer.model.VolumeStyles;
import com.valrinix.util.ActionBase;

class ModelItemListTask extends ActionBase {

	ModelItemListTask(WellCurveRenderer geophysicsView) {
		this.geophysicsView = geophysicsView;
	}

	protected List buildItems() {
		boolean debug = ViewerFlags.debugFlag;
		// The items binding is read once here to size the list and again for the loop, and both
		// reads take the binding's current value.
		List<LabelOverlay> renderers = new ArrayList(((List) geophysicsView.sectionModel.itemsBinding.getValue())
				.size());
		for (VolumeStyles v : (List<VolumeStyles>) geophysicsView.sectionModel.itemsBinding.getValue()) {
			LabelOverlay r = new LabelOverlay(geophysicsView, v);
			renderers.add(r);
			if (debug)
				return renderers;
		}
		return renderers;
	}

	@Override
	protected Object compute() {
		return buildItems();
	}

	final WellCurveRenderer geophysicsView;
}
