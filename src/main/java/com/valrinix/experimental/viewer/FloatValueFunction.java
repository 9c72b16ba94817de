/*
 * Maps a Range2 to its minimum as a Float so that it can be used as an fj F function. Because f
 * casts its argument, it accepts only Range2 values.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.util.Range2;

class FloatValueFunction implements F {

    final TileTextureGrid source;

    FloatValueFunction(TileTextureGrid owner) {
        this.source = owner;
    }

    public Float floatValue(Range2 r2) {
        return r2.getMinFloat();
    }

    @Override
    public Object f(Object value) {
        return floatValue((Range2) value);
    }

}
