/*
 * A two-argument function that passes the integer, its first argument, to the bounds' withMaxX and
 * returns the result.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

final class IndexedFunction implements F2 {
    public IntBounds3D indexAt(Integer integer, IntBounds3D intBounds3D) {
        return intBounds3D.withMaxX(integer);
    }

    @Override
    public Object f(Object o, Object o1) {
        return indexAt((Integer) o, (IntBounds3D) o1);
    }
}
