/*
 * Squares its input: apply(3.0) and apply(-3.0) both return 9.0.
 */
package com.valrinix.util;

final class SquareFunction implements DoubleTransform {
    @Override
    public double apply(double x) {
        return x * x;
    }
}
