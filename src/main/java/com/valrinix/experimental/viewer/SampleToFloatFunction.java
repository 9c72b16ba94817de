/*
 * Function adapter that maps each Range2 to its minimum value as a boxed Float, casting the
 * untyped argument first.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.util.Range2;

class SampleToFloatFunction implements F {

    final TileTextureGrid owner;

    SampleToFloatFunction(final TileTextureGrid parent) {
        owner = parent;
    }

    public Float f(final Range2 s) {
        return s.getMinFloat();
    }

    // F

    @Override
    public Object f(final Object s) {
        return f((Range2) s);
    }
}
