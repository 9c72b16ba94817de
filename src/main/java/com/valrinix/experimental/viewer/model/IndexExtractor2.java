/*
 * Maps an IntBounds3D to its minY, boxed as an Integer.
 */
package com.valrinix.experimental.viewer.model;

final class IndexExtractor2 implements fj.F<IntBounds3D, Integer> {

    @Override
    public Integer f(IntBounds3D arg1) {
        return arg1.minY;
    }
}
