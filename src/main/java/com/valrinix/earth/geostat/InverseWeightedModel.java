/*
 * Inverse-distance-weighted model: createProperty builds an InterpolatedValueProperty over the
 * default extents, fed by the base class's lazily built neighbourhood interpolator and this
 * model's power.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class InverseWeightedModel extends GeostatModel {

	
	/**
	 * Stored as a double but rounded to the nearest int when the property is built, so 2.4 becomes
	 * 2 and 2.5 becomes 3.
	 */
	private double power =2;

	public InverseWeightedModel(Extent2 extents, SamplePoints kriging) {
		super(extents, kriging);
	}

	@Override
	public FixedDimensionResult createProperty() {
		int exponent = (int) Math.round(power);
		InterpolatedValueProperty property = new InterpolatedValueProperty(getDefaultExtents(),
				getInterpolator(), exponent);
		return property;
	}

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}

	@Override
	public Memento getMemento() throws SerialisationException{
		return getModelMemento();
	}

	public InverseWeightedInterpolationModelMemento getModelMemento() throws SerialisationException{
		return (InverseWeightedInterpolationModelMemento) Memento.getForInstance(this, InverseWeightedInterpolationModelMemento.class);
	}
	
}
