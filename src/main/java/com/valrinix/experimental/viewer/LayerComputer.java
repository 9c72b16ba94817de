package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;

import fj.F2;

import java.util.List;

/** A function that computes the crossings of a line segment with a layer of an earth model */
class LayerComputer implements F2 {

	final SampleLayerFunction owner;

	/** The 3d earth model whose layer will be computed */
	final HorizonSet earthModel;

	/**
	 * The constructor
	 * @param earthModel The 3d earth model whose layer will be computed
	 */
	LayerComputer(SampleLayerFunction obj, HorizonSet earthModel) {
		this.owner = obj;
		this.earthModel = earthModel;
	}

	/** Computes the layer, or returns null when no layer is given */
	public LocationHolder computeLayer(List segment, Float layer) {
		LocationHolder result = null;
		if (layer != null) result = SectionIntersector.findCrossingsFor(
			owner.owner, earthModel, segment, layer);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public Object f(Object segment, Object layer) {
		return computeLayer((List) segment, (Float) layer);
	}

}
