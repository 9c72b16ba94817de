/*
 * Function object whose value at any point is e raised to that point.
 */
package com.valrinix.util.math;

final class ExpFunction extends UnivariateFunction {
    @Override
    public double valueAt(double point) {
        return Math.exp(point);
    }
}
