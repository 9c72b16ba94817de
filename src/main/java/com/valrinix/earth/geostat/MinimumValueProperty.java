/*
 * Clamps a base property from below. getValue returns the minimum wherever z lies below the
 * threshold map's value at (x, y). Otherwise it returns the larger of the minimum and the base
 * value.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.propertymap.PropertyMap2;

public class MinimumValueProperty extends AbstractProperty2 {
    private FixedDimensionResult base;
    private PropertyMap2 threshold;
    private final double minimum;

    public MinimumValueProperty(final FixedDimensionResult parent, PropertyMap2 threshold, final double minimum) {
        super(parent.getExtents());
        base = parent;
        this.threshold = threshold;
        this.minimum = minimum;
    }

    @Override
    public double getValue(final double x, final double y, final double z) {
        // A null threshold skips the depth test. Example: minimum 0 and a base value of -3 give 0.
        if (threshold != null) {
            double v = threshold.copyOrdinates(new double[]{x, y});
            if (z < v) { return minimum; }
        }
        double v = base.getValue(x, y, z);
        return Math.max(minimum, v);
    }
}
