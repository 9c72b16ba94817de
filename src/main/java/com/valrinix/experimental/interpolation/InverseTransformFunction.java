package com.valrinix.experimental.interpolation;

import fj.F;

import java.awt.geom.AffineTransform;

/**
 * Maps an AffineTransform to a function built from it.
 */
final class InverseTransformFunction implements F {
    public F inverseTransform(AffineTransform t) {
        return Functions2.fromTransform(t);
    }

    // fj.F

    @Override
    public Object f(Object a) {
        return inverseTransform((AffineTransform) a);
    }
}
