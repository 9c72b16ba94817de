/*
 * Maps a range to its maximum as a Float, narrowing the double from getMax to float; f delegates
 * to extractValue.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.util.Range2;

class ValueFloatFunction implements F<Range2, Float> {
    ValueFloatFunction(TileTextureGrid tileGrid) {
        this.owner = tileGrid;
    }

    @Override
    public Float f(Range2 value) {
        return extractValue(value);
    }

    public Float extractValue(Range2 r2) {
        return Float.valueOf((float) r2.getMax());
    }

    final TileTextureGrid owner;
}
