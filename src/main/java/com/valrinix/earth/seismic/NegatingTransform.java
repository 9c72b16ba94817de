/*
 * An element-wise transform that returns each sample negated, ignoring its index.
 */
package com.valrinix.earth.seismic;

final class NegatingTransform extends ElementwiseTransform {
    @Override
    public double transform(int i, double x) {
        return -x;
    }
};
