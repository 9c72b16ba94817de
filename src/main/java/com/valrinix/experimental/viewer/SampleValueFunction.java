/*
 * Maps a Grid2D to the result of its copy method and passes null through as null; f delegates to
 * toValue.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class SampleValueFunction implements F<Grid2D,Grid2D> {
    final VolumeSampleModel owner;

    SampleValueFunction(VolumeSampleModel _owner) {
        owner = _owner;
    }

    public Grid2D toValue(Grid2D x) {
        return null == x ? null : x.copy();
    }

    @Override
    public Grid2D f(Grid2D x) {
        return toValue(x);
    }
}
