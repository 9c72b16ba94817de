package com.valrinix.earth.properties.process.math;

import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.util.math.MathUtil;

/**
 * Wrapper class that calculates the reciprocal of a 3D property, returning NaN
 * where the wrapped value is near zero.
 */
public class InversePropertyWrapper extends AbstractProperty2 {
	private final FixedDimensionResult property;

	public InversePropertyWrapper(FixedDimensionResult result) {
		super(result.getDimensions());
		this.property = result;
	}

	@Override
	public double getValue(double x, double y, double z) {
		double rawTest = property.getValue(x, y, z);
		if (MathUtil.isNearZero(rawTest))
			return Double.NaN;
		else
			return (1.0 / rawTest);
	}
}
