/*
 * Combines two sources by multiplying their samples at the same index, for example 2.0 and 3.0
 * giving 6.0.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;

/**
 * Element-wise product of two sources.
 */
class ProductFunction extends BinaryCurveOperation {
    public ProductFunction(CurveProvider translationFlags, Grid2D _name, Grid2D prefixHint) {
        super(translationFlags, _name, prefixHint);
    }

    @Override
    public double getDouble(int timeDomain) {
        return first.getDouble(timeDomain) * second.getDouble(timeDomain);
    }

    @Override
    public float getFloat(int timeDomain) {
        // Multiplied in float precision, so the result can differ slightly from getDouble for the
        // same index.
        return first.getFloat(timeDomain) * second.getFloat(timeDomain);
    }
}
