/*
 * Header reader that answers only the GUT field, returning the float fixed at construction and
 * null for every other field; hasHeader agrees on which field exists.
 */
package com.valrinix;

import com.valrinix.experimental.seismic.ScaledCoordinateReader;
import com.valrinix.romulus.SegyHeaderField2;

public class ConstantGutValue extends ScaledCoordinateReader {

    private final float value;

    public ConstantGutValue(float f) {
        value = f;
    }

    @Override
    public Number getNumberHeader(SegyHeaderField2 field) {
        if (SegyHeaderField2.GUT.equals(field)) {
            return Float.valueOf(value);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasHeader(SegyHeaderField2 field) {
        return SegyHeaderField2.GUT.equals(field);
    }
}
