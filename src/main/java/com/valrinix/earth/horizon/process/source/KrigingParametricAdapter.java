/*
 * Adapts a PropertyMap2 to the PropertyPointMap type by answering getSamplePoints with the map's
 * getX result; the source passed in is only stored.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.lib.math.kriging.SamplePoints;

class KrigingParametricAdapter extends PropertyPointMap {
	final PropertyMapSource source;

	final PropertyMap2 propertyMap;

	KrigingParametricAdapter(PropertyMapSource source, PropertyMap2 propertyMap) {
		this.source = source;
		this.propertyMap = propertyMap;
	}

	@Override
	public SamplePoints getSamplePoints() {
		return propertyMap.getX();
	}
}
