package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;

import java.util.Map;

/**
 * Reads the samples of every record from one array: the value of column i is the i-th value.
 */
class ArrayFloatSource extends ValueReader {

    private final float[] values;

    ArrayFloatSource(float[] values) {
        this.values = values;
    }

    @Override
    public float readValue(HeaderRegistry header, Map row, int col) {
        // header and row are ignored. col must lie in 0 to values.length-1, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return values[col];
    }
}
