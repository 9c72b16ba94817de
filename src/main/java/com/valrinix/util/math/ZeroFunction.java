/*
 * Constant function returning 0 for every x, NaN included.
 */
package com.valrinix.util.math;

final class ZeroFunction extends UnivariateFunction {
    public double valueAt(double x) {
        return 0.; // no contribution
    }
}
