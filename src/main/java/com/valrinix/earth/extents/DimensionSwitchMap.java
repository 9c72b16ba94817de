/*
 * Maps each PropertyDimension ordinal to a case number: 1, 2 and 3 for DIMENSION1 to DIMENSION3,
 * and 0 for any other constant. Each store catches NoSuchFieldError, so a constant missing at run
 * time leaves its slot at 0.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.properties.PropertyDimension;

class DimensionSwitchMap {
    static final int[] dimensionOrdinals = new int[PropertyDimension.values().length];

    static {
        try {
            dimensionOrdinals[PropertyDimension.DIMENSION1.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dimensionOrdinals[PropertyDimension.DIMENSION2.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dimensionOrdinals[PropertyDimension.DIMENSION3.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
