/*
 * A DoubleTransform returning its input unchanged, NaN and infinities included.
 */
package com.valrinix.util;

final class IdentityFunction implements DoubleTransform {

    @Override
    public double apply(double in) {
        return in;
    }
}
