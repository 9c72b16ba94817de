/*
 * Adapts matrix combination to a two-argument function: f casts both arguments to Matrix and
 * returns the first multiplied by the second.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.lib.math.Matrix;

import fj.F2;

final class AddFunction implements F2 {
    AddFunction() {
    }

    public Matrix add(Matrix matrix, Matrix matrix2) {
        return matrix.multiply(matrix2);
    }

    @Override
    public Object f(Object a0, Object a1) {
        return this.add((Matrix) a0, (Matrix) a1);
    }
}
