/*
 * Function object that turns a dropped seismic line into a SegmentGroup shown by the scene viewer.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.viewer.model.SampleModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

class DndToViewMapper implements F {
	final SeismicViewerModel model;
	final SceneViewer owner;

	DndToViewMapper(final SceneViewer owner, SeismicViewerModel model1) {
		this.owner = owner;
		this.model = model1;
	}

	public SegmentGroup mapDnd(SeismicLine line) {
		// The line is wrapped as a fixed observable value.
		SampleModel sampleModel = new SampleModel(model, ObservableValue.ofValue(line));
		// The holder is copied from the viewer model's current product. This needs productHolder
		// to hold a SampleModel; otherwise the cast throws.
		sampleModel.holder.setValue(((SampleModel) model.productHolder.getValue()).holder);
		// Filters the owner's map source down to items tied to this line, then combines the result
		// with the owner's picked holder.
		Thunk function = owner.getModel2().mapSource.map(new ItemContainsFilter(this, line));
		ValueWrapper wrapper = Thunk.combine(owner.pickedHolder, function);
		return new SegmentGroup(owner, sampleModel, wrapper);
	}

	@Override
	public Object f(Object arg0) {
		return mapDnd((SeismicLine) arg0);
	}
}
