/*
 * An fj.F function that maps a Matrix4Transform to the result of its copy method, so it can be
 * passed to mapping operations.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class ExtractFunction implements F {
    ExtractFunction() {
    }

    public Matrix4Transform extract(Matrix4Transform matrix4Transform) {
        return matrix4Transform.copy();
    }

    @Override // fj.F
    public Object f(Object obj) {
        return extract((Matrix4Transform) obj);
    }
}
