/*
 * Property that evaluates only the trend model of a VariogramKrigingProperty at each point. It
 * reads the trend through the package-level getTrend accessor on every call, so it sees whatever
 * trend the wrapped property holds.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.lib.math.kriging.KrigingModel;

/**
 * Evaluates the trend model of a VariogramKrigingProperty without copying it.
 */
class ProxyValueProperty extends AbstractProperty2 {

	final VariogramKrigingProperty model;
	
	ProxyValueProperty(VariogramKrigingProperty property, Extent2 extents) {
		super(extents);
		this.model = property;
	}

	@Override
	public double getValue(double e, double n, double depth) {
		KrigingModel trend = VariogramKrigingProperty.getTrend(model);
		return trend.predict(new double[] {e, n, depth});
	}

}
