/*
 * Three-argument function that builds a GridPoint2 from a volume model's source, taken as a
 * GeoReference, and two float positions; a null Float throws NullPointerException on unboxing.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint2;

import fj.F3;

class ScaledValueFactory implements F3 {
	final SeismicViewerModel model;

	ScaledValueFactory(SeismicViewerModel model) {
		this.model = model;
	}

	public GridPoint2 createPoint(VolumeModel volume,
			Float pause, Float stop) {
		return GridPoint2.create(
				(GeoReference) volume.getSource(), pause
						.floatValue(), stop
						.floatValue());
	}

	@Override
	public Object f(Object o1, Object o2, Object o3) {
		return this.createPoint(
				(VolumeModel) o1, (Float) o2,
				(Float) o3);
	}
}
