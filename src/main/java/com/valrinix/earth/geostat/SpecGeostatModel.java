/*
 * Model that takes its extents and samples from a KrigModel3D spec and delegates property creation
 * to the spec's base property, which the base class then wraps and smooths.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class SpecGeostatModel extends GeostatModel {
	
	private final KrigModel3D spec;

	public SpecGeostatModel(KrigModel3D spec) {
		// The samples are the spec's effective samples, so getKriging and the lazy interpolator
		// both use them.
		super(spec.getExtents(), spec.getEffectiveSamples());
		this.spec = spec;
	}

	@Override
	public FixedDimensionResult createProperty() {
		return spec.createBaseProperty();
	}

	@Override
	public Memento getMemento() throws SerialisationException{
		return getModelMemento();
	}

	public InverseWeightedInterpolationModelMemento getModelMemento() throws SerialisationException{
		return (InverseWeightedInterpolationModelMemento) Memento.getForInstance(this, InverseWeightedInterpolationModelMemento.class);
	}

}
