/*
 * Function object whose value at any point is its sine, in radians.
 */
package com.valrinix.util.math;

final class SineFunction extends UnivariateFunction {
    @Override
    public double valueAt(double point) {
        return Math.sin(point);
    }
}
