package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/** A band as it is (upper edge) or negated (lower edge). */
class DirectionalGraphFunction implements F {
    final boolean upper;

    DirectionalGraphFunction(boolean upper) {
        this.upper = upper;
    }

    @Override
    public Object f(Object o) {
        if (!(o instanceof Grid2D)) {
            return null;
        }
        Grid2D band = (Grid2D) o;
        double[] values = band.getDoubleValues().clone();
        for (int i = 0; !upper && i < values.length; i++) {
            values[i] = -values[i];
        }
        return DoubleArraySample1D.create(band.getAxis(), band.getValueType(), values);
    }
}
