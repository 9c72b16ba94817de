/*
 * Viewer model reading values from the seismic kind currently held by seismicProperty. The items
 * at a point are a single value source built from that kind and the secondary coordinate, a
 * source's Y2 is the scale of its lookup for that kind or NaN when the lookup gives null, and the
 * kind itself serves as the secondary domain.
 */
package com.valrinix.experimental.viewer.model;

import java.util.Collection;
import java.util.Collections;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.util.ValueWrapper;

public class SeismicValueModel extends AbstractViewerModel2 {
	public final ValueWrapper seismicProperty;

	public SeismicValueModel(SeismicViewerModel model, ValueWrapper seismicProperty) {
		super(model);

		this.seismicProperty = seismicProperty;

		// Called after seismicProperty is assigned, so the field is set when bindSource runs.
		bindSource(getState().sourceHolder);
	}

	public SeismicKind getSeismic() {
		return (SeismicKind) seismicProperty.getValue();
	}

	@Override
	public Collection<? extends ValueSource> getItems(double primary, double secondary) {
		// The primary coordinate plays no part in the item.
		return Collections.singleton(ValueSource.create(getSeismic(), secondary));
	}

	@Override
	public double getY2(SeismicSource source) {
		GeoValue value = source.lookupAt(getSeismic());

		return value == null ? Double.NaN : value.getScale();
	}

	@Override
	public CurveProvider getSecondaryDomain() {
		return getSeismic();
	}
}
