/*
 * Turns a pair of Double values into a double pair, taking the base-10 logarithm of each
 * coordinate whose flag the owner reports as set, for example 1000 to 3.
 */
package com.valrinix;

import fj.F2;

class LogScaleMapper implements F2 {

    final CompositeNameProvider owner;

    LogScaleMapper(CompositeNameProvider owner) {
        this.owner = owner;
    }

    public double[] transform(Double x, Double y) {
        if (CompositeNameProvider.isFirstPrefixed(owner)) {
            x = Math.log10(x);
        }
        if (CompositeNameProvider.isSecondPrefixed(owner)) {
            y = Math.log10(y);
        }
        return new double[]{x, y};
    }

    @Override
    public Object f(Object x, Object y) {
        return transform((Double) x, (Double) y);
    }
}
