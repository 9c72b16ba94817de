/*
 * Wraps matrix inversion as a first-class function, so inversion can be passed or mapped over
 * values.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.lib.math.Matrix;

import fj.F;

final class ProjectionFunction implements F {
    public Matrix project(Matrix input) {
        return input.invert();
    }

    @Override
    public Object f(Object from) {
        // A non-Matrix argument fails the cast with ClassCastException.
        return project((Matrix)from);
    }
}
