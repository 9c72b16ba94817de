/*
 * Binding that builds a list of overlay and stroke pairs from the path layer's saved line
 * selection. Each saved SeismicLine becomes an overlay made by forwardCreateOverlay, paired with
 * the thin stroke if it is the model's selected line and with the dashed stroke otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import fj.P;

import java.util.ArrayList;
import java.util.List;

class LinePairListBinding extends ActionBase {
	LinePairListBinding(PathOverlayLayer pathLayer, ChangeSource[] hasValue, SeismicViewerModel handle) {
		super(hasValue);
		overlay = pathLayer;
		model = handle;
	}

	final PathOverlayLayer overlay;
	final SeismicViewerModel model;
	protected List computeList() {
	final List<SeismicLine> value = (List<SeismicLine>) PathOverlayLayer.getSavedSelectionOf(overlay).getValue();
	// With no saved selection the value is null rather than an empty list, so consumers must
	// handle null.
	if (value ==null)
	return null;
	final List list = new ArrayList();
	for (final SeismicLine line:value) {
	// Identity test: a line counts as current only if it is the same object as the selected line.
	final boolean current = line == model.selectedLine.getValue();
	list.add( P.p(PathOverlayLayer.forwardCreateOverlay(overlay, line, 2.0F), current?PathOverlayLayer.getThinStroke():PathOverlayLayer.getDashedStroke()));
	if (PathOverlayLayer.debugFlag != 0) break;
}
return list;
}
	@Override
	protected Object compute() {
		return computeList();
	}
}
