/*
 * Property whose value at a point comes from the neighbour samples returned by a
 * KrigingPredictor2, blended by inverse distance weighting. The interpolator and exponent can be
 * swapped after construction.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.lib.math.InverseDistanceWeighting;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SamplePoints;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * Inverse-distance-weighted value of the neighbours returned by the interpolator,
 * using 'power' as the exponent.
 */
public class InterpolatedValueProperty extends AbstractProperty2 {

	private static final Logger LOG = Logger.getLogger(InterpolatedValueProperty.class.getName());
	private KrigingPredictor2 interpolator;
	/**
	 * Exponent passed to the inverse-distance blend; larger values let the nearest neighbours
	 * dominate.
	 */
	protected int power;
	

	public InterpolatedValueProperty(Extent2 extent2,
			KrigingPredictor2 interpolator, int power) {
		this(extent2, interpolator, power, 0.0, false);
	}

	public InterpolatedValueProperty(Extent2 extent2,
			KrigingPredictor2 interpolator, int power, double defaultValue, boolean safeNonexistence) {
		super(extent2);
		this.interpolator = interpolator;
		this.power = power;
	}

	@Override
	public double getValue(double d, double e, double f) {
		SamplePoints neighbours = interpolator.predict3(d, e, f);
		// When the interpolator returns no neighbour set, the point takes the property's default
		// value instead of being weighted.
		if (neighbours == null) {
			return getDefaultValue();
		}
		return InverseDistanceWeighting.inverseDistance(d, e, f, power, neighbours);
	}

	@Override
	public String toString() {
		// Reflection lists every field of the instance, including the interpolator.
		return new ReflectionToStringBuilder(this).toString();
	}

	public void setInterpolator(KrigingPredictor2 interpolator) {
		this.interpolator = interpolator;
	}

	public void setPower(int power) {
		this.power = power;
	}
	
}
