/*
 * Cosine of x, with x taken in radians as Math.cos does.
 */
package com.valrinix.util.math;

final class CosineFunction extends UnivariateFunction {
    public double valueAt(double x) {
        return Math.cos(x);
    }
}
