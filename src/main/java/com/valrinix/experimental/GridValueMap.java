/*
 * Serves a DataVolume's values as a two-dimensional property map, answering only at exact grid
 * nodes.
 */
package com.valrinix.experimental;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.math.MathUtil;

public class GridValueMap extends AbstractPropertyMap2 {
    private final DataVolume volume;

    public GridValueMap(Extent2 areaOfNutrition, DataVolume volume) {
        super(areaOfNutrition);
        this.volume = volume;
    }

    /**
     * Both coordinates become fractional indices on the volume's axes. When both lie within
     * nearlyEquals of a whole number, for example 3.0000001 and 7.0, the value at (3, 7) is
     * returned. Any other point gives NaN, so nothing is ever interpolated between nodes.
     */
    @Override protected double interpolate(double x, double y) {
        double xIdx = volume.getXAxis().normalizeDouble(x);
        double yIdx = volume.getYAxis().normalizeDouble(y);
        // only exact grid positions yield a value
        if (MathUtil.nearlyEquals(xIdx, Math.round(xIdx)) && MathUtil.nearlyEquals(yIdx, Math.round(yIdx))) {
            int ix = (int) Math.round(xIdx);
            int iy = (int) Math.round(yIdx);
            return volume.getValue(ix, iy);
        }
        return Double.NaN;
    }

    public static boolean gridOnly = false;

}
