/*
 * Computes a horizon's value at a seismic source's point, usable as a functional-java F whose f
 * casts its argument to SeismicSource and calls computeValue. The horizon's surface is sampled at
 * the source point, and when that gives NaN and the propagator is active, the propagator's surface
 * is tried instead.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F;

public final class HorizonValueFunction implements F {

	final Horizon horizon;

	public HorizonValueFunction(Horizon horizon) {
		this.horizon = horizon;
	}

	public Float computeValue(SeismicSource target) {
		final Surface source = (Surface) horizon.surfaceRef.getValue();
		// NaN when there is no surface, no target, or the target has no data.
		if (source == null || target == null || !target.hasData()) {
			return Float.NaN;
		}
		PlanePoint coordinates = target.getStyle().getPoint();
		float p = source.valueAt((float) coordinates.getX(), (float) coordinates.getY());
		if (Double.isNaN(p) && horizon.isPropagatorActive()) {
			final Surface extra = (Surface) horizon.propagatorRef.getValue();
			if (extra != null) {
				p = extra.valueAt((float) coordinates.getX(), (float) coordinates.getY());
			}
		}
		return p;
	}

	@Override
	public Object f(Object obj) {
		return computeValue((SeismicSource) obj);
	}

}
