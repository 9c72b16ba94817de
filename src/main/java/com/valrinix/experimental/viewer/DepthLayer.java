package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.Marker;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.viz.ChartSettings;

import javax.swing.event.ChangeListener;

/** A well marker drawn as a line in the measuring chart: labelled with the marker's name, at its depth shifted by the view's depth offset. */
class DepthLayer extends ChartSettings {
	final CurveSet set;
	final Marker location;
	final AbstractCurveModel curve;
	final double offset;
	private final ChangeListener nameListener;
	private final ChangeListener depthListener;
	final DepthScale scale = new DepthScale();
	final LayerModel model = new LayerModel();

	DepthLayer(CurveSet set, Marker marker, AbstractCurveModel curve, double offset) {
		this.set = set;
		this.location = marker;
		this.curve = curve;
		this.offset = offset;
		model.binding.selection.setValue(set);
		nameListener = label.bindListener(marker.name);
		// A missing depth becomes NaN, otherwise depth plus offset. For example, depth 1500 with
		// offset 20 is drawn at 1520.
		depthListener = value.bindListener(marker.depth.map(depth -> depth == null ? Double.NaN : ((Number) depth).doubleValue() + offset));
	}

	/** The marker depth a value of the chart stands for: without the view's depth offset. */
	float convertDepth(double value) {
		// This is the inverse of the shift above: 1520 gives back 1500.
		return (float) (value - offset);
	}
}
