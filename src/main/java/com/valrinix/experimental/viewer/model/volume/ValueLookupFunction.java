/*
 * A bivariate function that answers with the nearest known point's value. It asks the SpatialIndex
 * for the nearest SortedPoint among the lookup map's keys, with 1.0 as the third argument. It then
 * pairs the map value stored for that point's origin with the point's position as a float.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.SpatialIndex;
import com.valrinix.experimental.interpolation.FloatBivariate;

import fj.P;
import fj.P2;

import java.util.Map;

class ValueLookupFunction extends FloatBivariate {
    final SpatialIndex owner;
    final Map lookup;
    final VolumeMapTask task;

    ValueLookupFunction(VolumeMapTask task, FormatType formatType, NamedSelector namedSelector, SpatialIndex spatialIndex, Map lookupMap) {
        super(formatType, namedSelector);
        this.task = task;
        this.owner = spatialIndex;
        this.lookup = lookupMap;
    }

    public P2 lookupValue(double d, double d2) {
        SortedPoint point = owner.findNearest(d, d2, 1.0d, lookup.keySet());
        // When the index finds no point, null is returned instead of a pair.
        if (point == null) {
            return null;
        }
        return P.p(lookup.get(point.origin), Float.valueOf((float) point.position));
    }

    @Override
    public Object evaluate(double d, double d2) {
        return lookupValue(d, d2);
    }
}
