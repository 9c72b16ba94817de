/*
 * Builds interpolating real functions from a Grid2D whose axis is a Series. The grid's values are
 * copied into a double array, and a BaselineComponent evaluates them with this factory's
 * WindowedInterpolator, which interpolatorOf hands out. Every function built by one factory shares
 * that single interpolator.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.lib.math.WindowedInterpolator;

public class InterpolatedFunctionFactory implements FunctionFactories {
    private final WindowedInterpolator interpolator = new WindowedInterpolator();

    @Override
    public Evaluable toFunction(Grid2D collection) {
        int debug = WeightedMeans.debugFlag;
        // A null grid gives null; an empty one gives a NaNFunction over the grid's domain and
        // range; a grid whose axis is not a Series is rejected with IllegalArgumentException.
        if (collection == null) {
            return null;
        } else if (collection.size() == 0) {
            return new NaNFunction(collection.getDomain(), collection.getRange());
        } else if (!(collection.getAxis() instanceof Series)) {
            throw new IllegalArgumentException(msg[2]);
        } else {
            Series abscissae = (Series) collection.getAxis();
            // The values are copied here, so later changes to the grid do not reach the function
            // built from it.
            double[] y = new double[collection.size()];

            for (int i = 0; i < collection.size(); ++i) {
                y[i] = collection.getValue(i);
                if (debug != 0) {
                    break;
                }
            }

            return new BaselineComponent(this, collection.getDomain(), collection.getRange(), y, abscissae);
        }
    }

    @Override
    public NullableRealFunction toFunctionWith(SampleView collection, ArraySampler reducer) {
        // Building from a SampleView with a reducer is not supported by this factory; callers get
        // UnsupportedOperationException.
        throw new UnsupportedOperationException(msg[1]);
    }

    @Override
    public String toString() {
        return msg[0];
    }

    static WindowedInterpolator interpolatorOf(InterpolatedFunctionFactory svc) {
        return svc.interpolator;
    }

    private static String[] msg = new String[]{decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars(""))};

    private static char[] decodeChars(String path) {
        char[] s = path.toCharArray();
        if (s.length == 1) {
            s[0] ^= 76;
        }

        return s;
    }

    private static String decodeString(char[] c) {
        for (int i = 0, slen = c.length; i < slen; i++) {
            c[i] ^= ((i % 5) == 0) ? 0x1
                : ((i % 5) == 1) ? 0x49
                : ((i % 5) == 2) ? 0x70
                : ((i % 5) == 3) ? 0x7e
                : 0x4c;
        }

        return new String(c).intern();
    }
}
