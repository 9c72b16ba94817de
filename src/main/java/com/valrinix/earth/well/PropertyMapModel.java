/*
 * Evaluates a property map at UTM surface coordinates, as a bi-function carrying the given format,
 * selector and millisecond unit. Each query is mapped through the property map's frame to a world
 * position, and its first two ordinates are looked up.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.seismic.MillisecondUnit;

class PropertyMapModel extends AbstractBiFunction {
    PropertyMapModel(Well3 value, FormatType format, NamedSelector selector, MillisecondUnit unit, PropertyMap2 map) {
        super(format, selector, unit);
        this.well = value;
        this.propertyMap = map;
    }

    @Override
    public double valueAt(double x, double y) {
        // The point is created in the UTM surface system and converted by the map's own frame, so
        // the map's frame defines which world coordinates are sampled.
        Position worldPosition = propertyMap.getFrame().toPosition(UTMXYSurfaceCS.getInstance().createPoint(x, y));
        return propertyMap.valueAt(new double[]{worldPosition.getOrdinate(0), worldPosition.getOrdinate(1),});
    }

    final Well3 well;

    final PropertyMap2 propertyMap;
}
