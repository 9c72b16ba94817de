/*
 * Combines a base property map with others by taking, at each point, the largest defined value.
 * The base decides whether a point is defined: a NaN base value is returned as is, and NaN values
 * from the other maps are ignored. distanceTo applies the same rule to the maps' distances to a
 * coordinate.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyMap2;

public class MaxCombinedProperty extends AbstractPropertyMap2 {
public MaxCombinedProperty(PropertyMap2 propertyMap, PropertyMap2[] clip2) {
		super(propertyMap);
		this.base = propertyMap;
		this.others = clip2;
	}

	@Override
	protected double interpolate(double easting, double northing) {
		double val = this.base.valueAt(new double[]{easting, northing});
		if (Double.isNaN(val)) {
			return val;
		}
		// Example: a base of 2 with others giving 5 and NaN yields 5, while a NaN base yields NaN
		// whatever the others hold.
		for (PropertyMap2 pm2: this.others) {
			double v2 = pm2.valueAt(new double[]{easting, northing});
			if (!Double.isNaN(v2)) {
				val = Math.max(val, v2);
			}
		}
		return val;
	}
	
	@Override public double distanceTo(Coordinate coordinate) {
		double val = this.base.distanceTo(coordinate);
		if (Double.isNaN(val)) {
			return val;
		}
		for (PropertyMap2 pm2: this.others) {
			double v2 = pm2.distanceTo(coordinate);
			if (!Double.isNaN(v2)) {
				val = Math.max(val, v2);
			}
		}
		return val;
	}
	private final PropertyMap2[] others;
	private final PropertyMap2 base;
}
