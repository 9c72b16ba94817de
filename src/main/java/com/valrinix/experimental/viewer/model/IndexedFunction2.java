/*
 * A two-argument function that returns the given bounds with minimum Y set to the integer; f casts
 * its arguments in that order, integer first.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

final class IndexedFunction2 implements F2 {
    public IntBounds3D apply(Integer paramInteger, IntBounds3D paramIntBounds3D) {
        return paramIntBounds3D.withMinY(paramInteger.intValue());
    }

    @Override
    public Object f(Object o, Object o1) {
        return apply((Integer) o, (IntBounds3D) o1);
    }
}
